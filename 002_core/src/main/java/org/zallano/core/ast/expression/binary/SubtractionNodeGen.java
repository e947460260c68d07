/*
 * Subtracts the values of two child expressions, choosing among typed cases (long/double mixes,
 * VmDuration pairs, VmDataSize pairs, and a catch-all fallback) by watching which operand types
 * actually arrive at run time. Each case that has matched is recorded as one bit in stateBits. The
 * execute methods read those bits to take a narrow path when exactly one case fits. That path asks
 * the children for primitive results, while a generic path boxes both operands and tests them
 * against every active case. Any miss drops to executeAndSpecialize, which sets the matching bit
 * and computes the result, so bits only accumulate and a node widens over time.
 */
package org.zallano.core.ast.expression.binary;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.source.SourceSection;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.runtime.VmTypesGen;

/**
 * Instances come only from create, since the constructor is private; the eval and fallback
 * overloads called throughout are inherited from SubtractionNode.
 */
@GeneratedBy(SubtractionNode.class)
public final class SubtractionNodeGen extends SubtractionNode {

  /**
   * Left and right operands, held as child nodes of this node; every execute path evaluates the
   * left one before the right one.
   */
  @Child private ExpressionNode leftNode_;
  @Child private ExpressionNode rightNode_;

  /**
   * One bit per case: 0b1 LongLong, 0b10 LongDouble, 0b100 DoubleLong, 0b1000 DoubleDouble,
   * 0b10000 DurationDuration, 0b100000 DataSizeDataSize, 0b1000000 Fallback; zero means the node
   * has never run. Because it is CompilationFinal the compiler folds its value, which is why every
   * path that leads to a write first calls transferToInterpreterAndInvalidate.
   */
  @CompilerDirectives.CompilationFinal private int stateBits;

  private SubtractionNodeGen(
      SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode) {
    super(sourceSection);
    this.leftNode_ = leftNode;
    this.rightNode_ = rightNode;
  }

  /**
   * Overrides that expose the child fields to SubtractionNode.
   */
  @Override
  protected ExpressionNode getLeftNode() {
    return leftNode_;
  }

  @Override
  protected ExpressionNode getRightNode() {
    return rightNode_;
  }

  /**
   * Returns false when the operands fit a typed case whose bit is still clear, so fallback is used
   * only for pairs that no typed case accepts. For example, with state 0b1000000 and two Long
   * values the first test returns false, and the generic path then goes to executeAndSpecialize,
   * which adds LongLong.
   */
  private boolean fallbackGuard(int state, Object leftValue, Object rightValue) {
    if (leftValue instanceof Long) {
      if ((state & 0b1) == 0 /* is-not LongLong */
          && rightValue instanceof Long) {
        return false;
      }
      if ((state & 0b10) == 0 /* is-not LongDouble */
          && rightValue instanceof Double) {
        return false;
      }
    }
    if (leftValue instanceof Double) {
      if ((state & 0b100) == 0 /* is-not DoubleLong */
          && rightValue instanceof Long) {
        return false;
      }
      if ((state & 0b1000) == 0 /* is-not DoubleDouble */
          && rightValue instanceof Double) {
        return false;
      }
    }
    if ((state & 0b10000) == 0 /* is-not DurationDuration */
        && leftValue instanceof VmDuration
        && rightValue instanceof VmDuration) {
      return false;
    }
    if ((state & 0b100000) == 0 /* is-not DataSizeDataSize */
        && leftValue instanceof VmDataSize
        && rightValue instanceof VmDataSize) {
      return false;
    }
    return true;
  }

  @Override
  public Object executeGeneric(VirtualFrame frameValue) {
    // Reads the bits once so every test below sees the same snapshot. Each mask keeps all bits
    // except one case's bit, and a zero result with a nonzero state means that case alone is
    // active. For example, 0b100 & 0b1111011 == 0 selects DoubleLong, while 0b101 fails every test
    // and goes generic.
    int state = stateBits;
    if ((state & 0b1111110) == 0 /* only-active LongLong */ && state != 0 /* is-not uninitialized */)
      return executeGenericLongLong(state, frameValue);
    else if ((state & 0b1111101) == 0 /* only-active LongDouble */
        && state != 0 /* is-not uninitialized */) return executeGenericLongDouble(state, frameValue);
    else if ((state & 0b1111011) == 0 /* only-active DoubleLong */
        && state != 0 /* is-not uninitialized */) return executeGenericDoubleLong(state, frameValue);
    else if ((state & 0b1110111) == 0 /* only-active DoubleDouble */
        && state != 0 /* is-not uninitialized */)
      return executeGenericDoubleDouble(state, frameValue);
    else return executeGenericGeneric(state, frameValue);
  }

