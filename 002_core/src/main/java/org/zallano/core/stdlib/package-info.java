/** Base classes of the standard modules' external members; non-null unless marked otherwise. */
@NonnullByDefault
package org.zallano.core.stdlib;

import org.zallano.core.util.NonnullByDefault;
