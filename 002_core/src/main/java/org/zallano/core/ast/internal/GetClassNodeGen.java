/*
 * Computes the VmClass of the value produced by a child expression, using separate handlers for
 * strings, longs, doubles, booleans and VmValue subclasses. Each handler is switched on lazily.
 * specializationState holds one bit per handler, and a value that no enabled handler accepts
 * leaves compiled code through transferToInterpreterAndInvalidate. It then goes to
 * executeAndSpecialize, which sets the matching bit and evaluates. VmValue classes are remembered
 * in a linked list of EvalVmValueData published by compare-and-set, and bits are only ever ORed
 * in, so the set of accepted values only widens.
 */
package org.zallano.core.ast.internal;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.source.SourceSection;

import java.lang.invoke.MethodHandles;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmValue;

@GeneratedBy(GetClassNode.class)
public final class GetClassNodeGen extends GetClassNode {

  /**
   * Gives atomic volatile reads and compare-and-set on evalVmValue_cache. The field is looked up
   * by its name as a string, so renaming that field breaks the creation of this constant.
   */
  static final InlineSupport.ReferenceField<EvalVmValueData> EVAL_VM_VALUE_CACHE_UPDATER =
      InlineSupport.ReferenceField.create(
          MethodHandles.lookup(), "evalVmValue_cache", EvalVmValueData.class);

  /**
   * Child expression whose result executeGeneric classifies; executeWith does not read it and
   * takes the value as an argument instead.
   */
  @Node.Child private ExpressionNode valueNode;

  /**
   * Bits are 0b1 String, 0b10 Long, 0b100 Double, 0b1000 Boolean and 0b10000 VmValue class cache.
   * Zero means nothing has run yet, so every fast path is skipped.
   */
  @CompilerDirectives.CompilationFinal private int specializationState;

  @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField
  private EvalVmValueData evalVmValue_cache;

  private GetClassNodeGen(SourceSection sourceSection, ExpressionNode valueNode) {
    super(sourceSection);
    this.valueNode = valueNode;
  }

  private GetClassNodeGen(ExpressionNode valueNode) {
    this.valueNode = valueNode;
  }

  /**
   * Tries each enabled handler in bit order. A VmValue matches an entry only when its exact
   * runtime class equals the cached class, so an instance of a subclass does not match its
   * parent's entry. valueValue must be non-null once bit 0b10000 is set, because getClass is
   * called on it.
   */
  @Override
  @ExplodeLoop
  public VmClass executeWith(VirtualFrame frameValue, Object valueValue) {
    int specializationState = this.specializationState;
    if (specializationState != 0) {
      if ((specializationState & 0b1) != 0 && valueValue instanceof String) {
        String valueValue_ = (String) valueValue;
        return evalString(valueValue_);
      }
      if ((specializationState & 0b10) != 0 && valueValue instanceof Long) {
        long valueValue_ = (long) valueValue;
        return evalInt(valueValue_);
      }
      if ((specializationState & 0b100) != 0 && valueValue instanceof Double) {
        double valueValue_ = (double) valueValue;
        return evalFloat(valueValue_);
      }
      if ((specializationState & 0b1000) != 0 && valueValue instanceof Boolean) {
        boolean valueValue_ = (boolean) valueValue;
        return evalBoolean(valueValue_);
      }
      if ((specializationState & 0b10000) != 0) {
        EvalVmValueData cachedData = evalVmValue_cache;
        // ExplodeLoop unrolls this walk in compiled code, which is only sound because the list
        // holds at most 99 entries and its links are compilation-final.
        while (cachedData != null) {
          if (valueValue.getClass() == cachedData.cachedClass) {
            return evalVmValue(valueValue, cachedData.cachedClass);
          }
          cachedData = cachedData.next;
        }
      }
    }
    // Reached whenever no enabled handler fits, including the first call when the state is zero.
    // Compiled code is discarded before specializing further.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(valueValue);
  }

