/*
 * Runs a two-operand expression by picking one of several typed eval overloads, for long, double,
 * VmDuration and VmDataSize operand pairs, or a fallback for any other pair. The state field
 * records, one bit per pair, which overloads have been reached. executeGeneric and executeInt read
 * it to choose a path that asks each child for the narrowest type. When a child's result or an
 * operand's type does not fit the active bits, control returns to the interpreter, and
 * executeAndSpecialize sets the matching bit and computes the result. Bits are only added, so the
 * set of accepted pairs only widens.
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
 * Instances come only from create, since the constructor is private and the class is final, so
 * every node of this kind carries the specialization state below.
 */
@GeneratedBy(TruncatingDivisionNode.class)
public final class TruncatingDivisionNodeGen extends TruncatingDivisionNode {

  /**
   * Left operand subtree; every path evaluates it before rightNode, including the recovery paths
   * that finish a half-done evaluation.
   */
  @Node.Child private ExpressionNode leftNode;
  /**
   * Right operand subtree, asked for a long, a double or a generic value depending on which path
   * the state selects.
   */
  @Node.Child private ExpressionNode rightNode;

  /**
   * Bit set of reached specializations: bits 0-3 are (long,long), (long,double), (double,long) and
   * (double,double); bits 4-6 are VmDuration with long, double and VmDuration; bits 7-9 are
   * VmDataSize with the same three; bit 10 is the fallback. Because it is compilation-final,
   * compiled code treats it as a constant, so every caller of executeAndSpecialize runs
   * transferToInterpreterAndInvalidate before the write.
   */
  @CompilerDirectives.CompilationFinal private int state;

  private TruncatingDivisionNodeGen(
      SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode) {
    super(sourceSection);
    this.leftNode = leftNode;
    this.rightNode = rightNode;
  }

  /**
   * Exposes the left child to the parent type, which declares this accessor.
   */
  @Override
  protected ExpressionNode getLeftNode() {
    return leftNode;
  }

  @Override
  protected ExpressionNode getRightNode() {
    return rightNode;
  }

  /**
   * Decides whether an operand pair may go to fallback from executeGenericGeneric. It returns
   * false whenever the pair's types match one of the nine typed specializations that is not yet
   * active, so that pair goes to executeAndSpecialize and gains its own bit instead. Example:
   * state 0b10000000000 with (3L, 4L) gives false because bit 0 is clear. The same pair under
   * 0b10000000001 never reaches here, since the long-long check earlier returns first.
   */
  private boolean fallbackGuard(int state, Object leftValue_, Object rightValue_) {
    if (leftValue_ instanceof Long) {
      if ((state & 0b1) == 0 /* is-not-active eval(long, long) */
          && rightValue_ instanceof Long) {
        return false;
      }
      if ((state & 0b10) == 0 /* is-not-active eval(long, double) */
          && rightValue_ instanceof Double) {
        return false;
      }
    }
    if (leftValue_ instanceof Double) {
      if ((state & 0b100) == 0 /* is-not-active eval(double, long) */
          && rightValue_ instanceof Long) {
        return false;
      }
      if ((state & 0b1000) == 0 /* is-not-active eval(double, double) */
          && rightValue_ instanceof Double) {
        return false;
      }
    }
    if (leftValue_ instanceof VmDuration) {
      if ((state & 0b10000) == 0 /* is-not-active eval(VmDuration, long) */
          && rightValue_ instanceof Long) {
        return false;
      }
      if ((state & 0b100000) == 0 /* is-not-active eval(VmDuration, double) */
          && rightValue_ instanceof Double) {
        return false;
      }
      if ((state & 0b1000000) == 0 /* is-not-active eval(VmDuration, VmDuration) */
          && rightValue_ instanceof VmDuration) {
        return false;
      }
    }
    if (leftValue_ instanceof VmDataSize) {
      if ((state & 0b10000000) == 0 /* is-not-active eval(VmDataSize, long) */
          && rightValue_ instanceof Long) {
        return false;
      }
      if ((state & 0b100000000) == 0 /* is-not-active eval(VmDataSize, double) */
          && rightValue_ instanceof Double) {
        return false;
      }
      if ((state & 0b1000000000) == 0 /* is-not-active eval(VmDataSize, VmDataSize) */
          && rightValue_ instanceof VmDataSize) {
        return false;
      }
    }
    // No inactive typed specialization fits the pair, so fallback handles it.
    return true;
  }

