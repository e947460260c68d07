package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmTypesGen;

// Generated node subclasses for several list operations, each specializing on its receiver
// and argument types.
@GeneratedBy(ListNodes.class)
public final class ListNodesFactory {

  @GeneratedBy(ListNodes.replaceRange.class)
  public static final class replaceRangeNodeGen extends ListNodes.replaceRange {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    @Node.Child private ExpressionNode arg3Node_;
    // bit 0: typed specialization active, bit 1: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private replaceRangeNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node,
        ExpressionNode arg2Node,
        ExpressionNode arg3Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
      this.arg2Node_ = arg2Node;
      this.arg3Node_ = arg3Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node_;
    }

    @Override
    protected ExpressionNode getArg3Node() {
      return arg3Node_;
    }

    /**
     * Fallback applies only to values the typed specialization would reject; once the typed bit is
     * set this always returns true, because the typed branch already had its chance before this
     * guard is checked.
     */
    private boolean fallbackGuard_(
        int state_0,
        Object receiverNodeValue,
        Object arg1NodeValue,
        Object arg2NodeValue,
        Object arg3NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList) {
        if (arg1NodeValue instanceof Long) {
          if (arg2NodeValue instanceof Long) {
            if (arg3NodeValue instanceof VmCollection) {
              return false;
            }
          }
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // Only the typed bit set (state 0b01) takes the path that reads both indices as primitive
      // longs; any state with the fallback bit, or the uninitialized state 0, goes through the
      // boxed path.
      if ((state_0 & 0b10) == 0
          && state_0 != 0) {
        return executeGeneric_long_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    private Object executeGeneric_long_long0(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // A long-typed child returned something else: deoptimize, evaluate the remaining children
        // generically so each child still runs once, then respecialize with the boxed value the
        // exception carries.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        Object arg3NodeValue = this.arg3Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue, arg3NodeValue);
      }
      long arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // Same recovery for the second argument; arg1 already arrived as a long, so only arg3 is
        // still evaluated before respecializing.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg3NodeValue = this.arg3Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult(), arg3NodeValue);
      }
      Object arg3NodeValue_ = this.arg3Node_.executeGeneric(frameValue);
      // This path is entered only when the fallback bit is clear and the state is nonzero, so the
      // typed bit must be set.
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        if (arg3NodeValue_ instanceof VmCollection) {
          VmCollection arg3NodeValue__ = (VmCollection) arg3NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_, arg3NodeValue__);
        }
      }
      // The receiver or replacement collection no longer matches; leave compiled code and let
      // executeAndSpecialize pick a path and update the state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_);
    }

    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      Object arg3NodeValue_ = this.arg3Node_.executeGeneric(frameValue);
      // State 0 means nothing has run yet, so both specializations are skipped and the first call
      // always goes to executeAndSpecialize.
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            if (arg2NodeValue_ instanceof Long) {
              long arg2NodeValue__ = (long) arg2NodeValue_;
              if (arg3NodeValue_ instanceof VmCollection) {
                VmCollection arg3NodeValue__ = (VmCollection) arg3NodeValue_;
                return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__, arg3NodeValue__);
              }
            }
          }
        }
        // A typed receiver with fallback also active can reach here with mismatched values; the
        // guard keeps fallback from running on values the typed branch would accept.
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_);
        }
      }
      // No active specialization matched these values; leaving compiled code is required before
      // the compilation-final state field may change.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_);
    }

    /**
     * Runs in the interpreter only. State bits are only ever added, never cleared, so a node that
     * saw mismatched values once keeps the slower boxed dispatch permanently.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue, Object arg3NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          if (arg2NodeValue instanceof Long) {
            long arg2NodeValue_ = (long) arg2NodeValue;
            if (arg3NodeValue instanceof VmCollection) {
              VmCollection arg3NodeValue_ = (VmCollection) arg3NodeValue;
              // Setting bit 0 before eval means later calls take the typed path even if eval
              // throws.
              this.state_0_ = state_0 = state_0 | 0b1;
              return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_);
            }
          }
        }
      }
      // Any other combination (for example a non-list receiver or a non-integer index) switches on
      // bit 1, which disables the long-reading path from then on.
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue, arg3NodeValue);
    }

    /**
     * Always returns a new node; the four children are adopted as this node's children.
     */
    @NeverDefault
    public static ListNodes.replaceRange create(ExpressionNode receiverNode,
        ExpressionNode arg1Node, ExpressionNode arg2Node, ExpressionNode arg3Node) {
      return new replaceRangeNodeGen(receiverNode, arg1Node, arg2Node, arg3Node);
    }

  }

  @GeneratedBy(ListNodes.replaceRangeOrNull.class)
  public static final class replaceRangeOrNullNodeGen extends ListNodes.replaceRangeOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    @Node.Child private ExpressionNode arg3Node_;
    // bit 0: typed specialization active, bit 1: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private replaceRangeOrNullNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node,
        ExpressionNode arg2Node,
        ExpressionNode arg3Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
      this.arg2Node_ = arg2Node;
      this.arg3Node_ = arg3Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node_;
    }

    @Override
    protected ExpressionNode getArg3Node() {
      return arg3Node_;
    }

    private boolean fallbackGuard_(
        int state_0,
        Object receiverNodeValue,
        Object arg1NodeValue,
        Object arg2NodeValue,
        Object arg3NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList) {
        if (arg1NodeValue instanceof Long) {
          if (arg2NodeValue instanceof Long) {
            if (arg3NodeValue instanceof VmCollection) {
              return false;
            }
          }
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0
          && state_0 != 0) {
        return executeGeneric_long_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    private Object executeGeneric_long_long0(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // Same recovery as in replaceRange: deoptimize, finish evaluating arg2 and arg3 once each,
        // then respecialize with the unexpected boxed value.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        Object arg3NodeValue = this.arg3Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue, arg3NodeValue);
      }
      long arg2NodeValue_;
      try {
        arg2NodeValue_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // arg1 is already a long here; only arg3 remains to be evaluated before respecializing.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg3NodeValue = this.arg3Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult(), arg3NodeValue);
      }
      Object arg3NodeValue_ = this.arg3Node_.executeGeneric(frameValue);
      // Reached only with exactly the typed bit set, per the check in executeGeneric.
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        if (arg3NodeValue_ instanceof VmCollection) {
          VmCollection arg3NodeValue__ = (VmCollection) arg3NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_, arg3NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_);
    }

    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      Object arg3NodeValue_ = this.arg3Node_.executeGeneric(frameValue);
      // A zero state means no specialization has been chosen yet, so the call falls through to
      // executeAndSpecialize.
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            if (arg2NodeValue_ instanceof Long) {
              long arg2NodeValue__ = (long) arg2NodeValue_;
              if (arg3NodeValue_ instanceof VmCollection) {
                VmCollection arg3NodeValue__ = (VmCollection) arg3NodeValue_;
                return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__, arg3NodeValue__);
              }
            }
          }
        }
        // The fallback guard rejects values the typed branch would take, so the two paths never
        // overlap.
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_);
    }

    /**
     * Specialization state only grows: bit 0 for list, long, long, collection; bit 1 for anything
     * else.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue, Object arg3NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          if (arg2NodeValue instanceof Long) {
            long arg2NodeValue_ = (long) arg2NodeValue;
            if (arg3NodeValue instanceof VmCollection) {
              VmCollection arg3NodeValue_ = (VmCollection) arg3NodeValue;
              this.state_0_ = state_0 = state_0 | 0b1;
              return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_, arg3NodeValue_);
            }
          }
        }
      }
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue, arg3NodeValue);
    }

    @NeverDefault
    public static ListNodes.replaceRangeOrNull create(ExpressionNode receiverNode,
        ExpressionNode arg1Node, ExpressionNode arg2Node, ExpressionNode arg3Node) {
      return new replaceRangeOrNullNodeGen(receiverNode, arg1Node, arg2Node, arg3Node);
    }

  }

  @GeneratedBy(ListNodes.repeat.class)
  public static final class repeatNodeGen extends ListNodes.repeat {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // bit 0: typed specialization active, bit 1: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private repeatNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList) {
        if (arg1NodeValue instanceof Long) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0
          && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      }
      return executeGeneric_generic1(state_0, frameValue);
    }

    /**
     * Reads the count through executeInt so an integer child can return an unboxed long.
     */
    private Object executeGeneric_long0(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // The child produced a non-long value; deoptimize and respecialize using the boxed result
        // from the exception.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // Reached only when the state is exactly the typed bit.
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      // The receiver is not a list; mixed receivers force bit 1, which from then on routes every
      // call through the boxed path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof Long) {
            long arg1NodeValue__ = (long) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Bit 0 is set only for a list receiver with a Long count; every other pair sets bit 1 and
     * calls fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1NodeValue_ = (long) arg1NodeValue;
          this.state_0_ = state_0 = state_0 | 0b1;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.repeat create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new repeatNodeGen(receiverNode, arg1Node);
    }

  }

  @GeneratedBy(ListNodes.count.class)
  public static final class countNodeGen extends ListNodes.count {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    // bit 0: typed specialization active, bit 1: fallback active
    @CompilerDirectives.CompilationFinal private int state_0_;

    private countNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node_;
    }

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0
          && receiverNodeValue instanceof VmList) {
        if (arg1NodeValue instanceof VmFunction) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // count has no primitive-argument path, so both children are always evaluated generically
      // before dispatch.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          if (arg1NodeValue_ instanceof VmFunction) {
            VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // No specialization covered these values or none exists yet; deoptimize before changing the
      // state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Lets a parent ask for a primitive long result. Once the fallback bit is set the result type
     * is unknown, so it goes through executeGeneric and expectLong, which throws
     * UnexpectedResultException for a non-long result.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // With only the typed bit set, eval's result is returned directly as a long without boxing.
      if ((state_0 & 0b1) != 0 && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        if (arg1NodeValue_ instanceof VmFunction) {
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      // The state is 0 or the values do not match; respecialize, then expectLong turns a non-long
      // result into UnexpectedResultException for the caller.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Bit 0 covers a list receiver with a function argument; anything else sets bit 1 and uses
     * fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        if (arg1NodeValue instanceof VmFunction) {
          VmFunction arg1NodeValue_ = (VmFunction) arg1NodeValue;
          this.state_0_ = state_0 = state_0 | 0b1;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static ListNodes.count create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new countNodeGen(receiverNode, arg1Node);
    }

  }

}
