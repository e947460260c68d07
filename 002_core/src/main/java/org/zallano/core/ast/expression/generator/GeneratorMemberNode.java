package org.zallano.core.ast.expression.generator;

import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.VmNode;
import org.zallano.core.util.Nullable;

/**
 * One member or generator of an object body with generators. It adds members to the object data,
 * given the value the body amends (an object, or the class of {@code new C {}}).
 */
public abstract class GeneratorMemberNode extends VmNode {
  protected GeneratorMemberNode(@Nullable SourceSection sourceSection) {
    super(sourceSection);
  }

  /**
   * Adds to data instead of returning a value, so one node can contribute any number of members,
   * including none.
   */
  public abstract void execute(VirtualFrame frame, Object parent, ObjectData data);
}
