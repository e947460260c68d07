/**
 * Annotates the test package with NonnullByDefault, the project's nullness default.
 */
@NonnullByDefault
package org.zallano.core.stdlib.test;

import org.zallano.core.util.NonnullByDefault;
