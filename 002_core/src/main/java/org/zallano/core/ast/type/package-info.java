/**
 * Applies the project's NonnullByDefault annotation to this whole package.
 */
@NonnullByDefault
package org.zallano.core.ast.type;

import org.zallano.core.util.NonnullByDefault;