  /**
   * Reads state once into a local so every test below sees one snapshot, then picks a path. A
   * single active primitive pair gets a fully typed path. Only long-right or only double-right
   * VmDuration/VmDataSize bits get a half-typed path. Anything else, including state 0, goes to
   * executeGenericGeneric.
   */
  @Override
  public Object executeGeneric(VirtualFrame frameValue) {
    int state_0 = state;
    // Each mask has all eleven bits except the ones allowed, so a zero result means no other bit
    // is on, and state_0 != 0 then demands at least one. Example: 0b1 passes here, while 0b11
    // fails every test and takes the generic path.
    if ((state_0 & 0b11111111110) == 0 /* only-active eval(long, long) */
        && state_0 != 0) {
      return executeGenericLongLong(state_0, frameValue);
    } else if ((state_0 & 0b11111111101) == 0 /* only-active eval(long, double) */ && state_0 != 0) {
      return executeGenericLongDouble(state_0, frameValue);
    } else if ((state_0 & 0b11111111011)
            == 0 /* only-active eval(double, long) */
        && state_0 != 0) {
      return executeGenericDoubleLong(state_0, frameValue);
    } else if ((state_0 & 0b11111110111)
            == 0 /* only-active eval(double, double) */
        && state_0 != 0) {
      return executeGenericDoubleDouble(state_0, frameValue);
    } else if ((state_0 & 0b11101101111)
            == 0 /* only-active eval(VmDuration, long) or eval(VmDataSize, long) */
        && state_0 != 0) {
      // Reached when only bit 4, only bit 7, or both are set, e.g. 0b10010000, since the mask
      // 0b11101101111 leaves just those two bits.
      return executeGenericLong(state_0, frameValue);
    } else if ((state_0 & 0b11011011111)
            == 0 /* only-active eval(VmDuration, double) or eval(VmDataSize, double) */
        && state_0 != 0) {
      // Same rule for the double-right pairs, bits 5 and 8.
      return executeGenericDouble(state_0, frameValue);
    } else {
      // Covers state 0, mixed primitive bits, the fallback and every other combination.
      return executeGenericGeneric(state_0, frameValue);
    }
  }

