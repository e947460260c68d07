/** Syntax-tree nodes of the language; types here are non-null unless marked otherwise. */
@NonnullByDefault
package org.zallano.core.ast;

import org.zallano.core.util.NonnullByDefault;
