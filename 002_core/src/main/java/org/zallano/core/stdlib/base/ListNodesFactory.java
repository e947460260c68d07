package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmList;

/**
 * Generated node factories for the list-related built-in nodes, each providing specialized
 * executors and a creation method.
 */
@GeneratedBy(ListNodes.class)
public final class ListNodesFactory {

  @GeneratedBy(ListNodes.length.class)
  public static final class lengthNodeGen extends ListNodes.length {

    @Child private ExpressionNode receiverNode_;

    /**
     * Bit 0b1 means the VmList case is active. This node has no other specialization, so any
     * non-VmList receiver throws.
     */
    @CompilationFinal private int state_0_;

    private lengthNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0
          && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      // Reached on the first call, or when the receiver is not a VmList. Compiled code is
      // invalidated before the state changes.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * The receiver is always evaluated generically. The long result comes straight from eval, so
     * this path never boxes the value.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0
          && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Only a VmList is accepted. Anything else throws UnsupportedSpecializationException naming
     * the receiver node and the value it produced.
     */
    private long executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // The receiver has no fallback, so a non-list value is reported as an unsupported
      // specialization rather than handled here.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    /** Creates a new uninitialized node for this specialization. */
    @NeverDefault
    public static ListNodes.length create(ExpressionNode receiverNode) {
      return new lengthNodeGen(receiverNode);
    }
  }

  @GeneratedBy(ListNodes.isEmpty.class)
  public static final class isEmptyNodeGen extends ListNodes.isEmpty {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private isEmptyNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0
          && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Returns the unboxed boolean from eval. Any non-VmList receiver ends in the same exception as
     * executeGeneric.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0
          && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Enables the VmList case on first use. The state bit is only ever set, never cleared.
     */
    private boolean executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    /** Creates a new uninitialized node for this specialization. */
    @NeverDefault
    public static ListNodes.isEmpty create(ExpressionNode receiverNode) {
      return new isEmptyNodeGen(receiverNode);
    }
  }

  @GeneratedBy(ListNodes.lastIndex.class)
  public static final class lastIndexNodeGen extends ListNodes.lastIndex {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private lastIndexNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0
          && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Returns the long from eval directly. The first call, or a non-list receiver, goes to
     * specialization.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = receiverNode_.executeGeneric(frameValue);
      if ((state_0 & 0b1) != 0
          && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * A non-VmList receiver is rejected with UnsupportedSpecializationException, because this node
     * has no fallback.
     */
    private long executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        VmList receiverNodeValue_ = (VmList) receiverNodeValue;
        state_0 = state_0 | 0b1;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    /** Creates a new uninitialized node for this specialization. */
    @NeverDefault
    public static ListNodes.lastIndex create(ExpressionNode receiverNode) {
      return new lastIndexNodeGen(receiverNode);
    }
  }

  @GeneratedBy(ListNodes.getOrNull.class)
  public static final class getOrNullNodeGen extends ListNodes.getOrNull {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    /**
     * Bit 0b1 is the (VmList, long) case and bit 0b10 is fallback. Both bits can be set at the
     * same time.
     */
    @CompilationFinal private int state_0_;

