/**
 * Applies NonnullByDefault at package level to the member expression nodes here.
 */
@NonnullByDefault
package org.zallano.core.ast.expression.member;

import org.zallano.core.util.NonnullByDefault;
