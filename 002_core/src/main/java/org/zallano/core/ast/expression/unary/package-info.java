/**
 * Applies the project's NonnullByDefault annotation to this package's declarations.
 */
@NonnullByDefault
package org.zallano.core.ast.expression.unary;

import org.zallano.core.util.NonnullByDefault;
