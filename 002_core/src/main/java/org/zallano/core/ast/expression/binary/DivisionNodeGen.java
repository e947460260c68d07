/*
 * Divides two child expressions, choosing among typed paths according to which operand type pairs
 * the node has already met at run time. A bit set in state_ records each pair seen (long/double
 * combinations, VmDuration or VmDataSize on the left with a long, double or same-type right, plus
 * a catch-all fallback). executeGeneric and executeFloat read state_ and jump to a narrow path
 * when only one pair, or a family of pairs, is active, otherwise to a generic path that tests each
 * value with instanceof. Any miss ends in executeAndSpecialize, which adds the matching bit and
 * computes the result through the inherited eval or fallback overloads.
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
 * Node for one division whose operand type handling widens as new operand pairs are seen;
 * instances come from create, since the constructor is private.
 */
@GeneratedBy(DivisionNode.class)
public final class DivisionNodeGen extends DivisionNode {

  /**
   * Left and right operand expressions, marked as Truffle children so they are adopted into the
   * tree; each execute path evaluates left before right, each exactly once.
   */
  @Child private ExpressionNode leftNode_;
  @Child private ExpressionNode rightNode_;

  /**
   * Bit set of active specializations: bit 0 long/long, 1 long/double, 2 double/long, 3
   * double/double, 4 VmDuration/long, 5 VmDuration/double, 6 VmDuration/VmDuration, 7
   * VmDataSize/long, 8 VmDataSize/double, 9 VmDataSize/VmDataSize, 10 fallback. Shown code only
   * ORs bits in, never clears them. It is compilation-final, so every write is preceded by
   * transferToInterpreterAndInvalidate to drop compiled code that treated the old value as a
   * constant.
   */
  @CompilerDirectives.CompilationFinal private int state_;

  private DivisionNodeGen(SourceSection sourceSection, ExpressionNode left, ExpressionNode right) {
    super(sourceSection);
    this.leftNode_ = left;
    this.rightNode_ = right;
  }

  @Override
  protected ExpressionNode getLeftNode() {
    return leftNode_;
  }

  @Override
  protected ExpressionNode getRightNode() {
    return rightNode_;
  }

  @Override
  public Object executeGeneric(VirtualFrame frameValue) {
    // Each "only-active" mask holds every one of the 11 bits except the target ones, so (state &
    // mask) == 0 means nothing else is set, and state != 0 then means a target bit is set.
    // Example: state 0b1 picks the long/long path; state 0b101 matches no single-pair test and
    // goes generic; state 0 also goes generic, which then specializes.
    int state = state_;
    if ((state & 0b11111111110L /* only-active long long */)
            == 0
        && state != 0 /* is-active any */) {
      return executeGeneric_LongLong1Boundary(state, frameValue);
    } else if ((state & 0b11111111101L /* only-active long double */)
            == 0
        && state != 0 /* is-active any */) {
      return executeGeneric_LongDouble1Boundary(state, frameValue);
    } else if ((state & 0b11111111011L /* only-active double long */)
            == 0
        && state != 0 /* is-active any */) {
      return executeGeneric_DoubleLong1Boundary(state, frameValue);
    } else if ((state & 0b11111110111L /* only-active double double */) == 0
        && state != 0 /* is-active any */) {
      return executeGeneric_DoubleDouble1Boundary(state, frameValue);
    } else if ((state & 0b11101101111L /* only-active VmDuration long || VmDataSize long */)
            == 0
        && state != 0 /* is-active any */) {
      // Bits 4 and 7 share this path because both take a long right operand; the left is read
      // generically and sorted by instanceof afterwards.
      return executeGeneric_Long2Boundary(state, frameValue);
    } else if ((state & 0b11011011111L /* only-active VmDuration double || VmDataSize double */)
            == 0
        && state != 0 /* is-active any */) {
      return executeGeneric_Double2Boundary(state, frameValue);
    } else {
      return executeGeneric_generic2Boundary(state, frameValue);
    }
  }