  /**
   * Fast path for bit 0 alone: asks both children for longs directly, with no boxing or instanceof
   * checks.
   */
  private Object executeGenericLongLong(int state, VirtualFrame frameValue) {
    long leftValue_;
    try {
      leftValue_ = leftNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      // The left child produced something other than a long, so the compiled code built on that
      // assumption is discarded before state changes.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // The right child is still evaluated once, after the left, so operand order and side effects
      // match the other paths; the left value arrives boxed in the exception.
      Object rightValue_ = rightNode.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue_);
    }
    long rightValue_;
    try {
      rightValue_ = rightNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // The left value was already computed as a long and only the right one comes from the
      // exception, so neither child runs twice.
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    // Holds because executeGeneric chooses this path only when bit 0 is set in the same snapshot.
    assert (state & 0b1) != 0;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Same shape as executeGenericLongLong, with the right child read through executeFloat as a
   * double.
   */
  private Object executeGenericLongDouble(int state, VirtualFrame frameValue) {
    long leftValue_;
    try {
      leftValue_ = leftNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue_ = rightNode.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue_);
    }
    double rightValue_;
    try {
      rightValue_ = rightNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b10) != 0;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Mirror of the long-double path: left via executeFloat, right via executeInt.
   */
  private Object executeGenericDoubleLong(int state, VirtualFrame frameValue) {
    double leftValue_;
    try {
      leftValue_ = leftNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue_ = rightNode.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue_);
    }
    long rightValue_;
    try {
      rightValue_ = rightNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b100) != 0;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Both children go through executeFloat; chosen when only bit 3 is set.
   */
  private Object executeGenericDoubleDouble(int state, VirtualFrame frameValue) {
    double leftValue_;
    try {
      leftValue_ = leftNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue_ = rightNode.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue_);
    }
    double rightValue_;
    try {
      rightValue_ = rightNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b1000) != 0;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Path for a VmDuration or VmDataSize left operand paired with a long right operand. The left
   * child stays generic because its class is not fixed by the state, while the right child is
   * asked directly for a long.
   */
  private Object executeGenericLong(int state, VirtualFrame frameValue) {
    Object leftValue_ = leftNode.executeGeneric(frameValue);
    long rightValue_;
    try {
      rightValue_ = rightNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    if ((state & 0b10010000) != 0) {
      // Tries VmDuration first, then VmDataSize. A left value of another type, or of a type whose
      // bit is off, drops to respecialization below.
      if ((state & 0b10000) != 0 /* is-active eval(VmDuration, long) */
          && leftValue_ instanceof VmDuration leftValue1) {
        return eval(leftValue1, rightValue_);
      } else if ((state & 0b10000000) != 0 /* is-active eval(VmDataSize, long) */
          && leftValue_ instanceof VmDataSize leftValue1) {
        return eval(leftValue1, rightValue_);
      }
    }
    // Example: state holds only bit 4 and the left child yields a VmDataSize. Bit 7 is then added,
    // and the next call takes this path again with both bits set.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(leftValue_, rightValue_);
  }

  /**
   * Counterpart of executeGenericLong for a double right operand, using bits 5 and 8.
   */
  private Object executeGenericDouble(int state, VirtualFrame frameValue) {
    Object leftValue_ = leftNode.executeGeneric(frameValue);
    double rightValue_;
    try {
      rightValue_ = rightNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    if ((state & 0b100100000) != 0) {
      if ((state & 0b100000) != 0 /* is-active eval(VmDuration, double) */
          && leftValue_ instanceof VmDuration leftValue1) {
        return eval(leftValue1, rightValue_);
      } else if ((state & 0b100000000) != 0 /* is-active eval(VmDataSize, double) */
          && leftValue_ instanceof VmDataSize leftValue1) {
        return eval(leftValue1, rightValue_);
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(leftValue_, rightValue_);
  }

  /**
   * Slowest path: both children produce boxed values, and each active specialization is tried in
   * the order executeAndSpecialize tests them, with the fallback last.
   */
  private Object executeGenericGeneric(int state, VirtualFrame frameValue) {
    Object leftValue_ = leftNode.executeGeneric(frameValue);
    Object rightValue_ = rightNode.executeGeneric(frameValue);
    // State 0 means nothing has run yet, so all tests are skipped and the first call always
    // specializes.
    if (state != 0 /* is-active any specialization or fallback */) {
      // The (state & 0b11) pre-test checks that some long-left bit is on before any instanceof
      // runs; the same pattern uses 0b1100, 0b1110000 and 0b1110000000 below.
      if ((state & 0b11) != 0
          && leftValue_ instanceof Long
          && ((state & 0b1) != 0 /* is-active eval(long, long) */
              && rightValue_ instanceof Long)) {
        long leftValue__ = (Long) leftValue_;
        long rightValue__ = (Long) rightValue_;

        return eval(leftValue__, rightValue__);
      }
      if ((state & 0b11) != 0
          && leftValue_ instanceof Long
          && ((state & 0b10) != 0 /* is-active eval(long, double) */
              && rightValue_ instanceof Double)) {
        long leftValue__ = (Long) leftValue_;
        double rightValue__ = (Double) rightValue_;

        return eval(leftValue__, rightValue__);
      }
      if ((state & 0b1100) != 0
          && leftValue_ instanceof Double
          && ((state & 0b100) != 0 /* is-active eval(double, long) */
              && rightValue_ instanceof Long)) {
        double leftValue__ = (Double) leftValue_;
        long rightValue__ = (Long) rightValue_;

        return eval(leftValue__, rightValue__);
      }
      if ((state & 0b1100) != 0
          && leftValue_ instanceof Double
          && ((state & 0b1000) != 0 /* is-active eval(double, double) */
              && rightValue_ instanceof Double)) {
        double leftValue__ = (Double) leftValue_;
        double rightValue__ = (Double) rightValue_;

        return eval(leftValue__, rightValue__);
      }
      if ((state & 0b1110000) != 0
          && leftValue_ instanceof VmDuration) {
        VmDuration leftValue__ = (VmDuration) leftValue_;
        if ((state & 0b10000) != 0 /* is-active eval(VmDuration, long) */
            && rightValue_ instanceof Long) {
          long rightValue__ = (Long) rightValue_;

          return eval(leftValue__, rightValue__);
        }
        if ((state & 0b100000) != 0 /* is-active eval(VmDuration, double) */
            && rightValue_ instanceof Double) {
          double rightValue__ = (Double) rightValue_;

          return eval(leftValue__, rightValue__);
        }
        if ((state & 0b1000000) != 0 /* is-active eval(VmDuration, VmDuration) */
            && rightValue_ instanceof VmDuration) {
          VmDuration rightValue__ = (VmDuration) rightValue_;

          return eval(leftValue__, rightValue__);
        }
      }
      if ((state & 0b1110000000) != 0
          && leftValue_ instanceof VmDataSize) {
        VmDataSize leftValue__ = (VmDataSize) leftValue_;
        if ((state & 0b10000000) != 0 /* is-active eval(VmDataSize, long) */
            && rightValue_ instanceof Long) {
          long rightValue__ = (Long) rightValue_;

          return eval(leftValue__, rightValue__);
        }
        if ((state & 0b100000000) != 0 /* is-active eval(VmDataSize, double) */
            && rightValue_ instanceof Double) {
          double rightValue__ = (Double) rightValue_;

          return eval(leftValue__, rightValue__);
        }
        if ((state & 0b1000000000) != 0 /* is-active eval(VmDataSize, VmDataSize) */
            && rightValue_ instanceof VmDataSize) {
          VmDataSize rightValue__ = (VmDataSize) rightValue_;

          return eval(leftValue__, rightValue__);
        }
      }
      // The fallback is used only if its bit is on and fallbackGuard finds no inactive typed
      // specialization for this pair. Otherwise the pair is respecialized so it gets its typed
      // path.
      if ((state & 0b10000000000) != 0 /* is-active fallback */
          && fallbackGuard(state, leftValue_, rightValue_)) {
        return fallback(leftValue_, rightValue_);
      }
    }
    // No active branch fit, so compiled code is discarded and a bit is added for this pair.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(leftValue_, rightValue_);
  }

  /**
   * Entry for callers that want a long. It considers only the six specializations in mask
   * 0b1001001111, bits 0-3, 6 and 9, whose eval results are returned here as longs. Bits 4, 5, 7
   * and 8 do not affect the choice of path.
   */
  @Override
  public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
    int state_0 = state;
    // Once the fallback is active, its result type is not fixed, so the generic path runs and the
    // value is checked as a long afterwards.
    if ((state_0 & 0b10000000000) != 0 /* is-active fallback */) {
      return VmTypesGen.expectLong(executeGeneric(frameValue));
    } else if ((state_0 & 0b1001001110) == 0 /* only-active eval(long, long) */
        && (state_0 & 0b1001001111) != 0) {
      // Example: state 0b10001 (bits 0 and 4) passes, since 0b10001 & 0b1001001110 is 0 and
      // 0b10001 & 0b1001001111 is 1; bit 4 is ignored here.
      return executeIntLongLong(state_0, frameValue);
    } else if ((state_0 & 0b1001001101) == 0 /* only-active eval(long, double) */
        && (state_0 & 0b1001001111) != 0) {
      return executeIntLongDouble(state_0, frameValue);
    } else if ((state_0 & 0b1001001011)
            == 0 /* only-active eval(double, long) */
        && (state_0 & 0b1001001111) != 0) {
      return executeIntDoubleLong(state_0, frameValue);
    } else if ((state_0 & 0b1001000111)
            == 0 /* only-active eval(double, double) */
        && (state_0 & 0b1001001111) != 0) {
      return executeIntDoubleDouble(state_0, frameValue);
    } else {
      // Reached for state 0, for several long-yielding bits at once, or when none of the six is
      // set.
      return executeIntGeneric(state_0, frameValue);
    }
  }

  /**
   * Same steps as executeGenericLongLong, but returns the long unboxed.
   */
  private long executeIntLongLong(int state, VirtualFrame frameValue) throws UnexpectedResultException {
    long leftValue_;
    try {
      leftValue_ = leftNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue_ = rightNode.executeGeneric(frameValue);
      // Converted with VmTypesGen.expectLong because executeAndSpecialize yields an Object, while
      // this method must return a long or throw UnexpectedResultException.
      return VmTypesGen.expectLong(executeAndSpecialize(ex.getResult(), rightValue_));
    }
    long rightValue_;
    try {
      rightValue_ = rightNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(leftValue_, ex.getResult()));
    }
    assert (state & 0b1) != 0;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Long-left, double-right variant of the typed long paths; the two below differ only in which
   * child uses executeFloat.
   */
  private long executeIntLongDouble(int state, VirtualFrame frameValue) throws UnexpectedResultException {
    long leftValue_;
    try {
      leftValue_ = leftNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue_ = rightNode.executeGeneric(frameValue);
      return VmTypesGen.expectLong(executeAndSpecialize(ex.getResult(), rightValue_));
    }
    double rightValue_;
    try {
      rightValue_ = rightNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(leftValue_, ex.getResult()));
    }
    assert (state & 0b10) != 0;
    return eval(leftValue_, rightValue_);
  }

  private long executeIntDoubleLong(int state, VirtualFrame frameValue) throws UnexpectedResultException {
    double leftValue_;
    try {
      leftValue_ = leftNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue_ = rightNode.executeGeneric(frameValue);
      return VmTypesGen.expectLong(executeAndSpecialize(ex.getResult(), rightValue_));
    }
    long rightValue_;
    try {
      rightValue_ = rightNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(leftValue_, ex.getResult()));
    }
    assert (state & 0b100) != 0;
    return eval(leftValue_, rightValue_);
  }

  private long executeIntDoubleDouble(int state, VirtualFrame frameValue) throws UnexpectedResultException {
    double leftValue_;
    try {
      leftValue_ = leftNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue_ = rightNode.executeGeneric(frameValue);
      return VmTypesGen.expectLong(executeAndSpecialize(ex.getResult(), rightValue_));
    }
    double rightValue_;
    try {
      rightValue_ = rightNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(leftValue_, ex.getResult()));
    }
    assert (state & 0b1000) != 0;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Boxed path for executeInt: tries the six long-yielding specializations in
   * executeAndSpecialize's order and respecializes otherwise.
   */
  private long executeIntGeneric(int state, VirtualFrame frameValue) throws UnexpectedResultException {
    Object leftValue_ = leftNode.executeGeneric(frameValue);
    Object rightValue_ = rightNode.executeGeneric(frameValue);
    if ((state & 0b1001001111) != 0 /* is-active eval(long, long) || eval(long, double) || eval(double, long) || eval(double, double) || eval(VmDuration, VmDuration) || eval(VmDataSize, VmDataSize) */) {
      if ((state & 0b11) != 0
          && leftValue_ instanceof Long
          && ((state & 0b1) != 0 /* is-active eval(long, long) */
              && rightValue_ instanceof Long)) {
        long leftValue__ = (Long) leftValue_;
        long rightValue__ = (Long) rightValue_;

        return eval(leftValue__, rightValue__);
      }
      if ((state & 0b11) != 0
          && leftValue_ instanceof Long
          && ((state & 0b10) != 0 /* is-active eval(long, double) */
              && rightValue_ instanceof Double)) {
        long leftValue__ = (Long) leftValue_;
        double rightValue__ = (Double) rightValue_;

        return eval(leftValue__, rightValue__);
      }
      if ((state & 0b1100) != 0
          && leftValue_ instanceof Double
          && ((state & 0b100) != 0 /* is-active eval(double, long) */
              && rightValue_ instanceof Long)) {
        double leftValue__ = (Double) leftValue_;
        long rightValue__ = (Long) rightValue_;

        return eval(leftValue__, rightValue__);
      }
      if ((state & 0b1100) != 0
          && leftValue_ instanceof Double
          && ((state & 0b1000) != 0 /* is-active eval(double, double) */
              && rightValue_ instanceof Double)) {
        double leftValue__ = (Double) leftValue_;
        double rightValue__ = (Double) rightValue_;

        return eval(leftValue__, rightValue__);
      }
      // Only the same-type VmDuration and VmDataSize pairs appear here, as the mixed ones are not
      // among the six.
      if ((state & 0b1000000) != 0 /* is-active eval(VmDuration, VmDuration) */
          && leftValue_ instanceof VmDuration leftValue1
          && rightValue_ instanceof VmDuration rightValue1) {
        return eval(leftValue1, rightValue1);
      }
      if ((state & 0b1000000000) != 0 /* is-active eval(VmDataSize, VmDataSize) */
          && leftValue_ instanceof VmDataSize leftValue1
          && rightValue_ instanceof VmDataSize rightValue1) {
        return eval(leftValue1, rightValue1);
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    // Even after respecializing, the result still passes through expectLong, so a caller of
    // executeInt must handle the UnexpectedResultException this method declares.
    return VmTypesGen.expectLong(executeAndSpecialize(leftValue_, rightValue_));
  }

  /**
   * Tests the operand pair in a fixed order: long, then double, then VmDuration, then VmDataSize
   * on the left, and for each left type the right types in the order shown. The first match ORs
   * its bit into state and returns that eval, and bits are never cleared. Example: from state 0b0,
   * (7L, 2.0) adds 0b10, so the next executeGeneric call takes executeGenericLongDouble.
   */
  private Object executeAndSpecialize(Object leftValue, Object rightValue) {
    // A local copy lets each state |= bit update the local and the field together, building on the
    // value read here.
    int state = this.state;
    if (leftValue instanceof Long) {
      long leftValue_ = (Long) leftValue;
      if (rightValue instanceof Long) {
        long rightValue_ = (Long) rightValue;
        this.state = state |= 0b1 /* add-active eval(long, long) */;
        return eval(leftValue_, rightValue_);
      }
      {
        if (rightValue instanceof Double) {
          double rightValue_ = (Double) rightValue;
          this.state = state |= 0b10 /* add-active eval(long, double) */;
          return eval(leftValue_, rightValue_);
        }
      }
    }
    {
      if (leftValue instanceof Double) {
        double leftValue_ = (Double) leftValue;
        if (rightValue instanceof Long) {
          long rightValue_ = (Long) rightValue;
          this.state = state |= 0b100 /* add-active eval(double, long) */;
          return eval(leftValue_, rightValue_);
        }
        {
          if (rightValue instanceof Double) {
            double rightValue_ = (Double) rightValue;
            this.state = state |= 0b1000 /* add-active eval(double, double) */;
            return eval(leftValue_, rightValue_);
          }
        }
      }
    }
    {
      if (leftValue instanceof VmDuration) {
        VmDuration leftValue_ = (VmDuration) leftValue;
        if (rightValue instanceof Long) {
          long rightValue_ = (Long) rightValue;
          this.state = state |= 0b10000 /* add-active eval(VmDuration, long) */;
          return eval(leftValue_, rightValue_);
        }
        {
          if (rightValue instanceof Double) {
            double rightValue_ = (Double) rightValue;
            this.state = state |= 0b100000 /* add-active eval(VmDuration, double) */;
            return eval(leftValue_, rightValue_);
          }
        }
        {
          if (rightValue instanceof VmDuration) {
            VmDuration rightValue_ = (VmDuration) rightValue;
            this.state = state |= 0b1000000 /* add-active eval(VmDuration, VmDuration) */;
            return eval(leftValue_, rightValue_);
          }
        }
      }
    }
    {
      if (leftValue instanceof VmDataSize) {
        VmDataSize leftValue_ = (VmDataSize) leftValue;
        if (rightValue instanceof Long) {
          long rightValue_ = (Long) rightValue;
          this.state = state |= 0b10000000 /* add-active eval(VmDataSize, long) */;
          return eval(leftValue_, rightValue_);
        }
        {
          if (rightValue instanceof Double) {
            double rightValue_ = (Double) rightValue;
            this.state = state |= 0b100000000 /* add-active eval(VmDataSize, double) */;
            return eval(leftValue_, rightValue_);
          }
        }
        {
          if (rightValue instanceof VmDataSize) {
            VmDataSize rightValue_ = (VmDataSize) rightValue;
            this.state = state |= 0b1000000000 /* add-active eval(VmDataSize, VmDataSize) */;
            return eval(leftValue_, rightValue_);
          }
        }
      }
    }
    // Reached only when no typed pair matches, e.g. a VmDuration with a VmDataSize, or a null
    // operand, since instanceof is false for null.
    this.state = state |= 0b10000000000 /* add-active fallback */;
    return fallback(leftValue, rightValue);
  }

    /**
     * Sole way to build the node. NeverDefault marks the result as never a default value, which
     * holds because it is always a fresh instance.
     */
    @NeverDefault
    public static TruncatingDivisionNode create(SourceSection sourceSection,
            ExpressionNode leftNode, ExpressionNode rightNode) {
        return new TruncatingDivisionNodeGen(sourceSection, leftNode, rightNode);
    }
}
