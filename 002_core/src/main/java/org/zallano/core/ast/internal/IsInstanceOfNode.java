/*
 * Decides whether a value's class is the given class or one of its subclasses. Strings, longs,
 * doubles and booleans are checked through the base module's matching class. Any VmValue is
 * checked through the class it reports, with its Java class cached so that the cast is
 * specialized.
 */
package org.zallano.core.ast.internal;

import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.Specialization;
import org.zallano.core.ast.VmNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmValue;
import org.zallano.core.util.Nullable;

/** Whether a value is an instance of a class (the class or a subclass of it). */
public abstract class IsInstanceOfNode extends VmNode {
  public abstract boolean executeBoolean(Object value, VmClass clazz);

  @Specialization
  protected boolean eval(String value, VmClass clazz) {
    return BaseModule.getStringClass().isSubclassOf(clazz);
  }

  @Specialization
  protected boolean eval(long value, VmClass clazz) {
    return BaseModule.getIntClass().isSubclassOf(clazz);
  }

  @Specialization
  protected boolean eval(double value, VmClass clazz) {
    return BaseModule.getFloatClass().isSubclassOf(clazz);
  }

  @Specialization
  protected boolean eval(boolean value, VmClass clazz) {
    return BaseModule.getBooleanClass().isSubclassOf(clazz);
  }

  /**
   * Up to 99 VmValue Java classes are cached, each compared by exact class.
   */
  @Specialization(guards = "value.getClass() == valueJavaClass", limit = "99")
  protected boolean evalVmValue(
      Object value,
      VmClass clazz,
      @Cached("getJavaClass(value)") Class<? extends VmValue> valueJavaClass) {
    return ((VmValue) value).getVmClass().isSubclassOf(clazz);
  }

  /**
   * Returns null for a value that is not a VmValue, so evalVmValue's guard never matches it, and
   * no specialization here accepts other kinds.
   */
  protected static @Nullable Class<? extends VmValue> getJavaClass(Object value) {
    return value instanceof VmValue vmValue ? vmValue.getClass() : null;
  }
}
