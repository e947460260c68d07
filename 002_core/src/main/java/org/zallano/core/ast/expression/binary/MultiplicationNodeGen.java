/*
 * Multiplies two operand values and adapts to the operand types it sees. The bitmask stateFlags
 * records which of twelve typed combinations, plus a fallback, have been seen, one bit each. The
 * execute methods read the mask and take a narrow path when it allows one. When the operands match
 * no active combination, they leave compiled code and call executeAndSpecialize, which sets the
 * bit for the pair it sees and computes the result through the inherited eval overloads or
 * fallback. Bits are only ever added, so the node moves from narrow typed paths toward the generic
 * path.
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
 * Operand evaluation order is fixed as left then right on every path, including the respecializing
 * ones, so each child runs exactly once per execution.
 */
@GeneratedBy(MultiplicationNode.class)
public final class MultiplicationNodeGen extends MultiplicationNode {

  /**
   * Held as AST children so Truffle adopts them into the tree; the getters below are the only way
   * the parent class reaches them.
   */
  @Node.Child private ExpressionNode leftNodeChild_;
  @Node.Child private ExpressionNode rightNodeChild_;

  /**
   * Bit layout, low to high: LongLong, LongDouble, DoubleLong, DoubleDouble, DurationLong,
   * DurationDouble, LongDuration, DoubleDuration, DataSizeLong, DataSizeDouble, LongDataSize,
   * DoubleDataSize, Fallback. Being compilation-final, compiled code treats the value as a
   * constant, so each write happens after transferToInterpreterAndInvalidate has discarded that
   * code.
   */
  @CompilerDirectives.CompilationFinal private int stateFlags;

  /**
   * Private, so instances come only from create.
   */
  private MultiplicationNodeGen(
      SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode) {
    super(sourceSection);
    this.leftNodeChild_ = leftNode;
    this.rightNodeChild_ = rightNode;
  }

  @Override
  protected ExpressionNode getLeftNode() {
    return leftNodeChild_;
  }

  @Override
  protected ExpressionNode getRightNode() {
    return rightNodeChild_;
  }

  /**
   * True only when no typed combination fits the operand pair, which keeps fallback from handling
   * pairs a typed path can take. A pair whose combination is not yet active yields false, so the
   * caller respecializes and activates it. A pair whose combination is active never gets here,
   * because executeGenericObject checks the typed paths first.
   */
  private boolean fallbackGuard(int state, Object leftValue, Object rightValue) {
    if (leftValue instanceof Long) {
      if ((state & 0b1) == 0 /* is-not LongLong(long, long) */
          && rightValue instanceof Long) {
        return false;
      }
      if ((state & 0b10) == 0 /* is-not LongDouble(long, double) */
          && rightValue instanceof Double) {
        return false;
      }
    }
    if (leftValue instanceof Double) {
      if ((state & 0b100) == 0 /* is-not DoubleLong(double, long) */
          && rightValue instanceof Long) {
        return false;
      }
      if ((state & 0b1000) == 0 /* is-not DoubleDouble(double, double) */
          && rightValue instanceof Double) {
        return false;
      }
    }
    if (leftValue instanceof VmDuration) {
      if ((state & 0b10000) == 0 /* is-not DurationLong(VmDuration, long) */
          && rightValue instanceof Long) {
        return false;
      }
      if ((state & 0b100000) == 0 /* is-not DurationDouble(VmDuration, double) */
          && rightValue instanceof Double) {
        return false;
      }
    }
    if (rightValue instanceof VmDuration) {
      if ((state & 0b1000000) == 0 /* is-not LongDuration(long, VmDuration) */
          && leftValue instanceof Long) {
        return false;
      }
      if ((state & 0b10000000) == 0 /* is-not DoubleDuration(double, VmDuration) */
          && leftValue instanceof Double) {
        return false;
      }
    }
    if (leftValue instanceof VmDataSize) {
      if ((state & 0b100000000) == 0 /* is-not DataSizeLong(VmDataSize, long) */
          && rightValue instanceof Long) {
        return false;
      }
      if ((state & 0b1000000000) == 0 /* is-not DataSizeDouble(VmDataSize, double) */
          && rightValue instanceof Double) {
        return false;
      }
    }
    if (rightValue instanceof VmDataSize) {
      if ((state & 0b10000000000) == 0 /* is-not LongDataSize(long, VmDataSize) */
          && leftValue instanceof Long) {
        return false;
      }
      if ((state & 0b100000000000) == 0 /* is-not DoubleDataSize(double, VmDataSize) */
          && leftValue instanceof Double) {
        return false;
      }
    }
    // Reached for pairs such as two VmDuration values or a String with anything, which none of the
    // twelve combinations cover.
    return true;
  }

