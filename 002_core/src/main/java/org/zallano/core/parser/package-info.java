/**
 * Puts the NonnullByDefault annotation on the whole parser package declaration.
 */
@NonnullByDefault
package org.zallano.core.parser;

import org.zallano.core.util.NonnullByDefault;