  /**
   * Asks each child for a primitive long through executeInt. If the left child yields some other
   * value, the right child is still evaluated generically, so both operands are computed exactly
   * once and in order before respecializing with the boxed value carried by the exception.
   */
  private Object executeGenericLongLong(int state, VirtualFrame frameValue) {
    long leftValue_;
    try {
      leftValue_ = leftNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      // Invalidation happens before executeAndSpecialize writes stateBits, so compiled code that
      // relied on the old bits is discarded rather than kept running.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode_.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    long rightValue_;
    try {
      rightValue_ = rightNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    // Getting here means both children produced longs and the dispatch saw LongLong as the only
    // active bit.
    assert (state & 0b1) != 0 /* is-state_0 LongLong(long, long) */;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Same shape as the LongLong path, except the right operand is requested as a double through
   * executeFloat.
   */
  private Object executeGenericLongDouble(int state, VirtualFrame frameValue) {
    long leftValue_;
    try {
      leftValue_ = leftNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode_.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    double rightValue_;
    try {
      rightValue_ = rightNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b10) != 0 /* is-state_0 LongDouble(long, double) */;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Mirror of the LongDouble path: left operand as a double, right as a long.
   */
  private Object executeGenericDoubleLong(int state, VirtualFrame frameValue) {
    double leftValue_;
    try {
      leftValue_ = leftNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode_.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    long rightValue_;
    try {
      rightValue_ = rightNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b100) != 0 /* is-state_0 DoubleLong(double, long) */;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Both operands requested as doubles; either miss respecializes just like the other narrow
   * paths.
   */
  private Object executeGenericDoubleDouble(int state, VirtualFrame frameValue) {
    double leftValue_;
    try {
      leftValue_ = leftNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode_.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    double rightValue_;
    try {
      rightValue_ = rightNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b1000) != 0 /* is-state_0 DoubleDouble(double, double) */;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Used when several cases or none are active: both operands are boxed and tested against each
   * active case in turn, and the first match wins.
   */
  private Object executeGenericGeneric(int state, VirtualFrame frameValue) {
    Object leftValue = leftNode_.executeGeneric(frameValue);
    Object rightValue = rightNode_.executeGeneric(frameValue);
    // With state 0 the node has never run, so every check is skipped and the first execution goes
    // straight to executeAndSpecialize.
    if (state != 0 /* is-not uninitialized */) {
      if ((state & 0b11) != 0 /* is-active LongLong || LongDouble */
          && leftValue instanceof Long) {
        long leftValue_ = (long) leftValue;
        if ((state & 0b1) != 0 /* is-state_0 LongLong(long, long) */
            && rightValue instanceof Long) {
          long rightValue_ = (long) rightValue;
          return eval(leftValue_, rightValue_);
        }
        if ((state & 0b10) != 0 /* is-state_0 LongDouble(long, double) */
            && rightValue instanceof Double) {
          double rightValue_ = (double) rightValue;
          return eval(leftValue_, rightValue_);
        }
      }
      if ((state & 0b1100) != 0 /* is-active DoubleLong || DoubleDouble */
          && leftValue instanceof Double) {
        double leftValue_ = (double) leftValue;
        if ((state & 0b100) != 0 /* is-state_0 DoubleLong(double, long) */
            && rightValue instanceof Long) {
          long rightValue_ = (long) rightValue;
          return eval(leftValue_, rightValue_);
        }
        if ((state & 0b1000) != 0 /* is-state_0 DoubleDouble(double, double) */
            && rightValue instanceof Double) {
          double rightValue_ = (double) rightValue;
          return eval(leftValue_, rightValue_);
        }
      }
      if ((state & 0b10000) != 0 /* is-state_0 DurationDuration(VmDuration, VmDuration) */
          && leftValue instanceof VmDuration) {
        VmDuration leftValue_ = (VmDuration) leftValue;
        if (rightValue instanceof VmDuration) {
          VmDuration rightValue_ = (VmDuration) rightValue;
          return eval(leftValue_, rightValue_);
        }
      }
      if ((state & 0b100000) != 0 /* is-state_0 DataSizeDataSize(VmDataSize, VmDataSize) */
          && leftValue instanceof VmDataSize) {
        VmDataSize leftValue_1 = (VmDataSize) leftValue;
        if (rightValue instanceof VmDataSize) {
          VmDataSize rightValue_ = (VmDataSize) rightValue;
          return eval(leftValue_1, rightValue_);
        }
      }
      // Fallback runs only when its bit is set and fallbackGuard confirms that no inactive typed
      // case would fit; otherwise the pair is handed to executeAndSpecialize, which adds the
      // missing bit.
      if ((state & 0b1000000) != 0 /* is-state_0 Fallback(Object, Object) */
          && fallbackGuard(state, leftValue, rightValue)) {
        return fallback(leftValue, rightValue);
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(leftValue, rightValue);
  }

  @Override
  public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
    int state = stateBits;
    if ((state & 0b1000000) != 0 /* is-active Fallback(Object, Object) */)
      return VmTypesGen.expectDouble(executeGeneric(frameValue));
    else if ((state & 0b1100) == 0 /* only-active LongDouble */
        && (state & 0b1110) != 0 /* is-active LongDouble || DoubleLong || DoubleDouble */)
      return executeFloatLongDouble(state, frameValue);
    else if ((state & 0b1010) == 0 /* only-active DoubleLong */
        && (state & 0b1110) != 0 /* is-active LongDouble || DoubleLong || DoubleDouble */)
      return executeFloatDoubleLong(state, frameValue);
    else if ((state & 0b110) == 0 /* only-active DoubleDouble */
        && (state & 0b1110) != 0 /* is-active LongDouble || DoubleLong || DoubleDouble */)
      return executeFloatDoubleDouble(state, frameValue);
    else return executeFloatGeneric(state, frameValue);
  }

  private double executeFloatLongDouble(int state, VirtualFrame frameValue)
      throws UnexpectedResultException {
    long leftValue_;
    try {
      leftValue_ = leftNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      // executeAndSpecialize returns a boxed value that need not be a Double, so expectDouble
      // checks it before it is returned as a double.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode_.executeGeneric(frameValue);
      return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightValue));
    }
    double rightValue_;
    try {
      rightValue_ = rightNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(leftValue_, ex.getResult()));
    }
    assert (state & 0b10) != 0 /* is-state_0 LongDouble(long, double) */;
    return eval(leftValue_, rightValue_);
  }

  private double executeFloatDoubleLong(int state, VirtualFrame frameValue)
      throws UnexpectedResultException {
    double leftValue_;
    try {
      leftValue_ = leftNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode_.executeGeneric(frameValue);
      return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightValue));
    }
    long rightValue_;
    try {
      rightValue_ = rightNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(leftValue_, ex.getResult()));
    }
    assert (state & 0b100) != 0 /* is-state_0 DoubleLong(double, long) */;
    return eval(leftValue_, rightValue_);
  }

  private double executeFloatDoubleDouble(int state, VirtualFrame frameValue)
      throws UnexpectedResultException {
    double leftValue_;
    try {
      leftValue_ = leftNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode_.executeGeneric(frameValue);
      return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightValue));
    }
    double rightValue_;
    try {
      rightValue_ = rightNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(leftValue_, ex.getResult()));
    }
    assert (state & 0b1000) != 0 /* is-state_0 DoubleDouble(double, double) */;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Tests only the three double-producing cases. A pair matching LongLong, DurationDuration or
   * DataSizeDataSize is not tried here; it falls through to executeAndSpecialize, and expectDouble
   * checks that result.
   */
  private double executeFloatGeneric(int state, VirtualFrame frameValue)
      throws UnexpectedResultException {
    Object leftValue = leftNode_.executeGeneric(frameValue);
    Object rightValue = rightNode_.executeGeneric(frameValue);
    if ((state & 0b1110) != 0 /* is-active LongDouble || DoubleLong || DoubleDouble */) {
      if ((state & 0b10) != 0 /* is-state_0 LongDouble(long, double) */
          && leftValue instanceof Long) {
        long leftValue_1 = (long) leftValue;
        if (rightValue instanceof Double) {
          double rightValue_1 = (double) rightValue;
          return eval(leftValue_1, rightValue_1);
        }
      }
      if ((state & 0b1100) != 0 /* is-active DoubleLong || DoubleDouble */
          && leftValue instanceof Double) {
        double leftValue_2 = (double) leftValue;
        if ((state & 0b100) != 0 /* is-state_0 DoubleLong(double, long) */
            && rightValue instanceof Long) {
          long rightValue_2 = (long) rightValue;
          return eval(leftValue_2, rightValue_2);
        }
        if ((state & 0b1000) != 0 /* is-state_0 DoubleDouble(double, double) */
            && rightValue instanceof Double) {
          double rightValue_2 = (double) rightValue;
          return eval(leftValue_2, rightValue_2);
        }
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return VmTypesGen.expectDouble(executeAndSpecialize(leftValue, rightValue));
  }

  @Override
  public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
    int state = stateBits;
    if ((state & 0b1000000) != 0 /* is-active Fallback(Object, Object) */)
      return VmTypesGen.expectLong(executeGeneric(frameValue));
    long leftValue;
    try {
      leftValue = leftNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode_.executeGeneric(frameValue);
      return VmTypesGen.expectLong(executeAndSpecialize(ex.getResult(), rightValue));
    }
    long rightValue;
    try {
      rightValue = rightNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(leftValue, ex.getResult()));
    }
    // Two long operands are not enough on their own. If LongLong was never recorded, for example
    // on the first run with state 0, the bit is added through executeAndSpecialize before the
    // result is returned.
    if ((state & 0b1) != 0 /* is-state_0 LongLong(long, long) */) {
      return eval(leftValue, rightValue);
    } else {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(leftValue, rightValue));
    }
  }

  /**
   * Tests the pair against the cases in a fixed order: long/double combinations, then VmDuration
   * pairs, then VmDataSize pairs. It ORs in the first matching bit, stores it, and computes the
   * result with that case. Anything else, including a null operand since instanceof rejects null,
   * sets Fallback and calls fallback. A node that saw 5L - 2L and then 1.5 - 2L ends with state
   * 0b101.
   */
  private Object executeAndSpecialize(Object leftValue, Object rightValue) {
    int state = stateBits;
    if (leftValue instanceof Long) {
      long leftValue_ = (long) leftValue;
      if (rightValue instanceof Long) {
        long rightValue_ = (long) rightValue;
        state |= 0b1 /* add-active LongLong(long, long) */;
        this.stateBits = state;
        return eval(leftValue_, rightValue_);
      }
      if (rightValue instanceof Double) {
        double rightValue_1 = (double) rightValue;
        state |= 0b10 /* add-active LongDouble(long, double) */;
        this.stateBits = state;
        return eval(leftValue_, rightValue_1);
      }
    }
    if (leftValue instanceof Double) {
      double leftValue_1 = (double) leftValue;
      if (rightValue instanceof Long) {
        long rightValue_1 = (long) rightValue;
        state |= 0b100 /* add-active DoubleLong(double, long) */;
        this.stateBits = state;
        return eval(leftValue_1, rightValue_1);
      }
      if (rightValue instanceof Double) {
        double rightValue_2 = (double) rightValue;
        state |= 0b1000 /* add-active DoubleDouble(double, double) */;
        this.stateBits = state;
        return eval(leftValue_1, rightValue_2);
      }
    }
    if (leftValue instanceof VmDuration) {
      VmDuration leftValue_2 = (VmDuration) leftValue;
      if (rightValue instanceof VmDuration) {
        VmDuration rightValue_3 = (VmDuration) rightValue;
        state |= 0b10000 /* add-active DurationDuration(VmDuration, VmDuration) */;
        this.stateBits = state;
        return eval(leftValue_2, rightValue_3);
      }
    }
    if (leftValue instanceof VmDataSize) {
      VmDataSize leftValue_3 = (VmDataSize) leftValue;
      if (rightValue instanceof VmDataSize) {
        VmDataSize rightValue_4 = (VmDataSize) rightValue;
        state |= 0b100000 /* add-active DataSizeDataSize(VmDataSize, VmDataSize) */;
        this.stateBits = state;
        return eval(leftValue_3, rightValue_4);
      }
    }
    state |= 0b1000000 /* add-active Fallback(Object, Object) */;
    this.stateBits = state;
    return fallback(leftValue, rightValue);
  }

  /**
   * The only public way to build this node; NeverDefault declares that the returned node is never
   * a default value such as null.
   */
  @NeverDefault
  public static SubtractionNode create(
      SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode) {
    return new SubtractionNodeGen(sourceSection, leftNode, rightNode);
  }
}