  /**
   * Fast path when only long/long is active: both children are asked for primitives, so no boxing
   * happens while the operand types stay stable.
   */
  private Object executeGeneric_LongLong1Boundary(int state, VirtualFrame frameValue) {
    long leftNodeValue_;
    try {
      leftNodeValue_ = (long) leftNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      // The left child produced a non-long value (carried in the exception). The right child has
      // not yet run, so it is executed here to keep both operands evaluated once and in order
      // before re-specializing.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue = rightNode_.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightNodeValue);
    }
    long rightNodeValue_;
    try {
      rightNodeValue_ = (long) rightNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // The left value is already computed, so only the right child's unexpected result is passed
      // on alongside it.
      return executeAndSpecialize(leftNodeValue_, ex.getResult());
    }
    // Reaching this path implies the long/long bit is set, because the dispatch mask allowed no
    // other bit.
    assert (state & 0b1 /* is-active long long */) != 0;
    return eval(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Same scheme as the long/long path with a double right operand; either child's unexpected value
   * sends both values to executeAndSpecialize.
   */
  private Object executeGeneric_LongDouble1Boundary(int state, VirtualFrame frameValue) {
    long leftNodeValue_;
    try {
      leftNodeValue_ = (long) leftNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue = rightNode_.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightNodeValue);
    }
    double rightNodeValue_;
    try {
      rightNodeValue_ = (double) rightNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftNodeValue_, ex.getResult());
    }
    assert (state & 0b10 /* is-active long double */) != 0;
    return eval(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Same scheme with a double left and long right operand.
   */
  private Object executeGeneric_DoubleLong1Boundary(int state, VirtualFrame frameValue) {
    double leftNodeValue_;
    try {
      leftNodeValue_ = (double) leftNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue = rightNode_.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightNodeValue);
    }
    long rightNodeValue_;
    try {
      rightNodeValue_ = (long) rightNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftNodeValue_, ex.getResult());
    }
    assert (state & 0b100 /* is-active double long */) != 0;
    return eval(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Same scheme for two doubles.
   */
  private Object executeGeneric_DoubleDouble1Boundary(int state, VirtualFrame frameValue) {
    double leftNodeValue_;
    try {
      leftNodeValue_ = (double) leftNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue = rightNode_.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightNodeValue);
    }
    double rightNodeValue_;
    try {
      rightNodeValue_ = (double) rightNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftNodeValue_, ex.getResult());
    }
    assert (state & 0b1000 /* is-active double double */) != 0;
    return eval(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Left may be VmDuration or VmDataSize, so it is taken as an Object; the right child is asked
   * for a primitive long.
   */
  private Object executeGeneric_Long2Boundary(int state, VirtualFrame frameValue) {
    Object leftNodeValue_ = leftNode_.executeGeneric(frameValue);
    long rightNodeValue_;
    try {
      rightNodeValue_ = (long) rightNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftNodeValue_, ex.getResult());
    }
    // Only active bits are honoured; a left value of another type, or of a type whose bit is
    // clear, drops to re-specialization below.
    if ((state & 0b10010000 /* is-active VmDuration long || VmDataSize long */) != 0) {
      if ((state & 0b10000 /* is-active VmDuration long */) != 0
          && leftNodeValue_ instanceof VmDuration) {
        VmDuration leftNodeValue__ = (VmDuration) leftNodeValue_;
        return eval(leftNodeValue__, rightNodeValue_);
      }
      if ((state & 0b10000000 /* is-active VmDataSize long */) != 0
          && leftNodeValue_ instanceof VmDataSize) {
        VmDataSize leftNodeValue__ = (VmDataSize) leftNodeValue_;
        return eval(leftNodeValue__, rightNodeValue_);
      }
    }
    // Reached when the left value matched no active pair, for example a long arriving where only
    // VmDuration/long is active; specializing adds a new bit and later calls take the generic
    // path.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Mirror of the long-right path for a double right operand, covering bits 5 and 8.
   */
  private Object executeGeneric_Double2Boundary(int state, VirtualFrame frameValue) {
    Object leftNodeValue_ = leftNode_.executeGeneric(frameValue);
    double rightNodeValue_;
    try {
      rightNodeValue_ = (double) rightNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftNodeValue_, ex.getResult());
    }
    if ((state & 0b100100000 /* is-active VmDuration double || VmDataSize double */) != 0) {
      if ((state & 0b100000 /* is-active VmDuration double */) != 0
          && leftNodeValue_ instanceof VmDuration) {
        VmDuration leftNodeValue__ = (VmDuration) leftNodeValue_;
        return eval(leftNodeValue__, rightNodeValue_);
      }
      if ((state & 0b100000000 /* is-active VmDataSize double */) != 0
          && leftNodeValue_ instanceof VmDataSize) {
        VmDataSize leftNodeValue__ = (VmDataSize) leftNodeValue_;
        return eval(leftNodeValue__, rightNodeValue_);
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Path for mixed or unseen states: both children are evaluated generically and each active pair
   * is checked by instanceof, in the same pair order executeAndSpecialize uses.
   */
  private Object executeGeneric_generic2Boundary(int state, VirtualFrame frameValue) {
    Object leftNodeValue_ = leftNode_.executeGeneric(frameValue);
    Object rightNodeValue_ = rightNode_.executeGeneric(frameValue);
    // With state 0 nothing has been specialized yet, so all checks are skipped and the first call
    // always goes through executeAndSpecialize.
    if (state != 0 /* is-active any */) {
      if ((state & 0b11 /* is-active long long || long double */) != 0
          && leftNodeValue_ instanceof Long) {
        long leftNodeValue__ = (long) leftNodeValue_;
        if ((state & 0b1 /* is-active long long */) != 0 && rightNodeValue_ instanceof Long) {
          long rightNodeValue__ = (long) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue__);
        }
        if ((state & 0b10 /* is-active long double */) != 0 && rightNodeValue_ instanceof Double) {
          double rightNodeValue__ = (double) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue__);
        }
      }
      if ((state & 0b1100 /* is-active double long || double double */) != 0
          && leftNodeValue_ instanceof Double) {
        double leftNodeValue__ = (double) leftNodeValue_;
        if ((state & 0b100 /* is-active double long */) != 0 && rightNodeValue_ instanceof Long) {
          long rightNodeValue__ = (long) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue__);
        }
        if ((state & 0b1000 /* is-active double double */) != 0 && rightNodeValue_ instanceof Double) {
          double rightNodeValue__ = (double) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue__);
        }
      }
      if ((state & 0b1110000 /* is-active VmDuration long || VmDuration double || VmDuration VmDuration */)
              != 0
          && leftNodeValue_ instanceof VmDuration) {
        VmDuration leftNodeValue__ = (VmDuration) leftNodeValue_;
        if ((state & 0b10000 /* is-active VmDuration long */) != 0 && rightNodeValue_ instanceof Long) {
          long rightNodeValue__ = (long) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue__);
        }
        if ((state & 0b100000 /* is-active VmDuration double */) != 0 && rightNodeValue_ instanceof Double) {
          double rightNodeValue__ = (double) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue__);
        }
        if ((state & 0b1000000 /* is-active VmDuration VmDuration */) != 0 && rightNodeValue_ instanceof VmDuration) {
          VmDuration rightNodeValue__ = (VmDuration) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue__);
        }
      }
      if ((state & 0b1110000000 /* is-active VmDataSize long || VmDataSize double || VmDataSize VmDataSize */)
              != 0
          && leftNodeValue_ instanceof VmDataSize) {
        VmDataSize leftNodeValue__ = (VmDataSize) leftNodeValue_;
        if ((state & 0b10000000 /* is-active VmDataSize long */) != 0 && rightNodeValue_ instanceof Long) {
          long rightNodeValue__ = (long) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue__);
        }
        if ((state & 0b100000000 /* is-active VmDataSize double */) != 0 && rightNodeValue_ instanceof Double) {
          double rightNodeValue__ = (double) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue__);
        }
        if ((state & 0b1000000000 /* is-active VmDataSize VmDataSize */) != 0 && rightNodeValue_ instanceof VmDataSize) {
          VmDataSize rightNodeValue__ = (VmDataSize) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue__);
        }
      }
      // The fallback bit alone is not enough: fallbackGuard_ must also agree, so that a value pair
      // belonging to a not-yet-active specialization is specialized properly instead of being sent
      // to fallback.
      if ((state & 0b10000000000 /* is-active fallback */) != 0
          && fallbackGuard_(state, leftNodeValue_, rightNodeValue_)) {
        return fallback(leftNodeValue_, rightNodeValue_);
      }
    }
    // No active pair accepted the values; re-specializing may set a new bit, which changes the
    // dispatch on the next call.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Caller wants a primitive double. Only the long/double combinations and the two same-type
   * VmDuration and VmDataSize pairs (mask 0b1001001111) feed this path; the other pairs are left
   * to the generic fallthrough, which throws UnexpectedResultException via expectDouble when the
   * result is not a double.
   */
  @Override
  public double executeFloat(VirtualFrame frameValue) throws UnexpectedResultException {
    int state = state_;
    // Once fallback is active the result type is not known, so the generic result is computed and
    // checked with expectDouble.
    if ((state & 0b10000000000 /* is-active fallback */) != 0) {
      return VmTypesGen.expectDouble(executeGeneric(frameValue));
    } else if ((state & 0b1001001110 /* only-active long long */)
            == 0
        && (state & 0b1001001111 /* is-active any double-returning specialization */)
            != 0) {
      return executeFloat_LongLong1Boundary(state, frameValue);
    } else if ((state & 0b1001001101 /* only-active long double */)
            == 0
        && (state & 0b1001001111 /* is-active any double-returning specialization */)
            != 0) {
      return executeFloat_LongDouble1Boundary(state, frameValue);
    } else if ((state & 0b1001001011 /* only-active double long */) == 0
        && (state & 0b1001001111 /* is-active any double-returning specialization */)
            != 0) {
      return executeFloat_DoubleLong1Boundary(state, frameValue);
    } else if ((state & 0b1001000111 /* only-active double double */) == 0
        && (state & 0b1001001111 /* is-active any double-returning specialization */)
            != 0) {
      return executeFloat_DoubleDouble1Boundary(state, frameValue);
    } else {
      return executeFloat_generic2Boundary(state, frameValue);
    }
  }

  /**
   * Primitive variant of the long/long path; a child mismatch re-specializes and the boxed result
   * must still be a double or UnexpectedResultException is thrown.
   */
  private double executeFloat_LongLong1Boundary(int state, VirtualFrame frameValue)
      throws UnexpectedResultException {
    long leftNodeValue_;
    try {
      leftNodeValue_ = (long) leftNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue = rightNode_.executeGeneric(frameValue);
      // The caller asked for a double, so the boxed result of specialization is checked rather
      // than returned as an Object.
      return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightNodeValue));
    }
    long rightNodeValue_;
    try {
      rightNodeValue_ = (long) rightNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(leftNodeValue_, ex.getResult()));
    }
    assert (state & 0b1 /* is-active long long */) != 0;
    return eval(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Primitive long/double variant with the same miss handling.
   */
  private double executeFloat_LongDouble1Boundary(int state, VirtualFrame frameValue)
      throws UnexpectedResultException {
    long leftNodeValue_;
    try {
      leftNodeValue_ = (long) leftNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue = rightNode_.executeGeneric(frameValue);
      return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightNodeValue));
    }
    double rightNodeValue_;
    try {
      rightNodeValue_ = (double) rightNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(leftNodeValue_, ex.getResult()));
    }
    assert (state & 0b10 /* is-active long double */) != 0;
    return eval(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Primitive double/long variant with the same miss handling.
   */
  private double executeFloat_DoubleLong1Boundary(int state, VirtualFrame frameValue)
      throws UnexpectedResultException {
    double leftNodeValue_;
    try {
      leftNodeValue_ = (double) leftNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue = rightNode_.executeGeneric(frameValue);
      return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightNodeValue));
    }
    long rightNodeValue_;
    try {
      rightNodeValue_ = (long) rightNode_.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(leftNodeValue_, ex.getResult()));
    }
    assert (state & 0b100 /* is-active double long */) != 0;
    return eval(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Primitive double/double variant with the same miss handling.
   */
  private double executeFloat_DoubleDouble1Boundary(int state, VirtualFrame frameValue)
      throws UnexpectedResultException {
    double leftNodeValue_;
    try {
      leftNodeValue_ = (double) leftNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightNodeValue = rightNode_.executeGeneric(frameValue);
      return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightNodeValue));
    }
    double rightNodeValue_;
    try {
      rightNodeValue_ = (double) rightNode_.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(leftNodeValue_, ex.getResult()));
    }
    assert (state & 0b1000 /* is-active double double */) != 0;
    return eval(leftNodeValue_, rightNodeValue_);
  }

  /**
   * Generic double path: checks only pairs whose results are returned directly as double here; any
   * other pair, even if active, goes through executeAndSpecialize and expectDouble.
   */
  private double executeFloat_generic2Boundary(int state, VirtualFrame frameValue)
      throws UnexpectedResultException {
    Object leftNodeValue_ = leftNode_.executeGeneric(frameValue);
    Object rightNodeValue_ = rightNode_.executeGeneric(frameValue);
    if ((state & 0b1001001111 /* is-active long long || long double || double long || double double || VmDuration VmDuration || VmDataSize VmDataSize */)
        != 0) {
      if ((state & 0b11 /* is-active long long || long double */) != 0
          && leftNodeValue_ instanceof Long) {
        long leftNodeValue__ = (long) leftNodeValue_;
        if ((state & 0b1 /* is-active long long */) != 0 && rightNodeValue_ instanceof Long) {
          long rightNodeValue__ = (long) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue__);
        }
        if ((state & 0b10 /* is-active long double */) != 0 && rightNodeValue_ instanceof Double) {
          double rightNodeValue__ = (double) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue__);
        }
      }
      if ((state & 0b1100 /* is-active double long || double double */) != 0
          && leftNodeValue_ instanceof Double) {
        double leftNodeValue__ = (double) leftNodeValue_;
        if ((state & 0b100 /* is-active double long */) != 0 && rightNodeValue_ instanceof Long) {
          long rightNodeValue__ = (long) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue__);
        }
        if ((state & 0b1000 /* is-active double double */) != 0 && rightNodeValue_ instanceof Double) {
          double rightNodeValue__ = (double) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue__);
        }
      }
      // Of the VmDuration pairs only VmDuration/VmDuration is tried here, since the other
      // VmDuration pairs are not returned as double on this path.
      if ((state & 0b1000000 /* is-active VmDuration VmDuration */)
              != 0
          && leftNodeValue_ instanceof VmDuration) {
        VmDuration leftNodeValue__ = (VmDuration) leftNodeValue_;
        if ((state & 0b1000000 /* is-active VmDuration VmDuration */) != 0
            && rightNodeValue_ instanceof VmDuration) {
          VmDuration rightNodeValue__ = (VmDuration) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue__);
        }
      }
      // Likewise only VmDataSize/VmDataSize is tried among the VmDataSize pairs.
      if ((state & 0b1000000000 /* is-active VmDataSize VmDataSize */)
              != 0
          && leftNodeValue_ instanceof VmDataSize) {
        VmDataSize leftNodeValue__ = (VmDataSize) leftNodeValue_;
        if ((state & 0b1000000000 /* is-active VmDataSize VmDataSize */) != 0
            && rightNodeValue_ instanceof VmDataSize) {
          VmDataSize rightNodeValue__ = (VmDataSize) rightNodeValue_;
          return eval(leftNodeValue__, rightNodeValue__);
        }
      }
    }
    // A mismatch here may set a new bit; if the resulting value is not a double the caller
    // receives UnexpectedResultException carrying it.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return VmTypesGen.expectDouble(executeAndSpecialize(leftNodeValue_, rightNodeValue_));
  }

  /**
   * Slow path that picks a specialization by checking left then right with instanceof in fixed
   * order, ORs its bit into state_ and computes the result. The bit is stored before eval runs, so
   * it stays set even if eval throws. Pairs matching none of the ten typed cases, such as a String
   * left or a long left with a VmDuration right, take the fallback.
   */
  private Object executeAndSpecialize(Object leftValue, Object rightValue) {
    int state = state_;
    if (leftValue instanceof Long) {
      long leftNodeValue_ = (long) leftValue;
      if (rightValue instanceof Long) {
        long rightNodeValue_ = (long) rightValue;
        state |= 0b1 /* add-active long long */;
        // Example: first call with 7L and 2L sets state_ from 0 to 0b1, after which executeGeneric
        // dispatches to the long/long path.
        state_ = state;
        return eval(leftNodeValue_, rightNodeValue_);
      } else if (rightValue instanceof Double) {
        double rightNodeValue_ = (double) rightValue;
        state |= 0b10 /* add-active long double */;
        state_ = state;
        return eval(leftNodeValue_, rightNodeValue_);
      }
    }
    if (leftValue instanceof Double) {
      double leftNodeValue_ = (double) leftValue;
      if (rightValue instanceof Long) {
        long rightNodeValue_ = (long) rightValue;
        state |= 0b100 /* add-active double long */;
        state_ = state;
        return eval(leftNodeValue_, rightNodeValue_);
      } else if (rightValue instanceof Double) {
        double rightNodeValue_ = (double) rightValue;
        state |= 0b1000 /* add-active double double */;
        state_ = state;
        return eval(leftNodeValue_, rightNodeValue_);
      }
    }
    // VmDuration and VmDataSize left operands accept a number or a right operand of the same type;
    // a mixed VmDuration/VmDataSize pair falls through to fallback.
    if (leftValue instanceof VmDuration) {
      VmDuration leftNodeValue_ = (VmDuration) leftValue;
      if (rightValue instanceof Long) {
        long rightNodeValue_ = (long) rightValue;
        state |= 0b10000 /* add-active VmDuration long */;
        state_ = state;
        return eval(leftNodeValue_, rightNodeValue_);
      } else if (rightValue instanceof Double) {
        double rightNodeValue_ = (double) rightValue;
        state |= 0b100000 /* add-active VmDuration double */;
        state_ = state;
        return eval(leftNodeValue_, rightNodeValue_);
      } else if (rightValue instanceof VmDuration) {
        VmDuration rightNodeValue_ = (VmDuration) rightValue;
        state |= 0b1000000 /* add-active VmDuration VmDuration */;
        state_ = state;
        return eval(leftNodeValue_, rightNodeValue_);
      }
    }
    if (leftValue instanceof VmDataSize) {
      VmDataSize leftNodeValue_ = (VmDataSize) leftValue;
      if (rightValue instanceof Long) {
        long rightNodeValue_ = (long) rightValue;
        state |= 0b10000000 /* add-active VmDataSize long */;
        state_ = state;
        return eval(leftNodeValue_, rightNodeValue_);
      } else if (rightValue instanceof Double) {
        double rightNodeValue_ = (double) rightValue;
        state |= 0b100000000 /* add-active VmDataSize double */;
        state_ = state;
        return eval(leftNodeValue_, rightNodeValue_);
      } else if (rightValue instanceof VmDataSize) {
        VmDataSize rightNodeValue_ = (VmDataSize) rightValue;
        state |= 0b1000000000 /* add-active VmDataSize VmDataSize */;
        state_ = state;
        return eval(leftNodeValue_, rightNodeValue_);
      }
    }
    {
      // Catch-all reached only when no typed pair matched; setting bit 10 makes later generic
      // calls try fallback after the typed checks.
      state |= 0b10000000000 /* add-active fallback */;
      state_ = state;
      return fallback(leftValue, rightValue);
    }
  }

  /**
   * Returns false when the values fit a typed specialization whose bit is still clear, so that
   * pair gets its own specialization instead of going to fallback. Active pairs are already
   * handled earlier in the generic path, so true means the values fit no typed pair. Example:
   * state 0b10000000000 with 4L and 2L gives false, because bit 0 is clear.
   */
  private boolean fallbackGuard_(int state, Object leftValue, Object rightValue) {
    if (leftValue instanceof Long) {
      if ((state & 0b1 /* long long */) == 0 && rightValue instanceof Long) {
        return false;
      }
      if ((state & 0b10 /* long double */) == 0 && rightValue instanceof Double) {
        return false;
      }
    }
    if (leftValue instanceof Double) {
      if ((state & 0b100 /* double long */) == 0 && rightValue instanceof Long) {
        return false;
      }
      if ((state & 0b1000 /* double double */) == 0 && rightValue instanceof Double) {
        return false;
      }
    }
    if (leftValue instanceof VmDuration) {
      if ((state & 0b10000 /* VmDuration long */) == 0 && rightValue instanceof Long) {
        return false;
      }
      if ((state & 0b100000 /* VmDuration double */) == 0 && rightValue instanceof Double) {
        return false;
      }
      if ((state & 0b1000000 /* VmDuration VmDuration */) == 0
          && rightValue instanceof VmDuration) {
        return false;
      }
    }
    if (leftValue instanceof VmDataSize) {
      if ((state & 0b10000000 /* VmDataSize long */) == 0 && rightValue instanceof Long) {
        return false;
      }
      if ((state & 0b100000000 /* VmDataSize double */) == 0 && rightValue instanceof Double) {
        return false;
      }
      if ((state & 0b1000000000 /* VmDataSize VmDataSize */) == 0
          && rightValue instanceof VmDataSize) {
        return false;
      }
    }
    return true;
  }

  /**
   * Factory used to build the node; it always returns a new instance, never null.
   */
  @NeverDefault
  public static DivisionNode create(
      SourceSection sourceSection, ExpressionNode left, ExpressionNode right) {
    return new DivisionNodeGen(sourceSection, left, right);
  }
}
