/*
 * Answers whether a value is an instance of a given VmClass, dispatching on the value's type to
 * string, long, double, boolean or cached VmValue-class handlers. It follows the same lazy scheme
 * as GetClassNodeGen: one state bit per handler, with a miss going to executeAndSpecialize, which
 * sets the bit. VmValue Java classes are kept in a linked list published by compare-and-set and
 * capped at 99 entries. The VmClass argument is passed through unchanged and plays no part in
 * choosing a handler.
 */
package org.zallano.core.ast.internal;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;

import java.lang.invoke.MethodHandles;

import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmValue;

@GeneratedBy(IsInstanceOfNode.class)
public final class IsInstanceOfNodeGen extends IsInstanceOfNode {

  /**
   * Atomic accessor found by the field name "evalVmValue_cache", so that string must match the
   * field's name.
   */
  static final InlineSupport.ReferenceField<EvalVmValueData> EVAL_VM_VALUE_CACHE_UPDATER =
      InlineSupport.ReferenceField.create(
          MethodHandles.lookup(), "evalVmValue_cache", EvalVmValueData.class);

  /**
   * Bits are 0b1 String, 0b10 Long, 0b100 Double, 0b1000 Boolean and 0b10000 class cache; they are
   * only ORed in and never cleared.
   */
  @CompilerDirectives.CompilationFinal private int specializationState;

  @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
  private EvalVmValueData evalVmValue_cache;

  /**
   * Has no child nodes, since both operands arrive as arguments to executeBoolean.
   */
  private IsInstanceOfNodeGen() {}

  /**
   * A VmValue matches an entry only when its exact runtime class equals the cached class.
   * valueValue must be non-null once bit 0b10000 is set, because getClass is called on it.
   */
  @Override
  @ExplodeLoop
  public boolean executeBoolean(Object valueValue, VmClass classValue) {
    int specializationState = this.specializationState;
    if (specializationState != 0) {
      if ((specializationState & 0b1) != 0 && valueValue instanceof String) {
        String valueValue_ = (String) valueValue;
        return eval(valueValue_, classValue);
      }
      if ((specializationState & 0b10) != 0 && valueValue instanceof Long) {
        long valueValue_ = (long) valueValue;
        return eval(valueValue_, classValue);
      }
      if ((specializationState & 0b100) != 0 && valueValue instanceof Double) {
        double valueValue_ = (double) valueValue;
        return eval(valueValue_, classValue);
      }
      if ((specializationState & 0b1000) != 0 && valueValue instanceof Boolean) {
        boolean valueValue_ = (boolean) valueValue;
        return eval(valueValue_, classValue);
      }
      if ((specializationState & 0b10000) != 0) {
        EvalVmValueData cachedData = evalVmValue_cache;
        while (cachedData != null) {
          if (valueValue.getClass() == cachedData.valueJavaClass) {
            return evalVmValue(
                valueValue, classValue, cachedData.valueJavaClass);
          }
          cachedData = cachedData.next;
        }
      }
    }
    // Any miss, including the first call with state zero, invalidates compiled code and
    // specializes in the interpreter.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(valueValue, classValue);
  }

  /**
   * Type tests run in the same order as the fast path, so a value maps to the same handler bit
   * whichever path sees it first.
   */
  private boolean executeAndSpecialize(Object valueValue, VmClass classValue) {
    int specializationState = this.specializationState;
    if (valueValue instanceof String) {
      String valueValue_ = (String) valueValue;
      specializationState = specializationState | 0b1;
      this.specializationState = specializationState;
      return eval(valueValue_, classValue);
    }
    if (valueValue instanceof Long) {
      long valueValue_ = (long) valueValue;
      specializationState = specializationState | 0b10;
      this.specializationState = specializationState;
      return eval(valueValue_, classValue);
    }
    if (valueValue instanceof Double) {
      double valueValue_ = (double) valueValue;
      specializationState = specializationState | 0b100;
      this.specializationState = specializationState;
      return eval(valueValue_, classValue);
    }
    if (valueValue instanceof Boolean) {
      boolean valueValue_ = (boolean) valueValue;
      specializationState = specializationState | 0b1000;
      this.specializationState = specializationState;
      return eval(valueValue_, classValue);
    }
    EvalVmValueData evalVmValue_cache;
    // retry until a matching entry is found, the cache is full, or a new entry is published
    while (true) {
      int evalVmValue_cache_size = 0;
      evalVmValue_cache = EVAL_VM_VALUE_CACHE_UPDATER.getVolatile(this);
      EvalVmValueData evalVmValue_head_ = evalVmValue_cache;
      // Walks the current list and counts it; the count feeds the 99-entry limit below.
      while (evalVmValue_cache != null && valueValue.getClass() != evalVmValue_cache.valueJavaClass) {
        evalVmValue_cache = evalVmValue_cache.next;
        evalVmValue_cache_size++;
      }
      if (evalVmValue_cache != null) {
        break;
      }
      // getJavaClass picks the class to cache. A value whose own class differs from it is not
      // cached and, like a value once 99 classes are cached, reaches the exception below.
      Class<? extends VmValue> valueJavaClass__ = getJavaClass(valueValue);
      if (valueValue.getClass() != valueJavaClass__ || evalVmValue_cache_size >= 99) {
        break;
      }
      // The prepended entry is filled in before compareAndSet publishes it; if that fails, the
      // outer loop rereads the head and walks the list again.
      evalVmValue_cache = new EvalVmValueData(evalVmValue_head_);
      evalVmValue_cache.valueJavaClass = valueJavaClass__;
      if (EVAL_VM_VALUE_CACHE_UPDATER.compareAndSet(this, evalVmValue_head_, evalVmValue_cache)) {
        specializationState = specializationState | 0b10000;
        this.specializationState = specializationState;
        break;
      }
    }
    if (evalVmValue_cache != null) {
      return evalVmValue(
          valueValue, classValue, evalVmValue_cache.valueJavaClass);
    }
    // Passes null for the child node array, since this node has no children, and reports both
    // rejected arguments.
    throw new UnsupportedSpecializationException(this, null, valueValue, classValue);
  }

  /**
   * Factory for a node whose state starts at zero.
   */
  @NeverDefault
  public static IsInstanceOfNode create() {
    return new IsInstanceOfNodeGen();
  }

  /**
   * Cache entry holding one VmValue Java class; next is fixed at construction, so the links never
   * change.
   */
  @GeneratedBy(IsInstanceOfNode.class)
  @DenyReplace
  private static final class EvalVmValueData implements DSLSupport.SpecializationDataNode {

    @CompilerDirectives.CompilationFinal final EvalVmValueData next;
    @CompilerDirectives.CompilationFinal Class<? extends VmValue> valueJavaClass;

    EvalVmValueData(EvalVmValueData next) {
      this.next = next;
    }
  }
}
