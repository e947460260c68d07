/*
 * Evaluates an exponentiation expression in a Truffle tree, choosing an evaluation method from the
 * runtime types of its two operands. The operands may be long, double, VmDuration or VmDataSize
 * values, and any other pairing goes to a fallback. executeGeneric, executeFloat and executeInt
 * read stateBits and jump to a fast path for the operand types seen so far. On a miss they leave
 * compiled code and call executeAndSpecialize, which records the new case in stateBits and
 * computes the result. Bits are only ever added, so the paths widen over time and never narrow.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.source.SourceSection;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.runtime.VmTypesGen;

/**
 * The specialization choice lives only in this instance's stateBits, so two nodes for the same
 * kind of expression can end up on different fast paths.
 */
@GeneratedBy(ExponentiationNode.class)
public final class ExponentiationNodeGen extends ExponentiationNode {

  @Node.Child private ExpressionNode leftNode_;
  @Node.Child private ExpressionNode rightNode_;
  // One bit per active specialization; 0b1000000000 marks the fallback.
  @CompilerDirectives.CompilationFinal private int stateBits;

  /**
   * Private; nodes are built only through create.
   */
  private ExponentiationNodeGen(
      SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode) {
    super(sourceSection);
    this.leftNode_ = leftNode;
    this.rightNode_ = rightNode;
  }

  @Override
  protected ExpressionNode getLeftNode() {
    return leftNode_;
  }

  @Override
  protected ExpressionNode getRightNode() {
    return rightNode_;
  }

  /**
   * Decides whether the fallback may handle a pair. It returns false whenever a typed
   * specialization whose bit is still clear would accept the pair, so that executeGenericGeneric
   * respecializes instead of falling back.
   */
  private boolean fallbackGuard(int state, Object leftNodeValue_, Object rightNodeValue_) {
    if (leftNodeValue_ instanceof Long) {
      if (rightNodeValue_ instanceof Long) {
        // The guards rightValue >= 0 and rightValue < 0 together cover every long, so a long pair
        // never reaches the fallback. A missing long-pair bit is added by executeAndSpecialize
        // instead.
        long rightValue = (long) rightNodeValue_;
        if ((rightValue >= 0)) {
          return false;
        }
        long rightValue1 = (long) rightNodeValue_;
        if ((rightValue1 < 0)) {
          return false;
        }
      }
      // For example, a Long left with a Double right while 0b100 is clear returns false, and
      // executeAndSpecialize then sets 0b100. When the bit is already set, executeGenericGeneric
      // has taken that branch before calling this guard.
      if ((state & 0b100) == 0 && rightNodeValue_ instanceof Double) {
        return false;
      }
    }
    if (leftNodeValue_ instanceof Double) {
      if ((state & 0b1000) == 0 && rightNodeValue_ instanceof Long) {
        return false;
      }
      if ((state & 0b10000) == 0 && rightNodeValue_ instanceof Double) {
        return false;
      }
    }
    if (leftNodeValue_ instanceof VmDuration) {
      if ((state & 0b100000) == 0 && rightNodeValue_ instanceof Long) {
        return false;
      }
      if ((state & 0b1000000) == 0 && rightNodeValue_ instanceof Double) {
        return false;
      }
    }
    if (leftNodeValue_ instanceof VmDataSize) {
      if ((state & 0b10000000) == 0 && rightNodeValue_ instanceof Long) {
        return false;
      }
      if ((state & 0b100000000) == 0 && rightNodeValue_ instanceof Double) {
        return false;
      }
    }
    // No specialization takes the pair. Examples are a Double left with a VmDuration right, or any
    // left operand that is not Long, Double, VmDuration or VmDataSize.
    return true;
  }

