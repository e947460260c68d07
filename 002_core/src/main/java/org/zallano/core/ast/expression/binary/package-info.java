/**
 * Applies the project's NonnullByDefault annotation to this whole package.
 */
@NonnullByDefault
package org.zallano.core.ast.expression.binary;

import org.zallano.core.util.NonnullByDefault;