    private getOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
      // Returns false only when the input would match the long specialization before it is active.
      // In that case executeAndSpecialize must run so the node enables that specialization and
      // does not send a matching call to fallback.
      if ((((state_0 & 0b1)) == 0 && receiverNodeValue instanceof VmList && arg1NodeValue instanceof Long)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      {
        int state_0 = state_0_;
        // The typed path is used only while fallback has never been activated. Once bit 0b10 is
        // set, every call goes through the generic path so it can reach fallback.
        if ((state_0 & 0b10) == 0 /* is-not fallback */ ) {
          // A state of zero means nothing is specialized yet. That case goes to the generic path,
          // which then falls through to executeAndSpecialize.
          if (state_0 != 0 /* is-active long(VmList,long) */ ) {
            return executeGeneric_long0(state_0, frameValue);
          }
        }
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    private Object executeGeneric_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        // Asks for the index as a long. If the child yields another type, the boxed result is
        // passed on to specialization and the child is not evaluated again.
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, ex.getResult());
      }
      if ((state_0 & 0b1) != 0 /* is-active long(VmList,long) */ && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_);
      }
      // The index was a long but the receiver was not a VmList, or the node is not yet
      // specialized.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // A state of zero skips both checks and goes straight to specialization.
      if (state_0 != 0 /* is-active long(VmList,long) || fallback(Object,Object) */ ) {
        if ((state_0 & 0b1) != 0 /* is-active long(VmList,long) */ && receiverNodeValue_ instanceof VmList && arg1NodeValue_ instanceof Long) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          long arg1NodeValue__ = (long) arg1NodeValue_;
          return eval(receiverNodeValue__, arg1NodeValue__);
        } else if ((state_0 & 0b10) != 0 /* is-active fallback(Object,Object) */ ) {
          if (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
            return fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Any receiver and index that are not a VmList and a Long go to fallback, which also sets bit
     * 0b10. Bit 0b1 and bit 0b10 can both end up set, and both stay set.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        if (arg1NodeValue instanceof Long) {
          VmList receiverNodeValue_ = (VmList) receiverNodeValue;
          long arg1NodeValue_ = (long) arg1NodeValue;
          state_0 = state_0 | 0b1;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      {
        state_0 = state_0 | 0b10;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue);
      }
    }

    /** Creates a new uninitialized node for this specialization. */
    @NeverDefault
    public static ListNodes.getOrNull create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new getOrNullNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(ListNodes.sublist.class)
  public static final class sublistNodeGen extends ListNodes.sublist {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    @Child private ExpressionNode arg2Node_;

    /**
     * Bit 0b1 is the (VmList, long, long) case and bit 0b10 is fallback.
     */
    @CompilationFinal private int state_0_;

    private sublistNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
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

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      // Returns false only when the list-and-two-longs case is not yet active but the inputs match
      // it. Such a call goes through executeAndSpecialize so it turns the specialization on
      // instead of being taken by fallback.
      if ((((state_0 & 0b1)) == 0 && receiverNodeValue instanceof VmList && arg1NodeValue instanceof Long && arg2NodeValue instanceof Long)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      {
        int state_0 = state_0_;
        // Once fallback is active (bit 0b10), the typed path cannot serve every input, so the
        // generic path is used from then on.
        if ((state_0 & 0b10) == 0 /* is-not fallback */ ) {
          if (state_0 != 0 /* is-active long_long(VmList,long,long) */ ) {
            return executeGeneric_long_long0(state_0, frameValue);
          }
        }
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    private Object executeGeneric_long_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        // If the start index is not a long, the end index has not been evaluated yet. It is
        // evaluated generically here so that executeAndSpecialize gets all three values, each
        // child evaluated exactly once.
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      long arg2NodeValue_;
      try {
        // The start index is already a long. If the end index is not, only the end index's boxed
        // result goes to specialization.
        arg2NodeValue_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult());
      }
      if ((state_0 & 0b1) != 0 /* is-active long_long(VmList,long,long) */ && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      // Both indices were longs, but the receiver was not a VmList or the node is not yet
      // specialized.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active long_long(VmList,long,long) || fallback(Object,Object,Object) */ ) {
        // The long case matches only when the list and both indices are boxed Longs. A partial
        // match goes on to the fallback check below instead of returning.
        if ((state_0 & 0b1) != 0 /* is-active long_long(VmList,long,long) */ && receiverNodeValue_ instanceof VmList && arg1NodeValue_ instanceof Long) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          long arg1NodeValue__ = (long) arg1NodeValue_;
          if (arg2NodeValue_ instanceof Long) {
            long arg2NodeValue__ = (long) arg2NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object,Object,Object) */ ) {
          if (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)) {
            return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Only a VmList with two Long indices enables the specialized case (bit 0b1). Every other
     * combination sets the fallback bit 0b10 and is handed to fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        if (arg1NodeValue instanceof Long) {
          VmList receiverNodeValue_ = (VmList) receiverNodeValue;
          long arg1NodeValue_ = (long) arg1NodeValue;
          if (arg2NodeValue instanceof Long) {
            long arg2NodeValue_ = (long) arg2NodeValue;
            state_0 = state_0 | 0b1;
            state_0_ = state_0;
            return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      {
        state_0 = state_0 | 0b10;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
      }
    }

    /** Creates a new uninitialized node for this specialization. */
    @NeverDefault
    public static ListNodes.sublist create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new sublistNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  @GeneratedBy(ListNodes.sublistOrNull.class)
  public static final class sublistOrNullNodeGen extends ListNodes.sublistOrNull {

    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;
    @Child private ExpressionNode arg2Node_;

    /**
     * Bit 0b1 is the (VmList, long, long) case and bit 0b10 is fallback.
     */
    @CompilationFinal private int state_0_;

    private sublistOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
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

    private boolean fallbackGuard_(int state_0, Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      // Returns false only when the inputs match the list-and-two-longs case before it is active.
      // This routes the call to executeAndSpecialize, which enables that case rather than handing
      // the inputs to fallback.
      if ((((state_0 & 0b1)) == 0 && receiverNodeValue instanceof VmList && arg1NodeValue instanceof Long && arg2NodeValue instanceof Long)) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      {
        int state_0 = state_0_;
        // Once fallback is active (bit 0b10), every call takes the generic path so it can reach
        // fallback.
        if ((state_0 & 0b10) == 0 /* is-not fallback */ ) {
          if (state_0 != 0 /* is-active long_long(VmList,long,long) */ ) {
            return executeGeneric_long_long0(state_0, frameValue);
          }
        }
        return executeGeneric_generic1(state_0, frameValue);
      }
    }

    private Object executeGeneric_long_long0(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      long arg1NodeValue_;
      try {
        // If the start index is not a long, the end index has not been evaluated yet. It is
        // evaluated generically here so each child is evaluated exactly once before specializing.
        arg1NodeValue_ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNodeValue_, ex.getResult(), arg2NodeValue);
      }
      long arg2NodeValue_;
      try {
        // The start index is already a long. If the end index is not, its boxed result is passed
        // on with the already-read start index.
        arg2NodeValue_ = this.arg2Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, ex.getResult());
      }
      if ((state_0 & 0b1) != 0 /* is-active long_long(VmList,long,long) */ && receiverNodeValue_ instanceof VmList) {
        VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
        return eval(receiverNodeValue__, arg1NodeValue_, arg2NodeValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    private Object executeGeneric_generic1(int state_0, VirtualFrame frameValue) {
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2NodeValue_ = this.arg2Node_.executeGeneric(frameValue);
      if (state_0 != 0 /* is-active long_long(VmList,long,long) || fallback(Object,Object,Object) */ ) {
        // The long case matches only when the list and both indices are boxed Longs. A partial
        // match goes on to the fallback check below.
        if ((state_0 & 0b1) != 0 /* is-active long_long(VmList,long,long) */ && receiverNodeValue_ instanceof VmList && arg1NodeValue_ instanceof Long) {
          VmList receiverNodeValue__ = (VmList) receiverNodeValue_;
          long arg1NodeValue__ = (long) arg1NodeValue_;
          if (arg2NodeValue_ instanceof Long) {
            long arg2NodeValue__ = (long) arg2NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__, arg2NodeValue__);
          }
        }
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object,Object,Object) */ ) {
          if (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_, arg2NodeValue_)) {
            return fallback(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
    }

    /**
     * Only a VmList with two Long indices sets bit 0b1. Any other combination sets bit 0b10 and
     * goes to fallback. Bits are only ever added, never cleared.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue,
        Object arg2NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof VmList) {
        if (arg1NodeValue instanceof Long) {
          VmList receiverNodeValue_ = (VmList) receiverNodeValue;
          long arg1NodeValue_ = (long) arg1NodeValue;
          if (arg2NodeValue instanceof Long) {
            long arg2NodeValue_ = (long) arg2NodeValue;
            state_0 = state_0 | 0b1;
            state_0_ = state_0;
            return eval(receiverNodeValue_, arg1NodeValue_, arg2NodeValue_);
          }
        }
      }
      {
        state_0 = state_0 | 0b10;
        state_0_ = state_0;
        return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
      }
    }

    /** Creates a new uninitialized node for this specialization. */
    @NeverDefault
    public static ListNodes.sublistOrNull create(ExpressionNode receiverNode,
        ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new sublistOrNullNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }
}
