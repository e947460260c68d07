/**
 * Applies the project's NonnullByDefault annotation to the whole reflect package.
 */
@NonnullByDefault
package org.zallano.core.stdlib.reflect;

import org.zallano.core.util.NonnullByDefault;
