/**
 * Applies the NonnullByDefault annotation to the whole platform package.
 */
@NonnullByDefault
package org.zallano.core.stdlib.platform;

import org.zallano.core.util.NonnullByDefault;
