/*
 * Wraps each FloatNodes operation in a concrete node. The node evaluates its child
 * ExpressionNodes, picks a typed path on first execution, and then calls the inherited eval,
 * evalIntInt-style or fallback method. Each class keeps one int state field whose bits record the
 * value types already seen. When state is zero, or the values match no recorded bit, the call
 * drops to the interpreter through transferToInterpreterAndInvalidate and reaches
 * executeAndSpecialize, which sets a bit and evaluates. One-operand nodes accept only a double
 * receiver, while toFixed, toDuration, toDataSize and isBetween record a fallback bit instead.
 * Nodes are built only through the static create methods.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.runtime.VmTypesGen;

/**
 * Holds no state of its own. Each nested node class is reached through that class's own create
 * method.
 */
@GeneratedBy(FloatNodes.class)
public final class FloatNodesFactory {
  /**
   * Node for FloatNodes.ns: it evaluates one receiver as a double and returns eval's VmDuration.
   * Every one-operand node below repeats this flow with only eval's result type changing, so a
   * change to the flow here usually has to be mirrored in each of them.
   */
  @GeneratedBy(FloatNodes.ns.class)
  public static final class nsNodeGen extends FloatNodes.ns {
    /**
     * The receiver expression. As a Child field it is part of the node tree, and each execution of
     * this node evaluates it exactly once, either typed or through the exception path.
     */
    @Node.Child private ExpressionNode receiverNode;

    /**
     * Bit 0b1 records that a double receiver has been seen, and 0 means no successful execution
     * yet. Because the field is CompilationFinal, compiled code treats it as a constant, so every
     * write is preceded by transferToInterpreterAndInvalidate to discard code built on the old
     * value.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private nsNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    /**
     * Gives FloatNodes.ns code access to the same child that executeGeneric evaluates.
     */
    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Returns eval's result as Object. This class overrides no typed execute method, so parents
     * always receive the VmDuration through this one.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // State is read into a local once, so the branch below tests one snapshot even though
      // executeAndSpecialize may rewrite the field during this call.
      int state = this.state;
      double receiverValue;
      try {
        // executeFloat either yields an unboxed double or throws UnexpectedResultException
        // carrying the value the child actually produced. The child is therefore never run a
        // second time to recover the value.
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // The carried value is checked again in executeAndSpecialize: a Double still specializes
        // and evaluates, and anything else ends in UnsupportedSpecializationException.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      // Fast path: a nonzero state proves a double was accepted before. Example: the first call
      // with receiver 2.5 sees state 0, falls through, and executeAndSpecialize stores 1; from the
      // second call on, this branch calls eval directly.
      if (state != 0) {
        return eval(receiverValue);
      }
      // Only the very first double arrives here. It is autoboxed into the Object parameter and
      // checked again rather than evaluating receiverNode a second time.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Runs in the interpreter only, after the callers have invalidated compiled code. The bit is
     * written before eval runs, so an exception thrown by eval still leaves the node specialized.
     */
    private VmDuration executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.ns create(ExpressionNode receiverNode) {
      return new nsNodeGen(receiverNode);
    }
  }

