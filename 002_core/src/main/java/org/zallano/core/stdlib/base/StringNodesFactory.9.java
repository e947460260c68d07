package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmBytes;

/**
 * Each nested class wraps one operation that takes a String receiver and keeps a one-bit state.
 * Only encodeToBytes takes an extra argument and has a fallback path.
 */
@GeneratedBy(StringNodes.class)
public final class StringNodesFactory {

  @GeneratedBy(StringNodes.toFloat.class)
  public static final class toFloatNodeGen extends StringNodes.toFloat {

    /**
     * Evaluated once per execute call. Its result is reused for both the fast check and
     * respecialization, so it is never evaluated twice.
     */
    @Child private ExpressionNode receiverNode_;

    /**
     * Bit 0b1 set means eval(String) is active. The field only ever changes from 0 to 1.
     */
    @CompilationFinal private int state_0_;

    private toFloatNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      // Zero state means eval(String) has not been activated yet. The first call always goes
      // through executeAndSpecialize, even for a String receiver.
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      // state_0_ is @CompilationFinal, so changing it must happen in the interpreter with compiled
      // code invalidated. Without this, compiled code could keep treating the node as
      // uninitialized.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    @Override
    public double executeFloat(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * The only specialization is eval(String). Any other receiver value, including null, ends in
     * UnsupportedSpecializationException naming the receiver node and the offending value.
     */
    private double executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        // Bit 0b1 marks eval(String) active. It is set before eval runs, so the state stays active
        // even if eval throws.
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      // Carries the receiver node and value so the error can point at the expression that produced
      // the wrong type.
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.toFloat create(ExpressionNode receiverNode) {
      return new toFloatNodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.toFloatOrNull.class)
  public static final class toFloatOrNullNodeGen extends StringNodes.toFloatOrNull {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private toFloatOrNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Returns Object because eval may produce a value or null. Non-String receivers still throw
     * rather than giving null.
     */
    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.toFloatOrNull create(ExpressionNode receiverNode) {
      return new toFloatOrNullNodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.toBoolean.class)
  public static final class toBooleanNodeGen extends StringNodes.toBoolean {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private toBooleanNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Only a String receiver is accepted. Anything else throws UnsupportedSpecializationException
     * instead of returning false.
     */
    private boolean executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.toBoolean create(ExpressionNode receiverNode) {
      return new toBooleanNodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.toBooleanOrNull.class)
  public static final class toBooleanOrNullNodeGen extends StringNodes.toBooleanOrNull {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private toBooleanOrNullNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private Object executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.toBooleanOrNull create(ExpressionNode receiverNode) {
      return new toBooleanOrNullNodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.md5.class)
  public static final class md5NodeGen extends StringNodes.md5 {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private md5NodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Returns the String produced by eval. Non-String receivers throw
     * UnsupportedSpecializationException.
     */
    private String executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.md5 create(ExpressionNode receiverNode) {
      return new md5NodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.sha1.class)
  public static final class sha1NodeGen extends StringNodes.sha1 {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private sha1NodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private String executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.sha1 create(ExpressionNode receiverNode) {
      return new sha1NodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.sha256.class)
  public static final class sha256NodeGen extends StringNodes.sha256 {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private sha256NodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private String executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.sha256 create(ExpressionNode receiverNode) {
      return new sha256NodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.sha256Int.class)
  public static final class sha256IntNodeGen extends StringNodes.sha256Int {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private sha256IntNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Result type is long, matching executeInt. A non-String receiver throws
     * UnsupportedSpecializationException.
     */
    private long executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.sha256Int create(ExpressionNode receiverNode) {
      return new sha256IntNodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.base64.class)
  public static final class base64NodeGen extends StringNodes.base64 {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private base64NodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private String executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.base64 create(ExpressionNode receiverNode) {
      return new base64NodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.base64Decoded.class)
  public static final class base64DecodedNodeGen extends StringNodes.base64Decoded {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private base64DecodedNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    private String executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.base64Decoded create(ExpressionNode receiverNode) {
      return new base64DecodedNodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.base64DecodedBytes.class)
  public static final class base64DecodedBytesNodeGen extends StringNodes.base64DecodedBytes {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private base64DecodedBytesNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      if ((state_0 != 0) && receiverNodeValue_ instanceof String) {
        String receiverNodeValue__ = (String) receiverNodeValue_;
        return eval(receiverNodeValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue_);
    }

    /**
     * Returns VmBytes from eval. A non-String receiver throws UnsupportedSpecializationException.
     */
    private VmBytes executeAndSpecialize(Object receiverNodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        state_0 = state_0 | 0b1 /* add-active state_0 eval(String) */;
        state_0_ = state_0;
        return eval(receiverNodeValue_);
      }
      throw new UnsupportedSpecializationException(this, new Node[] {this.receiverNode_}, receiverNodeValue);
    }

    @NeverDefault
    public static StringNodes.base64DecodedBytes create(ExpressionNode receiverNode) {
      return new base64DecodedBytesNodeGen(receiverNode);
    }
  }

  @GeneratedBy(StringNodes.encodeToBytes.class)
  public static final class encodeToBytesNodeGen extends StringNodes.encodeToBytes {

    /**
     * Receiver and argument are separate children, and they are always evaluated in this order,
     * receiver first.
     */
    @Child private ExpressionNode receiverNode_;
    @Child private ExpressionNode arg1Node_;

    /**
     * 0b1 marks eval(String, String) and 0b10 marks fallback(Object, Object). For example, a node
     * that saw two Strings and then a String with a non-String argument holds 0b11.
     */
    @CompilationFinal private int state_0_;

    /**
     * Both children are stored as given. The node has no other setup.
     */
    private encodeToBytesNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
      // Fallback is allowed when eval(String, String) is already active or the pair is not two
      // Strings. When eval is active, reaching here means the pair is not two Strings, because the
      // String pair would already have returned through eval. When eval is inactive and both are
      // Strings, this returns false, so the call respecializes and adds eval instead of running
      // fallback.
      if (((state_0 & 0b1) != 0 /* is-active eval(String, String) */) || (!((receiverNodeValue instanceof String) && (arg1NodeValue instanceof String)))) {
        return true;
      }
      return false;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverNodeValue_ = this.receiverNode_.executeGeneric(frameValue);
      Object arg1NodeValue_ = this.arg1Node_.executeGeneric(frameValue);
      // Zero means no specialization has run yet, so the first call always takes the slow path
      // below. Both bits can be set at once, and each is checked independently.
      if (state_0 != 0 /* is-active */) {
        if ((((state_0 & 0b1)) != 0) /* is-active eval(String, String) */ && receiverNodeValue_ instanceof String) {
          String receiverNodeValue__ = (String) receiverNodeValue_;
          if (arg1NodeValue_ instanceof String) {
            String arg1NodeValue__ = (String) arg1NodeValue_;
            return eval(receiverNodeValue__, arg1NodeValue__);
          }
        }
        // Bit 0b10 marks fallback(Object, Object) as active. It is only tried after the String
        // pair check, so two Strings never go to fallback while eval is active.
        if ((state_0 & 0b10) != 0 /* is-active fallback(Object, Object) */) {
          if (fallbackGuard_(state_0, receiverNodeValue_, arg1NodeValue_)) {
            return fallback(receiverNodeValue_, arg1NodeValue_);
          }
        }
      }
      // state_0_ is @CompilationFinal and executeAndSpecialize writes it, so the change must
      // happen in the interpreter with compiled code invalidated. Otherwise compiled code would
      // keep the old state.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // Both argument values are passed on as already evaluated. Child nodes are never executed
      // twice for one call.
      return executeAndSpecialize(receiverNodeValue_, arg1NodeValue_);
    }

    /**
     * Tries eval(String, String) first and only then fallback. This method never throws: any other
     * pair, including a String receiver with a non-String argument, sets 0b10 and goes to
     * fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state_0 = state_0_;
      if (receiverNodeValue instanceof String) {
        String receiverNodeValue_ = (String) receiverNodeValue;
        if (arg1NodeValue instanceof String) {
          String arg1NodeValue_ = (String) arg1NodeValue;
          // Bits are only added, never cleared, so a node that has seen both shapes keeps both
          // paths from then on.
          state_0 = state_0 | 0b1 /* add-active state_0 eval(String, String) */;
          state_0_ = state_0;
          return eval(receiverNodeValue_, arg1NodeValue_);
        }
      }
      // Reached for every pair that is not two Strings, for example a String receiver with a
      // non-String argument.
      state_0 = state_0 | 0b10 /* add-active state_0 fallback(Object, Object) */;
      state_0_ = state_0;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Always returns a new node, never null.
     */
    @NeverDefault
    public static StringNodes.encodeToBytes create(ExpressionNode receiverNode,
        ExpressionNode arg1Node) {
      return new encodeToBytesNodeGen(receiverNode, arg1Node);
    }
  }
}
