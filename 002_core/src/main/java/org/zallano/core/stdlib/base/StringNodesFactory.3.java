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
 * Each nested node evaluates its receiver and argument expressions, then dispatches on their
 * runtime types. A per-node bit set records which cases have been seen so far. Bits are only ever
 * added, so a node widens monotonically and never narrows back.
 */
@GeneratedBy(StringNodes.class)
public final class StringNodesFactory {

  /**
   * For matches there are two cases. Bit 0b1 is a String receiver with a VmRegex argument. Bit
   * 0b10 is everything else, routed to fallback.
   */
  @GeneratedBy(StringNodes.matches.class)
  public static final class matchesNodeGen extends StringNodes.matches {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    /**
     * Read by compiled code as a constant. Any write must therefore be preceded by
     * transferToInterpreterAndInvalidate, or compiled code would keep dispatching on a stale bit
     * set.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private matchesNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node
    ) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return this.arg1Node;
    }

    /**
     * True only when no inactive specialization could take these values. This stops fallback from
     * swallowing a String/VmRegex pair that was first seen after fallback became active. Such a
     * pair instead falls through to executeAndSpecialize, which activates eval. For example, with
     * state 0b10, a String and a VmRegex return false here.
     */
    private boolean fallbackGuard(
        int state,
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      {
        {
          // An already active eval would have matched before fallback was tried. So only an
          // inactive eval needs to keep these values out of fallback.
          if ((state & 0b1) == 0 /* is-not-active eval(String, VmRegex) */) {
            if (receiverNodeValue instanceof String receiverNodeValue_
                && arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              return false;
            }
          }
        }
        return true;
      }
    }