  /**
   * Each mask test asks whether state is non-empty and holds only the bits of one group. For
   * example, state 0b10100000 (VmDuration^long and VmDataSize^long) passes mask 0b1101011111 and
   * uses executeGenericLong. State 0b101 mixes groups, and state 0 has seen nothing yet, so both
   * go to executeGenericGeneric.
   */
  @Override
  public Object executeGeneric(VirtualFrame frameValue) {
    int state = stateBits;
    if ((state & 0b1111111100) == 0 && state != 0) {
      {
        // Only bits 0 and/or 1 are set: every pair seen so far was two longs.
        return executeGenericLongLong(state, frameValue);
      }
    } else if ((state & 0b1111111011) == 0 && state != 0) {
      {
        return executeGenericLongDouble(state, frameValue);
      }
    } else if ((state & 0b1111110111) == 0 && state != 0) {
      {
        return executeGenericDoubleLong(state, frameValue);
      }
    } else if ((state & 0b1111101111) == 0 && state != 0) {
      {
        return executeGenericDoubleDouble(state, frameValue);
      }
    } else if ((state & 0b1101011111) == 0 && state != 0) {
      {
        // Only bits 5 and/or 7 are set: each left operand was a VmDuration or VmDataSize and each
        // right operand a long.
        return executeGenericLong(state, frameValue);
      }
    } else if ((state & 0b1010111111) == 0 && state != 0) {
      {
        // Only bits 6 and/or 8 are set: the right operand has always been a double with a
        // VmDuration or VmDataSize left.
        return executeGenericDouble(state, frameValue);
      }
    } else {
      return executeGenericGeneric(state, frameValue);
    }
  }

