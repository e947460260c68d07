// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.nodes.Node;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.util.Nullable;

public final class CollectionNodes {
  private CollectionNodes() {}

  public abstract static class SortComparatorNode extends Node {
    public abstract boolean executeWith(Object left, Object right, @Nullable VmFunction function);
  }
}
