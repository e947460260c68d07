package org.zallano.core.ast.type;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.VmNode;
import org.zallano.core.util.Nullable;

/**
 * A type as written in source code, resolved to a {@link TypeNode} when first needed (the classes
 * it names are values that exist only once their module is loaded).
 */
public abstract class UnresolvedTypeNode extends VmNode {
  protected UnresolvedTypeNode(@Nullable SourceSection sourceSection) {
    super(sourceSection);
  }

  /**
   * Each call in the shown subclasses builds new TypeNode instances; nothing here caches a result
   * between calls.
   */
  public abstract TypeNode execute(VirtualFrame frame);
}
