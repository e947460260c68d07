/**
 * Applies the project's NonnullByDefault nullness default to this whole registry package.
 */
@NonnullByDefault
package org.zallano.core.stdlib.registry;

import org.zallano.core.util.NonnullByDefault;
