/**
 * Marks types in this package as non-null unless annotated otherwise.
 */
@NonnullByDefault
package org.zallano.core.ast.member;

import org.zallano.core.util.NonnullByDefault;
