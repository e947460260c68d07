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
import org.zallano.core.runtime.VmTypesGen;

/**
 * Generated Truffle node factories for string operations. Each node holds its receiver and
 * argument child nodes and a specialization state, and picks an evaluation path from the runtime
 * types of its operands.
 */
@GeneratedBy(StringNodes.class)
public final class StringNodesFactory {

  /**
   * Node for lastIndexOf. The bits of state_0_ record which paths have been used: 0b1 means String
   * receiver with String argument, 0b10 means String receiver with VmRegex argument, and 0b100
   * means the fallback. Bits are only ever set, never cleared, so the set of accepted operand
   * types only grows over the node's lifetime.
   */
  @GeneratedBy(org.zallano.core.stdlib.base.StringNodes.lastIndexOf.class)
  public static final class lastIndexOfNodeGen extends StringNodes.lastIndexOf {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    /**
     * Compilation-final, so compiled code treats the current bits as constants. Any write to this
     * field must be preceded by transferToInterpreterAndInvalidate, or compiled code would keep
     * using the old bits.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private lastIndexOfNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // The state is read once into a local, so every check below tests the same bits even if
      // specialization changes the field later in this call.
      int state_0 = state_0_;
      // Both operands are evaluated before any state check, receiver first and then the argument.
      // A type miss therefore never evaluates a child twice, because the values already computed
      // are passed on to executeAndSpecialize.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // A state of zero means nothing has been specialized yet, so every check is skipped and the
      // call goes straight to specialization.
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b11) != 0 /* is-active String(String), String(VmRegex) */
            && receiverNodeValue_ instanceof String) {
          String receiverNodeValue__ = (String) receiverNodeValue_;
          if ((state_0 & 0b1) != 0 /* is-active String(String) */
              && arg1NodeValue_ instanceof String) {
            String arg1NodeValue__ = (String) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state_0 & 0b10) != 0 /* is-active String(VmRegex) */
              && arg1NodeValue_ instanceof VmRegex) {
            VmRegex arg1NodeValue__ = (VmRegex) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        // The guard keeps the fallback from taking operand pairs that a not-yet-active
        // specialization would accept. For example, with state 0b101, a String with a VmRegex
        // fails the guard and is specialized instead, which makes the state 0b111.
        if ((state_0 & 0b100) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // A miss means the state must change. Compiled code is invalidated before state_0_ is
      // written.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Typed entry point for callers that expect a long. It throws UnexpectedResultException when
     * the produced value is not a long, so such callers can fall back to executeGeneric.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // Once the fallback is active, the result may be any object. The whole call is routed
      // through executeGeneric, and expectLong checks the result's type.
      if ((state_0 & 0b100) != 0 /* is-active fallback(Object, Object) */) {
        {
          return VmTypesGen.expectLong(executeGeneric(frameValue));
        }
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 & 0b11) != 0 /* is-active String(String), String(VmRegex) */
          && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        if ((state_0 & 0b1) != 0 /* is-active String(String) */
            && arg1NodeValue_ instanceof String) {
          String arg1NodeValue__ = (String) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active String(VmRegex) */
            && arg1NodeValue_ instanceof VmRegex) {
          VmRegex arg1NodeValue__ = (VmRegex) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // A value produced during specialization is still checked, so a non-long result surfaces as
      // UnexpectedResultException and not as a wrong-typed return.
      return VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Returns false exactly when a specialization whose bit is still clear would accept these
     * operands. Any other pair, including a non-String receiver, is left to the fallback.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (receiverNodeValue instanceof String) {
        if ((state_0 & 0b1) == 0 /* is-not String(String) */ && arg1NodeValue instanceof String) {
          return false;
        }
        if ((state_0 & 0b10) == 0 /* is-not String(VmRegex) */ && arg1NodeValue instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    /**
     * Tries the specializations in declaration order and sets the bit of the first one that
     * matches before calling it. For example, from state 0, a String with a String sets the state
     * to 0b1. Anything unmatched, including null operands, activates the fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String receiverNodeValue_) {
        if (arg1NodeValue instanceof String arg1NodeValue_) {
          state_0 = state_0 | 0b1 /* add-active String(String) */;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if (arg1NodeValue instanceof VmRegex arg1NodeValue_) {
          state_0 = state_0 | 0b10 /* add-active String(VmRegex) */;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      {
        state_0 = state_0 | 0b100 /* add-active fallback(Object, Object) */;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.lastIndexOf create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new lastIndexOfNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for lastIndexOfOrNull. It uses the same state bits and dispatch as lastIndexOf: 0b1 for
   * String/String, 0b10 for String/VmRegex and 0b100 for the fallback. Bits are only ever added.
   */
  @GeneratedBy(org.zallano.core.stdlib.base.StringNodes.lastIndexOfOrNull.class)
  public static final class lastIndexOfOrNullNodeGen extends StringNodes.lastIndexOfOrNull {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private lastIndexOfOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b11) != 0 /* is-active String(String), String(VmRegex) */
            && receiverNodeValue_ instanceof String) {
          String receiverNodeValue__ = (String) receiverNodeValue_;
          if ((state_0 & 0b1) != 0 /* is-active String(String) */
              && arg1NodeValue_ instanceof String) {
            String arg1NodeValue__ = (String) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state_0 & 0b10) != 0 /* is-active String(VmRegex) */
              && arg1NodeValue_ instanceof VmRegex) {
            VmRegex arg1NodeValue__ = (VmRegex) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        // The guard sends operand pairs that an inactive specialization could accept to
        // specialization and not to the fallback.
        if ((state_0 & 0b100) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Invalidate compiled code before executeAndSpecialize changes the compilation-final state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Returns false when a String receiver meets a String or VmRegex argument whose specialization
     * bit is still clear.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if (receiverNodeValue instanceof String) {
        if ((state_0 & 0b1) == 0 /* is-not String(String) */ && arg1NodeValue instanceof String) {
          return false;
        }
        if ((state_0 & 0b10) == 0 /* is-not String(VmRegex) */ && arg1NodeValue instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    /**
     * The first match in declaration order wins. Operands matching no specialization set 0b100 and
     * go to the fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String receiverNodeValue_) {
        if (arg1NodeValue instanceof String arg1NodeValue_) {
          state_0 = state_0 | 0b1 /* add-active String(String) */;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
        if (arg1NodeValue instanceof VmRegex arg1NodeValue_) {
          state_0 = state_0 | 0b10 /* add-active String(VmRegex) */;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      {
        state_0 = state_0 | 0b100 /* add-active fallback(Object, Object) */;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.lastIndexOfOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new lastIndexOfOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for take. Bit 0b1 means String receiver with long count, and bit 0b10 means the fallback.
   */
  @GeneratedBy(org.zallano.core.stdlib.base.StringNodes.take.class)
  public static final class takeNodeGen extends StringNodes.take {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private takeNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // Only the String(long) bit is set, for example state 0b01, so the argument is read as a
      // primitive long. State 0 or any state with the fallback bit, such as 0b11, uses the boxed
      // generic path.
      if ((state_0 & 0b10) == 0 /* is-not fallback(Object, Object) */ && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      } else {
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    /**
     * Path used while only String(long) is active. The count comes from executeInt, so it is not
     * boxed.
     */
    private Object executeGeneric_long0(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // This path is chosen only when the state is nonzero and the fallback bit is clear, so the
      // String(long) bit must be set.
      assert (state_0 & 0b1) != 0 /* is-active String(long) */;
      if (receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // At this point the argument is a long but the receiver is not a String. The argument is
      // boxed to Long, and specialization then picks the fallback.
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Boxed path for state 0 or once the fallback is active. Both operands are evaluated as
     * objects.
     */
    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active String(long) */
            && receiverNodeValue_ instanceof String
            && arg1NodeValue_ instanceof Long) {
          String receiverNodeValue__ = (String) receiverNodeValue_;
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Rejects a String with a Long only while String(long) is inactive, so that pair gets
     * specialized and is never swallowed by the fallback.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not String(long) */
          && receiverNodeValue instanceof String
          && arg1NodeValue instanceof Long) {
        return false;
      }
      return true;
    }

    /**
     * A String with a Long sets 0b1, and anything else sets 0b10. Once 0b10 is set, executeGeneric
     * always uses the generic path.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String receiverNodeValue_
          && arg1NodeValue instanceof Long) {
        long arg1NodeValue_ = (Long) arg1NodeValue;
        state_0 = state_0 | 0b1 /* add-active String(long) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      {
        state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.take create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for takeWhile. Bit 0b1 means String receiver with VmFunction argument, and bit 0b10 means
   * the fallback.
   */
  @GeneratedBy(org.zallano.core.stdlib.base.StringNodes.takeWhile.class)
  public static final class takeWhileNodeGen extends StringNodes.takeWhile {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private takeWhileNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active String(VmFunction) */
            && receiverNodeValue_ instanceof String
            && arg1NodeValue_ instanceof VmFunction) {
          String receiverNodeValue__ = (String) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        // The guard keeps a String/VmFunction pair out of the fallback until its own
        // specialization is active.
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Invalidate compiled code before the compilation-final state is updated.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not String(VmFunction) */
          && receiverNodeValue instanceof String
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * A String with a VmFunction sets 0b1, and any other pair, including null operands, sets 0b10
     * and uses the fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String receiverNodeValue_
          && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
        state_0 = state_0 | 0b1 /* add-active String(VmFunction) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      {
        state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.takeWhile create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeWhileNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for takeLast. It uses the same layout as take: 0b1 for String with long count and 0b10
   * for the fallback.
   */
  @GeneratedBy(org.zallano.core.stdlib.base.StringNodes.takeLast.class)
  public static final class takeLastNodeGen extends StringNodes.takeLast {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private takeLastNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // The unboxed path applies only when String(long) is the sole active bit.
      if ((state_0 & 0b10) == 0 /* is-not fallback(Object, Object) */ && state_0 != 0) {
        return executeGeneric_long0(state_0, frameValue);
      } else {
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    private Object executeGeneric_long0(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // The path choice in executeGeneric guarantees this bit is set here.
      assert (state_0 & 0b1) != 0 /* is-active String(long) */;
      if (receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // The receiver is not a String, so specialization boxes the long and falls back.
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeGeneric_generic1(int state_0__, VirtualFrame frameValue) {
      int state_0 = state_0__;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active String(long) */
            && receiverNodeValue_ instanceof String
            && arg1NodeValue_ instanceof Long) {
          String receiverNodeValue__ = (String) receiverNodeValue_;
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Returns false only for a String with a Long while String(long) is still inactive.
     */
    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not String(long) */
          && receiverNodeValue instanceof String
          && arg1NodeValue instanceof Long) {
        return false;
      }
      return true;
    }

    /**
     * The state grows from 0 to 0b01 or 0b10, and at most to 0b11, which is never undone.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String receiverNodeValue_
          && arg1NodeValue instanceof Long) {
        long arg1NodeValue_ = (Long) arg1NodeValue;
        state_0 = state_0 | 0b1 /* add-active String(long) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      {
        state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.takeLast create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeLastNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for takeLastWhile. Bit 0b1 means String receiver with VmFunction argument, and bit 0b10
   * means the fallback.
   */
  @GeneratedBy(org.zallano.core.stdlib.base.StringNodes.takeLastWhile.class)
  public static final class takeLastWhileNodeGen extends StringNodes.takeLastWhile {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private takeLastWhileNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0 /* is-active String(VmFunction) */
            && receiverNodeValue_ instanceof String
            && arg1NodeValue_ instanceof VmFunction) {
          String receiverNodeValue__ = (String) receiverNodeValue_;
          VmFunction arg1NodeValue__ = (VmFunction) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
        // The guard sends a String/VmFunction pair to specialization while its bit is clear.
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // The state field is compilation-final, so compiled code is invalidated before it is
      // written.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state_0 & 0b1) == 0 /* is-not String(VmFunction) */
          && receiverNodeValue instanceof String
          && arg1NodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    /**
     * A String with a VmFunction activates 0b1, and all other operands activate the fallback bit
     * 0b10.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String receiverNodeValue_
          && arg1NodeValue instanceof VmFunction arg1NodeValue_) {
        state_0 = state_0 | 0b1 /* add-active String(VmFunction) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_, arg1NodeValue_);
      }
      {
        state_0 = state_0 | 0b10 /* add-active fallback(Object, Object) */;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.takeLastWhile create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new takeLastWhileNodeGen(receiverNode, arg1Node);
    }
  }
}
