/*
 * Evaluates an equality expression over two child expressions by picking, at run time, a typed
 * comparison path, and records the operand type pairs it has seen as bits in the state field. Each
 * execute call reads the state once. A state with exactly one numeric or boolean bit takes a
 * dedicated path that asks both children for primitives; any other state takes a generic path that
 * tests every recorded pair in a fixed order. Values no recorded pair fits, and children returning
 * an unexpected type, drop to the interpreter and reach executeAndSpecialize, which adds a bit and
 * compares. Same-class value pairs are matched through a list of cached classes held in evalCache
 * and grown with compare-and-set.
 */
package org.zallano.core.ast.expression.binary;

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
import org.zallano.core.runtime.VmValue;

/**
 * The comparisons and the type tests are inherited from EqualNode, through eval,
 * getVmValueJavaClassOrNull and isIncompatibleTypes; this class only decides which of them to
 * call.
 */
@GeneratedBy(EqualNode.class)
public final class EqualNodeGen extends EqualNode {

  /**
   * Gives volatile reads and compare-and-set on evalCache, so threads specializing the same node
   * at once can prepend cache entries without losing each other's entries.
   */
  static final InlineSupport.ReferenceField<EvalCacheData> EVAL_CACHE_UPDATER =
      InlineSupport.ReferenceField.create(
          MethodHandles.lookup(), "evalCache", EvalCacheData.class);

  /**
   * Every path, the fallbacks included, executes the left child before the right one and each
   * child exactly once per call.
   */
  @Child private ExpressionNode leftNode;
  @Child private ExpressionNode rightNode;

  // Active specializations: 0b1 String/String, 0b10 long/long, 0b100 long/double,
  // 0b1000 double/long, 0b10000 double/double, 0b100000 boolean/boolean,
  // 0b1000000 cached VmValue class, 0b10000000 incompatible types.
  @CompilerDirectives.CompilationFinal private int state;
  /**
   * Head of the cached-class list, newest entry first; the shown code only prepends and never
   * removes, and stops adding at 99 entries.
   */
  @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private EvalCacheData evalCache;

  /**
   * Private, so instances come only from create.
   */
  private EqualNodeGen(SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode) {
    super(sourceSection);
    this.leftNode = leftNode;
    this.rightNode = rightNode;
  }

  @Override
  public Object executeGeneric(VirtualFrame frameValue) {
    // One snapshot of the state drives both the dispatch and the chosen path, even if another
    // thread adds a bit meanwhile.
    int state = this.state;
    // Each mask clears one bit, so the test passes only when that bit is the sole one set: state
    // 0b10 gives 0b10 & 0b11111101 = 0 and takes the long/long path, while 0b110 leaves 0b100 and
    // goes generic. State 0 and the String-only state 0b1 also go generic.
    if ((state & 0b11111101) == 0
        && state != 0) {
      return executeGenericLongLong(state, frameValue);
    } else if ((state & 0b11111011) == 0
        && state != 0) {
      return executeGenericLongDouble(state, frameValue);
    } else if ((state & 0b11110111) == 0
        && state != 0) {
      return executeGenericDoubleLong(state, frameValue);
    } else if ((state & 0b11101111) == 0
        && state != 0) {
      return executeGenericDoubleDouble(state, frameValue);
    } else if ((state & 0b11011111) == 0
        && state != 0) {
      return executeGenericBooleanBoolean(state, frameValue);
    } else {
      return executeGenericGeneric(state, frameValue);
    }
  }

