package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmRegex;
import org.zallano.core.runtime.VmTypesGen;

/**
 * Generated specialized node classes for string operations in {@code StringNodes}. Each node
 * caches which argument types it has seen and dispatches to the matching fast path, falling back
 * to the generic implementation otherwise.
 */
@GeneratedBy(StringNodes.class)
public final class StringNodesFactory {

  @GeneratedBy(StringNodes.substring.class)
  public static final class substringNodeGen extends StringNodes.substring {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    /**
     * A bit set of active cases. It is compilation-final, so each change must be preceded by
     * invalidating compiled code.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private substringNodeGen(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
      this.arg2Node_ = arg2Node;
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

    /**
     * Returns false only when the inputs fit the typed case and that case is not yet active. Every
     * other input combination may use fallback.
     */
    private boolean fallbackGuard_(
        int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if ((state & 0b1) == 0
          && (receiverValue instanceof String
              && arg1Value instanceof Long
              && arg2Value instanceof Long)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      // The typed fast path is taken only when the String/Long/Long case is active and fallback is
      // not. State 0 (never run) and any state with the fallback bit go through the generic path,
      // which checks every active case.
      if ((state & 0b10) == 0 && state != 0b0) {
        return executeGeneric_long_long0(state, frameValue);
      }

      return executeGeneric_generic1(state, frameValue);
    }

    private Object executeGeneric_long_long0(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        // The int result widens to long. A child that cannot produce an int throws and hands over
        // its boxed value.
        arg1Value_ = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // arg2 is still evaluated here so that every child runs exactly once and in order, even
        // when specialization is redone.
        Object arg2Object = arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue, ex.getResult(), arg2Object);
      }
      long arg2Value_;
      try {
        arg2Value_ = arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value_, ex.getResult());
      }
      // This path is reached only with bit 0b1 set, which the dispatch in executeGeneric
      // guarantees.
      assert (state & 0b1) != 0;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        return eval(receiverValue_, arg1Value_, arg2Value_);
      }

      // A non-String receiver is not covered by this fast path. The node goes back to the
      // interpreter and re-specializes, which adds the fallback bit.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value_, arg2Value_);
    }

    private Object executeGeneric_generic1(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      Object arg2Value = arg2Node_.executeGeneric(frameValue);
      // With state 0 nothing is active yet, so the values go straight to executeAndSpecialize.
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof String
            && arg1Value instanceof Long) {
          String receiverValue_ = (String) receiverValue;
          long arg1Value_ = (long) arg1Value;
          if (arg2Value instanceof Long) {
            long arg2Value_ = (long) arg2Value;
            return eval(receiverValue_, arg1Value_, arg2Value_);
          }
        }
        if ((state & 0b10) != 0) {
          // This guard keeps fallback from taking String/Long/Long inputs while their own case is
          // inactive. Those inputs re-specialize instead, so the typed case becomes active.
          if (fallbackGuard_(state, receiverValue, arg1Value, arg2Value)) {
            return fallback(receiverValue, arg1Value, arg2Value);
          }
        }
      }
      // This is reached on the first execution, or when no active case accepts the values.
      // Compiled code is invalidated because the state is about to change.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Bits are only ever added, never cleared. 0b1 marks the typed case and 0b10 marks fallback.
     * Once both are set, executeGeneric always uses the generic path.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = state_0_;
      if (receiverValue instanceof String && arg1Value instanceof Long) {
        String receiverValue_ = (String) receiverValue;
        long arg1Value_ = (long) arg1Value;
        if (arg2Value instanceof Long) {
          long arg2Value_ = (long) arg2Value;
          state = state | 0b1 /* add-active substring(String, Long, Long) */;
          state_0_ = state;
          return eval(
              receiverValue_, arg1Value_, arg2Value_);
        }
      }
      state = state | 0b10 /* add-active fallback */;
      state_0_ = state;
      return fallback(
          receiverValue, arg1Value, arg2Value);
    }

    @NeverDefault
    public static StringNodes.substring create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new substringNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  @GeneratedBy(StringNodes.substringOrNull.class)
  public static final class substringOrNullNodeGen extends StringNodes.substringOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private substringOrNullNodeGen(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      this.receiverNode_ = receiverNode;
      this.arg1Node_ = arg1Node;
      this.arg2Node_ = arg2Node;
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

    private boolean fallbackGuard_(
        int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if ((state & 0b1) == 0
          && (receiverValue instanceof String
              && arg1Value instanceof Long
              && arg2Value instanceof Long)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      // The typed fast path is taken only when the String/Long/Long case is active and fallback is
      // not. State 0 and any state with the fallback bit use the generic path.
      if ((state & 0b10) == 0 && state != 0b0) {
        return executeGeneric_long_long0(state, frameValue);
      }

      return executeGeneric_generic1(state, frameValue);
    }

    private Object executeGeneric_long_long0(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        arg1Value_ = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // arg2 is still evaluated so that every child runs exactly once and in order before
        // re-specializing.
        Object arg2Object = arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue, ex.getResult(), arg2Object);
      }
      long arg2Value_;
      try {
        arg2Value_ = arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value_, ex.getResult());
      }
      assert (state & 0b1) != 0;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        return eval(receiverValue_, arg1Value_, arg2Value_);
      }

      // A non-String receiver sends the node back to re-specialize, which adds the fallback bit.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value_, arg2Value_);
    }

    private Object executeGeneric_generic1(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      Object arg2Value = arg2Node_.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof String
            && arg1Value instanceof Long) {
          String receiverValue_ = (String) receiverValue;
          long arg1Value_ = (long) arg1Value;
          if (arg2Value instanceof Long) {
            long arg2Value_ = (long) arg2Value;
            return eval(receiverValue_, arg1Value_, arg2Value_);
          }
        }
        if ((state & 0b10) != 0) {
          // String/Long/Long inputs skip fallback while their case is inactive, so they specialize
          // instead.
          if (fallbackGuard_(state, receiverValue, arg1Value, arg2Value)) {
            return fallback(receiverValue, arg1Value, arg2Value);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Bits are only ever added. 0b1 marks the typed case and 0b10 marks fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = state_0_;
      if (receiverValue instanceof String && arg1Value instanceof Long) {
        String receiverValue_ = (String) receiverValue;
        long arg1Value_ = (long) arg1Value;
        if (arg2Value instanceof Long) {
          long arg2Value_ = (long) arg2Value;
          state = state | 0b1 /* add-active substringOrNull(String, Long, Long) */;
          state_0_ = state;
          return eval(
              receiverValue_, arg1Value_, arg2Value_);
        }
      }
      state = state | 0b10 /* add-active fallback */;
      state_0_ = state;
      return fallback(
          receiverValue, arg1Value, arg2Value);
    }

    @NeverDefault
    public static StringNodes.substringOrNull create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new substringOrNullNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  @GeneratedBy(StringNodes.repeat.class)
  public static final class repeatNodeGen extends StringNodes.repeat {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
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

    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 && (receiverValue instanceof String && arg1Value instanceof Long)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      // The fast path applies only when the String/Long case alone is active.
      if ((state & 0b10) == 0 && state != 0b0) {
        return executeGeneric_long0(state, frameValue);
      }

      return executeGeneric_generic1(state, frameValue);
    }

    private Object executeGeneric_long0(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      long arg1Value_;
      try {
        // The int result widens to long. Any other result arrives through the exception with its
        // boxed value.
        arg1Value_ = arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, ex.getResult());
      }
      assert (state & 0b1) != 0;
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        return eval(receiverValue_, arg1Value_);
      }

      // A non-String receiver re-specializes, which adds the fallback bit.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value_);
    }

    private Object executeGeneric_generic1(int stateValue, VirtualFrame frameValue) {
      int state = stateValue;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0
            && receiverValue instanceof String
            && arg1Value instanceof Long) {
          String receiverValue_ = (String) receiverValue;
          long arg1Value_ = (long) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
        if ((state & 0b10) != 0) {
          // String/Long inputs skip fallback while their case is inactive, so they activate it
          // instead.
          if (fallbackGuard_(state, receiverValue, arg1Value)) {
            return fallback(receiverValue, arg1Value);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    /**
     * Bits are only ever added. 0b1 marks repeat(String, Long) and 0b10 marks fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      if (receiverValue instanceof String && arg1Value instanceof Long) {
        String receiverValue_ = (String) receiverValue;
        long arg1Value_ = (long) arg1Value;
        state = state | 0b1 /* add-active repeat(String, Long) */;
        state_0_ = state;
        return eval(receiverValue_, arg1Value_);
      }
      state = state | 0b10 /* add-active fallback */;
      state_0_ = state;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static StringNodes.repeat create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new repeatNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(StringNodes.contains.class)
  public static final class containsNodeGen extends StringNodes.contains {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * Bit 0b1 marks the String argument case, 0b10 marks the VmRegex case, and 0b100 marks
     * fallback. Bits are only ever added.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private containsNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    /**
     * Returns false only for String receivers whose argument type (String or VmRegex) matches a
     * case not yet active. Such inputs re-specialize rather than use fallback.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if (receiverValue instanceof String) {
        if ((state & 0b1) == 0 && arg1Value instanceof String) {
          return false;
        }
        if ((state & 0b10) == 0 && arg1Value instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      if (state != 0) {
        // (state & 0b11) tests whether either typed case is active before the receiver is cast.
        if ((state & 0b11) != 0 && receiverValue instanceof String) {
          String receiverValue_ = (String) receiverValue;
          if ((state & 0b1) != 0 && arg1Value instanceof String) {
            String arg1Value_ = (String) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
          if ((state & 0b10) != 0 && arg1Value instanceof VmRegex) {
            VmRegex arg1Value_ = (VmRegex) arg1Value;
            return eval(receiverValue_, arg1Value_);
          }
        }
        if ((state & 0b100) != 0) {
          if (fallbackGuard_(state, receiverValue, arg1Value)) {
            return fallback(receiverValue, arg1Value);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1Value);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = state_0_;
      // Once fallback is active, the result may not be a boolean. The generic path runs, and
      // expectBoolean throws UnexpectedResultException for non-boolean results.
      if ((state & 0b100) != 0) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverValue = receiverNode_.executeGeneric(frameValue);
      Object arg1Value = arg1Node_.executeGeneric(frameValue);
      // With state 0 neither typed check matches, so the first call falls through to
      // specialization.
      if ((state & 0b11) != 0 && receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        if ((state & 0b1) != 0 && arg1Value instanceof String) {
          String arg1Value_ = (String) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
        if ((state & 0b10) != 0 && arg1Value instanceof VmRegex) {
          VmRegex arg1Value_ = (VmRegex) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // The specialized result is unboxed here. If fallback returned a non-boolean, the caller
      // gets UnexpectedResultException carrying that value.
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue, arg1Value));
    }

    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = state_0_;
      // The String argument is checked before VmRegex. For a given receiver, at most one typed
      // case is added per call.
      if (receiverValue instanceof String) {
        String receiverValue_ = (String) receiverValue;
        if (arg1Value instanceof String) {
          String arg1Value_ = (String) arg1Value;
          state = state | 0b1 /* add-active contains(String, String) */;
          state_0_ = state;
          return eval(receiverValue_, arg1Value_);
        }
        if (arg1Value instanceof VmRegex) {
          VmRegex arg1Value_ = (VmRegex) arg1Value;
          state = state | 0b10 /* add-active contains(String, VmRegex) */;
          state_0_ = state;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state = state | 0b100 /* add-active fallback */;
      state_0_ = state;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static StringNodes.contains create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new containsNodeGen(receiverNode, arg1Node);
    }
  }
}
