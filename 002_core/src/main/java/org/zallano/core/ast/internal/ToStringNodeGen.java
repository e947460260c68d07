/*
 * Evaluates the ToString operation on the value of a child expression, with handlers for strings,
 * longs, doubles, booleans and VmTyped values, plus a fallback for anything else.
 * specializationState records which handlers are enabled. A miss drops to the interpreter, where
 * executeAndSpecialize enables the first handler that matches the value. VmTyped values go through
 * an InvokeMethodVirtualNode that is created once and kept as a child. Any value that fits none of
 * the typed handlers enables the fallback bit, so specializing here has no unsupported case.
 */
package org.zallano.core.ast.internal;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.source.SourceSection;

import java.lang.invoke.VarHandle;
import java.util.Objects;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.expression.member.InvokeMethodVirtualNode;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(ToStringNode.class)
public final class ToStringNodeGen extends ToStringNode {

  /**
   * Child expression, evaluated once per executeGeneric call.
   */
  @Node.Child private ExpressionNode operandNode;

  /**
   * Bits are 0b1 String, 0b10 Long, 0b100 Double, 0b1000 Boolean, 0b10000 VmTyped and 0b100000
   * fallback.
   */
  @CompilerDirectives.CompilationFinal private int specializationState;

  /**
   * Invocation node for VmTyped values; it stays null until the VmTyped handler is first enabled.
   */
  @Node.Child private InvokeMethodVirtualNode evalTypedInvokeNode;

  private ToStringNodeGen(SourceSection sourceSection, ExpressionNode operandNode) {
    super(sourceSection);
    this.operandNode = operandNode;
  }

  /**
   * Lets the fallback take a value only if no handler that could take it is still disabled. With
   * state 0b100000 and a Long operand, bit 0b10 is clear, so this returns false. The operand then
   * goes to executeAndSpecialize, which enables the Long handler instead of the fallback absorbing
   * it.
   */
  private boolean fallbackGuard(int specializationState, Object operandValue) {
    if ((specializationState & 0b1) == 0) {
      if (operandValue instanceof String) {
        return false;
      }
    }
    if ((specializationState & 0b10) == 0) {
      if (operandValue instanceof Long) {
        return false;
      }
    }
    if ((specializationState & 0b100) == 0) {
      if (operandValue instanceof Double) {
        return false;
      }
    }
    if ((specializationState & 0b1000) == 0) {
      if (operandValue instanceof Boolean) {
        return false;
      }
    }
    if ((specializationState & 0b10000) == 0) {
      if (operandValue instanceof VmTyped) {
        return false;
      }
    }
    return true;
  }

  /**
   * An unboxed path is chosen only when a single primitive bit is set among all six. With state
   * 0b100010 (Long plus fallback), the first mask leaves 0b100000, so the boxed generic path is
   * used.
   */
  @Override
  public Object executeGeneric(VirtualFrame frameValue) {
    int specializationState = this.specializationState;
    if ((specializationState & 0b111101) == 0 && specializationState != 0) {
      return executeGeneric_long0_(specializationState, frameValue);
    }
    if ((specializationState & 0b111011) == 0 && specializationState != 0) {
      return executeGeneric_double1_(specializationState, frameValue);
    }
    if ((specializationState & 0b110111) == 0 && specializationState != 0) {
      return executeGeneric_boolean2_(specializationState, frameValue);
    }
    return executeGeneric_generic3_(specializationState, frameValue);
  }

  /**
   * Reads the child as a long; any other result comes back through UnexpectedResultException and
   * is specialized on as a boxed value.
   */
  private Object executeGeneric_long0_(int specializationState, VirtualFrame frameValue) {
    long operandValue_;
    try {
      operandValue_ = this.operandNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(frameValue, ex.getResult());
    }
    // Holds because executeGeneric calls this only when the Long bit is the sole bit set.
    assert (specializationState & 0b10) != 0;
    return evalInt(operandValue_);
  }

  /**
   * Same as the long path, using executeFloat and the Double bit.
   */
  private Object executeGeneric_double1_(int specializationState, VirtualFrame frameValue) {
    double operandValue_;
    try {
      operandValue_ = this.operandNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(frameValue, ex.getResult());
    }
    assert (specializationState & 0b100) != 0;
    return evalFloat(operandValue_);
  }

