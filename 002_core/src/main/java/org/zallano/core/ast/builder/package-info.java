/** Builds the node tree of a module from the parser's syntax tree. */
@NonnullByDefault
package org.zallano.core.ast.builder;

import org.zallano.core.util.NonnullByDefault;