  /**
   * Each test below asks whether exactly one group of bits is set. Example: state 0b1 gives 0b1 &
   * 0b1111111111110 == 0 and state != 0, so the LongLong path runs. State 0b101 fails every test,
   * for instance 0b101 & 0b1111111111011 is 0b1, and goes to executeGenericObject.
   */
  @Override
  public Object executeGeneric(VirtualFrame frame) {
    // Read once into a local so every check in this call sees the same mask, even if a
    // respecialization writes the field midway.
    int state = stateFlags;
    if ((state & 0b1111111111110) == 0b0 /* only-active LongLong(long, long) */
        && state != 0 /* is-active */) {
      return executeGenericLongLong(state, frame);
    } else if ((state & 0b1111111111101)
            == 0b0 /* only-active LongDouble(long, double) */
        && state != 0 /* is-active */) {
      return executeGenericLongDouble(state, frame);
    } else if ((state & 0b1111111111011)
            == 0b0 /* only-active DoubleLong(double, long) */
        && state != 0 /* is-active */) {
      return executeGenericDoubleLong(state, frame);
    } else if ((state & 0b1111111110111)
            == 0b0 /* only-active DoubleDouble(double, double) */
        && state != 0 /* is-active */) {
      // The four object groups each accept two bits, because VmDuration and VmDataSize both arrive
      // through executeGeneric and are told apart by instanceof. Example: state 0b100010000
      // (DurationLong plus DataSizeLong) passes the first of them.
      return executeGenericDoubleDouble(state, frame);
    } else if ((state & 0b1111011101111)
            == 0b0 /* only-active DurationLong(VmDuration, long) || DataSizeLong(VmDataSize, long) */
        && state != 0 /* is-active */) {
      return executeGenericObjectLong(state, frame);
    } else if ((state & 0b1110111011111)
            == 0b0 /* only-active DurationDouble(VmDuration, double) || DataSizeDouble(VmDataSize, double) */
        && state != 0 /* is-active */) {
      return executeGenericObjectDouble(state, frame);
    } else if ((state & 0b1101110111111)
            == 0b0 /* only-active LongDuration(long, VmDuration) || LongDataSize(long, VmDataSize) */
        && state != 0 /* is-active */) {
      return executeGenericLongObject(state, frame);
    } else if ((state & 0b1011101111111)
            == 0b0 /* only-active DoubleDuration(double, VmDuration) || DoubleDataSize(double, VmDataSize) */
        && state != 0 /* is-active */) {
      return executeGenericDoubleObject(state, frame);
    } else {
      // Taken when the mask is still 0 (first execution) or when bits from different groups are
      // mixed.
      return executeGenericObject(state, frame);
    }
  }

  /**
   * Asks the children directly for longs, so no boxing takes place while both keep producing
   * longs.
   */
  private Object executeGenericLongLong(int state, VirtualFrame frame) {
    long leftValue_;
    try {
      leftValue_ = leftNodeChild_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      // The left child produced something other than a long, held in ex.getResult(). Compiled code
      // is invalidated before the mask changes. The right child is still evaluated, generically,
      // so it runs exactly once and after the left.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNodeChild_.executeGeneric(frame);
      return this.executeAndSpecialize(ex.getResult(), rightValue);
    }
    long rightValue_;
    try {
      rightValue_ = rightNodeChild_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // The left value is already computed, so it is boxed and passed on rather than evaluated
      // again.
      return this.executeAndSpecialize(leftValue_, ex.getResult());
    }
    // Holds because executeGeneric routes here only when the LongLong bit is the sole bit set.
    assert (state & 0b1) != 0 /* is-state_0 LongLong(long, long) */;
    return eval((long) leftValue_, (long) rightValue_);
  }

