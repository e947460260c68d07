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
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTypesGen;

@GeneratedBy(SetNodes.class)
public final class SetNodesFactory {

  /**
   * Specialized node for endsWith: eval is used for a VmSet receiver with a VmCollection argument,
   * and fallback is used for everything else.
   */
  @GeneratedBy(SetNodes.endsWith.class)
  public static final class endsWithNodeGen extends SetNodes.endsWith {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    /**
     * Bit 0b1 means eval has been specialized and bit 0b10 means fallback has been specialized.
     * Both bits can be set; 0 means no call has run yet. Bits are only ever added, never cleared.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private endsWithNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only for a VmSet receiver with a VmCollection argument while bit 0b1 is clear,
     * the inputs executeAndSpecialize would specialize to eval; in every other case fallback may
     * run.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object argNodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && argNodeValue instanceof VmCollection) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          if (argNodeValue_ instanceof VmCollection) {
            VmCollection argNodeValue__ = (VmCollection) argNodeValue_;
            return eval(receiverNodeValue__, argNodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-fallback */ && ((fallbackGuard_(state_0, receiverNodeValue_, argNodeValue_)))) {
          return fallback(receiverNodeValue_, argNodeValue_);
        }
      }
      // A state that did not match these inputs is not valid for compiled code, so control returns
      // to the interpreter and respecializes before continuing.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      // Once fallback is active the result may not be a boolean, so the generic path is taken and
      // its result is checked with expectBoolean, which can throw UnexpectedResultException.
      if ((state_0 & 0b10) != 0 /* is-fallback */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      // Both children are evaluated before any type test, so their side effects happen even on the
      // path that ends in respecializing.
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0
          && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        if (argNodeValue_ instanceof VmCollection) {
          VmCollection argNodeValue__ = (VmCollection) argNodeValue_;
          return eval(receiverNodeValue__, argNodeValue__);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, argNodeValue_));
    }

    /**
     * Runs in the interpreter only. It adds the eval bit when the types match; otherwise it adds
     * the fallback bit. It writes state_0_ before calling the target, so a nested or later call
     * sees the updated state.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object argNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && argNodeValue instanceof VmCollection) {
        VmSet receiverNodeValue_;
        receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmCollection argNodeValue_;
        argNodeValue_ = (VmCollection) argNodeValue;
        // OR keeps any fallback bit that was set earlier; a node that has seen both shapes carries
        // 0b11.
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, argNodeValue_);
      }
      {
        // Any receiver or argument that is not a VmSet with a VmCollection ends here, including
        // null.
        state_0 = state_0 | 0b10; /* add-fallback */
        state_0_ = state_0;
        return fallback(receiverNodeValue, argNodeValue);
      }
    }

    /**
     * create never returns null, so callers may cache the result without a default check.
     */
    @NeverDefault
    public static SetNodes.endsWith create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new endsWithNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialized node for split: eval takes a VmSet receiver and a long argument, and fallback
   * takes everything else. It has an extra unboxed path for the argument.
   */
  @GeneratedBy(SetNodes.split.class)
  public static final class splitNodeGen extends SetNodes.split {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private splitNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Same rule as in endsWith, but the specialized argument type is Long.
     */
    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object argNodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && argNodeValue instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      // Only the state holding just bit 0b1 takes the unboxed path; once the fallback bit 0b10 is
      // set, every call goes through the boxed path so non-Long arguments still reach fallback.
      if ((state_0 & 0b10) == 0 /* is-not fallback */
          && state_0 != 0 /* is-active */) {
        return executeGeneric_long0(state_0, frameValue);
      } else {
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    /**
     * Unboxed path: the argument is read without boxing and the receiver is checked afterward.
     */
    private Object executeGeneric_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long argNodeValue_;
      try {
        // The Long case is read with executeInt, so the int result widens to long; a child that
        // yields a non-int value throws, and its boxed result goes to executeAndSpecialize, which
        // sets the fallback bit unless that value is a Long.
        argNodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      // This path is chosen only when the state is nonzero and lacks 0b10, so 0b1 must be the bit
      // that is set.
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__, argNodeValue_);
      }
      // A receiver that is not a VmSet leaves the long path: the argument is reboxed and the node
      // respecializes, which adds the fallback bit.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    /**
     * Boxed path, used before the first specialization and after the fallback bit is set; it
     * checks types by instanceof on boxed values.
     */
    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          if (argNodeValue_ instanceof Long) {
            // The unboxing cast cannot fail, because the instanceof Long check just above
            // guarantees the type.
            long argNodeValue__ = (long) argNodeValue_;
            return eval(receiverNodeValue__, argNodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-fallback */ && ((fallbackGuard_(state_0, receiverNodeValue_, argNodeValue_)))) {
          return fallback(receiverNodeValue_, argNodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object argNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && argNodeValue instanceof Long) {
        VmSet receiverNodeValue_;
        receiverNodeValue_ = (VmSet) receiverNodeValue;
        long argNodeValue_;
        argNodeValue_ = (long) argNodeValue;
        // Setting 0b1 on a node that has no fallback bit routes later calls to
        // executeGeneric_long0.
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, argNodeValue_);
      }
      {
        state_0 = state_0 | 0b10; /* add-fallback */
        state_0_ = state_0;
        return fallback(receiverNodeValue, argNodeValue);
      }
    }

    @NeverDefault
    public static SetNodes.split create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new splitNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same layout and state rules as the split node; only the SetNodes.splitOrNull target differs.
   */
  @GeneratedBy(SetNodes.splitOrNull.class)
  public static final class splitOrNullNodeGen extends SetNodes.splitOrNull {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private splitOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object argNodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && argNodeValue instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      if ((state_0 & 0b10) == 0 /* is-not fallback */
          && state_0 != 0 /* is-active */) {
        return executeGeneric_long0(state_0, frameValue);
      } else {
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    private Object executeGeneric_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long argNodeValue_;
      try {
        argNodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      assert (state_0 & 0b1) != 0;
      if (receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__, argNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          if (argNodeValue_ instanceof Long) {
            long argNodeValue__ = (long) argNodeValue_;
            return eval(receiverNodeValue__, argNodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-fallback */ && ((fallbackGuard_(state_0, receiverNodeValue_, argNodeValue_)))) {
          return fallback(receiverNodeValue_, argNodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object argNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && argNodeValue instanceof Long) {
        VmSet receiverNodeValue_;
        receiverNodeValue_ = (VmSet) receiverNodeValue;
        long argNodeValue_;
        argNodeValue_ = (long) argNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, argNodeValue_);
      }
      {
        state_0 = state_0 | 0b10; /* add-fallback */
        state_0_ = state_0;
        return fallback(receiverNodeValue, argNodeValue);
      }
    }

    @NeverDefault
    public static SetNodes.splitOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new splitOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialized node for partition: eval is used for a VmSet receiver with a VmFunction argument,
   * and fallback is used for everything else.
   */
  @GeneratedBy(SetNodes.partition.class)
  public static final class partitionNodeGen extends SetNodes.partition {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private partitionNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object argNodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && argNodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          if (argNodeValue_ instanceof VmFunction) {
            VmFunction argNodeValue__ = (VmFunction) argNodeValue_;
            return eval(receiverNodeValue__, argNodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-fallback */ && ((fallbackGuard_(state_0, receiverNodeValue_, argNodeValue_)))) {
          return fallback(receiverNodeValue_, argNodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object argNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && argNodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_;
        receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction argNodeValue_;
        argNodeValue_ = (VmFunction) argNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, argNodeValue_);
      }
      {
        state_0 = state_0 | 0b10; /* add-fallback */
        state_0_ = state_0;
        return fallback(receiverNodeValue, argNodeValue);
      }
    }

    @NeverDefault
    public static SetNodes.partition create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new partitionNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialized node for contains: eval accepts a VmSet receiver with an argument of any type, and
   * fallback handles any other receiver.
   */
  @GeneratedBy(SetNodes.contains.class)
  public static final class containsNodeGen extends SetNodes.contains {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object argNodeValue) {
      // Contains places no type rule on the argument, so only the receiver type decides between
      // eval and fallback.
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          // Any argument value, including null, is passed to eval unchanged; only the receiver
          // must be a VmSet.
          return eval(receiverNodeValue__, argNodeValue_);
        }
        if ((state_0 & 0b10) != 0 /* is-fallback */ && ((fallbackGuard_(state_0, receiverNodeValue_, argNodeValue_)))) {
          return fallback(receiverNodeValue_, argNodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state_0 = state_0_;
      if ((state_0 & 0b10) != 0 /* is-fallback */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0
          && receiverNodeValue_ instanceof VmSet) {
        VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
        return eval(receiverNodeValue__, argNodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverNodeValue_, argNodeValue_));
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object argNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet) {
        VmSet receiverNodeValue_;
        receiverNodeValue_ = (VmSet) receiverNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, argNodeValue);
      }
      {
        state_0 = state_0 | 0b10; /* add-fallback */
        state_0_ = state_0;
        return fallback(receiverNodeValue, argNodeValue);
      }
    }

    @NeverDefault
    public static SetNodes.contains create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new containsNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialized node for find: eval takes a VmSet receiver with a VmFunction argument, and
   * fallback takes everything else.
   */
  @GeneratedBy(SetNodes.find.class)
  public static final class findNodeGen extends SetNodes.find {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private findNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object argNodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && argNodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          if (argNodeValue_ instanceof VmFunction) {
            VmFunction argNodeValue__ = (VmFunction) argNodeValue_;
            return eval(receiverNodeValue__, argNodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-fallback */ && ((fallbackGuard_(state_0, receiverNodeValue_, argNodeValue_)))) {
          return fallback(receiverNodeValue_, argNodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object argNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && argNodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_;
        receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction argNodeValue_;
        argNodeValue_ = (VmFunction) argNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, argNodeValue_);
      }
      {
        state_0 = state_0 | 0b10; /* add-fallback */
        state_0_ = state_0;
        return fallback(receiverNodeValue, argNodeValue);
      }
    }

    @NeverDefault
    public static SetNodes.find create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Specialized node for findOrNull, with the same type split as find.
   */
  @GeneratedBy(SetNodes.findOrNull.class)
  public static final class findOrNullNodeGen extends SetNodes.findOrNull {

    @Node.Child
    private ExpressionNode receiverNode_;

    @Node.Child
    private ExpressionNode arg1Node_;

    @CompilerDirectives.CompilationFinal private int state_0_;

    private findOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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

    private boolean fallbackGuard_(int state, Object receiverNodeValue, Object argNodeValue) {
      if ((state & 0b1) == 0
          && receiverNodeValue instanceof VmSet
          && argNodeValue instanceof VmFunction) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object argNodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active */) {
        if ((state_0 & 0b1) != 0
            && receiverNodeValue_ instanceof VmSet) {
          VmSet receiverNodeValue__ = (VmSet) receiverNodeValue_;
          if (argNodeValue_ instanceof VmFunction) {
            VmFunction argNodeValue__ = (VmFunction) argNodeValue_;
            return eval(receiverNodeValue__, argNodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-fallback */ && ((fallbackGuard_(state_0, receiverNodeValue_, argNodeValue_)))) {
          return fallback(receiverNodeValue_, argNodeValue_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, argNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object argNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmSet
          && argNodeValue instanceof VmFunction) {
        VmSet receiverNodeValue_;
        receiverNodeValue_ = (VmSet) receiverNodeValue;
        VmFunction argNodeValue_;
        argNodeValue_ = (VmFunction) argNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_, argNodeValue_);
      }
      {
        state_0 = state_0 | 0b10; /* add-fallback */
        state_0_ = state_0;
        return fallback(receiverNodeValue, argNodeValue);
      }
    }

    @NeverDefault
    public static SetNodes.findOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new findOrNullNodeGen(receiverNode, arg1Node);
    }
  }
}
