/**
 * Types in the analyze package are non-null unless annotated otherwise.
 */
@NonnullByDefault
package org.zallano.core.stdlib.analyze;

import org.zallano.core.util.NonnullByDefault;
