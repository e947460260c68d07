/** The runtime: values, module objects, errors and the language entry point. */
@NonnullByDefault
package org.zallano.core.runtime;

import org.zallano.core.util.NonnullByDefault;
