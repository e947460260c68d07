/**
 * Makes everything in this package non-null unless marked otherwise.
 */
@NonnullByDefault
package org.zallano.core.stdlib.base;

import org.zallano.core.util.NonnullByDefault;
