/** Nodes for {@code this}, owners and other values read straight from the frame. */
@NonnullByDefault
package org.zallano.core.ast.expression.primary;

import org.zallano.core.util.NonnullByDefault;
