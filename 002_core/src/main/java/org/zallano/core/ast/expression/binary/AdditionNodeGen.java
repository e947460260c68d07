/*
 * Adds two operand values, choosing the code path from their runtime types and recording each
 * operand-type pair it has seen as a bit in state. Each execute entry point reads state once. When
 * exactly one numeric pair is active, it evaluates both child nodes with typed executes. Otherwise
 * it evaluates them as objects and tests each active pair in a fixed order. When no active pair
 * matches, or a typed child execute throws UnexpectedResultException, it leaves compiled code,
 * invalidates it, and calls executeAndSpecialize, which sets the matching bit and computes the sum
 * through the inherited eval overloads or fallback.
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
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmTypesGen;

@GeneratedBy(AdditionNode.class)
@SuppressWarnings("unused")
public final class AdditionNodeGen extends AdditionNode {

  /**
   * Operand children. Every path, including each respecialization path, evaluates the left child
   * before the right one.
   */
  @Node.Child private ExpressionNode left_;
  @Node.Child private ExpressionNode right_;

  /**
   * Bit set of active cases: 0b1 String+String, 0b10 long+long, 0b100 long+double, 0b1000
   * double+long, 0b10000 double+double, 0b100000 VmDuration, 0b1000000 VmDataSize, 0b10000000
   * VmCollection, 0b100000000 VmMap, 0b1000000000 VmBytes, 0b10000000000 fallback. Only
   * executeAndSpecialize writes it, and it only ever ORs bits in. Because it is compilation-final,
   * compiled code folds it as a constant, so each write here follows
   * transferToInterpreterAndInvalidate.
   */
  @CompilerDirectives.CompilationFinal private int state;

  private AdditionNodeGen(
      SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode) {
    super(sourceSection);
    this.left_ = leftNode;
    this.right_ = rightNode;
  }

  /**
   * Hands AdditionNode the operands stored in this class's child fields.
   */
  @Override
  protected ExpressionNode getLeftNode() {
    return left_;
  }

  @Override
  protected ExpressionNode getRightNode() {
    return right_;
  }

  /**
   * Returns false when the operands would match a typed case whose bit is still clear.
   * executeGenericGeneric then skips fallback and reaches executeAndSpecialize, which enables that
   * case. Example: with only the fallback bit set, Long plus Long returns false here and the pair
   * then gains bit 0b10. String plus Long matches no case, so it returns true.
   */
  private boolean fallbackGuard(int state, Object leftValue, Object rightValue) {
    if ((state & 0b1) == 0
        && leftValue instanceof String
        && (rightValue instanceof String)) {
      return false;
    }
    // Long and Double left operands each pair with two right types, and each combination has its
    // own bit, so these tests nest.
    if (leftValue instanceof Long) {
      if ((state & 0b10) == 0 && (rightValue instanceof Long)) {
        return false;
      }
      if ((state & 0b100) == 0 && (rightValue instanceof Double)) {
        return false;
      }
    }
    if (leftValue instanceof Double) {
      if ((state & 0b1000) == 0 && (rightValue instanceof Long)) {
        return false;
      }
      if ((state & 0b10000) == 0 && (rightValue instanceof Double)) {
        return false;
      }
    }
    if ((state & 0b100000) == 0
        && leftValue instanceof VmDuration
        && (rightValue instanceof VmDuration)) {
      return false;
    }
    if ((state & 0b1000000) == 0
        && leftValue instanceof VmDataSize
        && (rightValue instanceof VmDataSize)) {
      return false;
    }
    if ((state & 0b10000000) == 0
        && leftValue instanceof VmCollection
        && (rightValue instanceof VmCollection)) {
      return false;
    }
    if ((state & 0b100000000) == 0
        && leftValue instanceof VmMap
        && (rightValue instanceof VmMap)) {
      return false;
    }
    if ((state & 0b1000000000) == 0
        && leftValue instanceof VmBytes
        && (rightValue instanceof VmBytes)) {
      return false;
    }
    return true;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    // Read once into a local so that every test in this call sees the same value.
    int state = this.state;
    // Each mask has every bit set except one numeric pair's bit, so a branch is taken only when
    // that pair is the sole active case. State 0b10 picks long+long, while 0b110 (long+long and
    // long+double) goes to executeGenericGeneric. State 0 also goes there, and then specializes on
    // first use.
    if ((state & 0b11111111101) == 0 && state != 0 /* is-state_0 eval(long, long) */) {
      return executeGenericLongLong(state, frame);
    } else if ((state & 0b11111111011) == 0
        && state != 0 /* is-state_0 eval(long, double) */) {
      return executeGenericLongDouble(state, frame);
    } else if ((state & 0b11111110111) == 0
        && state != 0 /* is-state_0 eval(double, long) */) {
      return executeGenericDoubleLong(state, frame);
    } else if ((state & 0b11111101111) == 0
        && state != 0 /* is-state_0 eval(double, double) */) {
      return executeGenericDoubleDouble(state, frame);
    } else {
      return executeGenericGeneric(state, frame);
    }
  }

  /**
   * Typed path for when long+long is the only active case; both children are read unboxed. If the
   * left child yields another type, the right child is still evaluated generically, so both values
   * reach executeAndSpecialize in left-to-right order. If the right child fails, the left long
   * already computed is boxed and passed on.
   */
  private Object executeGenericLongLong(int state, VirtualFrame frame) {
    long leftValue_;
    try {
      // executeInt yields a long here; on a mismatch, the exception carries the child's actual
      // value in getResult.
      leftValue_ = this.left_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      // Leaving compiled code is required before executeAndSpecialize, because that call writes
      // the compilation-final state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = this.right_.executeGeneric(frame);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    long rightValue_;
    try {
      rightValue_ = this.right_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    // Holds because executeGeneric sends control here only when state equals 0b10 exactly.
    assert (state & 0b10) != 0;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Same scheme as executeGenericLongLong, with the right child read through executeFloat.
   */
  private Object executeGenericLongDouble(int state, VirtualFrame frame) {
    long leftValue_;
    try {
      leftValue_ = this.left_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = this.right_.executeGeneric(frame);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    double rightValue_;
    try {
      rightValue_ = this.right_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b100) != 0;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Same scheme with a double left operand and a long right operand.
   */
  private Object executeGenericDoubleLong(int state, VirtualFrame frame) {
    double leftValue_;
    try {
      leftValue_ = this.left_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = this.right_.executeGeneric(frame);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    long rightValue_;
    try {
      rightValue_ = this.right_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b1000) != 0;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Same scheme with both children read through executeFloat; taken only when state equals
   * 0b10000.
   */
  private Object executeGenericDoubleDouble(int state, VirtualFrame frame) {
    double leftValue_;
    try {
      leftValue_ = this.left_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = this.right_.executeGeneric(frame);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    double rightValue_;
    try {
      rightValue_ = this.right_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b10000) != 0;
    return eval(leftValue_, rightValue_);
  }

  /**
   * General path, used when zero or several cases are active. It tests active pairs in the same
   * order executeAndSpecialize does: String, the four numeric combinations, VmDuration,
   * VmDataSize, VmCollection, VmMap, VmBytes, then fallback. Anything unmatched respecializes,
   * including every call while state is 0.
   */
  private Object executeGenericGeneric(int state, VirtualFrame frame) {
    Object leftValue = this.left_.executeGeneric(frame);
    Object rightValue = this.right_.executeGeneric(frame);
    if ((state != 0)) {
      if ((state & 0b1) != 0 && leftValue instanceof String) {
        String leftValue_ = (String) leftValue;
        if (rightValue instanceof String) {
          String rightValue_ = (String) rightValue;
          return eval(leftValue_, rightValue_);
        }
      }
      // 0b110 covers both long-left pairs, so a Long left operand with neither bit set skips both
      // inner tests at once.
      if ((state & 0b110) != 0 && leftValue instanceof Long) {
        long leftValue_ = (long) leftValue;
        if ((state & 0b10) != 0 && rightValue instanceof Long) {
          long rightValue_ = (long) rightValue;
          return eval(leftValue_, rightValue_);
        }
        if ((state & 0b100) != 0 && rightValue instanceof Double) {
          double rightValue_ = (double) rightValue;
          return eval(leftValue_, rightValue_);
        }
      }
      // 0b11000 plays the same role for the two double-left pairs.
      if ((state & 0b11000) != 0 && leftValue instanceof Double) {
        double leftValue_ = (double) leftValue;
        if ((state & 0b1000) != 0 && rightValue instanceof Long) {
          long rightValue_ = (long) rightValue;
          return eval(leftValue_, rightValue_);
        }
        if ((state & 0b10000) != 0 && rightValue instanceof Double) {
          double rightValue_ = (double) rightValue;
          return eval(leftValue_, rightValue_);
        }
      }
      if ((state & 0b100000) != 0 && leftValue instanceof VmDuration) {
        VmDuration leftValue_ = (VmDuration) leftValue;
        if (rightValue instanceof VmDuration) {
          VmDuration rightValue_ = (VmDuration) rightValue;
          return eval(leftValue_, rightValue_);
        }
      }
      if ((state & 0b1000000) != 0 && leftValue instanceof VmDataSize) {
        VmDataSize leftValue_ = (VmDataSize) leftValue;
        if (rightValue instanceof VmDataSize) {
          VmDataSize rightValue_ = (VmDataSize) rightValue;
          return eval(leftValue_, rightValue_);
        }
      }
      if ((state & 0b10000000) != 0 && leftValue instanceof VmCollection) {
        VmCollection leftValue_ = (VmCollection) leftValue;
        if (rightValue instanceof VmCollection) {
          VmCollection rightValue_ = (VmCollection) rightValue;
          return eval(leftValue_, rightValue_);
        }
      }
      if ((state & 0b100000000) != 0 && leftValue instanceof VmMap) {
        VmMap leftValue_ = (VmMap) leftValue;
        if (rightValue instanceof VmMap) {
          VmMap rightValue_ = (VmMap) rightValue;
          return eval(leftValue_, rightValue_);
        }
      }
      if ((state & 0b1000000000) != 0 && leftValue instanceof VmBytes) {
        VmBytes leftValue_ = (VmBytes) leftValue;
        if (rightValue instanceof VmBytes) {
          VmBytes rightValue_ = (VmBytes) rightValue;
          return eval(leftValue_, rightValue_);
        }
      }
      // fallback runs only when its bit is on and fallbackGuard finds no clear typed case the pair
      // would match. Otherwise the pair goes to executeAndSpecialize and gains its own bit.
      if ((state & 0b10000000000) != 0 /* is-state_0 fallback(Object, Object) */
          && fallbackGuard(state, leftValue, rightValue)) {
        return fallback(leftValue, rightValue);
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(leftValue, rightValue);
  }

  /**
   * Entry point for a parent that needs a double. Once fallback is active any result type is
   * possible, so it runs executeGeneric and lets expectDouble throw UnexpectedResultException for
   * a non-double. The next branches pick a typed path when exactly one of the three double-valued
   * pairs (0b100, 0b1000, 0b10000) is active. Other bits do not take part, so state 0b110 still
   * takes executeFloatLongDouble.
   */
  @Override
  public double executeFloat(VirtualFrame frame) throws UnexpectedResultException {
    int state = this.state;
    if ((state & 0b10000000000) != 0 /* is-active_ fallback(Object, Object) */) {
      return VmTypesGen.expectDouble(executeGeneric(frame));
    } else if ((state & 0b11000) == 0 /* only-active eval(long, double) */
        && (state & 0b11100) != 0 /* is-active eval(long, double),eval(double, long),eval(double, double) */) {
      return executeFloatLongDouble(state, frame);
    } else if ((state & 0b10100) == 0 /* only-active eval(double, long) */
        && (state & 0b11100) != 0 /* is-active eval(long, double),eval(double, long),eval(double, double) */) {
      return executeFloatDoubleLong(state, frame);
    } else if ((state & 0b01100) == 0 /* only-active eval(double, double) */
        && (state & 0b11100) != 0 /* is-active eval(long, double),eval(double, long),eval(double, double) */) {
      // 0b01100 clears the long+double and double+long bits, leaving double+double as the only one
      // of the three.
      return executeFloatDoubleDouble(state, frame);
    } else {
      return executeFloatGeneric(state, frame);
    }
  }

  /**
   * Follows executeGenericLongDouble. On respecialization, the boxed result passes through
   * expectDouble, which throws UnexpectedResultException if the chosen case produced something
   * other than a double.
   */
  private double executeFloatLongDouble(int state, VirtualFrame frame)
      throws UnexpectedResultException {
    long leftValue_;
    try {
      leftValue_ = this.left_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = this.right_.executeGeneric(frame);
      return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightValue));
    }
    double rightValue_;
    try {
      rightValue_ = this.right_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(leftValue_, ex.getResult()));
    }
    assert (state & 0b100) != 0;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Double-left, long-right variant of the same typed path.
   */
  private double executeFloatDoubleLong(int state, VirtualFrame frame)
      throws UnexpectedResultException {
    double leftValue_;
    try {
      leftValue_ = this.left_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = this.right_.executeGeneric(frame);
      return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightValue));
    }
    long rightValue_;
    try {
      rightValue_ = this.right_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(leftValue_, ex.getResult()));
    }
    assert (state & 0b1000) != 0;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Double-double variant; both children are read through executeFloat.
   */
  private double executeFloatDoubleDouble(int state, VirtualFrame frame)
      throws UnexpectedResultException {
    double leftValue_;
    try {
      leftValue_ = this.left_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = this.right_.executeGeneric(frame);
      return VmTypesGen.expectDouble(executeAndSpecialize(ex.getResult(), rightValue));
    }
    double rightValue_;
    try {
      rightValue_ = this.right_.executeFloat(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectDouble(executeAndSpecialize(leftValue_, ex.getResult()));
    }
    assert (state & 0b10000) != 0;
    return eval(leftValue_, rightValue_);
  }

  /**
   * Tries only the three double-valued pairs. Any other operand pair reaches executeAndSpecialize,
   * even when its own bit is set, and its result must then pass expectDouble.
   */
  private double executeFloatGeneric(int state, VirtualFrame frame)
      throws UnexpectedResultException {
    Object leftValue = this.left_.executeGeneric(frame);
    Object rightValue = this.right_.executeGeneric(frame);
    if ((state & 0b11100) != 0) {
      // Only bit 0b100 guards a Long left operand here, because long+long is not among the
      // double-valued cases.
      if ((state & 0b100) != 0 && leftValue instanceof Long) {
        long leftValue_ = (long) leftValue;
        if (rightValue instanceof Double) {
          double rightValue_ = (double) rightValue;
          return eval(leftValue_, rightValue_);
        }
      }
      if ((state & 0b11000) != 0 && leftValue instanceof Double) {
        double leftValue_ = (double) leftValue;
        if ((state & 0b1000) != 0 && rightValue instanceof Long) {
          long rightValue_ = (long) rightValue;
          return eval(leftValue_, rightValue_);
        }
        if ((state & 0b10000) != 0 && rightValue instanceof Double) {
          double rightValue_ = (double) rightValue;
          return eval(leftValue_, rightValue_);
        }
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return VmTypesGen.expectDouble(executeAndSpecialize(leftValue, rightValue));
  }

  /**
   * Entry point for a parent that needs a long. Unless fallback is active, it always reads both
   * children with executeInt and evaluates directly only if bit 0b10 is set. With state 0, or with
   * only other pairs active, it respecializes, and expectLong rejects a non-long result with
   * UnexpectedResultException.
   */
  @Override
  public long executeInt(VirtualFrame frame) throws UnexpectedResultException {
    int state = this.state;
    if ((state & 0b10000000000) != 0 /* is-active_ fallback(Object, Object) */) {
      return VmTypesGen.expectLong(executeGeneric(frame));
    }
    long leftValue_;
    try {
      leftValue_ = this.left_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = this.right_.executeGeneric(frame);
      return VmTypesGen.expectLong(executeAndSpecialize(ex.getResult(), rightValue));
    }
    long rightValue_;
    try {
      rightValue_ = this.right_.executeInt(frame);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(leftValue_, ex.getResult()));
    }
    // Both operands are already longs here, so only the long+long bit needs checking.
    if ((state & 0b10) != 0) {
      return eval(leftValue_, rightValue_);
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return VmTypesGen.expectLong(executeAndSpecialize(leftValue_, rightValue_));
  }

  /**
   * Runs in the interpreter only. It tests the pairs in a fixed order, ORs in the bit of the first
   * pair that matches, stores the new state and evaluates. Bits accumulate: a node that saw
   * long+long and then long+double holds 0b110. An unmatched pair, such as String plus Long from
   * state 0, leaves state at 0b10000000000 and calls fallback.
   */
  private Object executeAndSpecialize(Object left, Object right) {
    int state = this.state;
    if (left instanceof String) {
      String leftValue_ = (String) left;
      if (right instanceof String) {
        String rightValue_ = (String) right;
        {
          // state is stored before eval, so the bit stays set even if eval throws.
          state |= 0b1;
          this.state = state;
          return eval(leftValue_, rightValue_);
        }
      }
    }
    if (left instanceof Long) {
      long leftValue_ = (long) left;
      if (right instanceof Long) {
        long rightValue_ = (long) right;
        {
          state |= 0b10;
          this.state = state;
          return eval(leftValue_, rightValue_);
        }
      }
      if (right instanceof Double) {
        double rightValue_ = (double) right;
        {
          state |= 0b100;
          this.state = state;
          return eval(leftValue_, rightValue_);
        }
      }
    }
    if (left instanceof Double) {
      double leftValue_ = (double) left;
      if (right instanceof Long) {
        long rightValue_ = (long) right;
        {
          state |= 0b1000;
          this.state = state;
          return eval(leftValue_, rightValue_);
        }
      }
      if (right instanceof Double) {
        double rightValue_ = (double) right;
        {
          state |= 0b10000;
          this.state = state;
          return eval(leftValue_, rightValue_);
        }
      }
    }
    if (left instanceof VmDuration) {
      VmDuration leftValue_ = (VmDuration) left;
      if (right instanceof VmDuration) {
        VmDuration rightValue_ = (VmDuration) right;
        {
          state |= 0b100000;
          this.state = state;
          return eval(leftValue_, rightValue_);
        }
      }
    }
    if (left instanceof VmDataSize) {
      VmDataSize leftValue_ = (VmDataSize) left;
      if (right instanceof VmDataSize) {
        VmDataSize rightValue_ = (VmDataSize) right;
        {
          state |= 0b1000000;
          this.state = state;
          return eval(leftValue_, rightValue_);
        }
      }
    }
    if (left instanceof VmCollection) {
      VmCollection leftValue_ = (VmCollection) left;
      if (right instanceof VmCollection) {
        VmCollection rightValue_ = (VmCollection) right;
        {
          state |= 0b10000000;
          this.state = state;
          return eval(leftValue_, rightValue_);
        }
      }
    }
    if (left instanceof VmMap) {
      VmMap leftValue_ = (VmMap) left;
      if (right instanceof VmMap) {
        VmMap rightValue_ = (VmMap) right;
        {
          state |= 0b100000000;
          this.state = state;
          return eval(leftValue_, rightValue_);
        }
      }
    }
    if (left instanceof VmBytes) {
      VmBytes leftValue_ = (VmBytes) left;
      if (right instanceof VmBytes) {
        VmBytes rightValue_ = (VmBytes) right;
        {
          state |= 0b1000000000;
          this.state = state;
          return eval(leftValue_, rightValue_);
        }
      }
    }
    {
      // Once this bit is set, executeFloat and executeInt route every call through executeGeneric.
      state |= 0b10000000000;
      this.state = state;
      return fallback(left, right);
    }
  }

  /**
   * The only way to build the node, since the constructor is private; each call returns a fresh,
   * non-null instance.
   */
  @NeverDefault
  public static AdditionNode create(
      SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode) {
    return new AdditionNodeGen(sourceSection, leftNode, rightNode);
  }
}