  /**
   * FloatNodes.us counterpart of nsNodeGen: one double receiver, one state bit, and eval's
   * VmDuration returned as Object.
   */
  @GeneratedBy(FloatNodes.us.class)
  public static final class usNodeGen extends FloatNodes.us {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private usNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        // Only UnexpectedResultException is caught. Any other exception the receiver throws
        // propagates out of executeGeneric with state unchanged.
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmDuration executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        // The bit is ORed in rather than assigned, so bits already present survive. With a single
        // specialization this only ever turns 0 into 1.
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.us create(ExpressionNode receiverNode) {
      return new usNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.ms. Its eval also yields a VmDuration, and it follows the same one-bit
   * specialization flow as nsNodeGen.
   */
  @GeneratedBy(FloatNodes.ms.class)
  public static final class msNodeGen extends FloatNodes.ms {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private msNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      // State is never cleared, so after the first double this branch handles every call. A later
      // non-double still enters through the catch above and fails in executeAndSpecialize.
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmDuration executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.ms create(ExpressionNode receiverNode) {
      return new msNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.s: again a double receiver that eval maps to a VmDuration.
   */
  @GeneratedBy(FloatNodes.s.class)
  public static final class sNodeGen extends FloatNodes.s {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private sNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Takes Object because two callers feed it: the value carried by UnexpectedResultException,
     * and the already-unboxed double from the uninitialized path, which is boxed on the call.
     */
    private VmDuration executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.s create(ExpressionNode receiverNode) {
      return new sNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.min. Eval maps the double receiver to a VmDuration using the shared
   * one-bit scheme.
   */
  @GeneratedBy(FloatNodes.min.class)
  public static final class minNodeGen extends FloatNodes.min {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private minNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmDuration executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      // Only java.lang.Double passes this test. A value that arrives as a Long is not widened
      // here, so it fails rather than converting.
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.min create(ExpressionNode receiverNode) {
      return new minNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.h with a VmDuration result. Nothing in its execution differs from
   * nsNodeGen.
   */
  @GeneratedBy(FloatNodes.h.class)
  public static final class hNodeGen extends FloatNodes.h {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private hNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      // Reached only while state is still 0. After that, the branch above takes over for good.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmDuration executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.h create(ExpressionNode receiverNode) {
      return new hNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.d, the last of the VmDuration-returning one-operand nodes.
   */
  @GeneratedBy(FloatNodes.d.class)
  public static final class dNodeGen extends FloatNodes.d {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private dNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmDuration executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        // Eval is called with the unboxed double, and its VmDuration result is what executeGeneric
        // hands back to the parent.
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.d create(ExpressionNode receiverNode) {
      return new dNodeGen(receiverNode);
    }
  }

  /**
   * First node whose eval yields a VmDataSize. Apart from that declared result type, the flow
   * matches the VmDuration nodes above.
   */
  @GeneratedBy(FloatNodes.b.class)
  public static final class bNodeGen extends FloatNodes.b {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private bNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        // Asking the child for a double lets a child that can produce one unboxed avoid allocating
        // a Double on the hot path.
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmDataSize executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        // UnsupportedSpecializationException receives this node, the receiver child and the value,
        // which identifies the failing operand in the error.
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.b create(ExpressionNode receiverNode) {
      return new bNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.kb. Eval turns a double receiver into a VmDataSize.
   */
  @GeneratedBy(FloatNodes.kb.class)
  public static final class kbNodeGen extends FloatNodes.kb {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private kbNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      // Once specialized, this check folds to a constant because state is CompilationFinal. Only
      // the child call and eval then remain on the compiled path.
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmDataSize executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.kb create(ExpressionNode receiverNode) {
      return new kbNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.kib with a VmDataSize result and a single double specialization.
   */
  @GeneratedBy(FloatNodes.kib.class)
  public static final class kibNodeGen extends FloatNodes.kib {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private kibNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // transferToInterpreterAndInvalidate comes before the state write in executeAndSpecialize.
        // Without it, compiled code would keep running with the stale constant state value.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmDataSize executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.kib create(ExpressionNode receiverNode) {
      return new kibNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.mb with a VmDataSize result.
   */
  @GeneratedBy(FloatNodes.mb.class)
  public static final class mbNodeGen extends FloatNodes.mb {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private mbNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      // The test is state != 0 rather than a mask because bit 0b1 is the only bit this node ever
      // sets.
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmDataSize executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.mb create(ExpressionNode receiverNode) {
      return new mbNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.mib with a VmDataSize result.
   */
  @GeneratedBy(FloatNodes.mib.class)
  public static final class mibNodeGen extends FloatNodes.mib {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private mibNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Declared to return VmDataSize, matching eval, so executeGeneric returns it as Object without
     * conversion.
     */
    private VmDataSize executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.mib create(ExpressionNode receiverNode) {
      return new mibNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.gb. Eval turns the double receiver into a VmDataSize.
   */
  @GeneratedBy(FloatNodes.gb.class)
  public static final class gbNodeGen extends FloatNodes.gb {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private gbNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // Every call with a non-double receiver passes through here and invalidates again, because
        // a failing executeAndSpecialize never sets the bit.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmDataSize executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.gb create(ExpressionNode receiverNode) {
      return new gbNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.gib with the same VmDataSize flow.
   */
  @GeneratedBy(FloatNodes.gib.class)
  public static final class gibNodeGen extends FloatNodes.gib {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private gibNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmDataSize executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        // Unboxing the Double here means eval sees a primitive double both on the fast path and on
        // this path.
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.gib create(ExpressionNode receiverNode) {
      return new gibNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.tb with a VmDataSize result.
   */
  @GeneratedBy(FloatNodes.tb.class)
  public static final class tbNodeGen extends FloatNodes.tb {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private tbNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmDataSize executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    /**
     * Callers pass the receiver expression. The node stores it as its only child and starts with
     * state 0.
     */
    @NeverDefault
    public static FloatNodes.tb create(ExpressionNode receiverNode) {
      return new tbNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.tib with a VmDataSize result.
   */
  @GeneratedBy(FloatNodes.tib.class)
  public static final class tibNodeGen extends FloatNodes.tib {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private tibNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmDataSize executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.tib create(ExpressionNode receiverNode) {
      return new tibNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.pb with a VmDataSize result.
   */
  @GeneratedBy(FloatNodes.pb.class)
  public static final class pbNodeGen extends FloatNodes.pb {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private pbNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmDataSize executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.pb create(ExpressionNode receiverNode) {
      return new pbNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.pib, the last VmDataSize-returning node.
   */
  @GeneratedBy(FloatNodes.pib.class)
  public static final class pibNodeGen extends FloatNodes.pib {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private pibNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private VmDataSize executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.pib create(ExpressionNode receiverNode) {
      return new pibNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.sign whose eval returns a primitive double. Besides executeGeneric, it
   * overrides executeFloat so a parent asking for a double gets it without boxing.
   */
  @GeneratedBy(FloatNodes.sign.class)
  public static final class signNodeGen extends FloatNodes.sign {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private signNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      // executeGeneric boxes eval's double into a Double for its Object result.
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Repeats executeGeneric step for step and shares the same state bit, so whichever entry runs
     * first specializes the node for both.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // The only exits are a double result or UnsupportedSpecializationException, which is why
        // executeFloat declares no checked exception.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Returns a primitive double so both execute methods can use its result directly, with only
     * executeGeneric boxing it.
     */
    private double executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.sign create(ExpressionNode receiverNode) {
      return new signNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.abs: double in, double out, with executeFloat beside executeGeneric.
   */
  @GeneratedBy(FloatNodes.abs.class)
  public static final class absNodeGen extends FloatNodes.abs {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private absNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Typed entry for parents that want a double. It shares state with executeGeneric.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private double executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.abs create(ExpressionNode receiverNode) {
      return new absNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.ceil, another double-to-double node with an unboxed executeFloat entry.
   */
  @GeneratedBy(FloatNodes.ceil.class)
  public static final class ceilNodeGen extends FloatNodes.ceil {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private ceilNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Because both this node and its child offer executeFloat, a chain of double-returning nodes
     * can pass values along without allocating boxes.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private double executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.ceil create(ExpressionNode receiverNode) {
      return new ceilNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.floor with the same double-to-double shape as ceilNodeGen.
   */
  @GeneratedBy(FloatNodes.floor.class)
  public static final class floorNodeGen extends FloatNodes.floor {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private floorNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    @Override
    public double executeFloat(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Reached from either execute method. Whichever reaches it first with a double sets the bit
     * that both of them test.
     */
    private double executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.floor create(ExpressionNode receiverNode) {
      return new floorNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.round; eval yields a double, available unboxed through executeFloat.
   */
  @GeneratedBy(FloatNodes.round.class)
  public static final class roundNodeGen extends FloatNodes.round {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private roundNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    @Override
    public double executeFloat(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private double executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.round create(ExpressionNode receiverNode) {
      return new roundNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.truncate; eval yields a double, available unboxed through executeFloat.
   */
  @GeneratedBy(FloatNodes.truncate.class)
  public static final class truncateNodeGen extends FloatNodes.truncate {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private truncateNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    @Override
    public double executeFloat(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private double executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.truncate create(ExpressionNode receiverNode) {
      return new truncateNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.toInt whose eval yields a long. It overrides executeInt, which returns a
   * Java long, so parents expecting that type avoid boxing.
   */
  @GeneratedBy(FloatNodes.toInt.class)
  public static final class toIntNodeGen extends FloatNodes.toInt {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private toIntNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Same flow as executeGeneric. The long from eval is returned unboxed here and boxed to Long
     * in executeGeneric.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Returns long because eval does, so the value is boxed only on the executeGeneric path.
     */
    private long executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.toInt create(ExpressionNode receiverNode) {
      return new toIntNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.toFloat. Both its input and its eval result are doubles, and executeFloat
   * is overridden for unboxed callers.
   */
  @GeneratedBy(FloatNodes.toFloat.class)
  public static final class toFloatNodeGen extends FloatNodes.toFloat {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private toFloatNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    @Override
    public double executeFloat(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private double executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.toFloat create(ExpressionNode receiverNode) {
      return new toFloatNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.toString. Eval yields a String, and the node overrides no typed execute
   * method, so executeGeneric is its only execute entry.
   */
  @GeneratedBy(FloatNodes.toString.class)
  public static final class toStringNodeGen extends FloatNodes.toString {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private toStringNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private String executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.toString create(ExpressionNode receiverNode) {
      return new toStringNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.toFixed with a receiver and one argument. Bit 0b1 records the (double,
   * long) case handled by eval, and bit 0b10 records that fallback has been used for some other
   * pair. Bits are only ever added.
   */
  @GeneratedBy(FloatNodes.toFixed.class)
  public static final class toFixedNodeGen extends FloatNodes.toFixed {
    @Node.Child private ExpressionNode receiverNode;
    /**
     * The argument expression. It is evaluated after the receiver on every path, so child side
     * effects keep receiver-then-argument order.
     */
    @Node.Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private toFixedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    /**
     * Public here, while getReceiverNode stays protected. It returns the same child the execute
     * paths evaluate.
     */
    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node;
    }

    /**
     * Returns false only when bit 0b1 is unset and the values form a (Double, Long) pair. Such a
     * pair then goes to executeAndSpecialize, which records the eval case, instead of being sent
     * to fallback. Example: state 0b10 with (1.5, 2L) gives false, so the node gains bit 0b1 and
     * calls eval.
     */
    private boolean fallbackGuard(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0 && receiverNodeValue instanceof Double) {
        if (arg1NodeValue instanceof Long) {
          return false;
        }
      }
      return true;
    }

    /**
     * Routes by state. Exactly 0b1 takes the typed path, while 0 (uninitialized), 0b10 and 0b11
     * take the generic path. Example: after a (2.5, 1L) call state is 1 and the typed path runs;
     * once fallback has also been used, state is 0b11 and every call boxes both values.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      if ((state & 0b10) == 0 && state != 0) {
        return executeGeneric_double_long0(state, frameValue);
      }
      return executeGeneric_generic1(state, frameValue);
    }

    /**
     * Typed path: the receiver is read as a double through executeFloat and the argument as a long
     * through executeInt.
     */
    private Object executeGeneric_double_long0(int state, VirtualFrame frameValue) {
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // If the receiver is not a double, the argument is still evaluated generically before
        // specializing, so each child runs exactly once per call even on this path.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1NodeValue_);
      }
      long arg1Value;
      try {
        arg1Value = arg1Node.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // The receiver's double is kept and boxed. Together with the argument's actual value,
        // executeAndSpecialize chooses between eval and fallback.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, ex.getResult());
      }
      // Holds because executeGeneric chooses this path only when state is exactly 0b1.
      assert (state & 0b1) != 0;
      return eval(receiverValue, arg1Value);
    }

    /**
     * Evaluates both children boxed, then tries the recorded cases in order: eval for a (Double,
     * Long) pair, then fallback if its bit is set and the guard allows. Example: with state 0b10
     * and a String receiver with argument 3L, the first check fails, the guard returns true, and
     * fallback runs without respecializing.
     */
    private Object executeGeneric_generic1(int state, VirtualFrame frameValue) {
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node.executeGeneric(frameValue);
      // With state 0 nothing has been recorded, so the node goes straight to specialization.
      if (state != 0) {
        if ((state & 0b1) != 0 && receiverNodeValue instanceof Double) {
          double receiverValue = (double) receiverNodeValue;
          if (arg1NodeValue instanceof Long) {
            long arg1Value = (long) arg1NodeValue;
            return eval(receiverValue, arg1Value);
          }
        }
        if ((state & 0b10) != 0 && fallbackGuard(state, receiverNodeValue, arg1NodeValue)) {
          return fallback(receiverNodeValue, arg1NodeValue);
        }
      }
      // Reached when the values fit no recorded case, for instance a (Double, Long) pair seen for
      // the first time after only fallback was recorded.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Prefers eval whenever the pair is (Double, Long). Any other pair, nulls included, sets 0b10
     * and goes to fallback, so this method raises no UnsupportedSpecializationException.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1Value = (long) arg1NodeValue;
          state |= 0b1;
          this.state = state;
          return eval(receiverValue, arg1Value);
        }
      }
      // Once 0b10 is set, executeGeneric uses the generic path from then on, even for later
      // (Double, Long) pairs.
      state |= 0b10;
      this.state = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    /**
     * Takes the receiver and argument expressions in that order. The node starts with state 0.
     */
    @NeverDefault
    public static FloatNodes.toFixed create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new toFixedNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for FloatNodes.toDuration: a double receiver and a String argument. As in toFixedNodeGen,
   * bit 0b1 records the eval case and bit 0b10 records fallback use.
   */
  @GeneratedBy(FloatNodes.toDuration.class)
  public static final class toDurationNodeGen extends FloatNodes.toDuration {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private toDurationNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node;
    }

    /**
     * Returns false only for a (Double, String) pair while bit 0b1 is unset, so such a pair
     * specializes eval instead of being sent to fallback.
     */
    private boolean fallbackGuard(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0 && receiverNodeValue instanceof Double) {
        if (arg1NodeValue instanceof String) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      if ((state & 0b10) == 0 && state != 0) {
        return executeGeneric_double0(state, frameValue);
      }
      return executeGeneric_generic1(state, frameValue);
    }

    /**
     * Typed path: the receiver comes unboxed, but the String argument has no typed execute method.
     * It is therefore evaluated generically and checked with instanceof.
     */
    private Object executeGeneric_double0(int state, VirtualFrame frameValue) {
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1NodeValue_);
      }
      // Evaluated after the receiver so the two children run in the same order as in the catch
      // above and on the generic path.
      Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      assert (state & 0b1) != 0;
      // instanceof is false for null, so a null argument leaves this path and goes to
      // specialization, which records fallback.
      if (arg1NodeValue_ instanceof String) {
        String arg1NodeValue = (String) arg1NodeValue_;
        return eval(receiverValue, arg1NodeValue);
      }
      // Example: receiver 1.5 with argument 7L fails the String check. executeAndSpecialize then
      // sets 0b10 and calls fallback, and later calls use the generic path.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1NodeValue_);
    }

    private Object executeGeneric_generic1(int state, VirtualFrame frameValue) {
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node.executeGeneric(frameValue);
      if (state != 0) {
        if ((state & 0b1) != 0 && receiverNodeValue instanceof Double) {
          double receiverValue = (double) receiverNodeValue;
          if (arg1NodeValue instanceof String) {
            String arg1Value = (String) arg1NodeValue;
            return eval(receiverValue, arg1Value);
          }
        }
        if ((state & 0b10) != 0 && fallbackGuard(state, receiverNodeValue, arg1NodeValue)) {
          return fallback(receiverNodeValue, arg1NodeValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    /**
     * A (Double, String) pair selects eval under bit 0b1. Every other pair sets 0b10 and goes to
     * fallback.
     */
    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        if (arg1NodeValue instanceof String) {
          String arg1Value = (String) arg1NodeValue;
          state |= 0b1;
          this.state = state;
          return eval(receiverValue, arg1Value);
        }
      }
      state |= 0b10;
      this.state = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static FloatNodes.toDuration create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new toDurationNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for FloatNodes.toDataSize. It uses the same two-operand (double, String) scheme as
   * toDurationNodeGen, with the same 0b1 and 0b10 bits.
   */
  @GeneratedBy(FloatNodes.toDataSize.class)
  public static final class toDataSizeNodeGen extends FloatNodes.toDataSize {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;

    @CompilerDirectives.CompilationFinal private int state;

    private toDataSizeNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Node;
    }

    private boolean fallbackGuard(int state, Object receiverNodeValue, Object arg1NodeValue) {
      if ((state & 0b1) == 0 && receiverNodeValue instanceof Double) {
        if (arg1NodeValue instanceof String) {
          return false;
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // Exactly 0b1 means only the eval case has been seen, so the typed receiver path applies.
      // Any other state, including 0, goes generic.
      int state = this.state;
      if ((state & 0b10) == 0 && state != 0) {
        return executeGeneric_double0(state, frameValue);
      }
      return executeGeneric_generic1(state, frameValue);
    }

    private Object executeGeneric_double0(int state, VirtualFrame frameValue) {
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1NodeValue_);
      }
      // The argument is evaluated boxed because its expected type is String, which has no unboxed
      // execute method.
      Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
      assert (state & 0b1) != 0;
      if (arg1NodeValue_ instanceof String) {
        String arg1NodeValue = (String) arg1NodeValue_;
        return eval(receiverValue, arg1NodeValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue, arg1NodeValue_);
    }

    private Object executeGeneric_generic1(int state, VirtualFrame frameValue) {
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node.executeGeneric(frameValue);
      // On the generic path, both recorded cases are tested against the boxed values before any
      // respecialization.
      if (state != 0) {
        if ((state & 0b1) != 0 && receiverNodeValue instanceof Double) {
          double receiverValue = (double) receiverNodeValue;
          if (arg1NodeValue instanceof String) {
            String arg1Value = (String) arg1NodeValue;
            return eval(receiverValue, arg1Value);
          }
        }
        if ((state & 0b10) != 0 && fallbackGuard(state, receiverNodeValue, arg1NodeValue)) {
          return fallback(receiverNodeValue, arg1NodeValue);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue);
    }

    private Object executeAndSpecialize(Object receiverNodeValue, Object arg1NodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        if (arg1NodeValue instanceof String) {
          String arg1Value = (String) arg1NodeValue;
          state |= 0b1;
          this.state = state;
          return eval(receiverValue, arg1Value);
        }
      }
      // Recording fallback is permanent. After it, the eval case stays reachable only through the
      // generic path's checks.
      state |= 0b10;
      this.state = state;
      return fallback(receiverNodeValue, arg1NodeValue);
    }

    @NeverDefault
    public static FloatNodes.toDataSize create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new toDataSizeNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Node for FloatNodes.isPositive whose eval yields a boolean. It overrides executeBoolean so
   * parents that want a boolean read it without boxing.
   */
  @GeneratedBy(FloatNodes.isPositive.class)
  public static final class isPositiveNodeGen extends FloatNodes.isPositive {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private isPositiveNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Same steps and state as executeGeneric. It declares no UnexpectedResultException because the
     * result is always a boolean or the call fails.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Returns a primitive boolean to both callers, and executeGeneric boxes it into a Boolean.
     */
    private boolean executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.isPositive create(ExpressionNode receiverNode) {
      return new isPositiveNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.isFinite with a boolean eval and an unboxed executeBoolean entry.
   */
  @GeneratedBy(FloatNodes.isFinite.class)
  public static final class isFiniteNodeGen extends FloatNodes.isFinite {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private isFiniteNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Shares the single state bit with executeGeneric, so the first double seen by either method
     * enables the fast branch in both.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private boolean executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.isFinite create(ExpressionNode receiverNode) {
      return new isFiniteNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.isInfinite with a boolean eval and an unboxed executeBoolean entry.
   */
  @GeneratedBy(FloatNodes.isInfinite.class)
  public static final class isInfiniteNodeGen extends FloatNodes.isInfinite {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private isInfiniteNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private boolean executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.isInfinite create(ExpressionNode receiverNode) {
      return new isInfiniteNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.isNaN with a boolean eval and an unboxed executeBoolean entry.
   */
  @GeneratedBy(FloatNodes.isNaN.class)
  public static final class isNaNNodeGen extends FloatNodes.isNaN {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private isNaNNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    /**
     * Only a boxed Double is accepted. Any other receiver type reaching this node fails here
     * instead of producing false.
     */
    private boolean executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.isNaN create(ExpressionNode receiverNode) {
      return new isNaNNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.isNonZero with a boolean eval and an unboxed executeBoolean entry.
   */
  @GeneratedBy(FloatNodes.isNonZero.class)
  public static final class isNonZeroNodeGen extends FloatNodes.isNonZero {
    @Node.Child private ExpressionNode receiverNode;

    @CompilerDirectives.CompilationFinal private int state;

    private isNonZeroNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state = this.state;
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0) {
        return eval(receiverValue);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue);
    }

    private boolean executeAndSpecialize(Object receiverNodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        state |= 0b1;
        this.state = state;
        return eval(receiverValue);
      } else {
        throw new UnsupportedSpecializationException(
            this, new Node[] {this.receiverNode}, receiverNodeValue);
      }
    }

    @NeverDefault
    public static FloatNodes.isNonZero create(ExpressionNode receiverNode) {
      return new isNonZeroNodeGen(receiverNode);
    }
  }

  /**
   * Node for FloatNodes.isBetween with a double receiver and two arguments, each a long or a
   * double. Bits: 0b1 for (long, long) calls evalIntInt, 0b10 for (long, double) calls
   * evalIntFloat, 0b100 for (double, long) calls evalFloatInt, 0b1000 for (double, double) calls
   * evalFloatFloat, and 0b10000 records fallback.
   */
  @GeneratedBy(FloatNodes.isBetween.class)
  public static final class isBetweenNodeGen extends FloatNodes.isBetween {
    @Node.Child private ExpressionNode receiverNode;
    @Node.Child private ExpressionNode arg1Node;
    /**
     * Evaluated last on every path, after receiverNode and arg1Node.
     */
    @Node.Child private ExpressionNode arg2Node;

    /**
     * Several bits may be set together. The execute methods take a typed path only when exactly
     * one relevant bit is present.
     */
    @CompilerDirectives.CompilationFinal private int state;

    private isBetweenNodeGen(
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
     * Returns false when the values fit one of the four typed cases whose bit is still unset, so
     * the generic path respecializes to that case instead of calling fallback. Example: state
     * 0b10001 with (2.0, 1.0, 3.0) has bit 0b1000 unset and both arguments Double, so the guard
     * returns false.
     */
    private boolean fallbackGuard(
        int state, Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      if (receiverNodeValue instanceof Double) {
        if (arg1NodeValue instanceof Long) {
          if ((state & 0b1) == 0 && arg2NodeValue instanceof Long) {
            return false;
          }
          if ((state & 0b10) == 0 && arg2NodeValue instanceof Double) {
            return false;
          }
        }
        if (arg1NodeValue instanceof Double) {
          if ((state & 0b100) == 0 && arg2NodeValue instanceof Long) {
            return false;
          }
          if ((state & 0b1000) == 0 && arg2NodeValue instanceof Double) {
            return false;
          }
        }
      }
      return true;
    }

    /**
     * Each mask checks that only one specific bit is set. Example: state 0b10 gives 0b10 & 0b11101
     * = 0, selecting the (long, double) path; state 0b11 matches no mask and goes generic.
     */
    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = this.state;
      if ((state & 0b11110) == 0 && state != 0) {
        return executeGeneric_double_long_long0(state, frameValue);
      } else if ((state & 0b11101) == 0 && state != 0) {
        return executeGeneric_double_long_double1(state, frameValue);
      } else if ((state & 0b11011) == 0 && state != 0) {
        return executeGeneric_double_double_long2(state, frameValue);
      } else if ((state & 0b10111) == 0 && state != 0) {
        return executeGeneric_double_double_double3(state, frameValue);
      }
      // Also handles state 0, where nothing has been recorded yet.
      return executeGeneric_generic4(state, frameValue);
    }

    /**
     * Evaluates the receiver, arg1 and arg2 in that order, as double, long and long.
     */
    private Object executeGeneric_double_long_long0(int state, VirtualFrame frameValue) {
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // When a child misses its type, the children not yet run are evaluated generically, so
        // every child runs once and all values go to executeAndSpecialize.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
        Object arg2NodeValue_ = this.arg2Node.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1NodeValue_, arg2NodeValue_);
      }
      long arg1Value;
      try {
        arg1Value = arg1Node.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue_ = this.arg2Node.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue, ex.getResult(), arg2NodeValue_);
      }
      long arg2Value;
      try {
        arg2Value = arg2Node.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value, ex.getResult());
      }
      // Holds because executeGeneric takes this path only when state is exactly 0b1.
      assert (state & 0b1) != 0;
      return evalIntInt(receiverValue, arg1Value, arg2Value);
    }

    /**
     * The (double, long, double) path, chosen when state is exactly 0b10.
     */
    private Object executeGeneric_double_long_double1(int state, VirtualFrame frameValue) {
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
        Object arg2NodeValue_ = this.arg2Node.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1NodeValue_, arg2NodeValue_);
      }
      long arg1Value;
      try {
        arg1Value = arg1Node.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue_ = this.arg2Node.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue, ex.getResult(), arg2NodeValue_);
      }
      double arg2Value;
      try {
        arg2Value = arg2Node.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        // Example: if arg2's executeFloat throws carrying 10L, executeAndSpecialize adds 0b1,
        // state becomes 0b11, and later calls use the generic path.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value, ex.getResult());
      }
      assert (state & 0b10) != 0;
      return evalIntFloat(receiverValue, arg1Value, arg2Value);
    }

    /**
     * The (double, double, long) path, chosen when state is exactly 0b100.
     */
    private Object executeGeneric_double_double_long2(int state, VirtualFrame frameValue) {
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
        Object arg2NodeValue_ = this.arg2Node.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1NodeValue_, arg2NodeValue_);
      }
      double arg1Value;
      try {
        arg1Value = arg1Node.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue_ = this.arg2Node.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue, ex.getResult(), arg2NodeValue_);
      }
      long arg2Value;
      try {
        arg2Value = arg2Node.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value, ex.getResult());
      }
      assert (state & 0b100) != 0;
      return evalFloatInt(receiverValue, arg1Value, arg2Value);
    }

    /**
     * The (double, double, double) path, chosen when state is exactly 0b1000.
     */
    private Object executeGeneric_double_double_double3(int state, VirtualFrame frameValue) {
      double receiverValue;
      try {
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
        Object arg2NodeValue_ = this.arg2Node.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1NodeValue_, arg2NodeValue_);
      }
      double arg1Value;
      try {
        arg1Value = arg1Node.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue_ = this.arg2Node.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue, ex.getResult(), arg2NodeValue_);
      }
      double arg2Value;
      try {
        arg2Value = arg2Node.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value, ex.getResult());
      }
      assert (state & 0b1000) != 0;
      return evalFloatFloat(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Evaluates all three children boxed, then tries the recorded typed cases grouped by arg1's
     * type, and only after that fallback.
     */
    private Object executeGeneric_generic4(int state, VirtualFrame frameValue) {
      Object receiverNodeValue = this.receiverNode.executeGeneric(frameValue);
      Object arg1NodeValue = this.arg1Node.executeGeneric(frameValue);
      Object arg2NodeValue = this.arg2Node.executeGeneric(frameValue);
      if (state != 0) {
        // Mask 0b1111 gathers the four typed bits, 0b11 the two with a Long arg1, and 0b1100 the
        // two with a Double arg1. Groups that were never recorded skip their instanceof tests.
        if ((state & 0b1111) != 0 && receiverNodeValue instanceof Double) {
          double receiverValue = (double) receiverNodeValue;
          if ((state & 0b11) != 0 && arg1NodeValue instanceof Long) {
            long arg1Value = (long) arg1NodeValue;
            if ((state & 0b1) != 0 && arg2NodeValue instanceof Long) {
              long arg2Value = (long) arg2NodeValue;
              return evalIntInt(receiverValue, arg1Value, arg2Value);
            } else if ((state & 0b10) != 0 && arg2NodeValue instanceof Double) {
              double arg2Value = (double) arg2NodeValue;
              return evalIntFloat(receiverValue, arg1Value, arg2Value);
            }
          }
          if ((state & 0b1100) != 0 && arg1NodeValue instanceof Double) {
            double arg1Value = (double) arg1NodeValue;
            if ((state & 0b100) != 0 && arg2NodeValue instanceof Long) {
              long arg2Value = (long) arg2NodeValue;
              return evalFloatInt(receiverValue, arg1Value, arg2Value);
            } else if ((state & 0b1000) != 0 && arg2NodeValue instanceof Double) {
              double arg2Value = (double) arg2NodeValue;
              return evalFloatFloat(receiverValue, arg1Value, arg2Value);
            }
          }
        }
        // Fallback is used only if its bit is recorded and the guard finds no unrecorded typed
        // case that fits the values.
        if ((state & 0b10000) != 0
            && fallbackGuard(state, receiverNodeValue, arg1NodeValue, arg2NodeValue)) {
          return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
        }
      }
      // The values matched nothing recorded. Specialization may add a typed bit or the fallback
      // bit.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverNodeValue, arg1NodeValue, arg2NodeValue);
    }

    /**
     * Boolean entry. It may throw UnexpectedResultException because fallback or respecialization
     * returns an Object that VmTypesGen.expectBoolean has to convert.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = this.state;
      // Once fallback is recorded, results may not be boolean, so this method defers to
      // executeGeneric and lets expectBoolean check the value.
      if ((state & 0b10000) != 0) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      double receiverValue;
      try {
        // The receiver is always requested as a double before choosing a path, since every typed
        // case shares that receiver type.
        receiverValue = receiverNode.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1NodeValue_ = this.arg1Node.executeGeneric(frameValue);
        Object arg2NodeValue_ = this.arg2Node.executeGeneric(frameValue);
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(ex.getResult(), arg1NodeValue_, arg2NodeValue_));
      }
      // These masks look only at the four typed bits, since fallback was excluded above. Each
      // selects a path when exactly one typed bit is set. Example: state 0b1000 gives 0b1000 &
      // 0b111 = 0, choosing the (double, double) path.
      if ((state & 0b1110) == 0 && (state & 0b1111) != 0) {
        return executeBoolean_long_long5(state, frameValue, receiverValue);
      } else if ((state & 0b1101) == 0 && (state & 0b1111) != 0) {
        return executeBoolean_long_double6(state, frameValue, receiverValue);
      } else if ((state & 0b1011) == 0 && (state & 0b1111) != 0) {
        return executeBoolean_double_long7(state, frameValue, receiverValue);
      } else if ((state & 0b111) == 0 && (state & 0b1111) != 0) {
        return executeBoolean_double_double8(state, frameValue, receiverValue);
      }
      // Reached with several typed bits, or none yet, and with the receiver already unboxed.
      return executeBoolean_generic9(state, frameValue, receiverValue);
    }

    /**
     * Handles (long, long) arguments for a state of exactly 0b1, with results coming straight from
     * evalIntInt.
     */
    private boolean executeBoolean_long_long5(
        int state, VirtualFrame frameValue, double receiverValue) throws UnexpectedResultException {
      long arg1Value;
      try {
        arg1Value = arg1Node.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue_ = this.arg2Node.executeGeneric(frameValue);
        // Specialization may return fallback's Object, hence the expectBoolean conversion on every
        // bail-out.
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue, ex.getResult(), arg2NodeValue_));
      }
      long arg2Value;
      try {
        arg2Value = arg2Node.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue, arg1Value, ex.getResult()));
      }
      assert (state & 0b1) != 0;
      return evalIntInt(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Handles (long, double) arguments for a state of exactly 0b10.
     */
    private boolean executeBoolean_long_double6(
        int state, VirtualFrame frameValue, double receiverValue) throws UnexpectedResultException {
      long arg1Value;
      try {
        arg1Value = arg1Node.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue_ = this.arg2Node.executeGeneric(frameValue);
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue, ex.getResult(), arg2NodeValue_));
      }
      double arg2Value;
      try {
        arg2Value = arg2Node.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue, arg1Value, ex.getResult()));
      }
      assert (state & 0b10) != 0;
      return evalIntFloat(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Handles (double, long) arguments for a state of exactly 0b100.
     */
    private boolean executeBoolean_double_long7(
        int state, VirtualFrame frameValue, double receiverValue) throws UnexpectedResultException {
      double arg1Value;
      try {
        arg1Value = arg1Node.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue_ = this.arg2Node.executeGeneric(frameValue);
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue, ex.getResult(), arg2NodeValue_));
      }
      long arg2Value;
      try {
        arg2Value = arg2Node.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue, arg1Value, ex.getResult()));
      }
      assert (state & 0b100) != 0;
      return evalFloatInt(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Handles (double, double) arguments for a state of exactly 0b1000.
     */
    private boolean executeBoolean_double_double8(
        int state, VirtualFrame frameValue, double receiverValue) throws UnexpectedResultException {
      double arg1Value;
      try {
        arg1Value = arg1Node.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2NodeValue_ = this.arg2Node.executeGeneric(frameValue);
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue, ex.getResult(), arg2NodeValue_));
      }
      double arg2Value;
      try {
        arg2Value = arg2Node.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue, arg1Value, ex.getResult()));
      }
      assert (state & 0b1000) != 0;
      return evalFloatFloat(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Checks the boxed arguments against the recorded typed bits. No fallback check is needed
     * because this method runs only while the fallback bit is unset.
     */
    private boolean executeBoolean_generic9(
        int state, VirtualFrame frameValue, double receiverValue) throws UnexpectedResultException {
      Object arg1NodeValue = this.arg1Node.executeGeneric(frameValue);
      Object arg2NodeValue = this.arg2Node.executeGeneric(frameValue);
      // With no typed bit set this block is skipped, and the call goes straight to specialization.
      if ((state & 0b1111) != 0) {
        if ((state & 0b11) != 0 && arg1NodeValue instanceof Long) {
          long arg1Value = (long) arg1NodeValue;
          if ((state & 0b1) != 0 && arg2NodeValue instanceof Long) {
            long arg2Value = (long) arg2NodeValue;
            return evalIntInt(receiverValue, arg1Value, arg2Value);
          } else if ((state & 0b10) != 0 && arg2NodeValue instanceof Double) {
            double arg2Value = (double) arg2NodeValue;
            return evalIntFloat(receiverValue, arg1Value, arg2Value);
          }
        }
        if ((state & 0b1100) != 0 && arg1NodeValue instanceof Double) {
          double arg1Value = (double) arg1NodeValue;
          if ((state & 0b100) != 0 && arg2NodeValue instanceof Long) {
            long arg2Value = (long) arg2NodeValue;
            return evalFloatInt(receiverValue, arg1Value, arg2Value);
          } else if ((state & 0b1000) != 0 && arg2NodeValue instanceof Double) {
            double arg2Value = (double) arg2NodeValue;
            return evalFloatFloat(receiverValue, arg1Value, arg2Value);
          }
        }
      }
      // The unboxed receiver is boxed again here because executeAndSpecialize takes Objects.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(
          executeAndSpecialize(receiverValue, arg1NodeValue, arg2NodeValue));
    }

    /**
     * Tests the typed combinations with a Long arg1 first, then those with a Double arg1. Any
     * other mix, including a non-Double receiver or a null, records 0b10000 and calls fallback.
     * Example: (5.0, 1L, 10.0) sets 0b10 and calls evalIntFloat; (5.0, 1L, "x") falls through both
     * groups and sets 0b10000.
     */
    private Object executeAndSpecialize(
        Object receiverNodeValue, Object arg1NodeValue, Object arg2NodeValue) {
      int state = this.state;
      if (receiverNodeValue instanceof Double) {
        double receiverValue = (double) receiverNodeValue;
        if (arg1NodeValue instanceof Long) {
          long arg1Value = (long) arg1NodeValue;
          if (arg2NodeValue instanceof Long) {
            long arg2Value = (long) arg2NodeValue;
            state |= 0b1;
            this.state = state;
            return evalIntInt(receiverValue, arg1Value, arg2Value);
          } else if (arg2NodeValue instanceof Double) {
            double arg2Value = (double) arg2NodeValue;
            state |= 0b10;
            this.state = state;
            return evalIntFloat(receiverValue, arg1Value, arg2Value);
          }
        }
        // Also reached when arg1 is a Long but arg2 is neither Long nor Double. The instanceof
        // Double test then fails and control falls through to fallback.
        if (arg1NodeValue instanceof Double) {
          double arg1Value = (double) arg1NodeValue;
          if (arg2NodeValue instanceof Long) {
            long arg2Value = (long) arg2NodeValue;
            state |= 0b100;
            this.state = state;
            return evalFloatInt(receiverValue, arg1Value, arg2Value);
          } else if (arg2NodeValue instanceof Double) {
            double arg2Value = (double) arg2NodeValue;
            state |= 0b1000;
            this.state = state;
            return evalFloatFloat(receiverValue, arg1Value, arg2Value);
          }
        }
      }
      // Setting the fallback bit moves executeGeneric and executeBoolean onto their generic routes
      // for all later calls.
      state |= 0b10000;
      this.state = state;
      return fallback(receiverNodeValue, arg1NodeValue, arg2NodeValue);
    }

    /**
     * Takes the receiver, arg1 and arg2 expressions in that order. The node starts with state 0.
     */
    @NeverDefault
    public static FloatNodes.isBetween create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new isBetweenNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }
}
