package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmRegex;

/**
 * Holds one node class per string member. Each class caches in a bit set which typed paths it has
 * seen, and it falls back to re-selecting whenever a value matches none of them.
 */
@GeneratedBy(StringNodes.class)
public final class StringNodesFactory {

  @GeneratedBy(StringNodes.replaceAllMapped.class)
  public static final class replaceAllMappedNodeGen extends StringNodes.replaceAllMapped {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    /**
     * Bit set of active paths: 0b1 is a String pattern, 0b10 is a VmRegex pattern and 0b100 is the
     * fallback. Bits are only ever added, so 0b101 means both the String path and the fallback are
     * in use.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private replaceAllMappedNodeGen(
        ExpressionNode receiverNode_, ExpressionNode arg1Node_, ExpressionNode arg2Node_) {
      this.receiverNode_ = receiverNode_;
      this.arg1Node_ = arg1Node_;
      this.arg2Node_ = arg2Node_;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return this.arg1Node_;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return this.arg2Node_;
    }

    // The fallback applies only to values that no specialization not yet active would accept.
    private boolean fallbackGuard_(
        int state, Object receiverNode__, Object arg1Node__, Object arg2Node__) {
      // A receiver that is not a String, or a mapper that is not a VmFunction, can never reach a
      // typed path, so the fallback always applies to it.
      if (receiverNode__ instanceof String && arg2Node__ instanceof VmFunction) {
        // If the String path is still inactive and the pattern is a String, that path must be
        // activated first rather than letting the fallback take the value.
        if ((state & 0b1) == 0 /* is-not-active eval(String, String, VmFunction) */
            && arg1Node__ instanceof String) {
          return false;
        }
        if ((state & 0b10) == 0 /* is-not-active eval(String, VmRegex, VmFunction) */
            && arg1Node__ instanceof VmRegex) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // The state is read once into a local so every check in this call sees the same bit set,
      // even if another call widens it meanwhile.
      int state = state_0_;
      // All three children are evaluated before any type test, so their side effects happen once
      // and in order, even when the fallback is taken.
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Node__ = this.arg2Node_.executeGeneric(frameValue);
      // Zero means nothing has been seen yet, so the call goes straight to path selection.
      if ((state != 0)) {
        if ((state & 0b111) != 0 /* is-active eval(String, String, VmFunction) || eval(String, VmRegex, VmFunction) || fallback(Object, Object, Object) */) {
          if (receiverNode__ instanceof String) {
            String receiverNodeTypedValue_ = (String) receiverNode__;
            if (arg2Node__ instanceof VmFunction) {
              VmFunction arg2NodeTypedValue_ = (VmFunction) arg2Node__;
              if ((state & 0b1) != 0 /* is-active eval(String, String, VmFunction) */) {
                if (arg1Node__ instanceof String) {
                  String arg1NodeTypedValue_ = (String) arg1Node__;
                  return this.eval(receiverNodeTypedValue_, arg1NodeTypedValue_, arg2NodeTypedValue_);
                }
              }
              if ((state & 0b10) != 0 /* is-active eval(String, VmRegex, VmFunction) */) {
                if (arg1Node__ instanceof VmRegex) {
                  VmRegex arg1NodeTypedValue = (VmRegex) arg1Node__;
                  return this.eval(receiverNodeTypedValue_, arg1NodeTypedValue, arg2NodeTypedValue_);
                }
              }
            }
          }
          // The guard keeps the fallback from handling values that an inactive typed path would
          // accept. Without it, an early fallback would permanently shadow the String or VmRegex
          // path.
          if ((state & 0b100) != 0 /* is-active fallback(Object, Object, Object) */
              && (fallbackGuard_(state, receiverNode__, arg1Node__, arg2Node__))) {
            return fallback(receiverNode__, arg1Node__, arg2Node__);
          }
        }
      }
      // Reaching this point means the cached state no longer covers the values. Compiled code
      // built on the old state is discarded before the state grows.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__, arg1Node__, arg2Node__);
    }

    /**
     * Picks the first matching path for these values and records it. A String pattern is tested
     * before a VmRegex. Anything else, including a non-String receiver or a non-VmFunction mapper,
     * activates the fallback.
     */
    private Object executeAndSpecialize(Object receiverNode__, Object arg1Node__,
        Object arg2Node__) {
      int state = state_0_;
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        if (arg2Node__ instanceof VmFunction) {
          VmFunction arg2NodeTypedValue_ = (VmFunction) arg2Node__;
          if (arg1Node__ instanceof String) {
            String arg1NodeTypedValue_ = (String) arg1Node__;
            this.state_0_ = state = state | 0b1 /* add-active eval(String, String, VmFunction) */;
            return eval(receiverNodeTypedValue_, arg1NodeTypedValue_, arg2NodeTypedValue_);
          }
          if (arg1Node__ instanceof VmRegex) {
            VmRegex arg1NodeTypedValue = (VmRegex) arg1Node__;
            this.state_0_ = state = state | 0b10 /* add-active eval(String, VmRegex, VmFunction) */;
            return eval(receiverNodeTypedValue_, arg1NodeTypedValue, arg2NodeTypedValue_);
          }
        }
      }
      // The fallback bit is set even when typed bits are already set, so one node can serve mixed
      // inputs without being re-selected each time.
      this.state_0_ = state = state | 0b100 /* add-active fallback(Object, Object, Object) */;
      return fallback(receiverNode__, arg1Node__, arg2Node__);
    }

    /**
     * Always returns a new node, never null.
     */
    @NeverDefault
    public static StringNodes.replaceAllMapped create(ExpressionNode receiverNode,
        ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new replaceAllMappedNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  @GeneratedBy(StringNodes.toLowerCase.class)
  public static final class toLowerCaseNodeGen extends StringNodes.toLowerCase {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private toLowerCaseNodeGen(ExpressionNode receiverNode_) {
      this.receiverNode_ = receiverNode_;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // Single read of the state for this call; see the note on the state field.
      int state = state_0_;
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      // This node has no fallback. A value that is not a String always ends in re-selection, which
      // throws.
      if ((state != 0)) {
        if ((state & 0b1) != 0 /* is-active eval(String) */) {
          if (receiverNode__ instanceof String) {
            String receiverNodeTypedValue_ = (String) receiverNode__;
            return this.eval(receiverNodeTypedValue_);
          }
        }
      }
      // The state is about to change or an exception is about to be thrown, so compiled code built
      // on the current state is invalidated first.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__);
    }

    /**
     * The only accepted receiver is a String. Any other value throws
     * UnsupportedSpecializationException, which names the receiver child and the value it
     * produced.
     */
    private String executeAndSpecialize(Object receiverNode__) {
      int state = state_0_;
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        this.state_0_ = state = state | 0b1 /* add-active eval(String) */;
        return eval(receiverNodeTypedValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
    }

    @NeverDefault
    public static StringNodes.toLowerCase create(ExpressionNode receiverNode) {
      return new toLowerCaseNodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.toUpperCase.class)
  public static final class toUpperCaseNodeGen extends StringNodes.toUpperCase {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private toUpperCaseNodeGen(ExpressionNode receiverNode_) {
      this.receiverNode_ = receiverNode_;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      if ((state != 0)) {
        if ((state & 0b1) != 0 /* is-active eval(String) */) {
          if (receiverNode__ instanceof String) {
            String receiverNodeTypedValue_ = (String) receiverNode__;
            return this.eval(receiverNodeTypedValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__);
    }

    /**
     * Same rule as the other single-receiver nodes: only a String is accepted, and anything else
     * throws with the receiver child and its value.
     */
    private String executeAndSpecialize(Object receiverNode__) {
      int state = state_0_;
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        this.state_0_ = state = state | 0b1 /* add-active eval(String) */;
        return eval(receiverNodeTypedValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
    }

    @NeverDefault
    public static StringNodes.toUpperCase create(ExpressionNode receiverNode) {
      return new toUpperCaseNodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.reverse.class)
  public static final class reverseNodeGen extends StringNodes.reverse {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private reverseNodeGen(ExpressionNode receiverNode_) {
      this.receiverNode_ = receiverNode_;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      if ((state != 0)) {
        if ((state & 0b1) != 0 /* is-active eval(String) */) {
          if (receiverNode__ instanceof String) {
            String receiverNodeTypedValue_ = (String) receiverNode__;
            return this.eval(receiverNodeTypedValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__);
    }

    /**
     * Only a String receiver is accepted, and any other value throws
     * UnsupportedSpecializationException.
     */
    private String executeAndSpecialize(Object receiverNode__) {
      int state = state_0_;
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        this.state_0_ = state = state | 0b1 /* add-active eval(String) */;
        return eval(receiverNodeTypedValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
    }

    @NeverDefault
    public static StringNodes.reverse create(ExpressionNode receiverNode) {
      return new reverseNodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.trim.class)
  public static final class trimNodeGen extends StringNodes.trim {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private trimNodeGen(ExpressionNode receiverNode_) {
      this.receiverNode_ = receiverNode_;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      if ((state != 0)) {
        if ((state & 0b1) != 0 /* is-active eval(String) */) {
          if (receiverNode__ instanceof String) {
            String receiverNodeTypedValue_ = (String) receiverNode__;
            return this.eval(receiverNodeTypedValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__);
    }

    /**
     * Only a String receiver is accepted, and any other value throws
     * UnsupportedSpecializationException.
     */
    private String executeAndSpecialize(Object receiverNode__) {
      int state = state_0_;
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        this.state_0_ = state = state | 0b1 /* add-active eval(String) */;
        return eval(receiverNodeTypedValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
    }

    @NeverDefault
    public static StringNodes.trim create(ExpressionNode receiverNode) {
      return new trimNodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.trimStart.class)
  public static final class trimStartNodeGen extends StringNodes.trimStart {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private trimStartNodeGen(ExpressionNode receiverNode_) {
      this.receiverNode_ = receiverNode_;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      if ((state != 0)) {
        if ((state & 0b1) != 0 /* is-active eval(String) */) {
          if (receiverNode__ instanceof String) {
            String receiverNodeTypedValue_ = (String) receiverNode__;
            return this.eval(receiverNodeTypedValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__);
    }

    /**
     * Only a String receiver is accepted, and any other value throws
     * UnsupportedSpecializationException.
     */
    private String executeAndSpecialize(Object receiverNode__) {
      int state = state_0_;
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        this.state_0_ = state = state | 0b1 /* add-active eval(String) */;
        return eval(receiverNodeTypedValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
    }

    @NeverDefault
    public static StringNodes.trimStart create(ExpressionNode receiverNode) {
      return new trimStartNodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.trimEnd.class)
  public static final class trimEndNodeGen extends StringNodes.trimEnd {

    @Node.Child private ExpressionNode receiverNode_;
    @CompilerDirectives.CompilationFinal private int state_0_;

    private trimEndNodeGen(ExpressionNode receiverNode_) {
      this.receiverNode_ = receiverNode_;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      if ((state != 0)) {
        if ((state & 0b1) != 0 /* is-active eval(String) */) {
          if (receiverNode__ instanceof String) {
            String receiverNodeTypedValue_ = (String) receiverNode__;
            return this.eval(receiverNodeTypedValue_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__);
    }

    /**
     * Only a String receiver is accepted, and any other value throws
     * UnsupportedSpecializationException.
     */
    private String executeAndSpecialize(Object receiverNode__) {
      int state = state_0_;
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        this.state_0_ = state = state | 0b1 /* add-active eval(String) */;
        return eval(receiverNodeTypedValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNode__);
    }

    @NeverDefault
    public static StringNodes.trimEnd create(ExpressionNode receiverNode) {
      return new trimEndNodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.padStart.class)
  public static final class padStartNodeGen extends StringNodes.padStart {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @Node.Child private ExpressionNode arg2Node_;
    /**
     * Bit 0b1 is eval(String, long, String) and bit 0b10 is the fallback.
     */
    @CompilerDirectives.CompilationFinal private int state_0_;

    private padStartNodeGen(
        ExpressionNode receiverNode_, ExpressionNode arg1Node_, ExpressionNode arg2Node_) {
      this.receiverNode_ = receiverNode_;
      this.arg1Node_ = arg1Node_;
      this.arg2Node_ = arg2Node_;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return this.receiverNode_;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return this.arg1Node_;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return this.arg2Node_;
    }

    // The fallback applies only to values that no specialization not yet active would accept.
    private boolean fallbackGuard_(
        int state, Object receiverNode__, Object arg1Node__, Object arg2Node__) {
      // The typed path needs all three values at once: a String receiver, a Long length and a
      // String pad. A mismatch in any one of them leaves the value to the fallback.
      if ((state & 0b1) == 0 /* is-not-active eval(String, long, String) */
          && receiverNode__ instanceof String
          && arg1Node__ instanceof Long
          && arg2Node__ instanceof String) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = state_0_;
      // The unboxed path is used only when the typed bit alone is set, meaning the state is
      // exactly 0b1. A state of 0 or any state including the fallback bit takes the boxed path.
      if ((((state & 0b10) == 0 /* only-active eval(String, long, String) */)) && state != 0) {
        return executeGeneric_long0(state, frameValue);
      }
      else {
        return executeGeneric_generic1(state, frameValue);
      }
    }

    /**
     * Reads the length without boxing by asking the child for an int, which is widened to long
     * here. The receiver is evaluated first, then the length, then the pad, matching the boxed
     * path's order.
     */
    private Object executeGeneric_long0(int state, VirtualFrame frameValue) {
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      long arg1Node__;
      try {
        arg1Node__ = this.arg1Node_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2Node__ = this.arg2Node_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverNode__, ex.getResult(), arg2Node__);
      }
      Object arg2Node__ = this.arg2Node_.executeGeneric(frameValue);
      // This method is entered only when the state is 0b1, so the typed bit must be set.
      assert ((state & 0b1) != 0 /* is-active eval(String, long, String) */);
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        if (arg2Node__ instanceof String) {
          String arg2NodeTypedValue_ = (String) arg2Node__;
          return this.eval(receiverNodeTypedValue_, arg1Node__, arg2NodeTypedValue_);
        }
      }
      // A receiver or pad that is not a String leaves the unboxed path, and re-selection will add
      // the fallback bit.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__, arg1Node__, arg2Node__);
    }

    private Object executeGeneric_generic1(int state, VirtualFrame frameValue) {
      Object receiverNode__ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1Node__ = this.arg1Node_.executeGeneric(frameValue);
      Object arg2Node__ = this.arg2Node_.executeGeneric(frameValue);
      if ((state != 0)) {
        // 0b11 covers both paths. The typed path is tried first, so the fallback only sees values
        // it rejects.
        if ((state & 0b11) != 0 /* is-active eval(String, long, String) || fallback(Object, Object, Object) */) {
          if ((state & 0b1) != 0 /* is-active eval(String, long, String) */) {
            if (receiverNode__ instanceof String) {
              String receiverNodeTypedValue_ = (String) receiverNode__;
              // On this path the length arrives boxed and is accepted only as a Long, not as any
              // other numeric type.
              if (arg1Node__ instanceof Long) {
                long arg1NodeTypedValue_ = (Long) arg1Node__;
                if (arg2Node__ instanceof String) {
                  String arg2NodeTypedValue_ = (String) arg2Node__;
                  return this.eval(receiverNodeTypedValue_, arg1NodeTypedValue_, arg2NodeTypedValue_);
                }
              }
            }
          }
          // The guard stops the fallback from taking a String, Long and String triple before the
          // typed path has been activated.
          if ((state & 0b10) != 0 /* is-active fallback(Object, Object, Object) */
              && (fallbackGuard_(state, receiverNode__, arg1Node__, arg2Node__))) {
            return fallback(receiverNode__, arg1Node__, arg2Node__);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNode__, arg1Node__, arg2Node__);
    }

    /**
     * Records the typed path only for an exact String, Long and String triple. Every other
     * combination, including a null value, sets the fallback bit.
     */
    private Object executeAndSpecialize(Object receiverNode__, Object arg1Node__,
        Object arg2Node__) {
      int state = state_0_;
      if (receiverNode__ instanceof String) {
        String receiverNodeTypedValue_ = (String) receiverNode__;
        if (arg1Node__ instanceof Long) {
          long arg1NodeTypedValue_ = (Long) arg1Node__;
          if (arg2Node__ instanceof String) {
            String arg2NodeTypedValue_ = (String) arg2Node__;
            this.state_0_ = state = state | 0b1 /* add-active eval(String, long, String) */;
            return eval(receiverNodeTypedValue_, arg1NodeTypedValue_, arg2NodeTypedValue_);
          }
        }
      }
      // Once this bit is set, executeGeneric always uses the boxed path, because the state is no
      // longer exactly 0b1.
      this.state_0_ = state = state | 0b10 /* add-active fallback(Object, Object, Object) */;
      return fallback(receiverNode__, arg1Node__, arg2Node__);
    }

    /**
     * Always returns a new node, never null.
     */
    @NeverDefault
    public static StringNodes.padStart create(ExpressionNode receiverNode, ExpressionNode arg1Node,
        ExpressionNode arg2Node) {
      return new padStartNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }
}