    @Override
    public java.lang.Object executeGeneric(VirtualFrame frameValue) {
      // Read once into a local, so the bit tests below see one consistent value even if
      // specialization rewrites the field during child evaluation.
      int state_ = state;
      // Both children are always evaluated, in receiver-then-argument order, before any type test.
      // Their side effects happen exactly once per call, whichever branch is taken.
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      // A zero state means nothing has been seen yet. The very first call always goes to
      // executeAndSpecialize.
      if (state_ != 0 /* at least one specialization active */) {
        if ((state_ & 0b1) != 0 /* is-active eval(String, VmRegex) */) {
          if (receiverNodeValue_ instanceof String receiverNodeValue__
              && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */
                && fallbackGuard(state_, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reaching here means the values fit no active case. Compiled code is discarded so the new
      // bit can be recorded and a wider dispatch compiled.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Boolean-typed entry that avoids boxing when only eval is active. If fallback is active, any
     * type may be returned, so it delegates to executeGeneric. expectBoolean throws
     * UnexpectedResultException when the result is not a Boolean.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_ = state;
      // Checked before evaluating the children, because executeGeneric evaluates them itself.
      // Evaluating here too would run the child expressions twice.
      if ((state_ & 0b10) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if ((state_ & 0b1) != 0 /* is-active eval(String, VmRegex) */) {
        if (receiverNodeValue_ instanceof String receiverNodeValue__
            && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
          return eval(receiverNodeValue__, arg1NodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // The freshly specialized result may come from fallback and be of any type. expectBoolean
      // turns a non-Boolean result into UnexpectedResultException for the caller to handle.
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * Picks the first case, in declaration order, that fits the values, sets its bit and runs it.
     * The field write comes before the call, so a reentrant execution already sees the widened
     * state. Fallback is the last resort and accepts anything, including null.
     */
    private Object executeAndSpecialize(
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      int state_ = state;
      {
        if (receiverNodeValue instanceof String receiverNodeValue_
            && arg1NodeValue instanceof VmRegex arg1NodeValue_) {
          state_ = state_ | 0b1 /* add-active eval(String, VmRegex) */;
          state = state_;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      {
        state_ = state_ | 0b10 /* add-active fallback(Object, Object) */;
        state = state_;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    /**
     * Never returns null, so callers may cache the result without a default-value check.
     */
    @NeverDefault
    public static StringNodes.matches create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new matchesNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * For startsWith there are three cases. Bit 0b1 is String with String, 0b10 is String with
   * VmRegex, and 0b100 is fallback.
   */
  @GeneratedBy(StringNodes.startsWith.class)
  public static final class startsWithNodeGen extends StringNodes.startsWith {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private startsWithNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node
    ) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return this.arg1Node;
    }

    /**
     * Returns false whenever the receiver is a String and the argument is of a type whose eval
     * case is still inactive. That forces respecialization instead of letting fallback handle it.
     * For example, with state 0b101, a String receiver with a VmRegex argument returns false.
     */
    private boolean fallbackGuard(
        int state,
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      {
        {
          if (receiverNodeValue instanceof String receiverNodeValue_) {
            if ((state & 0b1) == 0 /* is-not-active eval(String, String) */
                    && arg1NodeValue instanceof String arg1NodeValue_) {
              return false;
            }
            if ((state & 0b10) == 0 /* is-not-active eval(String, VmRegex) */
                    && arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              return false;
            }
          }
        }
        return true;
      }
    }

    @Override
    public java.lang.Object executeGeneric(VirtualFrame frameValue) {
      int state_ = state;
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if (state_ != 0 /* at least one specialization active */) {
        // 0b11 covers both eval cases at once. A single test skips the String check entirely when
        // only fallback is active.
        if ((state_ & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */) {
          if (receiverNodeValue_ instanceof String receiverNodeValue__) {
            if ((state_ & 0b1) != 0 /* is-active eval(String, String) */
                    && arg1NodeValue_ instanceof String arg1NodeValue__) {
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
            if ((state_ & 0b10) != 0 /* is-active eval(String, VmRegex) */
                    && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state_ & 0b100) != 0 /* is-active fallback(Object, Object) */
                && fallbackGuard(state_, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_ = state;
      // Fallback may return a non-Boolean value, so once bit 0b100 is set the typed fast path is
      // abandoned for executeGeneric.
      if ((state_ & 0b100) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if ((state_ & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */) {
        if (receiverNodeValue_ instanceof String receiverNodeValue__) {
          if ((state_ & 0b1) != 0 /* is-active eval(String, String) */
                  && arg1NodeValue_ instanceof String arg1NodeValue__) {
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state_ & 0b10) != 0 /* is-active eval(String, VmRegex) */
                  && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * The String argument case is tested before the VmRegex case. A String receiver with any other
     * argument type, or a non-String receiver, lands in fallback.
     */
    private Object executeAndSpecialize(
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      int state_ = state;
      {
        if (receiverNodeValue instanceof String receiverNodeValue_) {
          {
            if (arg1NodeValue instanceof String arg1NodeValue_) {
              state_ = state_ | 0b1 /* add-active eval(String, String) */;
              state = state_;
              return eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
          {
            if (arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              state_ = state_ | 0b10 /* add-active eval(String, VmRegex) */;
              state = state_;
              return eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
        }
      }
      {
        state_ = state_ | 0b100 /* add-active fallback(Object, Object) */;
        state = state_;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.startsWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new startsWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same three-case layout as startsWith. 0b1 is String with String, 0b10 is String with VmRegex,
   * and 0b100 is fallback.
   */
  @GeneratedBy(StringNodes.endsWith.class)
  public static final class endsWithNodeGen extends StringNodes.endsWith {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private endsWithNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node
    ) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return this.arg1Node;
    }

    /**
     * Keeps values that an inactive eval case could handle out of fallback. Otherwise a
     * late-arriving String or VmRegex argument would never reach its specialization.
     */
    private boolean fallbackGuard(
        int state,
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      {
        {
          if (receiverNodeValue instanceof String receiverNodeValue_) {
            if ((state & 0b1) == 0 /* is-not-active eval(String, String) */
                    && arg1NodeValue instanceof String arg1NodeValue_) {
              return false;
            }
            if ((state & 0b10) == 0 /* is-not-active eval(String, VmRegex) */
                    && arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              return false;
            }
          }
        }
        return true;
      }
    }

    @Override
    public java.lang.Object executeGeneric(VirtualFrame frameValue) {
      int state_ = state;
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if (state_ != 0 /* at least one specialization active */) {
        if ((state_ & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */) {
          if (receiverNodeValue_ instanceof String receiverNodeValue__) {
            if ((state_ & 0b1) != 0 /* is-active eval(String, String) */
                    && arg1NodeValue_ instanceof String arg1NodeValue__) {
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
            if ((state_ & 0b10) != 0 /* is-active eval(String, VmRegex) */
                    && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state_ & 0b100) != 0 /* is-active fallback(Object, Object) */
                && fallbackGuard(state_, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_ = state;
      // With fallback active, the result type is unknown. executeGeneric evaluates the children
      // once and expectBoolean checks the type.
      if ((state_ & 0b100) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if ((state_ & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */) {
        if (receiverNodeValue_ instanceof String receiverNodeValue__) {
          if ((state_ & 0b1) != 0 /* is-active eval(String, String) */
                  && arg1NodeValue_ instanceof String arg1NodeValue__) {
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state_ & 0b10) != 0 /* is-active eval(String, VmRegex) */
                  && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    /**
     * The first match sets its bit before running. Later calls with the same types stay on the
     * fast path without invalidation.
     */
    private Object executeAndSpecialize(
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      int state_ = state;
      {
        if (receiverNodeValue instanceof String receiverNodeValue_) {
          {
            if (arg1NodeValue instanceof String arg1NodeValue_) {
              state_ = state_ | 0b1 /* add-active eval(String, String) */;
              state = state_;
              return eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
          {
            if (arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              state_ = state_ | 0b10 /* add-active eval(String, VmRegex) */;
              state = state_;
              return eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
        }
      }
      {
        state_ = state_ | 0b100 /* add-active fallback(Object, Object) */;
        state = state_;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.endsWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new endsWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * For indexOf there are three cases. 0b1 is String with String, 0b10 is String with VmRegex, and
   * 0b100 is fallback. The typed entry point is executeInt but returns a long.
   */
  @GeneratedBy(StringNodes.indexOf.class)
  public static final class indexOfNodeGen extends StringNodes.indexOf {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private indexOfNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node
    ) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return this.arg1Node;
    }

    /**
     * False only for a String receiver paired with an argument type whose eval bit is clear. Such
     * input must reach executeAndSpecialize rather than fallback.
     */
    private boolean fallbackGuard(
        int state,
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      {
        {
          if (receiverNodeValue instanceof String receiverNodeValue_) {
            if ((state & 0b1) == 0 /* is-not-active eval(String, String) */
                    && arg1NodeValue instanceof String arg1NodeValue_) {
              return false;
            }
            if ((state & 0b10) == 0 /* is-not-active eval(String, VmRegex) */
                    && arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              return false;
            }
          }
        }
        return true;
      }
    }

    @Override
    public java.lang.Object executeGeneric(VirtualFrame frameValue) {
      int state_ = state;
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if (state_ != 0 /* at least one specialization active */) {
        if ((state_ & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */) {
          if (receiverNodeValue_ instanceof String receiverNodeValue__) {
            if ((state_ & 0b1) != 0 /* is-active eval(String, String) */
                    && arg1NodeValue_ instanceof String arg1NodeValue__) {
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
            if ((state_ & 0b10) != 0 /* is-active eval(String, VmRegex) */
                    && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        if ((state_ & 0b100) != 0 /* is-active fallback(Object, Object) */
                && fallbackGuard(state_, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Despite its name, this returns long and checks the result with expectLong. A non-Long result
     * from fallback or respecialization raises UnexpectedResultException.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_ = state;
      // Delegates to executeGeneric so the children are evaluated exactly once when fallback may
      // be involved.
      if ((state_ & 0b100) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if ((state_ & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */) {
        if (receiverNodeValue_ instanceof String receiverNodeValue__) {
          if ((state_ & 0b1) != 0 /* is-active eval(String, String) */
                  && arg1NodeValue_ instanceof String arg1NodeValue__) {
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
          if ((state_ & 0b10) != 0 /* is-active eval(String, VmRegex) */
                  && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectLong(executeAndSpecialize(receiverNodeValue_, arg1NodeValue_));
    }

    private Object executeAndSpecialize(
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      int state_ = state;
      {
        if (receiverNodeValue instanceof String receiverNodeValue_) {
          {
            if (arg1NodeValue instanceof String arg1NodeValue_) {
              state_ = state_ | 0b1 /* add-active eval(String, String) */;
              state = state_;
              return eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
          {
            if (arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              state_ = state_ | 0b10 /* add-active eval(String, VmRegex) */;
              state = state_;
              return eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
        }
      }
      {
        state_ = state_ | 0b100 /* add-active fallback(Object, Object) */;
        state = state_;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.indexOf create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new indexOfNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same three-case layout as indexOf, but with only a generic entry point. Presumably this is
   * because a result that may be null cannot use a primitive return type.
   */
  @GeneratedBy(StringNodes.indexOfOrNull.class)
  public static final class indexOfOrNullNodeGen extends StringNodes.indexOfOrNull {

    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private indexOfOrNullNodeGen(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node
    ) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return this.arg1Node;
    }

    /**
     * Returns false when a String receiver meets an argument type whose eval case is still
     * inactive. That value is respecialized instead of being handled by fallback.
     */
    private boolean fallbackGuard(
        int state,
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      {
        {
          if (receiverNodeValue instanceof String receiverNodeValue_) {
            if ((state & 0b1) == 0 /* is-not-active eval(String, String) */
                    && arg1NodeValue instanceof String arg1NodeValue_) {
              return false;
            }
            if ((state & 0b10) == 0 /* is-not-active eval(String, VmRegex) */
                    && arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              return false;
            }
          }
        }
        return true;
      }
    }

    @Override
    public java.lang.Object executeGeneric(VirtualFrame frameValue) {
      int state_ = state;
      java.lang.Object receiverNodeValue_ = this.receiverNode.executeGeneric(frameValue);
      java.lang.Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      if (state_ != 0 /* at least one specialization active */) {
        if ((state_ & 0b11) != 0 /* is-active eval(String, String) || eval(String, VmRegex) */) {
          if (receiverNodeValue_ instanceof String receiverNodeValue__) {
            if ((state_ & 0b1) != 0 /* is-active eval(String, String) */
                    && arg1NodeValue_ instanceof String arg1NodeValue__) {
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
            if ((state_ & 0b10) != 0 /* is-active eval(String, VmRegex) */
                    && arg1NodeValue_ instanceof VmRegex arg1NodeValue__) {
              return eval(receiverNodeValue__, arg1NodeValue__);
            }
          }
        }
        // Fallback runs only when the guard confirms that no inactive eval case fits. Otherwise
        // execution falls through to respecialization.
        if ((state_ & 0b100) != 0 /* is-active fallback(Object, Object) */
                && fallbackGuard(state_, receiverNodeValue_, arg1NodeValue_)) {
          return fallback(receiverNodeValue_, arg1NodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Tests String, then VmRegex, then fallback, recording the chosen bit before the call so the
     * node widens exactly once per new type combination.
     */
    private Object executeAndSpecialize(
        java.lang.Object receiverNodeValue,
        java.lang.Object arg1NodeValue
    ) {
      int state_ = state;
      {
        if (receiverNodeValue instanceof String receiverNodeValue_) {
          {
            if (arg1NodeValue instanceof String arg1NodeValue_) {
              state_ = state_ | 0b1 /* add-active eval(String, String) */;
              state = state_;
              return eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
          {
            if (arg1NodeValue instanceof VmRegex arg1NodeValue_) {
              state_ = state_ | 0b10 /* add-active eval(String, VmRegex) */;
              state = state_;
              return eval(receiverNodeValue_, arg1NodeValue_);
            }
          }
        }
      }
      {
        state_ = state_ | 0b100 /* add-active fallback(Object, Object) */;
        state = state_;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    @NeverDefault
    public static StringNodes.indexOfOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new indexOfOrNullNodeGen(receiverNode, arg1Node);
    }
  }
}