  /**
   * Picks an unboxed read of the child when exactly one primitive handler is enabled. With state
   * 0b10, 0b10 & 0b11101 = 0, so executeInt is used. State 0b110 fails all three masks and takes
   * the boxed generic path.
   */
  @Override
  public Object executeGeneric(VirtualFrame frameValue) {
    int specializationState = this.specializationState;
    if ((specializationState & 0b11101) == 0 && specializationState != 0) {
      return executeGeneric_long0_(specializationState, frameValue);
    }
    if ((specializationState & 0b11011) == 0 && specializationState != 0) {
      return executeGeneric_double1_(specializationState, frameValue);
    }
    if ((specializationState & 0b10111) == 0 && specializationState != 0) {
      return executeGeneric_boolean2_(specializationState, frameValue);
    }
    return executeGeneric_generic3_(specializationState, frameValue);
  }

  /**
   * Reads the child as a long. If the child produces something else, the real value arrives
   * through UnexpectedResultException and is specialized on as a boxed value.
   */
  private Object executeGeneric_long0_(int specializationState, VirtualFrame frameValue) {
    long valueValue_;
    try {
      valueValue_ = this.valueNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(ex.getResult());
    }
    // Holds because executeGeneric calls this only when the Long bit is the sole bit set.
    assert (specializationState & 0b10) != 0;
    return evalInt(valueValue_);
  }

  /**
   * Same scheme as the long path, reading the child with executeFloat into a double.
   */
  private Object executeGeneric_double1_(int specializationState, VirtualFrame frameValue) {
    double valueValue_;
    try {
      valueValue_ = this.valueNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(ex.getResult());
    }
    assert (specializationState & 0b100) != 0;
    return evalFloat(valueValue_);
  }