  /**
   * Reads both children through executeInt, which yields a long. A failing read hands its value to
   * executeAndSpecialize instead of running that child again.
   */
  private Object executeGenericLongLong(int state, VirtualFrame frameValue) {
    long leftNodeValue_;
    try {
      leftNodeValue_ = this.leftNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      // Invalidating first discards compiled code that assumed the current state, since
      // executeAndSpecialize will change stateBits. The right child is still evaluated generically
      // so both values reach respecialization. ex.getResult() already holds the left value, so the
      // left child is not executed twice.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue_ = this.rightNode_.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightNodeValue_);
    }
    long rightNodeValue_;
    try {
      rightNodeValue_ = this.rightNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // The left value is already known here, so only the right one comes from the exception.
      return executeAndSpecialize(leftNodeValue_, ex.getResult());
    }
    // Only guards whose bits are set are tried. With state 0b1 and a right operand of -2, neither
    // branch matches, and the call falls through to respecialize, which adds 0b10.
    if ((state & 0b11) != 0) {
      if ((state & 0b1) != 0 && (rightNodeValue_ >= 0)) {
        return evalPositive(leftNodeValue_, rightNodeValue_);
      }
      if ((state & 0b10) != 0 && (rightNodeValue_ < 0)) {
        return evalNegative(leftNodeValue_, rightNodeValue_);
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Bit 0b100 has no guard beyond the operand types, so once both typed reads succeed the result
   * is returned without further checks.
   */
  private Object executeGenericLongDouble(int state, VirtualFrame frameValue) {
    long leftNodeValue_;
    try {
      leftNodeValue_ = this.leftNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue_ = this.rightNode_.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightNodeValue_);
    }
    double rightNodeValue_;
    try {
      rightNodeValue_ = this.rightNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftNodeValue_, ex.getResult());
    }
    assert (state & 0b100) != 0;
    return eval(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Same shape as executeGenericLongDouble with the types swapped; only bit 0b1000 is active here.
   */
  private Object executeGenericDoubleLong(int state, VirtualFrame frameValue) {
    double leftNodeValue_;
    try {
      leftNodeValue_ = this.leftNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue_ = this.rightNode_.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightNodeValue_);
    }
    long rightNodeValue_;
    try {
      rightNodeValue_ = this.rightNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftNodeValue_, ex.getResult());
    }
    assert (state & 0b1000) != 0;
    return eval(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Both operands are read as double; only bit 0b10000 is active, and it has no value guard.
   */
  private Object executeGenericDoubleDouble(int state, VirtualFrame frameValue) {
    double leftNodeValue_;
    try {
      leftNodeValue_ = this.leftNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue_ = this.rightNode_.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightNodeValue_);
    }
    double rightNodeValue_;
    try {
      rightNodeValue_ = this.rightNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftNodeValue_, ex.getResult());
    }
    assert (state & 0b10000) != 0;
    return eval(leftNodeValue_, rightNodeValue_);
  }

  /**
   * The left child is read generically because two left types share this path; the instanceof
   * tests below pick between them.
   */
  private Object executeGenericLong(int state, VirtualFrame frameValue) {
    Object leftNodeValue_ = this.leftNode_.executeGeneric(frameValue);
    long rightNodeValue_;
    try {
      rightNodeValue_ = this.rightNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftNodeValue_, ex.getResult());
    }
    // With state 0b100000 and a VmDataSize left, neither branch matches. Control reaches
    // executeAndSpecialize, which adds 0b10000000 so later calls can take the second branch.
    if ((state & 0b10100000) != 0) {
      if ((state & 0b100000) != 0 && leftNodeValue_ instanceof VmDuration) {
        VmDuration leftNodeValue__ = (VmDuration) leftNodeValue_;
        return eval(leftNodeValue__, rightNodeValue_);
      }
      if ((state & 0b10000000) != 0 && leftNodeValue_ instanceof VmDataSize) {
        VmDataSize leftNodeValue1_ = (VmDataSize) leftNodeValue_;
        return eval(leftNodeValue1_, rightNodeValue_);
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Mirror of executeGenericLong for a double right operand, covering bits 6 and 8.
   */
  private Object executeGenericDouble(int state, VirtualFrame frameValue) {
    Object leftNodeValue_ = this.leftNode_.executeGeneric(frameValue);
    double rightNodeValue_;
    try {
      rightNodeValue_ = this.rightNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftNodeValue_, ex.getResult());
    }
    if ((state & 0b101000000) != 0) {
      if ((state & 0b1000000) != 0 && leftNodeValue_ instanceof VmDuration) {
        VmDuration leftNodeValue__ = (VmDuration) leftNodeValue_;
        return eval(leftNodeValue__, rightNodeValue_);
      }
      if ((state & 0b100000000) != 0 && leftNodeValue_ instanceof VmDataSize) {
        VmDataSize leftNodeValue1_ = (VmDataSize) leftNodeValue_;
        return eval(leftNodeValue1_, rightNodeValue_);
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Tries the active specializations in the same order as executeAndSpecialize, so when several
   * bits are set the first match wins. A long pair is split on the exponent's sign.
   */
  private Object executeGenericGeneric(int state, VirtualFrame frameValue) {
    Object leftNodeValue_ = this.leftNode_.executeGeneric(frameValue);
    Object rightNodeValue_ = this.rightNode_.executeGeneric(frameValue);
    // State 0 means no pair has been seen yet, so nothing is tried and the first call always
    // specializes.
    if (state != 0) {
      if ((state & 0b111) != 0 && leftNodeValue_ instanceof Long) {
        long leftNodeValue__ = (long) leftNodeValue_;
        if ((state & 0b11) != 0 && rightNodeValue_ instanceof Long) {
          long rightNodeValue1_ = (long) rightNodeValue_;
          if ((state & 0b1) != 0 && (rightNodeValue1_ >= 0)) {
            return evalPositive(leftNodeValue__, rightNodeValue1_);
          }
          if ((state & 0b10) != 0 && (rightNodeValue1_ < 0)) {
            return evalNegative(leftNodeValue__, rightNodeValue1_);
          }
        }
        if ((state & 0b100) != 0 && rightNodeValue_ instanceof Double) {
          double rightNodeValue1_ = (double) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue1_);
        }
      }
      if ((state & 0b11000) != 0 && leftNodeValue_ instanceof Double) {
        double leftNodeValue1_ = (double) leftNodeValue_;
        if ((state & 0b1000) != 0 && rightNodeValue_ instanceof Long) {
          long rightNodeValue2_ = (long) rightNodeValue_;
          return eval(leftNodeValue1_, rightNodeValue2_);
        }
        if ((state & 0b10000) != 0 && rightNodeValue_ instanceof Double) {
          double rightNodeValue3_ = (double) rightNodeValue_;
          return eval(leftNodeValue1_, rightNodeValue3_);
        }
      }
      if ((state & 0b1100000) != 0 && leftNodeValue_ instanceof VmDuration) {
        VmDuration leftNodeValue2_ = (VmDuration) leftNodeValue_;
        if ((state & 0b100000) != 0 && rightNodeValue_ instanceof Long) {
          long rightNodeValue4_ = (long) rightNodeValue_;
          return eval(leftNodeValue2_, rightNodeValue4_);
        }
        if ((state & 0b1000000) != 0 && rightNodeValue_ instanceof Double) {
          double rightNodeValue5_ = (double) rightNodeValue_;
          return eval(leftNodeValue2_, rightNodeValue5_);
        }
      }
      if ((state & 0b110000000) != 0 && leftNodeValue_ instanceof VmDataSize) {
        VmDataSize leftNodeValue3_ = (VmDataSize) leftNodeValue_;
        if ((state & 0b10000000) != 0 && rightNodeValue_ instanceof Long) {
          long rightNodeValue6_ = (long) rightNodeValue_;
          return eval(leftNodeValue3_, rightNodeValue6_);
        }
        if ((state & 0b100000000) != 0 && rightNodeValue_ instanceof Double) {
          double rightNodeValue7_ = (double) rightNodeValue_;
          return eval(leftNodeValue3_, rightNodeValue7_);
        }
      }
      // The fallback runs only when its bit is set and fallbackGuard confirms that no
      // specialization, active or not, accepts the pair. Otherwise the call respecializes.
      if ((state & 0b1000000000) != 0
          && fallbackGuard(state, leftNodeValue_, rightNodeValue_)) {
        return fallback(leftNodeValue_, rightNodeValue_);
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Once the fallback bit is set, every call goes through executeGeneric and expectDouble.
   * Otherwise only bits 1–4, the double-returning specializations, steer the choice; bits 0 and
   * 5–8 are not consulted. State 0b11 has only bit 1 among bits 1–4, so it takes
   * executeFloatLongLong. State 0b110 goes to executeFloatGeneric, and so does 0b1 alone, because
   * none of bits 1–4 is set.
   */
  @Override
  public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
    int state = stateBits;
    if ((state & 0b1000000000) != 0) {
      return VmTypesGen.expectDouble(executeGeneric(frameValue));
    } else if ((state & 0b11100) == 0 && (state & 0b11110) != 0) {
      {
        return executeFloatLongLong(state, frameValue);
      }
    } else if ((state & 0b11010) == 0 && (state & 0b11110) != 0) {
      {
        return executeFloatLongDouble(state, frameValue);
      }
    } else if ((state & 0b10110) == 0 && (state & 0b11110) != 0) {
      {
        return executeFloatDoubleLong(state, frameValue);
      }
    } else if ((state & 0b01110) == 0 && (state & 0b11110) != 0) {
      {
        return executeFloatDoubleDouble(state, frameValue);
      }
    } else {
      return executeFloatGeneric(state, frameValue);
    }
  }

  /**
   * Only evalNegative is called here, the long-pair specialization whose result is returned
   * directly as a double. A non-negative exponent goes through executeAndSpecialize and then
   * expectDouble.
   */
  private double executeFloatLongLong(int state, VirtualFrame frameValue)
      throws UnexpectedResultException {
    long leftNodeValue_;
    try {
      leftNodeValue_ = this.leftNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue_ = this.rightNode_.executeGeneric(frameValue);
      // The generic result is handed to expectDouble, whose declared UnexpectedResultException
      // lets a non-double result reach the caller.
      return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightNodeValue_));
    }
    long rightNodeValue_;
    try {
      rightNodeValue_ = this.rightNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(leftNodeValue_, ex.getResult()));
    }
    assert (state & 0b10) != 0;
    if ((rightNodeValue_ < 0)) {
      return evalNegative(leftNodeValue_, rightNodeValue_);
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return VmTypesGen.expectDouble(executeAndSpecialize(leftNodeValue_, rightNodeValue_));
  }

  /**
   * Bit 0b100 has no value guard, so reaching the end of the typed reads is enough to call eval.
   */
  private double executeFloatLongDouble(int state, VirtualFrame frameValue)
      throws UnexpectedResultException {
    long leftNodeValue_;
    try {
      leftNodeValue_ = this.leftNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue_ = this.rightNode_.executeGeneric(frameValue);
      return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightNodeValue_));
    }
    double rightNodeValue_;
    try {
      rightNodeValue_ = this.rightNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(leftNodeValue_, ex.getResult()));
    }
    assert (state & 0b100) != 0;
    return eval(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Double base with long exponent; the assert records that bit 0b1000 routed the call here.
   */
  private double executeFloatDoubleLong(int state, VirtualFrame frameValue)
      throws UnexpectedResultException {
    double leftNodeValue_;
    try {
      leftNodeValue_ = this.leftNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue_ = this.rightNode_.executeGeneric(frameValue);
      return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightNodeValue_));
    }
    long rightNodeValue_;
    try {
      rightNodeValue_ = this.rightNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(leftNodeValue_, ex.getResult()));
    }
    assert (state & 0b1000) != 0;
    return eval(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Both operands are read as double; the assert records that bit 0b10000 routed the call here.
   */
  private double executeFloatDoubleDouble(int state, VirtualFrame frameValue)
      throws UnexpectedResultException {
    double leftNodeValue_;
    try {
      leftNodeValue_ = this.leftNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue_ = this.rightNode_.executeGeneric(frameValue);
      return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightNodeValue_));
    }
    double rightNodeValue_;
    try {
      rightNodeValue_ = this.rightNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(leftNodeValue_, ex.getResult()));
    }
    assert (state & 0b10000) != 0;
    return eval(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Follows the order of executeGenericGeneric but is limited to bits 1–4. A long pair with a
   * non-negative exponent, any VmDuration or VmDataSize left, and state 0b1 alone all end in
   * executeAndSpecialize.
   */
  private double executeFloatGeneric(int state, VirtualFrame frameValue)
      throws UnexpectedResultException {
    Object leftNodeValue_ = this.leftNode_.executeGeneric(frameValue);
    Object rightNodeValue_ = this.rightNode_.executeGeneric(frameValue);
    if ((state & 0b11110) != 0) {
      if ((state & 0b110) != 0 && leftNodeValue_ instanceof Long) {
        long leftNodeValue__ = (long) leftNodeValue_;
        if ((state & 0b10) != 0 && rightNodeValue_ instanceof Long) {
          long rightNodeValue1_ = (long) rightNodeValue_;
          // Only the negative-exponent case is checked, since evalPositive's long result cannot be
          // returned from this method.
          if ((rightNodeValue1_ < 0)) {
            return evalNegative(leftNodeValue__, rightNodeValue1_);
          }
        }
        if ((state & 0b100) != 0 && rightNodeValue_ instanceof Double) {
          double rightNodeValue1_ = (double) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue1_);
        }
      }
      if ((state & 0b11000) != 0 && leftNodeValue_ instanceof Double) {
        double leftNodeValue1_ = (double) leftNodeValue_;
        if ((state & 0b1000) != 0 && rightNodeValue_ instanceof Long) {
          long rightNodeValue2_ = (long) rightNodeValue_;
          return eval(leftNodeValue1_, rightNodeValue2_);
        }
        if ((state & 0b10000) != 0 && rightNodeValue_ instanceof Double) {
          double rightNodeValue3_ = (double) rightNodeValue_;
          return eval(leftNodeValue1_, rightNodeValue3_);
        }
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return VmTypesGen.expectDouble(executeAndSpecialize(leftNodeValue_, rightNodeValue_));
  }

  /**
   * Only the long pair with a non-negative exponent yields a long directly, so both children are
   * read as long with no dispatch beyond the fallback bit. With bit 0 set, 2 ^ 3 returns
   * evalPositive(2, 3) directly. 2 ^ -1 instead respecializes, adding 0b10, and its result passes
   * through expectLong.
   */
  @Override
  public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
    int state = stateBits;
    // After a fallback, the result type is unknown, so the generic path runs and expectLong checks
    // the value.
    if ((state & 0b1000000000) != 0) {
      return VmTypesGen.expectLong(executeGeneric(frameValue));
    }
    long leftNodeValue_;
    try {
      leftNodeValue_ = this.leftNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue_ = this.rightNode_.executeGeneric(frameValue);
      return VmTypesGen.expectLong(executeAndSpecialize(ex.getResult(), rightNodeValue_));
    }
    long rightNodeValue_;
    try {
      rightNodeValue_ = this.rightNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(leftNodeValue_, ex.getResult()));
    }
    if ((state & 0b1) != 0 && (rightNodeValue_ >= 0)) {
      return evalPositive(leftNodeValue_, rightNodeValue_);
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return VmTypesGen.expectLong(executeAndSpecialize(leftNodeValue_, rightNodeValue_));
  }

  /**
   * Maps each pair to a bit: 0b1 long^non-negative long, 0b10 long^negative long, 0b100
   * long^double, 0b1000 double^long and 0b10000 double^double. 0b100000 and 0b1000000 are
   * VmDuration with long or double, 0b10000000 and 0b100000000 VmDataSize with long or double.
   * Everything else is the fallback. Bits are only ORed in, so a node that sees 2^3 and then 2^-1
   * ends with 0b11.
   */
  private Object executeAndSpecialize(Object leftNodeValue, Object rightNodeValue) {
    int state = stateBits;
    if (leftNodeValue instanceof Long) {
      long leftNodeValue_ = (long) leftNodeValue;
      if (rightNodeValue instanceof Long) {
        long rightNodeValue_ = (long) rightNodeValue;
        if ((rightNodeValue_ >= 0)) {
          state |= 0b1;
          // stateBits is written before evaluation, so the bit stays set even if evaluation
          // throws. Every caller invalidated first, so no compiled code still relies on the old
          // value.
          stateBits = state;
          return evalPositive(leftNodeValue_, rightNodeValue_);
        }
        // Always true when reached, because a non-negative exponent returned above.
        if ((rightNodeValue_ < 0)) {
          state |= 0b10;
          stateBits = state;
          return evalNegative(leftNodeValue_, rightNodeValue_);
        }
      }
      if (rightNodeValue instanceof Double) {
        double rightNodeValue_1 = (double) rightNodeValue;
        state |= 0b100;
        stateBits = state;
        return eval(leftNodeValue_, rightNodeValue_1);
      }
    }
    if (leftNodeValue instanceof Double) {
      double leftNodeValue_1 = (double) leftNodeValue;
      if (rightNodeValue instanceof Long) {
        long rightNodeValue_2 = (long) rightNodeValue;
        state |= 0b1000;
        stateBits = state;
        return eval(leftNodeValue_1, rightNodeValue_2);
      }
      if (rightNodeValue instanceof Double) {
        double rightNodeValue_3 = (double) rightNodeValue;
        state |= 0b10000;
        stateBits = state;
        return eval(leftNodeValue_1, rightNodeValue_3);
      }
    }
    if (leftNodeValue instanceof VmDuration) {
      VmDuration leftNodeValue_2 = (VmDuration) leftNodeValue;
      if (rightNodeValue instanceof Long) {
        long rightNodeValue_4 = (long) rightNodeValue;
        state |= 0b100000;
        stateBits = state;
        return eval(leftNodeValue_2, rightNodeValue_4);
      }
      if (rightNodeValue instanceof Double) {
        double rightNodeValue_5 = (double) rightNodeValue;
        state |= 0b1000000;
        stateBits = state;
        return eval(leftNodeValue_2, rightNodeValue_5);
      }
    }
    if (leftNodeValue instanceof VmDataSize) {
      VmDataSize leftNodeValue_3 = (VmDataSize) leftNodeValue;
      if (rightNodeValue instanceof Long) {
        long rightNodeValue_6 = (long) rightNodeValue;
        state |= 0b10000000;
        stateBits = state;
        return eval(leftNodeValue_3, rightNodeValue_6);
      }
      if (rightNodeValue instanceof Double) {
        double rightNodeValue_7 = (double) rightNodeValue;
        state |= 0b100000000;
        stateBits = state;
        return eval(leftNodeValue_3, rightNodeValue_7);
      }
    }
    // For example, a VmDuration left with a VmDuration right matches no test above and sets
    // 0b1000000000. From then on, executeFloat and executeInt route every call through
    // executeGeneric.
    state |= 0b1000000000;
    stateBits = state;
    return fallback(leftNodeValue, rightNodeValue);
  }

  @NeverDefault
  public static ExponentiationNode create(
      SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode) {
    return new ExponentiationNodeGen(sourceSection, leftNode, rightNode);
  }
}