  /**
   * Used while long/long is the only recorded pair; the typed child calls avoid boxing the
   * operands.
   */
  private Object executeGenericLongLong(int state, VirtualFrame frameValue) {
    long leftValue_;
    try {
      // On an unexpected result the exception carries the actual value, and the right child is
      // still run generically so both operands reach executeAndSpecialize and each child runs
      // once.
      leftValue_ = leftNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      // state and evalCache are compilation-final, so compiled code must be discarded before
      // executeAndSpecialize changes them.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    long rightValue;
    try {
      rightValue = rightNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // The long already read is boxed to Long here, which executeAndSpecialize then matches with
      // its instanceof tests.
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    // Holds because executeGeneric routes here only when 0b10 is the sole set bit.
    assert (state & 0b10) != 0;
    return eval(leftValue_, rightValue);
  }

  /**
   * Same shape as the long/long path, but the right child is read as a double.
   */
  private Object executeGenericLongDouble(int state, VirtualFrame frameValue) {
    long leftValue_;
    try {
      leftValue_ = leftNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    double rightValue;
    try {
      rightValue = rightNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b100) != 0;
    return eval(leftValue_, rightValue);
  }

  /**
   * Same shape, with a double on the left and a long on the right.
   */
  private Object executeGenericDoubleLong(int state, VirtualFrame frameValue) {
    double leftValue_;
    try {
      leftValue_ = leftNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    long rightValue;
    try {
      rightValue = rightNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b1000) != 0;
    return eval(leftValue_, rightValue);
  }

  /**
   * Same shape, both operands read as doubles.
   */
  private Object executeGenericDoubleDouble(int state, VirtualFrame frameValue) {
    double leftValue_;
    try {
      leftValue_ = leftNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    double rightValue;
    try {
      rightValue = rightNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b10000) != 0;
    return eval(leftValue_, rightValue);
  }

  /**
   * Same shape, both operands read as booleans.
   */
  private Object executeGenericBooleanBoolean(int state, VirtualFrame frameValue) {
    boolean leftValue_;
    try {
      leftValue_ = leftNode.executeBoolean(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    boolean rightValue;
    try {
      rightValue = rightNode.executeBoolean(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b100000) != 0;
    return eval(leftValue_, rightValue);
  }

  /**
   * Serves state 0 and every state with several bits or the String or value bits; the cache walk
   * can be unrolled because the list is compilation-final.
   */
  @ExplodeLoop
  private Object executeGenericGeneric(int state, VirtualFrame frameValue) {
    // Both children are evaluated generically so the recorded checks can test their runtime
    // classes.
    Object leftValue = leftNode.executeGeneric(frameValue);
    Object rightValue = rightNode.executeGeneric(frameValue);
    // With state 0 no check runs and the call goes straight to specialization.
    if (state != 0) {
      // The checks follow the order of executeAndSpecialize; a left String with a non-String right
      // falls through to the later checks.
      if ((state & 0b1) != 0
          && leftValue instanceof String) {
        String leftString_ = (String) leftValue;
        if (rightValue instanceof String) {
          String rightString = (String) rightValue;
          return eval(leftString_, rightString);
        }
      }
      // 0b110 tests both long-left bits at once so the left value is unboxed once; the inner tests
      // then choose which one applies.
      if ((state & 0b110) != 0
          && leftValue instanceof Long) {
        long leftLong_ = (long) leftValue;
        if ((state & 0b10) != 0
            && rightValue instanceof Long) {
          long rightLong_ = (long) rightValue;
          return eval(leftLong_, rightLong_);
        } else if ((state & 0b100) != 0
            && rightValue instanceof Double) {
          double rightDouble_ = (double) rightValue;
          return eval(leftLong_, rightDouble_);
        }
      }
      // 0b11000 likewise covers the two double-left bits.
      if ((state & 0b11000) != 0
          && leftValue instanceof Double) {
        double leftDouble_ = (double) leftValue;
        if ((state & 0b1000) != 0
            && rightValue instanceof Long) {
          long rightLong_ = (long) rightValue;
          return eval(leftDouble_, rightLong_);
        } else if ((state & 0b10000) != 0
            && rightValue instanceof Double) {
          double rightDouble_ = (double) rightValue;
          return eval(leftDouble_, rightDouble_);
        }
      }
      if ((state & 0b100000) != 0
          && leftValue instanceof Boolean) {
        boolean leftBoolean_ = (boolean) leftValue;
        if (rightValue instanceof Boolean) {
          boolean rightBoolean = (boolean) rightValue;
          return eval(leftBoolean_, rightBoolean);
        }
      }
      // 0b11000000 covers both the cached-class bit and the incompatible-types bit.
      if ((state & 0b11000000) != 0) {
        if ((state & 0b1000000) != 0) {
          EvalCacheData s5_ = evalCache;
          while (s5_ != null) {
            // Both operands must have exactly the cached class, since getClass results are
            // compared with ==, so an instance of a subclass does not match.
            if ((leftValue.getClass() == s5_.leftJavaClass_) && (rightValue.getClass() == s5_.leftJavaClass_)) {
              return eval(leftValue, rightValue, s5_.leftJavaClass_);
            }
            s5_ = s5_.next;
          }
        }
        // isIncompatibleTypes is tested again on every call; the bit only records that such a pair
        // was seen once.
        if ((state & 0b10000000) != 0
            && isIncompatibleTypes(leftValue, rightValue)) {
          return eval(leftValue, rightValue);
        }
      }
    }
    // Reached when no recorded pair fits, including the first call; the bit added by
    // executeAndSpecialize makes the pair part of the next compilation.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(leftValue, rightValue);
  }

  /**
   * Mirrors executeGeneric with the same masks and the same routing, but returns a primitive
   * boolean so callers needing a condition avoid boxing.
   */
  @Override
  public boolean executeBoolean(VirtualFrame frameValue) {
    int state = this.state;
    if ((state & 0b11111101) == 0
        && state != 0) {
      return executeBooleanLongLong(state, frameValue);
    } else if ((state & 0b11111011) == 0
        && state != 0) {
      return executeBooleanLongDouble(state, frameValue);
    } else if ((state & 0b11110111) == 0
        && state != 0) {
      return executeBooleanDoubleLong(state, frameValue);
    } else if ((state & 0b11101111) == 0
        && state != 0) {
      return executeBooleanDoubleDouble(state, frameValue);
    } else if ((state & 0b11011111) == 0
        && state != 0) {
      return executeBooleanBooleanBoolean(state, frameValue);
    } else {
      return executeBooleanGeneric(state, frameValue);
    }
  }

  /**
   * Boolean-returning twin of executeGenericLongLong, with the same fallback behavior.
   */
  private boolean executeBooleanLongLong(int state, VirtualFrame frameValue) {
    long leftValue_;
    try {
      leftValue_ = leftNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    long rightValue;
    try {
      rightValue = rightNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b10) != 0;
    return eval(leftValue_, rightValue);
  }

  private boolean executeBooleanLongDouble(int state, VirtualFrame frameValue) {
    long leftValue_;
    try {
      leftValue_ = leftNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    double rightValue;
    try {
      rightValue = rightNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b100) != 0;
    return eval(leftValue_, rightValue);
  }

  private boolean executeBooleanDoubleLong(int state, VirtualFrame frameValue) {
    double leftValue_;
    try {
      leftValue_ = leftNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    long rightValue;
    try {
      rightValue = rightNode.executeInt(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b1000) != 0;
    return eval(leftValue_, rightValue);
  }

  private boolean executeBooleanDoubleDouble(int state, VirtualFrame frameValue) {
    double leftValue_;
    try {
      leftValue_ = leftNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    double rightValue;
    try {
      rightValue = rightNode.executeFloat(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b10000) != 0;
    return eval(leftValue_, rightValue);
  }

  private boolean executeBooleanBooleanBoolean(int state, VirtualFrame frameValue) {
    boolean leftValue_;
    try {
      leftValue_ = leftNode.executeBoolean(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object rightValue = rightNode.executeGeneric(frameValue);
      return executeAndSpecialize(ex.getResult(), rightValue);
    }
    boolean rightValue;
    try {
      rightValue = rightNode.executeBoolean(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(leftValue_, ex.getResult());
    }
    assert (state & 0b100000) != 0;
    return eval(leftValue_, rightValue);
  }

  /**
   * Boolean-returning twin of executeGenericGeneric, checking the same bits in the same order.
   */
  @ExplodeLoop
  private boolean executeBooleanGeneric(int state, VirtualFrame frameValue) {
    Object leftValue = leftNode.executeGeneric(frameValue);
    Object rightValue = rightNode.executeGeneric(frameValue);
    if (state != 0) {
      if ((state & 0b1) != 0
          && leftValue instanceof String) {
        String leftString_ = (String) leftValue;
        if (rightValue instanceof String) {
          String rightString = (String) rightValue;
          return eval(leftString_, rightString);
        }
      }
      if ((state & 0b110) != 0
          && leftValue instanceof Long) {
        long leftLong_ = (long) leftValue;
        if ((state & 0b10) != 0
            && rightValue instanceof Long) {
          long rightLong_ = (long) rightValue;
          return eval(leftLong_, rightLong_);
        } else if ((state & 0b100) != 0
            && rightValue instanceof Double) {
          double rightDouble_ = (double) rightValue;
          return eval(leftLong_, rightDouble_);
        }
      }
      if ((state & 0b11000) != 0
          && leftValue instanceof Double) {
        double leftDouble_ = (double) leftValue;
        if ((state & 0b1000) != 0
            && rightValue instanceof Long) {
          long rightLong_ = (long) rightValue;
          return eval(leftDouble_, rightLong_);
        } else if ((state & 0b10000) != 0
            && rightValue instanceof Double) {
          double rightDouble_ = (double) rightValue;
          return eval(leftDouble_, rightDouble_);
        }
      }
      if ((state & 0b100000) != 0
          && leftValue instanceof Boolean) {
        boolean leftBoolean_ = (boolean) leftValue;
        if (rightValue instanceof Boolean) {
          boolean rightBoolean = (boolean) rightValue;
          return eval(leftBoolean_, rightBoolean);
        }
      }
      if ((state & 0b11000000) != 0) {
        if ((state & 0b1000000) != 0) {
          EvalCacheData s5_ = evalCache;
          while (s5_ != null) {
            if ((leftValue.getClass() == s5_.leftJavaClass_) && (rightValue.getClass() == s5_.leftJavaClass_)) {
              return eval(leftValue, rightValue, s5_.leftJavaClass_);
            }
            s5_ = s5_.next;
          }
        }
        if ((state & 0b10000000) != 0
            && isIncompatibleTypes(leftValue, rightValue)) {
          return eval(leftValue, rightValue);
        }
      }
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(leftValue, rightValue);
  }

  /**
   * Runs in the interpreter after invalidation; it tries String, long, double, boolean, cached
   * class and incompatible types in that order, sets the bit of the first that fits and compares.
   * Bits are only added, never cleared, so the checks in the generic paths only grow.
   */
  private boolean executeAndSpecialize(Object leftValue, Object rightValue) {
    // Each assignment below writes the field as this local copy plus one bit.
    int state = this.state;
    if (leftValue instanceof String) {
      String leftString_ = (String) leftValue;
      if (rightValue instanceof String) {
        String rightString = (String) rightValue;
        this.state = state = state | 0b1;
        return eval(leftString_, rightString);
      }
    }
    // A Long left with a right that is neither Long nor Double, such as 1L and "x", falls through
    // to the cache and incompatibility tests.
    if (leftValue instanceof Long) {
      long leftLong_ = (long) leftValue;
      if (rightValue instanceof Long) {
        long rightLong_ = (long) rightValue;
        this.state = state = state | 0b10;
        return eval(leftLong_, rightLong_);
      } else if (rightValue instanceof Double) {
        double rightDouble_ = (double) rightValue;
        this.state = state = state | 0b100;
        return eval(leftLong_, rightDouble_);
      }
    }
    if (leftValue instanceof Double) {
      double leftDouble_ = (double) leftValue;
      if (rightValue instanceof Long) {
        long rightLong_ = (long) rightValue;
        this.state = state = state | 0b1000;
        return eval(leftDouble_, rightLong_);
      } else if (rightValue instanceof Double) {
        double rightDouble_ = (double) rightValue;
        this.state = state = state | 0b10000;
        return eval(leftDouble_, rightDouble_);
      }
    }
    if (leftValue instanceof Boolean) {
      boolean leftBoolean_ = (boolean) leftValue;
      if (rightValue instanceof Boolean) {
        boolean rightBoolean = (boolean) rightValue;
        this.state = state = state | 0b100000;
        return eval(leftBoolean_, rightBoolean);
      }
    }
    {
      EvalCacheData s5_;
      // retries when another thread changed the cache list concurrently
      while (true) {
        // Counts entries passed without a match, so after a full walk it equals the list length.
        int cachedCount_ = 0;
        // The volatile read sees the latest head published by another thread's compare-and-set.
        s5_ = EVAL_CACHE_UPDATER.getVolatile(this);
        // Kept as the expected value for the compare-and-set and as the next link of a new entry.
        EvalCacheData s5_original_ = s5_;
        while (s5_ != null) {
          if ((leftValue.getClass() == s5_.leftJavaClass_) && (rightValue.getClass() == s5_.leftJavaClass_)) {
            break;
          }
          cachedCount_++;
          s5_ = s5_.next;
        }
        // A match means this class was cached earlier, by this or another thread, and nothing is
        // added.
        if (s5_ != null) {
          break;
        }
        // A null result can never equal a getClass result, so the test below then stops caching.
        Class<? extends VmValue> leftJavaClass = getVmValueJavaClassOrNull(leftValue);
        // Caching needs both operands to have exactly the reported class and fewer than 99
        // entries; with 99 entries and no match the count reaches 99 and the loop ends with s5_
        // null.
        if (leftValue.getClass() != leftJavaClass || rightValue.getClass() != leftJavaClass || cachedCount_ >= 99) {
          break;
        }
        // The new entry links to the head read above and gets its class before it is published.
        s5_ = new EvalCacheData(s5_original_);
        s5_.leftJavaClass_ = leftJavaClass;
        // On failure another thread replaced the head; the loop rereads it and searches again,
        // finding the class if that thread cached the same one.
        if (EVAL_CACHE_UPDATER.compareAndSet(this, s5_original_, s5_)) {
          // The bit is set only after the entry is published through the compare-and-set.
          this.state = state = state | 0b1000000;
          break;
        }
      }
      // Non-null both for a found entry and for one just inserted; null only when caching was
      // refused.
      if (s5_ != null) {
        return eval(leftValue, rightValue, s5_.leftJavaClass_);
      }
    }
    // Last accepted case; the bit lets the generic paths test for it on later calls.
    if (isIncompatibleTypes(leftValue, rightValue)) {
      this.state = state = state | 0b10000000;
      return eval(leftValue, rightValue);
    }
    // This is reached for two values of one class that no specialization accepts, such as a 100th
    // VmValue class once the cache is full.
    throw new UnsupportedSpecializationException(this, new Node[] {leftNode, rightNode}, leftValue, rightValue);
  }

  /**
   * Factory used to build the node with its two children; NeverDefault marks that it never returns
   * a default value such as null.
   */
  @NeverDefault
  public static EqualNode create(SourceSection sourceSection, ExpressionNode leftNode, ExpressionNode rightNode) {
    return new EqualNodeGen(sourceSection, leftNode, rightNode);
  }

  /**
   * One list entry per cached class; DenyReplace keeps the node from being replaced.
   */
  @GeneratedBy(EqualNode.class)
  @DenyReplace
  private static final class EvalCacheData implements DSLSupport.SpecializationDataNode {

    /**
     * Final, so an entry's position in the list never changes once it is published.
     */
    @CompilerDirectives.CompilationFinal
    final EvalCacheData next;
    /**
     * Written once before publication; despite its name it is compared with the classes of both
     * operands.
     */
    @CompilerDirectives.CompilationFinal
    Class<? extends VmValue> leftJavaClass_;

    EvalCacheData(EvalCacheData next) {
      this.next = next;
    }

  }

}