  /**
   * Same scheme as the long path, reading the child with executeBoolean.
   */
  private Object executeGeneric_boolean2_(int specializationState, VirtualFrame frameValue) {
    boolean valueValue_;
    try {
      valueValue_ = this.valueNode.executeBoolean(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(ex.getResult());
    }
    assert (specializationState & 0b1000) != 0;
    return evalBoolean(valueValue_);
  }

  @ExplodeLoop
  private Object executeGeneric_generic3_(int specializationState, VirtualFrame frameValue) {
    // Boxed read, used when zero or several handlers are enabled; the checks that follow mirror
    // executeWith.
    Object valueValue = this.valueNode.executeGeneric(frameValue);
    if (specializationState != 0) {
      if ((specializationState & 0b1) != 0 && valueValue instanceof String) {
        String valueValue_ = (String) valueValue;
        return evalString(valueValue_);
      }
      if ((specializationState & 0b10) != 0 && valueValue instanceof Long) {
        long valueValue_ = (long) valueValue;
        return evalInt(valueValue_);
      }
      if ((specializationState & 0b100) != 0 && valueValue instanceof Double) {
        double valueValue_ = (double) valueValue;
        return evalFloat(valueValue_);
      }
      if ((specializationState & 0b1000) != 0 && valueValue instanceof Boolean) {
        boolean valueValue_ = (boolean) valueValue;
        return evalBoolean(valueValue_);
      }
      if ((specializationState & 0b10000) != 0) {
        EvalVmValueData cachedData = evalVmValue_cache;
        while (cachedData != null) {
          if (valueValue.getClass() == cachedData.cachedClass) {
            return evalVmValue(valueValue, cachedData.cachedClass);
          }
          cachedData = cachedData.next;
        }
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(valueValue);
  }

  /**
   * Tests the value's type in the same fixed order as the fast paths and records the first match's
   * bit. The state is written back before evaluating, so the next call with that type takes the
   * fast path.
   */
  private VmClass executeAndSpecialize(Object valueValue) {
    int specializationState = this.specializationState;
    if (valueValue instanceof String) {
      String valueValue_ = (String) valueValue;
      specializationState = specializationState | 0b1;
      this.specializationState = specializationState;
      return evalString(valueValue_);
    }
    if (valueValue instanceof Long) {
      long valueValue_ = (long) valueValue;
      specializationState = specializationState | 0b10;
      this.specializationState = specializationState;
      return evalInt(valueValue_);
    }
    if (valueValue instanceof Double) {
      double valueValue_ = (double) valueValue;
      specializationState = specializationState | 0b100;
      this.specializationState = specializationState;
      return evalFloat(valueValue_);
    }
    if (valueValue instanceof Boolean) {
      boolean valueValue_ = (boolean) valueValue;
      specializationState = specializationState | 0b1000;
      this.specializationState = specializationState;
      return evalBoolean(valueValue_);
    }
    EvalVmValueData evalVmValue_cache;
    // retry until a matching entry is found, the cache is full, or a new entry is published
    while (true) {
      // Reset on every retry, because the list is walked again from whatever head is current.
      int evalVmValue_cache_size = 0;
      // The volatile read sees entries that other callers published with compareAndSet.
      evalVmValue_cache = EVAL_VM_VALUE_CACHE_UPDATER.getVolatile(this);
      EvalVmValueData evalVmValue_head_ = evalVmValue_cache;
      while (evalVmValue_cache != null && valueValue.getClass() != evalVmValue_cache.cachedClass) {
        evalVmValue_cache = evalVmValue_cache.next;
        evalVmValue_cache_size++;
      }
      // The class is already cached, so the existing entry is reused and nothing is added.
      if (evalVmValue_cache != null) {
        break;
      }
      // getValueClass decides which class to cache. The value qualifies only when that class is
      // exactly its own runtime class; otherwise the loop exits with no entry and the exception
      // below is thrown.
      Class<? extends VmValue> cachedValueClass__ = GetClassNode.getValueClass(valueValue);
      // Caps the list at 99 classes; the 100th distinct class ends in
      // UnsupportedSpecializationException rather than a larger cache.
      if (valueValue.getClass() != cachedValueClass__ || evalVmValue_cache_size >= 99) {
        break;
      }
      // The new entry links to the head read above, and cachedClass is filled in before the
      // compare-and-set publishes it.
      evalVmValue_cache = new EvalVmValueData(evalVmValue_head_);
      evalVmValue_cache.cachedClass = cachedValueClass__;
      // If the head changed after it was read, compareAndSet fails and the loop rereads and
      // rewalks the list. An entry added meanwhile for the same class is then found rather than
      // duplicated.
      if (EVAL_VM_VALUE_CACHE_UPDATER.compareAndSet(this, evalVmValue_head_, evalVmValue_cache)) {
        specializationState = specializationState | 0b10000;
        this.specializationState = specializationState;
        break;
      }
    }
    // Null here means the value is not a cacheable VmValue or the cache is full.
    if (evalVmValue_cache != null) {
      return evalVmValue(valueValue, evalVmValue_cache.cachedClass);
    }
    // Reports the child node together with the rejected value.
    throw new UnsupportedSpecializationException(this, new Node[] {this.valueNode}, valueValue);
  }

  /**
   * Builds a node with an empty state for the given source section and child expression.
   */
  @NeverDefault
  public static GetClassNode create(SourceSection sourceSection, ExpressionNode valueNode) {
    return new GetClassNodeGen(sourceSection, valueNode);
  }

  /**
   * Same as the factory above, but without a source section.
   */
  @NeverDefault
  public static GetClassNode create(ExpressionNode valueNode) {
    return new GetClassNodeGen(valueNode);
  }

  /**
   * One cache entry, holding a VmValue Java class and linked to the entries added before it.
   */
  @GeneratedBy(GetClassNode.class)
  @DenyReplace
  private static final class EvalVmValueData implements DSLSupport.SpecializationDataNode {

    /**
     * Fixed at construction, so the links of an existing list never change.
     */
    @CompilerDirectives.CompilationFinal final EvalVmValueData next;
    /**
     * Written once, before the entry is published through compareAndSet.
     */
    @CompilerDirectives.CompilationFinal Class<? extends VmValue> cachedClass;

    EvalVmValueData(EvalVmValueData next) {
      this.next = next;
    }
  }
}