  /**
   * Same scheme as the LongLong path with a double on the right, taken when only LongDouble is
   * active.
   */
  private Object executeGenericLongDouble(int state, VirtualFrame frame) {
    long leftValue_;
    try {
      leftValue_ = leftNodeChild_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNodeChild_.executeGeneric(frame);
      return this.executeAndSpecialize(ex.getResult(), rightValue);
    }
    double rightValue_;
    try {
      rightValue_ = rightNodeChild_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b10) != 0 /* is-state_0 LongDouble(long, double) */;
    return eval((long) leftValue_, (double) rightValue_);
  }

  /**
   * Same scheme with a double on the left and a long on the right.
   */
  private Object executeGenericDoubleLong(int state, VirtualFrame frame) {
    double leftValue_;
    try {
      leftValue_ = leftNodeChild_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNodeChild_.executeGeneric(frame);
      return this.executeAndSpecialize(ex.getResult(), rightValue);
    }
    long rightValue_;
    try {
      rightValue_ = rightNodeChild_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b100) != 0 /* is-state_0 DoubleLong(double, long) */;
    return eval((double) leftValue_, (long) rightValue_);
  }

  /**
   * Same scheme with doubles on both sides.
   */
  private Object executeGenericDoubleDouble(int state, VirtualFrame frame) {
    double leftValue_;
    try {
      leftValue_ = leftNodeChild_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNodeChild_.executeGeneric(frame);
      return this.executeAndSpecialize(ex.getResult(), rightValue);
    }
    double rightValue_;
    try {
      rightValue_ = rightNodeChild_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b1000) != 0 /* is-state_0 DoubleDouble(double, double) */;
    return eval((double) leftValue_, (double) rightValue_);
  }

  /**
   * The left operand can be VmDuration or VmDataSize, so it is taken as an Object. Only the right
   * is requested unboxed as a long.
   */
  private Object executeGenericObjectLong(int state, VirtualFrame frame) {
    Object leftValue_ = leftNodeChild_.executeGeneric(frame);
    long rightValue_;
    try {
      rightValue_ = rightNodeChild_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(leftValue_, ex.getResult());
    }
    // Both DurationLong and DataSizeLong can be active at once. Each branch requires its own bit
    // and the matching left type. Example: with only DurationLong set, a VmDataSize on the left
    // matches neither branch and falls through to respecialize.
    if ((state & 0b100010000) != 0 /* is-active DurationLong(VmDuration, long) || DataSizeLong(VmDataSize, long) */) {
      if ((state & 0b10000) != 0 /* is-state_0 DurationLong(VmDuration, long) */
          && leftValue_ instanceof VmDuration) {
        VmDuration leftValue__ = (VmDuration) leftValue_;
        return eval((VmDuration) leftValue__, (long) rightValue_);
      } else if ((state & 0b100000000) != 0 /* is-state_0 DataSizeLong(VmDataSize, long) */
          && leftValue_ instanceof VmDataSize) {
        VmDataSize leftValue__ = (VmDataSize) leftValue_;
        return eval((VmDataSize) leftValue__, (long) rightValue_);
      }
    }
    // Either no bit of this group applies, or the left value has a type the active bits do not
    // cover. Adding its bit also makes the next run fail the single-group test in executeGeneric.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return this.executeAndSpecialize(leftValue_, rightValue_);
  }

