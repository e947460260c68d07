package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmRegex;

@GeneratedBy(StringNodes.class)
public final class StringNodesFactory {

  @GeneratedBy(StringNodes.replaceLast.class)
  public static final class replaceLastNodeGen extends StringNodes.replaceLast {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @Node.Child private ExpressionNode arg2Node;
    // Bit 1: String pattern seen, bit 2: regex pattern seen, bit 4: fallback seen.
    @CompilerDirectives.CompilationFinal private int state;

    private replaceLastNodeGen(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
      this.arg2Node = arg2Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node;
    }

    /**
     * Returns false when the inputs would match a String or regex case whose bit is not yet set.
     * The fallback then does not swallow them, and control reaches executeAndSpecialize, which
     * enables that case.
     */
    private boolean fallbackGuard(
        int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if (receiverValue instanceof String && arg2Value instanceof String) {
        if ((state & 0b1) == 0
            && arg1Value instanceof String) {
          return false;
        }
        if ((state & 0b10) == 0
            && arg1Value instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      // Every child runs exactly once, in the order receiver, arg1, arg2, before any dispatch. The
      // values already computed are passed on when respecializing, so no child is evaluated twice.
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node.executeGeneric(frameValue);
      if (state != 0) {
        // The mask 0b11 skips the String checks entirely when only the fallback bit is set. For
        // example, state 0b100 goes straight to the fallback test.
        if ((state & 0b11) != 0
            && receiverValue_ instanceof String) {
          String receiverValue = (String) receiverValue_;
          if (arg2Value_ instanceof String) {
            String arg2Value = (String) arg2Value_;
            if ((state & 0b1) != 0
                && arg1Value_ instanceof String) {
              String arg1Value = (String) arg1Value_;
              return eval(receiverValue, arg1Value, arg2Value);
            }
            if ((state & 0b10) != 0
                && arg1Value_ instanceof VmRegex) {
              VmRegex arg1Value = (VmRegex) arg1Value_;
              return eval(receiverValue, arg1Value, arg2Value);
            }
          }
        }
        if ((state & 0b100) != 0
            && fallbackGuard(state, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      // The state field is compilation-final, so compiled code treats it as constant. Leave
      // compiled code before executeAndSpecialize writes a new bit, or that code would keep
      // running with the old state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Bits are only ever ORed in, never cleared, so the set of active cases only grows. For
     * example, a String pattern followed by a non-String receiver leaves state 0b101, and both
     * paths stay live afterwards.
     */
    private Object executeAndSpecialize(Object receiverValue_, Object arg1Value_, Object arg2Value_) {
      int state = this.state;
      if (receiverValue_ instanceof String) {
        String receiverValue = (String) receiverValue_;
        if (arg2Value_ instanceof String) {
          String arg2Value = (String) arg2Value_;
          if (arg1Value_ instanceof String) {
            String arg1Value = (String) arg1Value_;
            state = state | 0b1;
            this.state = state;
            return eval(receiverValue, arg1Value, arg2Value);
          }
          if (arg1Value_ instanceof VmRegex) {
            VmRegex arg1Value = (VmRegex) arg1Value_;
            state = state | 0b10;
            this.state = state;
            return eval(receiverValue, arg1Value, arg2Value);
          }
        }
      }
      // Anything other than a String receiver, a String replacement and a String or VmRegex
      // pattern reaches this point, including null values.
      state = state | 0b100;
      this.state = state;
      return fallback(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Always returns a new node and never returns null.
     */
    @NeverDefault
    public static StringNodes.replaceLast create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new replaceLastNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  @GeneratedBy(StringNodes.replaceRange.class)
  public static final class replaceRangeNodeGen extends StringNodes.replaceRange {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @Node.Child private ExpressionNode arg2Node;
    @Node.Child private ExpressionNode arg3Node;
    // Bit 1: (String, long, long, String) seen, bit 2: fallback seen.
    @CompilerDirectives.CompilationFinal private int state;

    private replaceRangeNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node,
        ExpressionNode arg2Node,
        ExpressionNode arg3Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
      this.arg2Node = arg2Node;
      this.arg3Node = arg3Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node;
    }

    @Override
    protected ExpressionNode getArg3Node() {
      return arg3Node;
    }

    /**
     * Returns false only when the inputs fit the typed case and its bit is still clear, so such
     * values are routed to executeAndSpecialize rather than the fallback.
     */
    private boolean fallbackGuard(
        int state, Object receiverValue, Object arg1Value, Object arg2Value, Object arg3Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof String
          && arg1Value instanceof Long
          && arg2Value instanceof Long
          && arg3Value instanceof String) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      // The typed path is taken only while the String/long/long/String case is the sole one seen
      // (state == 0b1). A zero state goes generic to specialize, and once the fallback bit is set
      // every call goes generic so fallback inputs never hit typed reads.
      if ((state & 0b10) == 0
          && state != 0) {
        return this.executeGeneric_Long0_generic1_generic2_(state, frameValue);
      } else {
        return this.executeGeneric_generic0_generic1_generic2_generic3_(state, frameValue);
      }
    }

    private Object executeGeneric_Long0_generic1_generic2_(int state, VirtualFrame frameValue) {
      long arg1Value_;
      long arg2Value_;
      Object arg3Value_;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      try {
        arg1Value_ = this.arg1Node.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2Value__ = this.arg2Node.executeGeneric(frameValue);
        Object arg3Value__ = this.arg3Node.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value__, arg3Value__);
      }
      try {
        arg2Value_ = this.arg2Node.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg3Value__ = this.arg3Node.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult(), arg3Value__);
      }
      arg3Value_ = this.arg3Node.executeGeneric(frameValue);
      // This path is chosen only when state == 0b1, so the typed bit is always set here.
      assert (state & 0b1) != 0;
      if (receiverValue_ instanceof String
          && arg3Value_ instanceof String) {
        String receiverValue = (String) receiverValue_;
        String arg3Value = (String) arg3Value_;
        return eval(receiverValue, arg1Value_, arg2Value_, arg3Value);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_, arg3Value_);
    }

    private Object executeGeneric_generic0_generic1_generic2_generic3_(
        int state, VirtualFrame frameValue) {
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node.executeGeneric(frameValue);
      Object arg3Value_ = this.arg3Node.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue_ instanceof String) {
          String receiverValue = (String) receiverValue_;
          if (arg1Value_ instanceof Long) {
            long arg1Value = (long) arg1Value_;
            if (arg2Value_ instanceof Long) {
              long arg2Value = (long) arg2Value_;
              if (arg3Value_ instanceof String) {
                String arg3Value = (String) arg3Value_;
                return eval(receiverValue, arg1Value, arg2Value, arg3Value);
              }
            }
          }
        }
        if ((state & 0b10) != 0
            && fallbackGuard(state, receiverValue_, arg1Value_, arg2Value_, arg3Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_, arg3Value_);
        }
      }
      // The state field is compilation-final. Deoptimize before executeAndSpecialize changes it,
      // so compiled code does not keep the stale value.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_, arg3Value_);
    }

    /**
     * Bits are only ever ORed in, never cleared. A typed call followed by a mismatched one leaves
     * state 0b11, and from then on executeGeneric always takes the generic path.
     */
    private Object executeAndSpecialize(Object receiverValue_, Object arg1Value_, Object arg2Value_,
        Object arg3Value_) {
      int state = this.state;
      if (receiverValue_ instanceof String) {
        String receiverValue = (String) receiverValue_;
        if (arg1Value_ instanceof Long) {
          long arg1Value = (long) arg1Value_;
          if (arg2Value_ instanceof Long) {
            long arg2Value = (long) arg2Value_;
            if (arg3Value_ instanceof String) {
              String arg3Value = (String) arg3Value_;
              state = state | 0b1;
              this.state = state;
              return eval(receiverValue, arg1Value, arg2Value, arg3Value);
            }
          }
        }
      }
      // Any mismatch in type or arity shape, including null or boxed Integer values, ends here and
      // sets the fallback bit.
      state = state | 0b10;
      this.state = state;
      return fallback(receiverValue_, arg1Value_, arg2Value_, arg3Value_);
    }

    /**
     * Always returns a new node and never returns null.
     */
    @NeverDefault
    public static StringNodes.replaceRange create(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node,
        ExpressionNode arg2Node,
        ExpressionNode arg3Node) {
      return new replaceRangeNodeGen(receiverNode, arg1Node, arg2Node, arg3Node);
    }
  }

  @GeneratedBy(StringNodes.replaceFirstMapped.class)
  public static final class replaceFirstMappedNodeGen extends StringNodes.replaceFirstMapped {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @Node.Child private ExpressionNode arg2Node;
    // Bit 1: String pattern seen, bit 2: regex pattern seen, bit 4: fallback seen.
    @CompilerDirectives.CompilationFinal private int state;

    private replaceFirstMappedNodeGen(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
      this.arg2Node = arg2Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node;
    }

    /**
     * Returns false when the inputs would match a String or regex case whose bit is not yet set.
     * The fallback then does not swallow them, and control reaches executeAndSpecialize, which
     * enables that case.
     */
    private boolean fallbackGuard(
        int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if (receiverValue instanceof String && arg2Value instanceof VmFunction) {
        if ((state & 0b1) == 0
            && arg1Value instanceof String) {
          return false;
        }
        if ((state & 0b10) == 0
            && arg1Value instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node.executeGeneric(frameValue);
      if (state != 0) {
        // The mask 0b11 skips the String checks entirely when only the fallback bit is set. For
        // example, state 0b100 goes straight to the fallback test.
        if ((state & 0b11) != 0
            && receiverValue_ instanceof String) {
          String receiverValue = (String) receiverValue_;
          if (arg2Value_ instanceof VmFunction) {
            VmFunction arg2Value = (VmFunction) arg2Value_;
            if ((state & 0b1) != 0
                && arg1Value_ instanceof String) {
              String arg1Value = (String) arg1Value_;
              return eval(receiverValue, arg1Value, arg2Value);
            }
            if ((state & 0b10) != 0
                && arg1Value_ instanceof VmRegex) {
              VmRegex arg1Value = (VmRegex) arg1Value_;
              return eval(receiverValue, arg1Value, arg2Value);
            }
          }
        }
        if ((state & 0b100) != 0
            && fallbackGuard(state, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      // The state field is compilation-final. Deoptimize before executeAndSpecialize changes it,
      // so compiled code does not keep the stale value.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Bits are only ever ORed in, never cleared. String is tested before VmRegex, and any other
     * argument shape, including null, ends in the fallback and sets 0b100.
     */
    private Object executeAndSpecialize(Object receiverValue_, Object arg1Value_, Object arg2Value_) {
      int state = this.state;
      if (receiverValue_ instanceof String) {
        String receiverValue = (String) receiverValue_;
        if (arg2Value_ instanceof VmFunction) {
          VmFunction arg2Value = (VmFunction) arg2Value_;
          if (arg1Value_ instanceof String) {
            String arg1Value = (String) arg1Value_;
            state = state | 0b1;
            this.state = state;
            return eval(receiverValue, arg1Value, arg2Value);
          }
          if (arg1Value_ instanceof VmRegex) {
            VmRegex arg1Value = (VmRegex) arg1Value_;
            state = state | 0b10;
            this.state = state;
            return eval(receiverValue, arg1Value, arg2Value);
          }
        }
      }
      state = state | 0b100;
      this.state = state;
      return fallback(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Always returns a new node and never returns null.
     */
    @NeverDefault
    public static StringNodes.replaceFirstMapped create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new replaceFirstMappedNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  @GeneratedBy(StringNodes.replaceLastMapped.class)
  public static final class replaceLastMappedNodeGen extends StringNodes.replaceLastMapped {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    @Node.Child private ExpressionNode arg2Node;
    // Bit 1: String pattern seen, bit 2: regex pattern seen, bit 4: fallback seen.
    @CompilerDirectives.CompilationFinal private int state;

    private replaceLastMappedNodeGen(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
      this.arg2Node = arg2Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Node;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Node;
    }

    /**
     * Returns false when the inputs would match a String or regex case whose bit is not yet set.
     * The fallback then does not swallow them, and control reaches executeAndSpecialize, which
     * enables that case.
     */
    private boolean fallbackGuard(
        int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if (receiverValue instanceof String && arg2Value instanceof VmFunction) {
        if ((state & 0b1) == 0
            && arg1Value instanceof String) {
          return false;
        }
        if ((state & 0b10) == 0
            && arg1Value instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      Object receiverValue_ = this.receiverNode.executeGeneric(frameValue);
      Object arg1Value_ = this.arg1Node.executeGeneric(frameValue);
      Object arg2Value_ = this.arg2Node.executeGeneric(frameValue);
      if (state != 0) {
        // The mask 0b11 skips the String checks entirely when only the fallback bit is set. For
        // example, state 0b100 goes straight to the fallback test.
        if ((state & 0b11) != 0
            && receiverValue_ instanceof String) {
          String receiverValue = (String) receiverValue_;
          if (arg2Value_ instanceof VmFunction) {
            VmFunction arg2Value = (VmFunction) arg2Value_;
            if ((state & 0b1) != 0
                && arg1Value_ instanceof String) {
              String arg1Value = (String) arg1Value_;
              return eval(receiverValue, arg1Value, arg2Value);
            }
            if ((state & 0b10) != 0
                && arg1Value_ instanceof VmRegex) {
              VmRegex arg1Value = (VmRegex) arg1Value_;
              return eval(receiverValue, arg1Value, arg2Value);
            }
          }
        }
        if ((state & 0b100) != 0
            && fallbackGuard(state, receiverValue_, arg1Value_, arg2Value_)) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      // The state field is compilation-final. Deoptimize before executeAndSpecialize changes it,
      // so compiled code does not keep the stale value.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Bits are only ever ORed in, never cleared. String is tested before VmRegex, and any other
     * argument shape, including null, ends in the fallback and sets 0b100.
     */
    private Object executeAndSpecialize(Object receiverValue_, Object arg1Value_, Object arg2Value_) {
      int state = this.state;
      if (receiverValue_ instanceof String) {
        String receiverValue = (String) receiverValue_;
        if (arg2Value_ instanceof VmFunction) {
          VmFunction arg2Value = (VmFunction) arg2Value_;
          if (arg1Value_ instanceof String) {
            String arg1Value = (String) arg1Value_;
            state = state | 0b1;
            this.state = state;
            return eval(receiverValue, arg1Value, arg2Value);
          }
          if (arg1Value_ instanceof VmRegex) {
            VmRegex arg1Value = (VmRegex) arg1Value_;
            state = state | 0b10;
            this.state = state;
            return eval(receiverValue, arg1Value, arg2Value);
          }
        }
      }
      state = state | 0b100;
      this.state = state;
      return fallback(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Always returns a new node and never returns null.
     */
    @NeverDefault
    public static StringNodes.replaceLastMapped create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new replaceLastMappedNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

}
