/**
 * Declares non-null as the default for references in this package.
 */
@NonnullByDefault
package org.zallano.core.ast.internal;

import org.zallano.core.util.NonnullByDefault;
