/**
 * Annotates the yaml package as a whole with NonnullByDefault.
 */
@NonnullByDefault
package org.zallano.core.stdlib.yaml;

import org.zallano.core.util.NonnullByDefault;