  /**
   * Same as the long path, using executeBoolean and the Boolean bit.
   */
  private Object executeGeneric_boolean2_(int specializationState, VirtualFrame frameValue) {
    boolean operandValue_;
    try {
      operandValue_ = this.operandNode.executeBoolean(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(frameValue, ex.getResult());
    }
    assert (specializationState & 0b1000) != 0;
    return evalBoolean(operandValue_);
  }

  /**
   * Boxed path for zero or several enabled handlers. Handlers are tried in bit order, so the
   * fallback is checked last.
   */
  private Object executeGeneric_generic3_(int specializationState, VirtualFrame frameValue) {
    Object operandValue = this.operandNode.executeGeneric(frameValue);
    if (specializationState != 0) {
      if ((specializationState & 0b1) != 0 && operandValue instanceof String) {
        String operandValue_ = (String) operandValue;
        return evalString(operandValue_);
      }
      if ((specializationState & 0b10) != 0 && operandValue instanceof Long) {
        long operandValue_ = (long) operandValue;
        return evalInt(operandValue_);
      }
      if ((specializationState & 0b100) != 0 && operandValue instanceof Double) {
        double operandValue_ = (double) operandValue;
        return evalFloat(operandValue_);
      }
      if ((specializationState & 0b1000) != 0 && operandValue instanceof Boolean) {
        boolean operandValue_ = (boolean) operandValue;
        return evalBoolean(operandValue_);
      }
      if ((specializationState & 0b10000) != 0
          && operandValue instanceof VmTyped) {
        VmTyped operandValue_ = (VmTyped) operandValue;
        InvokeMethodVirtualNode invokeNode = this.evalTypedInvokeNode;
        // A null invoke node sends the value on to executeAndSpecialize, which creates the node.
        if (invokeNode != null) {
          return evalTyped(frameValue, operandValue_, invokeNode);
        }
      }
      // The guard stops the fallback from taking a value whose own handler has not yet been
      // enabled.
      if ((specializationState & 0b100000) != 0 && fallbackGuard(specializationState, operandValue)) {
        return fallback(operandValue);
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(frameValue, operandValue);
  }

  /**
   * Tests types in bit order and enables the first match; a value that is none of the five types
   * enables the fallback instead of raising an error.
   */
  private Object executeAndSpecialize(VirtualFrame frameValue, Object operandValue) {
    int specializationState = this.specializationState;
    if (operandValue instanceof String) {
      String operandValue_ = (String) operandValue;
      specializationState = specializationState | 0b1;
      this.specializationState = specializationState;
      return evalString(operandValue_);
    }
    if (operandValue instanceof Long) {
      long operandValue_ = (long) operandValue;
      specializationState = specializationState | 0b10;
      this.specializationState = specializationState;
      return evalInt(operandValue_);
    }
    if (operandValue instanceof Double) {
      double operandValue_ = (double) operandValue;
      specializationState = specializationState | 0b100;
      this.specializationState = specializationState;
      return evalFloat(operandValue_);
    }
    if (operandValue instanceof Boolean) {
      boolean operandValue_ = (boolean) operandValue;
      specializationState = specializationState | 0b1000;
      this.specializationState = specializationState;
      return evalBoolean(operandValue_);
    }
    if (operandValue instanceof VmTyped) {
      VmTyped operandValue_ = (VmTyped) operandValue;
      // insert adopts the new node as a child of this one before it is stored in the field.
      InvokeMethodVirtualNode evalTypedInvokeNode_ = this.insert(createInvokeNode());
      Objects.requireNonNull(
          evalTypedInvokeNode_,
          "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
      // Orders the invoke node's initialisation before its reference is stored in
      // evalTypedInvokeNode.
      VarHandle.storeStoreFence();
      this.evalTypedInvokeNode = evalTypedInvokeNode_;
      // The bit is set after the field is stored, and the fast path still checks the field for
      // null before using it.
      specializationState = specializationState | 0b10000;
      this.specializationState = specializationState;
      return evalTyped(frameValue, operandValue_, evalTypedInvokeNode_);
    }
    specializationState = specializationState | 0b100000;
    this.specializationState = specializationState;
    return fallback(operandValue);
  }

  /**
   * Factory taking the source section and the operand expression; the state starts at zero.
   */
  @NeverDefault
  public static ToStringNode create(SourceSection sourceSection, ExpressionNode operandNode) {
    return new ToStringNodeGen(sourceSection, operandNode);
  }
}
