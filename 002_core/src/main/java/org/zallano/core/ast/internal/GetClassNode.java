/*
 * Maps a value to its language class. String, long, double and boolean map to the base module's
 * String, Int, Float and Boolean classes, and any VmValue maps to the class it reports. Used as an
 * expression, the node evaluates its child; executeWith classifies a value the caller already has.
 */
package org.zallano.core.ast.internal;

import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmValue;
import org.zallano.core.util.Nullable;

/** The class of a value. */
@NodeChild(value = "valueNode", type = ExpressionNode.class)
public abstract class GetClassNode extends ExpressionNode {
  protected GetClassNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  protected GetClassNode() {}

  /** The class of an already evaluated value. */
  public abstract VmClass executeWith(VirtualFrame frame, Object value);

  @Specialization
  protected VmClass evalString(String value) {
    return BaseModule.getStringClass();
  }

  @Specialization
  protected VmClass evalInt(long value) {
    return BaseModule.getIntClass();
  }

  @Specialization
  protected VmClass evalFloat(double value) {
    return BaseModule.getFloatClass();
  }

  @Specialization
  protected VmClass evalBoolean(boolean value) {
    return BaseModule.getBooleanClass();
  }

  /**
   * Caches up to 99 distinct Java classes of VmValue, one instance per class. The guard compares
   * exact Java classes, so the cast below is reached only for values whose class was cached.
   */
  @Specialization(guards = "value.getClass() == cachedClass", limit = "99")
  protected VmClass evalVmValue(
      Object value, @Cached("getValueClass(value)") Class<? extends VmValue> cachedClass) {
    return ((VmValue) value).getVmClass();
  }

  /**
   * Returns null for a value that is not a VmValue, so the guard above can never match such a
   * value.
   */
  protected static @Nullable Class<? extends VmValue> getValueClass(Object value) {
    return value instanceof VmValue vmValue ? vmValue.getClass() : null;
  }
}