  /**
   * Counterpart of executeGenericObjectLong with a double right operand, covering DurationDouble
   * and DataSizeDouble.
   */
  private Object executeGenericObjectDouble(int state, VirtualFrame frame) {
    Object leftValue_ = leftNodeChild_.executeGeneric(frame);
    double rightValue_;
    try {
      rightValue_ = rightNodeChild_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(leftValue_, ex.getResult());
    }
    if ((state & 0b1000100000) != 0 /* is-active DurationDouble(VmDuration, double) || DataSizeDouble(VmDataSize, double) */) {
      if ((state & 0b100000) != 0 /* is-state_0 DurationDouble(VmDuration, double) */
          && leftValue_ instanceof VmDuration) {
        VmDuration leftValue__ = (VmDuration) leftValue_;
        return eval((VmDuration) leftValue__, (double) rightValue_);
      } else if ((state & 0b1000000000) != 0 /* is-state_0 DataSizeDouble(VmDataSize, double) */
          && leftValue_ instanceof VmDataSize) {
        VmDataSize leftValue__ = (VmDataSize) leftValue_;
        return eval((VmDataSize) leftValue__, (double) rightValue_);
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return this.executeAndSpecialize(leftValue_, rightValue_);
  }

  /**
   * Mirror image of the object-left paths: the left is a long and the right is a VmDuration or a
   * VmDataSize.
   */
  private Object executeGenericLongObject(int state, VirtualFrame frame) {
    long leftValue_;
    try {
      leftValue_ = leftNodeChild_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNodeChild_.executeGeneric(frame);
      return this.executeAndSpecialize(ex.getResult(), rightValue);
    }
    Object rightValue_ = rightNodeChild_.executeGeneric(frame);
    if ((state & 0b10001000000) != 0 /* is-active LongDuration(long, VmDuration) || LongDataSize(long, VmDataSize) */) {
      if ((state & 0b1000000) != 0 /* is-state_0 LongDuration(long, VmDuration) */
          && rightValue_ instanceof VmDuration) {
        VmDuration rightValue__ = (VmDuration) rightValue_;
        return eval((long) leftValue_, (VmDuration) rightValue__);
      } else if ((state & 0b10000000000) != 0 /* is-state_0 LongDataSize(long, VmDataSize) */
          && rightValue_ instanceof VmDataSize) {
        VmDataSize rightValue__ = (VmDataSize) rightValue_;
        return eval((long) leftValue_, (VmDataSize) rightValue__);
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return this.executeAndSpecialize(leftValue_, rightValue_);
  }

  /**
   * Same as executeGenericLongObject but with a double left operand.
   */
  private Object executeGenericDoubleObject(int state, VirtualFrame frame) {
    double leftValue_;
    try {
      leftValue_ = leftNodeChild_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNodeChild_.executeGeneric(frame);
      return this.executeAndSpecialize(ex.getResult(), rightValue);
    }
    Object rightValue_ = rightNodeChild_.executeGeneric(frame);
    if ((state & 0b100010000000) != 0 /* is-active DoubleDuration(double, VmDuration) || DoubleDataSize(double, VmDataSize) */) {
      if ((state & 0b10000000) != 0 /* is-state_0 DoubleDuration(double, VmDuration) */
          && rightValue_ instanceof VmDuration) {
        VmDuration rightValue__ = (VmDuration) rightValue_;
        return eval((double) leftValue_, (VmDuration) rightValue__);
      } else if ((state & 0b100000000000) != 0 /* is-state_0 DoubleDataSize(double, VmDataSize) */
          && rightValue_ instanceof VmDataSize) {
        VmDataSize rightValue__ = (VmDataSize) rightValue_;
        return eval((double) leftValue_, (VmDataSize) rightValue__);
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return this.executeAndSpecialize(leftValue_, rightValue_);
  }

  /**
   * Generic path: both operands are boxed and tested against every active bit, most specific
   * groups first. The loop body returns on every path, so it runs at most once. Its condition only
   * keeps a mask of 0 away from the typed checks.
   */
  private Object executeGenericObject(int state, VirtualFrame frame) {
    Object leftValue_ = leftNodeChild_.executeGeneric(frame);
    Object rightValue_ = rightNodeChild_.executeGeneric(frame);
    while (state != 0 /* is-active */) {
      // The group test on two bits comes before the instanceof, so pairs from inactive groups are
      // rejected with a single mask test.
      if ((state & 0b0011) != 0 /* is-active LongLong(long, long) || LongDouble(long, double) */
          && leftValue_ instanceof Long) {
        long leftValue__ = (long) leftValue_;
        if ((state & 0b0001) != 0 /* is-state_0 LongLong(long, long) */
            && rightValue_ instanceof Long) {
          long rightValue__ = (long) rightValue_;
          return eval((long) leftValue__, (long) rightValue__);
        } else if ((state & 0b0010) != 0 /* is-state_0 LongDouble(long, double) */
            && rightValue_ instanceof Double) {
          double rightValue__ = (double) rightValue_;
          return eval((long) leftValue__, (double) rightValue__);
        }
      }
      if ((state & 0b1100) != 0 /* is-active DoubleLong(double, long) || DoubleDouble(double, double) */
          && leftValue_ instanceof Double) {
        double leftValue__ = (double) leftValue_;
        if ((state & 0b0100) != 0 /* is-state_0 DoubleLong(double, long) */
            && rightValue_ instanceof Long) {
          long rightValue__ = (long) rightValue_;
          return eval((double) leftValue__, (long) rightValue__);
        } else if ((state & 0b1000) != 0 /* is-state_0 DoubleDouble(double, double) */
            && rightValue_ instanceof Double) {
          double rightValue__ = (double) rightValue_;
          return eval((double) leftValue__, (double) rightValue__);
        }
      }
      if ((state & 0b110000) != 0 /* is-active DurationLong(VmDuration, long) || DurationDouble(VmDuration, double) */
          && leftValue_ instanceof VmDuration) {
        VmDuration leftValue__ = (VmDuration) leftValue_;
        if ((state & 0b010000) != 0 /* is-state_0 DurationLong(VmDuration, long) */
            && rightValue_ instanceof Long) {
          long rightValue__ = (long) rightValue_;
          return eval((VmDuration) leftValue__, (long) rightValue__);
        } else if ((state & 0b100000) != 0 /* is-state_0 DurationDouble(VmDuration, double) */
            && rightValue_ instanceof Double) {
          double rightValue__ = (double) rightValue_;
          return eval((VmDuration) leftValue__, (double) rightValue__);
        }
      }
      if ((state & 0b11000000) != 0 /* is-active LongDuration(long, VmDuration) || DoubleDuration(double, VmDuration) */
          && rightValue_ instanceof VmDuration) {
        VmDuration rightValue__ = (VmDuration) rightValue_;
        if ((state & 0b01000000) != 0 /* is-state_0 LongDuration(long, VmDuration) */
            && leftValue_ instanceof Long) {
          long leftValue__ = (long) leftValue_;
          return eval((long) leftValue__, (VmDuration) rightValue__);
        } else if ((state & 0b10000000) != 0 /* is-state_0 DoubleDuration(double, VmDuration) */
            && leftValue_ instanceof Double) {
          double leftValue__ = (double) leftValue_;
          return eval((double) leftValue__, (VmDuration) rightValue__);
        }
      }
      if ((state & 0b1100000000) != 0 /* is-active DataSizeLong(VmDataSize, long) || DataSizeDouble(VmDataSize, double) */
          && leftValue_ instanceof VmDataSize) {
        VmDataSize leftValue__ = (VmDataSize) leftValue_;
        if ((state & 0b0100000000) != 0 /* is-state_0 DataSizeLong(VmDataSize, long) */
            && rightValue_ instanceof Long) {
          long rightValue__ = (long) rightValue_;
          return eval((VmDataSize) leftValue__, (long) rightValue__);
        } else if ((state & 0b1000000000) != 0 /* is-state_0 DataSizeDouble(VmDataSize, double) */
            && rightValue_ instanceof Double) {
          double rightValue__ = (double) rightValue_;
          return eval((VmDataSize) leftValue__, (double) rightValue__);
        }
      }
      if ((state & 0b110000000000) != 0 /* is-active LongDataSize(long, VmDataSize) || DoubleDataSize(double, VmDataSize) */
          && rightValue_ instanceof VmDataSize) {
        VmDataSize rightValue__ = (VmDataSize) rightValue_;
        if ((state & 0b010000000000) != 0 /* is-state_0 LongDataSize(long, VmDataSize) */
            && leftValue_ instanceof Long) {
          long leftValue__ = (long) leftValue_;
          return eval((long) leftValue__, (VmDataSize) rightValue__);
        } else if ((state & 0b100000000000) != 0 /* is-state_0 DoubleDataSize(double, VmDataSize) */
            && leftValue_ instanceof Double) {
          double leftValue__ = (double) leftValue_;
          return eval((double) leftValue__, (VmDataSize) rightValue__);
        }
      }
      // Fallback runs only after every typed check has failed. fallbackGuard additionally rejects
      // pairs that an inactive typed bit could cover, so those get their own specialization rather
      // than the fallback.
      if ((state & 0b1000000000000) != 0 /* is-active Fallback(Object, Object) */
          && fallbackGuard(state, leftValue_, rightValue_)) {
        return fallback((Object) leftValue_, (Object) rightValue_);
      }
      // No active bit fits these operands, so specialization adds one.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return this.executeAndSpecialize(leftValue_, rightValue_);
    }
    // Mask is 0: first execution of this node.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return this.executeAndSpecialize(leftValue_, rightValue_);
  }

  /**
   * Returns the product as a double, throwing UnexpectedResultException through the expect helper
   * when the result is not one. Only the three combinations with at least one double operand and
   * no object operand get direct paths here. Bit 0 and bits 4 to 11 are not tested, so for example
   * state 0b11 still takes executeFloatLongDouble.
   */
  @Override
  public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
    int state = stateFlags;
    // Once the fallback is active, any operand pair is possible, so the generic path computes the
    // value and VmTypesGen.expectDouble checks its type.
    if ((state & 0b1000000000000) != 0 /* is-active Fallback(Object, Object) */) {
      return VmTypesGen.expectDouble(executeGeneric(frame));
    } else if ((state & 0b1100) == 0b0 /* only-active LongDouble(long, double) */
        && (state & 0b1110) != 0 /* is-active LongDouble(long, double) || DoubleLong(double, long) || DoubleDouble(double, double) */) {
      // Example: state 0b10 gives 0b10 & 0b1100 == 0 and 0b10 & 0b1110 != 0, so this path runs.
      // State 0b110 fails here and fails the next test too, since 0b110 & 0b1010 is 0b10.
      return executeFloatLongDouble(state, frame);
    } else if ((state & 0b1010) == 0b0 /* only-active DoubleLong(double, long) */
        && (state & 0b1110) != 0 /* is-active LongDouble(long, double) || DoubleLong(double, long) || DoubleDouble(double, double) */) {
      return executeFloatDoubleLong(state, frame);
    } else if ((state & 0b110) == 0b0 /* only-active DoubleDouble(double, double) */
        && (state & 0b1110) != 0 /* is-active LongDouble(long, double) || DoubleLong(double, long) || DoubleDouble(double, double) */) {
      return executeFloatDoubleDouble(state, frame);
    } else {
      // Reached with more than one of bits 1 to 3 set, or with none of them.
      return executeFloatObject(state, frame);
    }
  }

  /**
   * Unboxed counterpart of executeGenericLongDouble. Respecializing paths box the result first, so
   * it goes through VmTypesGen.expectDouble.
   */
  private double executeFloatLongDouble(int state, VirtualFrame frame)
      throws UnexpectedResultException {
    long leftValue_;
    try {
      leftValue_ = leftNodeChild_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNodeChild_.executeGeneric(frame);
      return VmTypesGen.expectDouble(this.executeAndSpecialize(ex.getResult(), rightValue));
    }
    double rightValue_;
    try {
      rightValue_ = rightNodeChild_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(this.executeAndSpecialize(leftValue_, ex.getResult()));
    }
    assert (state & 0b10) != 0 /* is-state_0 LongDouble(long, double) */;
    return eval((long) leftValue_, (double) rightValue_);
  }

  /**
   * Unboxed counterpart of executeGenericDoubleLong, with the same double-checked
   * respecialization.
   */
  private double executeFloatDoubleLong(int state, VirtualFrame frame)
      throws UnexpectedResultException {
    double leftValue_;
    try {
      leftValue_ = leftNodeChild_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNodeChild_.executeGeneric(frame);
      return VmTypesGen.expectDouble(this.executeAndSpecialize(ex.getResult(), rightValue));
    }
    long rightValue_;
    try {
      rightValue_ = rightNodeChild_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(this.executeAndSpecialize(leftValue_, ex.getResult()));
    }
    assert (state & 0b100) != 0 /* is-state_0 DoubleLong(double, long) */;
    return eval((double) leftValue_, (long) rightValue_);
  }

  /**
   * Unboxed counterpart of executeGenericDoubleDouble.
   */
  private double executeFloatDoubleDouble(int state, VirtualFrame frame)
      throws UnexpectedResultException {
    double leftValue_;
    try {
      leftValue_ = leftNodeChild_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNodeChild_.executeGeneric(frame);
      return VmTypesGen.expectDouble(this.executeAndSpecialize(ex.getResult(), rightValue));
    }
    double rightValue_;
    try {
      rightValue_ = rightNodeChild_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(this.executeAndSpecialize(leftValue_, ex.getResult()));
    }
    assert (state & 0b1000) != 0 /* is-state_0 DoubleDouble(double, double) */;
    return eval((double) leftValue_, (double) rightValue_);
  }

  /**
   * Tests the boxed operands against bits 1 to 3 only. Any other pair, including long by long, is
   * sent to executeAndSpecialize, and the result is type-checked as a double.
   */
  private double executeFloatObject(int state, VirtualFrame frame) throws UnexpectedResultException {
    Object leftValue_ = leftNodeChild_.executeGeneric(frame);
    Object rightValue_ = rightNodeChild_.executeGeneric(frame);
    while ((state & 0b1110) != 0 /* is-active LongDouble(long, double) || DoubleLong(double, long) || DoubleDouble(double, double) */) {
      // LongDouble is the only combination in this set with a long on the left, so its own bit
      // covers the whole group and the right side needs only the instanceof test.
      if ((state & 0b0010) != 0 /* is-state_0 LongDouble(long, double) */
          && leftValue_ instanceof Long) {
        long leftValue__ = (long) leftValue_;
        if (rightValue_ instanceof Double) {
          double rightValue__ = (double) rightValue_;
          return (double) eval((long) leftValue__, (double) rightValue__);
        }
      }
      if ((state & 0b1100) != 0 /* is-active DoubleLong(double, long) || DoubleDouble(double, double) */
          && leftValue_ instanceof Double) {
        double leftValue__ = (double) leftValue_;
        if ((state & 0b0100) != 0 /* is-state_0 DoubleLong(double, long) */
            && rightValue_ instanceof Long) {
          long rightValue__ = (long) rightValue_;
          return (double) eval((double) leftValue__, (long) rightValue__);
        } else if ((state & 0b1000) != 0 /* is-state_0 DoubleDouble(double, double) */
            && rightValue_ instanceof Double) {
          double rightValue__ = (double) rightValue_;
          return (double) eval((double) leftValue__, (double) rightValue__);
        }
      }
      // Operands do not fit the active double-result bits, for example two longs or a VmDuration
      // on the left.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(this.executeAndSpecialize(leftValue_, rightValue_));
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return VmTypesGen.expectDouble(this.executeAndSpecialize(leftValue_, rightValue_));
  }

  /**
   * Returns the product as a long. LongLong is the only combination with a direct path; any other
   * active bit is handled by respecializing, whose result goes through VmTypesGen.expectLong.
   */
  @Override
  public long executeInt(VirtualFrame frame) throws UnexpectedResultException {
    int state = stateFlags;
    // Same reasoning as executeFloat: with the fallback active, the result type is unknown until
    // executeGeneric returns.
    if ((state & 0b1000000000000) != 0 /* is-active Fallback(Object, Object) */) {
      return VmTypesGen.expectLong(executeGeneric(frame));
    }
    long leftValue_;
    try {
      leftValue_ = leftNodeChild_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNodeChild_.executeGeneric(frame);
      return VmTypesGen.expectLong(this.executeAndSpecialize(ex.getResult(), rightValue));
    }
    long rightValue_;
    try {
      rightValue_ = rightNodeChild_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(this.executeAndSpecialize(leftValue_, ex.getResult()));
    }
    // Both children gave longs, but the mask may lack LongLong, for example when only DoubleDouble
    // was active. In that case the boxed values are passed to specialization, which sets bit 0.
    if ((state & 0b1) != 0 /* is-state_0 LongLong(long, long) */) {
      return eval((long) leftValue_, (long) rightValue_);
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return VmTypesGen.expectLong(this.executeAndSpecialize(leftValue_, rightValue_));
  }

  /**
   * Sets the bit for the operand pair it sees and computes the result through the matching eval
   * overload. The mask is written before eval runs, so the bit stays set even if eval throws.
   * Callers invalidate compiled code before calling it. A pair that no typed check accepts sets
   * the Fallback bit.
   */
  private Object executeAndSpecialize(Object leftValue, Object rightValue) {
    int state = stateFlags;
    // Left-typed checks come before right-typed ones. Example: long times VmDuration misses the
    // Long-left branch, because the right is neither Long nor Double, and lands on LongDuration,
    // bit 0b1000000.
    if (leftValue instanceof Long) {
      long leftValue_ = (long) leftValue;
      if (rightValue instanceof Long) {
        long rightValue_ = (long) rightValue;
        state = state | 0b1 /* add-active LongLong(long, long) */;
        stateFlags = state;
        return eval((long) leftValue_, (long) rightValue_);
      } else if (rightValue instanceof Double) {
        double rightValue_ = (double) rightValue;
        state = state | 0b10 /* add-active LongDouble(long, double) */;
        stateFlags = state;
        return eval((long) leftValue_, (double) rightValue_);
      }
    }
    if (leftValue instanceof Double) {
      double leftValue_ = (double) leftValue;
      if (rightValue instanceof Long) {
        long rightValue_ = (long) rightValue;
        state = state | 0b100 /* add-active DoubleLong(double, long) */;
        stateFlags = state;
        return eval((double) leftValue_, (long) rightValue_);
      } else if (rightValue instanceof Double) {
        double rightValue_ = (double) rightValue;
        state = state | 0b1000 /* add-active DoubleDouble(double, double) */;
        stateFlags = state;
        return eval((double) leftValue_, (double) rightValue_);
      }
    }
    // A VmDuration on the left with a non-numeric right operand drops through all later checks.
    // Example: VmDuration times VmDuration ends in fallback.
    if (leftValue instanceof VmDuration) {
      VmDuration leftValue_ = (VmDuration) leftValue;
      if (rightValue instanceof Long) {
        long rightValue_ = (long) rightValue;
        state = state | 0b10000 /* add-active DurationLong(VmDuration, long) */;
        stateFlags = state;
        return eval((VmDuration) leftValue_, (long) rightValue_);
      } else if (rightValue instanceof Double) {
        double rightValue_ = (double) rightValue;
        state = state | 0b100000 /* add-active DurationDouble(VmDuration, double) */;
        stateFlags = state;
        return eval((VmDuration) leftValue_, (double) rightValue_);
      }
    }
    // Only long or double left operands qualify here, so VmDataSize times VmDuration also reaches
    // fallback.
    if (rightValue instanceof VmDuration) {
      VmDuration rightValue_ = (VmDuration) rightValue;
      if (leftValue instanceof Long) {
        long leftValue_ = (long) leftValue;
        state = state | 0b1000000 /* add-active LongDuration(long, VmDuration) */;
        stateFlags = state;
        return eval((long) leftValue_, (VmDuration) rightValue_);
      } else if (leftValue instanceof Double) {
        double leftValue_ = (double) leftValue;
        state = state | 0b10000000 /* add-active DoubleDuration(double, VmDuration) */;
        stateFlags = state;
        return eval((double) leftValue_, (VmDuration) rightValue_);
      }
    }
    if (leftValue instanceof VmDataSize) {
      VmDataSize leftValue_ = (VmDataSize) leftValue;
      if (rightValue instanceof Long) {
        long rightValue_ = (long) rightValue;
        state = state | 0b100000000 /* add-active DataSizeLong(VmDataSize, long) */;
        stateFlags = state;
        return eval((VmDataSize) leftValue_, (long) rightValue_);
      } else if (rightValue instanceof Double) {
        double rightValue_ = (double) rightValue;
        state = state | 0b1000000000 /* add-active DataSizeDouble(VmDataSize, double) */;
        stateFlags = state;
        return eval((VmDataSize) leftValue_, (double) rightValue_);
      }
    }
    if (rightValue instanceof VmDataSize) {
      VmDataSize rightValue_ = (VmDataSize) rightValue;
      if (leftValue instanceof Long) {
        long leftValue_ = (long) leftValue;
        state = state | 0b10000000000 /* add-active LongDataSize(long, VmDataSize) */;
        stateFlags = state;
        return eval((long) leftValue_, (VmDataSize) rightValue_);
      } else if (leftValue instanceof Double) {
        double leftValue_ = (double) leftValue;
        state = state | 0b100000000000 /* add-active DoubleDataSize(double, VmDataSize) */;
        stateFlags = state;
        return eval((double) leftValue_, (VmDataSize) rightValue_);
      }
    }
    // Set for the first pair no typed combination accepts. From then on, executeFloat and
    // executeInt always go through executeGeneric.
    state = state | 0b1000000000000 /* add-active Fallback(Object, Object) */;
    stateFlags = state;
    return fallback((Object) leftValue, (Object) rightValue);
  }

  /**
   * Only way to get an instance, since the constructor is private. Truffle's NeverDefault marks
   * the return value as never being the default (null).
   */
  @NeverDefault
  public static MultiplicationNode create(
      SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode) {
    return new MultiplicationNodeGen(sourceSection, leftNode, rightNode);
  }
}
