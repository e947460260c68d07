/*
 * Node classes that run operations on a long receiver, each extending one operation declared in
 * IntNodes and choosing at run time between the inherited eval methods and, for multi-operand
 * operations, a fallback. Every class holds its operand children and a stateBits mask of the cases
 * it has already taken. An execute call reads the mask, runs the children in
 * receiver-then-argument order using typed execute methods where possible, and calls the matching
 * eval directly when that case is already recorded. On a miss it calls
 * transferToInterpreterAndInvalidate and then executeAndSpecialize, which tests the boxed values,
 * records a bit and computes the result. Single-operand classes have no fallback and reject a
 * non-Long receiver with UnsupportedSpecializationException. Multi-operand classes send any
 * unmatched combination to fallback and record that case as well.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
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
 * Holds one final node class per IntNodes operation. It has no state of its own and only groups
 * the nested classes and their static create factories.
 */
@GeneratedBy(IntNodes.class)
public final class IntNodesFactory {

  /**
   * Node for IntNodes.ns with one long receiver child and a single eval(long) case whose slow path
   * returns VmDuration. There is no fallback, so a receiver that is not a Long is an error rather
   * than a separate path.
   */
  @GeneratedBy(IntNodes.ns.class)
  public static final class nsNodeGen extends IntNodes.ns {

    @Child private ExpressionNode receiverChild_;

    @CompilationFinal private int stateBits;

    private nsNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // The mask is read once into a local, so the check below and the path taken within this call
      // rely on one consistent value.
      int state = stateBits;
      long receiverValue_;
      try {
        // Asks the child for a primitive long. A child that produces some other type throws
        // UnexpectedResultException, and the exception carries the boxed result.
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // A non-long receiver means compiled code assumed the wrong type, so that code is
        // discarded before the slow path may change stateBits.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The value taken from the exception is passed on so the receiver expression is not
        // executed a second time.
        return executeAndSpecialize(ex.getResult());
      }
      // Any nonzero mask means eval(long) is active, because 0b1 is the only value this class ever
      // stores.
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      // First execution: state is 0, so the node leaves compiled code and records the case before
      // computing the result.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Slow path. It tests the boxed receiver and, for a Long, stores 0b1 and returns eval's
     * result. For example, a receiver of 3L on a fresh node sets stateBits to 1, and later calls
     * no longer enter this method.
     */
    private VmDuration executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // A receiver that is not a Long, such as a Double handed back by the child, raises
      // UnsupportedSpecializationException naming the child and the value. stateBits is left
      // unchanged, so a later call with a Long can still specialize.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    /**
     * This is the only way to build the node, because the constructor is private. The receiver
     * expression becomes its child.
     */
    @NeverDefault
    public static IntNodes.ns create(ExpressionNode receiverChild) {
      return new nsNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.us built like nsNodeGen: a single long receiver child, bit 0b1 for
   * eval(long), a VmDuration result from the slow path, and no fallback case.
   */
  @GeneratedBy(IntNodes.us.class)
  public static final class usNodeGen extends IntNodes.us {

    @Child private ExpressionNode receiverChild_;

    /**
     * Takes only two values: 0 before the first execution and 0b1 afterwards, since
     * executeAndSpecialize assigns 0b1 rather than ORing it in.
     */
    @CompilationFinal private int stateBits;

    private usNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        // The primitive read avoids boxing on the fast path. A child that returns another type
        // hands its value over through UnexpectedResultException.
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      // With the only case already recorded, eval(long) is called straight away and its result is
      // returned as Object.
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Stores the single case bit and evaluates in one step, so the first call returns a real
     * result rather than only preparing the node.
     */
    private VmDuration executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // This class has no other signature, so a non-Long receiver is reported together with the
      // child node and the value it produced.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.us create(ExpressionNode receiverChild) {
      return new usNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.ms with the same shape: one receiver child read as long, eval(long) as its
   * only case, and VmDuration from the slow path.
   */
  @GeneratedBy(IntNodes.ms.class)
  public static final class msNodeGen extends IntNodes.ms {

    @Child private ExpressionNode receiverChild_;

    /**
     * Zero until first use and 0b1 after that. Each execute call copies it into a local at the
     * start.
     */
    @CompilationFinal private int stateBits;

    private msNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // transferToInterpreterAndInvalidate runs before the slow path, so compiled code that
        // assumed a long receiver is thrown away before stateBits may change.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * For example, a boxed 250L sets stateBits to 0b1 and returns eval(250L). Every later call
     * with a long takes the direct branch in executeGeneric.
     */
    private VmDuration executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // Throws for anything other than Long. Because stateBits is untouched, the node stays
      // uninitialized if its first receiver had the wrong type.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.ms create(ExpressionNode receiverChild) {
      return new msNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.s with one long receiver child and eval(long) as its only case. The slow
   * path returns VmDuration.
   */
  @GeneratedBy(IntNodes.s.class)
  public static final class sNodeGen extends IntNodes.s {

    @Child private ExpressionNode receiverChild_;

    /**
     * Case mask with a single meaningful bit, 0b1, which stands for eval(long).
     */
    @CompilationFinal private int stateBits;

    private sNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      // A nonzero state can only be 0b1 here, so this test alone confirms that eval(long) is
      // active.
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      // Reached only on the first long receiver. Deoptimizing here lets compiled code be rebuilt
      // with the updated mask.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private VmDuration executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // A receiver of any other boxed type is not covered by a case in this class.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.s create(ExpressionNode receiverChild) {
      return new sNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.min: one long receiver, eval(long) only, VmDuration from the slow path, and
   * no fallback.
   */
  @GeneratedBy(IntNodes.min.class)
  public static final class minNodeGen extends IntNodes.min {

    @Child private ExpressionNode receiverChild_;

    /**
     * 0 until eval(long) is first selected, then 0b1 for the life of the node.
     */
    @CompilationFinal private int stateBits;

    private minNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Records the case and returns eval's result in one step. The plain assignment replaces
     * whatever the local held.
     */
    private VmDuration executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // Failure leaves the mask at 0, so the next call takes the slow path again.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.min create(ExpressionNode receiverChild) {
      return new minNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.h with the single-case layout: a long receiver child, eval(long), and a
   * VmDuration result.
   */
  @GeneratedBy(IntNodes.h.class)
  public static final class hNodeGen extends IntNodes.h {

    @Child private ExpressionNode receiverChild_;

    /**
     * 0b1 once eval(long) is recorded, otherwise 0.
     */
    @CompilationFinal private int stateBits;

    private hNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      // Entered with state 0 and a long already in hand, so the slow path's instanceof test on the
      // boxed value succeeds and the case is recorded.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private VmDuration executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // The exception lists receiverChild_ and the rejected value, matching the single operand
      // this class has.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.h create(ExpressionNode receiverChild) {
      return new hNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.d: a single long receiver, eval(long) as its only case, and VmDuration from
   * the slow path.
   */
  @GeneratedBy(IntNodes.d.class)
  public static final class dNodeGen extends IntNodes.d {

    @Child private ExpressionNode receiverChild_;

    /**
     * Compiled code folds this mask, so a change always goes through invalidation first.
     */
    @CompilationFinal private int stateBits;

    private dNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // The fast path is abandoned as soon as the child yields a non-long, even if eval(long) is
        // already recorded.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * A Long receiver is unboxed and passed to eval(long) after the mask is set to 0b1.
     */
    private VmDuration executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.d create(ExpressionNode receiverChild) {
      return new dNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.b with one long receiver and eval(long) as its only case. Its slow path
   * returns VmDataSize.
   */
  @GeneratedBy(IntNodes.b.class)
  public static final class bNodeGen extends IntNodes.b {

    @Child private ExpressionNode receiverChild_;

    /**
     * 0b1 marks eval(long) as active, and 0 marks a node that has not yet executed.
     */
    @CompilationFinal private int stateBits;

    private bNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        // Reads the receiver without boxing. Any other result type becomes an
        // UnexpectedResultException whose payload goes to the slow path.
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Returns VmDataSize, which executeGeneric widens to Object. For example, a first call with 1L
     * stores 0b1 and returns eval(1L).
     */
    private VmDataSize executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // No fallback exists, so a non-Long receiver ends the call with
      // UnsupportedSpecializationException.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.b create(ExpressionNode receiverChild) {
      return new bNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.kb: one long receiver child, eval(long) as its only case, and VmDataSize
   * from the slow path.
   */
  @GeneratedBy(IntNodes.kb.class)
  public static final class kbNodeGen extends IntNodes.kb {

    @Child private ExpressionNode receiverChild_;

    /**
     * Single-bit case mask, read once at the start of each execute call.
     */
    @CompilationFinal private int stateBits;

    private kbNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      // Only a node whose mask is still 0 gets here with a long receiver.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private VmDataSize executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // The thrown exception keeps the node and the value for error reporting. stateBits is not
      // written.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.kb create(ExpressionNode receiverChild) {
      return new kbNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.kib: a single long receiver, eval(long), and VmDataSize from the slow path.
   */
  @GeneratedBy(IntNodes.kib.class)
  public static final class kibNodeGen extends IntNodes.kib {

    @Child private ExpressionNode receiverChild_;

    /**
     * Stays 0 until the first Long receiver arrives, then holds 0b1.
     */
    @CompilationFinal private int stateBits;

    private kibNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The child's actual value is forwarded instead of re-executing the child, so its side
        // effects happen once.
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Records eval(long) and calls it with the unboxed receiver.
     */
    private VmDataSize executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.kib create(ExpressionNode receiverChild) {
      return new kibNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.mb with the same single-case shape and a VmDataSize slow-path result.
   */
  @GeneratedBy(IntNodes.mb.class)
  public static final class mbNodeGen extends IntNodes.mb {

    @Child private ExpressionNode receiverChild_;

    /**
     * 0 or 0b1, with 0b1 meaning eval(long) is active.
     */
    @CompilationFinal private int stateBits;

    private mbNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      // The recorded case lets eval(long) run on the primitive value without a type check.
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private VmDataSize executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // There is no alternative signature to try, so the receiver is rejected here.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.mb create(ExpressionNode receiverChild) {
      return new mbNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.mib: a single long receiver child, eval(long) only, and VmDataSize from the
   * slow path.
   */
  @GeneratedBy(IntNodes.mib.class)
  public static final class mibNodeGen extends IntNodes.mib {

    @Child private ExpressionNode receiverChild_;

    /**
     * Case mask holding 0 before and 0b1 after the first successful specialization.
     */
    @CompilationFinal private int stateBits;

    private mibNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // Discards compiled code before the boxed value goes to the slow path.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * The first Long receiver sets the only bit and yields eval's VmDataSize result.
     */
    private VmDataSize executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.mib create(ExpressionNode receiverChild) {
      return new mibNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.gb: one long receiver, eval(long) as its only case, and VmDataSize returned
   * by the slow path.
   */
  @GeneratedBy(IntNodes.gb.class)
  public static final class gbNodeGen extends IntNodes.gb {

    @Child private ExpressionNode receiverChild_;

    /**
     * Single case bit 0b1 for eval(long).
     */
    @CompilationFinal private int stateBits;

    private gbNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        // The child is asked for a long first. Only a mismatch makes it produce a boxed value
        // through the exception.
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * For example, a receiver of 2L on a fresh node stores 0b1 and returns eval(2L).
     */
    private VmDataSize executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.gb create(ExpressionNode receiverChild) {
      return new gbNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.gib with the single-case layout and a VmDataSize slow-path result.
   */
  @GeneratedBy(IntNodes.gib.class)
  public static final class gibNodeGen extends IntNodes.gib {

    @Child private ExpressionNode receiverChild_;

    /**
     * 0 until first use, then 0b1 permanently.
     */
    @CompilationFinal private int stateBits;

    private gibNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Passes the child's unexpected value to the slow path, where anything but a Long is
        // rejected.
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private VmDataSize executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        // Unboxed only after the instanceof Long check, so the cast cannot fail.
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.gib create(ExpressionNode receiverChild) {
      return new gibNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.tb: one long receiver child, eval(long), and VmDataSize from the slow path.
   */
  @GeneratedBy(IntNodes.tb.class)
  public static final class tbNodeGen extends IntNodes.tb {

    @Child private ExpressionNode receiverChild_;

    /**
     * Mask with the single bit 0b1, meaning eval(long) is active.
     */
    @CompilationFinal private int stateBits;

    private tbNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        // Direct call once the case is recorded, with no boxing of the receiver.
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private VmDataSize executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // A non-Long receiver has no case here and is reported together with its child.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.tb create(ExpressionNode receiverChild) {
      return new tbNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.tib: a single long receiver, eval(long) only, and VmDataSize from the slow
   * path.
   */
  @GeneratedBy(IntNodes.tib.class)
  public static final class tibNodeGen extends IntNodes.tib {

    @Child private ExpressionNode receiverChild_;

    /**
     * Holds 0 before the first Long receiver and 0b1 afterwards.
     */
    @CompilationFinal private int stateBits;

    private tibNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // Compiled code is invalidated before the slow path, because that path may write
        // stateBits.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Sets the case bit, then evaluates the same receiver through eval(long).
     */
    private VmDataSize executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.tib create(ExpressionNode receiverChild) {
      return new tibNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.pb with one long receiver child and eval(long) as its only case. It returns
   * VmDataSize from the slow path.
   */
  @GeneratedBy(IntNodes.pb.class)
  public static final class pbNodeGen extends IntNodes.pb {

    @Child private ExpressionNode receiverChild_;

    /**
     * Single-bit mask for eval(long), treated as a constant by compiled code.
     */
    @CompilationFinal private int stateBits;

    private pbNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      // Reaching this line means the receiver was a long and the mask was already 0b1.
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    private VmDataSize executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // The exception names receiverChild_ as the node that produced the unsupported value.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.pb create(ExpressionNode receiverChild) {
      return new pbNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.pib: a single long receiver, eval(long) only, and VmDataSize returned by the
   * slow path.
   */
  @GeneratedBy(IntNodes.pib.class)
  public static final class pibNodeGen extends IntNodes.pib {

    @Child private ExpressionNode receiverChild_;

    /**
     * 0 or 0b1; no other value is ever stored.
     */
    @CompilationFinal private int stateBits;

    private pibNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        // The boxed value from the child goes straight to the instanceof check in
        // executeAndSpecialize.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * A fresh node receiving 1024L, for instance, stores 0b1 and returns eval(1024L).
     */
    private VmDataSize executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.pib create(ExpressionNode receiverChild) {
      return new pibNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.sign whose result is a primitive long, so it offers executeInt as well as
   * executeGeneric. eval(long) is its only case and there is no fallback.
   */
  @GeneratedBy(IntNodes.sign.class)
  public static final class signNodeGen extends IntNodes.sign {

    @Child private ExpressionNode receiverChild_;

    /**
     * Shared by executeGeneric and executeInt, so whichever runs first records eval(long) for
     * both.
     */
    @CompilationFinal private int stateBits;

    private signNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Repeats executeGeneric's steps but returns long. It needs no throws clause, because
     * eval(long) and executeAndSpecialize both yield long in this class.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        // Reads the receiver as long for the same reason as executeGeneric: no boxing on the fast
        // path.
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The slow path's long result is returned directly, so even a first call through
        // executeInt produces an unboxed value.
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Returns long, so executeGeneric boxes the value and executeInt returns it as is, while both
     * share this slow path.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // A non-Long receiver cannot yield a long here and is rejected.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    /**
     * Factory used to build the node, with the receiver expression as its only child.
     */
    @NeverDefault
    public static IntNodes.sign create(ExpressionNode receiverChild) {
      return new signNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.abs with a long result. Both executeGeneric and executeInt read the receiver
   * as long and call eval(long).
   */
  @GeneratedBy(IntNodes.abs.class)
  public static final class absNodeGen extends IntNodes.abs {

    @Child private ExpressionNode receiverChild_;

    /**
     * One bit, 0b1, shared by both execute methods.
     */
    @CompilationFinal private int stateBits;

    private absNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Primitive entry point. With state 0b1 and a long receiver it returns eval's long result
     * directly.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Both execute methods funnel first-time and non-long receivers through this method, which
     * returns long.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // The mask stays 0 after this exception, so both entry points remain unspecialized.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.abs create(ExpressionNode receiverChild) {
      return new absNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.ceil with a long result, offering executeGeneric and executeInt over the
   * single eval(long) case.
   */
  @GeneratedBy(IntNodes.ceil.class)
  public static final class ceilNodeGen extends IntNodes.ceil {

    @Child private ExpressionNode receiverChild_;

    /**
     * Case mask shared by both execute methods.
     */
    @CompilationFinal private int stateBits;

    private ceilNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * executeInt differs from executeGeneric only in returning an unboxed long.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Records eval(long) and returns its long value. For example, a receiver of 9L sets stateBits
     * to 0b1 and returns eval(9L).
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.ceil create(ExpressionNode receiverChild) {
      return new ceilNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.floor with a long result, using eval(long) through either executeGeneric or
   * executeInt.
   */
  @GeneratedBy(IntNodes.floor.class)
  public static final class floorNodeGen extends IntNodes.floor {

    @Child private ExpressionNode receiverChild_;

    /**
     * 0 until eval(long) is first recorded by either execute method, 0b1 after that.
     */
    @CompilationFinal private int stateBits;

    private floorNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * A receiver that is not long sends this call through the slow path, which either returns a
     * long or throws.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * The single slow path behind both entry points. It rejects non-Long receivers.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.floor create(ExpressionNode receiverChild) {
      return new floorNodeGen(receiverChild);
    }
  }

  /**
   * Two-operand node for IntNodes.toRadixString. The receiver and arg1 are children; bit 0b1 marks
   * eval(long, long) and bit 0b10 marks fallback(Object, Object), and both bits may be set at
   * once.
   */
  @GeneratedBy(IntNodes.toRadixString.class)
  public static final class toRadixStringNodeGen extends IntNodes.toRadixString {

    @Child private ExpressionNode receiverChild_;
    /**
     * Second operand child. It is executed after receiverChild_ on every path, so the two
     * expressions' side effects keep source order.
     */
    @Child private ExpressionNode arg1Child_;

    /**
     * Mask of cases seen so far: 0b1 for eval(long, long) and 0b10 for fallback.
     * executeAndSpecialize only ORs bits in and never clears them, so the set of handled cases
     * only grows.
     */
    @CompilationFinal private int stateBits;

    private toRadixStringNodeGen(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      this.receiverChild_ = receiverChild;
      this.arg1Child_ = arg1Child;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Child_;
    }

    /**
     * Decides whether values may go to an already active fallback. It returns false only when both
     * are Long and eval(long, long) is not yet active, so such a pair goes to executeAndSpecialize
     * and activates eval instead of being absorbed by fallback. For example, state 0b10 with 5L
     * and 16L gives false.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 /* is-not eval(long, long) */
          && receiverValue instanceof Long
          && arg1Value instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      // The primitive path is taken only when eval is the only active case: fallback bit clear and
      // mask nonzero. State 0b01 takes it, while 0b00, 0b10 and 0b11 go through
      // executeGenericGeneric.
      if ((state & 0b10) == 0 /* is-not fallback(Object, Object) */
          && state != 0 /* is-active eval(long, long) */) {
        return executeGenericLongLong(state, frameValue);
      } else {
        return executeGenericGeneric(state, frameValue);
      }
    }

    /**
     * Reads both operands as primitive longs, so nothing is boxed while eval(long, long) is the
     * only active case.
     */
    private Object executeGenericLongLong(int state, VirtualFrame frameValue) {
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // When the receiver is not a long, arg1 is still evaluated, generically, so that both
        // children run exactly once before specializing.
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1Value);
      }
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Here the receiver has already run as a long and arg1 produced another type. Both values,
        // one boxed from the exception, go to the slow path, which picks a case from their runtime
        // types.
        return executeAndSpecialize(receiverValue_, ex.getResult());
      }
      if ((state & 0b1) != 0 /* is-active eval(long, long) */) {
        return eval(receiverValue_, arg1Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_);
      }
    }

    /**
     * Boxed path used before any case is active or once fallback is active. Both children return
     * Objects, and the mask decides which case to try first.
     */
    private Object executeGenericGeneric(int state, VirtualFrame frameValue) {
      Object receiverValue = this.receiverChild_.executeGeneric(frameValue);
      Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
      // eval(long, long) is tried before fallback, so with state 0b11 a pair of Longs such as 7L
      // and 2L still reaches eval.
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b1) != 0 /* is-active eval(long, long) */
          && receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
      }
      // fallback runs only if it is active and fallbackGuard agrees; otherwise the node
      // deoptimizes and executeAndSpecialize adds the missing case. For example, state 0b01 with a
      // non-Long argument leaves the fallback bit clear, so specialization adds 0b10.
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b10) != 0 /* is-active fallback(Object, Object) */
          && fallbackGuard(state, receiverValue, arg1Value)) {
        return fallback(receiverValue, arg1Value);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value);
      }
    }

    /**
     * Slow path. A pair of Longs ORs in 0b1 and calls eval; anything else ORs in 0b10 and calls
     * fallback, so this method raises no UnsupportedSpecializationException itself. Trace: a fresh
     * node with 255L and 16L ends at 0b01; a later call with a null argument ends at 0b11.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          state = state | 0b1 /* add-active eval(long, long) */;
          stateBits = state;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      stateBits = state;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * Builds the node with the receiver and argument expressions as its two children.
     */
    @NeverDefault
    public static IntNodes.toRadixString create(
        ExpressionNode receiverChild, ExpressionNode arg1Child) {
      return new toRadixStringNodeGen(receiverChild, arg1Child);
    }
  }

  /**
   * Node for IntNodes.round with a long result. It offers executeGeneric and executeInt over
   * eval(long) and has no fallback.
   */
  @GeneratedBy(IntNodes.round.class)
  public static final class roundNodeGen extends IntNodes.round {

    @Child private ExpressionNode receiverChild_;

    @CompilationFinal private int stateBits;

    private roundNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Returns eval's long without boxing once the case is recorded.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Shared slow path for both entry points. It records 0b1 for a Long receiver and throws
     * otherwise.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.round create(ExpressionNode receiverChild) {
      return new roundNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.truncate: one long receiver, eval(long), and a long result available through
   * executeInt.
   */
  @GeneratedBy(IntNodes.truncate.class)
  public static final class truncateNodeGen extends IntNodes.truncate {

    @Child private ExpressionNode receiverChild_;

    @CompilationFinal private int stateBits;

    private truncateNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Same flow as executeGeneric, but the primitive long from eval or the slow path is returned
     * unchanged.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * For example, a first call with 12L stores 0b1 and returns eval(12L) as a long.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.truncate create(ExpressionNode receiverChild) {
      return new truncateNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.toInt: a long receiver, eval(long) as its only case, and a long result
   * reachable through executeInt.
   */
  @GeneratedBy(IntNodes.toInt.class)
  public static final class toIntNodeGen extends IntNodes.toInt {

    @Child private ExpressionNode receiverChild_;

    @CompilationFinal private int stateBits;

    private toIntNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Both entry points read the receiver as long and share one stateBits, so whichever executes
     * first specializes the node for both.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * A non-Long receiver is rejected here regardless of which execute method called.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.toInt create(ExpressionNode receiverChild) {
      return new toIntNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.toFloat, whose eval(long) yields a double. Besides executeGeneric it offers
   * executeFloat, which returns that double unboxed.
   */
  @GeneratedBy(IntNodes.toFloat.class)
  public static final class toFloatNodeGen extends IntNodes.toFloat {

    @Child private ExpressionNode receiverChild_;

    @CompilationFinal private int stateBits;

    private toFloatNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * executeFloat needs no throws clause, because both eval(long) and executeAndSpecialize return
     * double here.
     */
    @Override
    public double executeFloat(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Returns double, so executeFloat gets a primitive and executeGeneric gets a boxed Double from
     * the same slow path.
     */
    private double executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // No case accepts a non-Long receiver, so the call ends with this exception.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.toFloat create(ExpressionNode receiverChild) {
      return new toFloatNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.toString with one long receiver and eval(long) producing a String. Only
   * executeGeneric is offered.
   */
  @GeneratedBy(IntNodes.toString.class)
  public static final class toStringNodeGen extends IntNodes.toString {

    @Child private ExpressionNode receiverChild_;

    @CompilationFinal private int stateBits;

    private toStringNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // Same single-bit dispatch as the other one-operand nodes; the String result needs no typed
      // execute variant.
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Returns the String from eval(long) after recording bit 0b1.
     */
    private String executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.toString create(ExpressionNode receiverChild) {
      return new toStringNodeGen(receiverChild);
    }
  }

  /**
   * Two-operand node for IntNodes.toFixed with the same layout as toRadixStringNodeGen: 0b1 for
   * eval(long, long) and 0b10 for fallback(Object, Object).
   */
  @GeneratedBy(IntNodes.toFixed.class)
  public static final class toFixedNodeGen extends IntNodes.toFixed {

    @Child private ExpressionNode receiverChild_;
    @Child private ExpressionNode arg1Child_;

    /**
     * Case mask that only gains bits. For example, it can move from 0 to 0b01 to 0b11, but never
     * back.
     */
    @CompilationFinal private int stateBits;

    private toFixedNodeGen(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      this.receiverChild_ = receiverChild;
      this.arg1Child_ = arg1Child;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Child_;
    }

    /**
     * Keeps a pair of Longs out of fallback while eval(long, long) is still inactive, so that pair
     * triggers specialization instead.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 /* is-not eval(long, long) */
          && receiverValue instanceof Long
          && arg1Value instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      // State 0b01 uses the primitive path. Any state with 0b10 set, or 0, uses the boxed path.
      if ((state & 0b10) == 0 /* is-not fallback(Object, Object) */
          && state != 0 /* is-active eval(long, long) */) {
        return executeGenericLongLong(state, frameValue);
      } else {
        return executeGenericGeneric(state, frameValue);
      }
    }

    private Object executeGenericLongLong(int state, VirtualFrame frameValue) {
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Evaluates arg1 even though the receiver already failed, so every child runs exactly once
        // per call.
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1Value);
      }
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, ex.getResult());
      }
      if ((state & 0b1) != 0 /* is-active eval(long, long) */) {
        return eval(receiverValue_, arg1Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_);
      }
    }

    private Object executeGenericGeneric(int state, VirtualFrame frameValue) {
      Object receiverValue = this.receiverChild_.executeGeneric(frameValue);
      Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
      // With eval active, a pair of Longs is served before fallback is considered.
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b1) != 0 /* is-active eval(long, long) */
          && receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
      }
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b10) != 0 /* is-active fallback(Object, Object) */
          && fallbackGuard(state, receiverValue, arg1Value)) {
        return fallback(receiverValue, arg1Value);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value);
      }
    }

    /**
     * Decides purely by runtime type. For example, (3L, 2L) adds 0b1 and (3L, 2.5) adds 0b10.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          state = state | 0b1 /* add-active eval(long, long) */;
          stateBits = state;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      stateBits = state;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * Builds the node from the receiver and argument expressions.
     */
    @NeverDefault
    public static IntNodes.toFixed create(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      return new toFixedNodeGen(receiverChild, arg1Child);
    }
  }

  /**
   * Two-operand node for IntNodes.toDuration whose second operand is a String. Bit 0b1 marks
   * eval(long, String) and bit 0b10 marks fallback(Object, Object).
   */
  @GeneratedBy(IntNodes.toDuration.class)
  public static final class toDurationNodeGen extends IntNodes.toDuration {

    @Child private ExpressionNode receiverChild_;
    @Child private ExpressionNode arg1Child_;

    /**
     * Mask of recorded cases. Bits are ORed in by executeAndSpecialize and never cleared.
     */
    @CompilationFinal private int stateBits;

    private toDurationNodeGen(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      this.receiverChild_ = receiverChild;
      this.arg1Child_ = arg1Child;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Child_;
    }

    /**
     * Returns false for a Long receiver with a String argument while eval(long, String) is
     * inactive, so fallback does not take a pair that eval could handle.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 /* is-not eval(long, String) */
          && receiverValue instanceof Long
          && arg1Value instanceof String) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      // Uses the path with a primitive receiver when eval(long, String) is the only active case,
      // as with state 0b01. States 0b10 and 0b11 go through executeGenericGeneric.
      if ((state & 0b10) == 0 /* is-not fallback(Object, Object) */
          && state != 0 /* is-active eval(long, String) */) {
        return executeGenericLong(state, frameValue);
      } else {
        return executeGenericGeneric(state, frameValue);
      }
    }

    /**
     * Only the receiver has a primitive form. The String argument is always read with
     * executeGeneric and then tested with instanceof.
     */
    private Object executeGenericLong(int state, VirtualFrame frameValue) {
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1Value);
      }
      // arg1 is executed only after the receiver succeeded, which keeps receiver-then-argument
      // order.
      Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
      if ((state & 0b1) != 0 /* is-active eval(long, String) */) {
        // A non-String argument skips this block and reaches the slow path, which adds fallback.
        if (arg1Value instanceof String) {
          String arg1Value_ = (String) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
      }
      // Reached for a non-String argument, or if the eval bit is clear. Both values go to the slow
      // path with the receiver boxed again.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value);
    }

    private Object executeGenericGeneric(int state, VirtualFrame frameValue) {
      Object receiverValue = this.receiverChild_.executeGeneric(frameValue);
      Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
      // eval(long, String) is checked first, so a matching pair is never sent to fallback once
      // eval is active.
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b1) != 0 /* is-active eval(long, String) */
          && receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof String) {
          String arg1Value_ = (String) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
      }
      // Remaining values go to fallback if it is active and fallbackGuard allows, otherwise to
      // specialization.
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b10) != 0 /* is-active fallback(Object, Object) */
          && fallbackGuard(state, receiverValue, arg1Value)) {
        return fallback(receiverValue, arg1Value);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value);
      }
    }

    /**
     * Slow path. For example, receiver 90L with a String argument sets bit 0b1 and calls eval,
     * while receiver 90L with a Long argument sets bit 0b10 and calls fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof String) {
          String arg1Value_ = (String) arg1Value;
          state = state | 0b1 /* add-active eval(long, String) */;
          stateBits = state;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      stateBits = state;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * Builds the node with the receiver expression and the argument expression as children.
     */
    @NeverDefault
    public static IntNodes.toDuration create(
        ExpressionNode receiverChild, ExpressionNode arg1Child) {
      return new toDurationNodeGen(receiverChild, arg1Child);
    }
  }

  /**
   * Two-operand node for IntNodes.toDataSize with the same layout as toDurationNodeGen: 0b1 for
   * eval(long, String) and 0b10 for fallback(Object, Object).
   */
  @GeneratedBy(IntNodes.toDataSize.class)
  public static final class toDataSizeNodeGen extends IntNodes.toDataSize {

    @Child private ExpressionNode receiverChild_;
    @Child private ExpressionNode arg1Child_;

    /**
     * Mask of recorded cases, only ever widened.
     */
    @CompilationFinal private int stateBits;

    private toDataSizeNodeGen(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      this.receiverChild_ = receiverChild;
      this.arg1Child_ = arg1Child;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Child_;
    }

    /**
     * Makes a Long with a String argument trigger specialization of eval instead of going to an
     * already active fallback.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 /* is-not eval(long, String) */
          && receiverValue instanceof Long
          && arg1Value instanceof String) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      // The primitive-receiver path applies only to state 0b01.
      if ((state & 0b10) == 0 /* is-not fallback(Object, Object) */
          && state != 0 /* is-active eval(long, String) */) {
        return executeGenericLong(state, frameValue);
      } else {
        return executeGenericGeneric(state, frameValue);
      }
    }

    private Object executeGenericLong(int state, VirtualFrame frameValue) {
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1Value);
      }
      // The String argument has no primitive read, so it is always produced boxed and then
      // type-tested.
      Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
      if ((state & 0b1) != 0 /* is-active eval(long, String) */) {
        if (arg1Value instanceof String) {
          String arg1Value_ = (String) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value);
    }

    private Object executeGenericGeneric(int state, VirtualFrame frameValue) {
      Object receiverValue = this.receiverChild_.executeGeneric(frameValue);
      Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b1) != 0 /* is-active eval(long, String) */
          && receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof String) {
          String arg1Value_ = (String) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
      }
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b10) != 0 /* is-active fallback(Object, Object) */
          && fallbackGuard(state, receiverValue, arg1Value)) {
        return fallback(receiverValue, arg1Value);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value);
      }
    }

    /**
     * The first matching rule wins: a Long with a String records 0b1, and everything else records
     * 0b10 and is passed to fallback unchanged.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof String) {
          String arg1Value_ = (String) arg1Value;
          state = state | 0b1 /* add-active eval(long, String) */;
          stateBits = state;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      stateBits = state;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static IntNodes.toDataSize create(
        ExpressionNode receiverChild, ExpressionNode arg1Child) {
      return new toDataSizeNodeGen(receiverChild, arg1Child);
    }
  }

  /**
   * Two-operand node for IntNodes.shl with 0b1 for eval(long, long) and 0b10 for fallback(Object,
   * Object). It also offers executeInt, which returns a primitive long while fallback is inactive.
   */
  @GeneratedBy(IntNodes.shl.class)
  public static final class shlNodeGen extends IntNodes.shl {

    @Child private ExpressionNode receiverChild_;
    @Child private ExpressionNode arg1Child_;

    /**
     * Mask shared by executeGeneric and executeInt; bits are only added.
     */
    @CompilationFinal private int stateBits;

    private shlNodeGen(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      this.receiverChild_ = receiverChild;
      this.arg1Child_ = arg1Child;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Child_;
    }

    /**
     * Prevents an active fallback from taking two Longs before eval(long, long) has been recorded.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 /* is-not eval(long, long) */
          && receiverValue instanceof Long
          && arg1Value instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      // State 0b01 takes the primitive path. 0, 0b10 and 0b11 take the boxed path.
      if ((state & 0b10) == 0 /* is-not fallback(Object, Object) */
          && state != 0 /* is-active eval(long, long) */) {
        return executeGenericLongLong(state, frameValue);
      } else {
        return executeGenericGeneric(state, frameValue);
      }
    }

    private Object executeGenericLongLong(int state, VirtualFrame frameValue) {
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // arg1 runs generically after a failed receiver read, so both children still execute once
        // and in order.
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1Value);
      }
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, ex.getResult());
      }
      if ((state & 0b1) != 0 /* is-active eval(long, long) */) {
        return eval(receiverValue_, arg1Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_);
      }
    }

    private Object executeGenericGeneric(int state, VirtualFrame frameValue) {
      Object receiverValue = this.receiverChild_.executeGeneric(frameValue);
      Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
      // Active eval is tried before fallback, so Long pairs stay on eval once it is recorded.
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b1) != 0 /* is-active eval(long, long) */
          && receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
      }
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b10) != 0 /* is-active fallback(Object, Object) */
          && fallbackGuard(state, receiverValue, arg1Value)) {
        return fallback(receiverValue, arg1Value);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value);
      }
    }

    /**
     * Primitive entry point for callers that want a long. Once fallback is active the result type
     * is not known in advance, so it defers to executeGeneric and narrows with
     * VmTypesGen.expectLong; a result of another type reaches the caller as the declared
     * UnexpectedResultException.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = stateBits;
      if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      // With fallback inactive the operands are read as primitive longs, as in
      // executeGenericLongLong, but eval's result is returned as long without boxing.
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        // executeAndSpecialize returns Object because it may choose fallback, so even the
        // slow-path result is narrowed with expectLong.
        return VmTypesGen.expectLong(executeAndSpecialize(ex.getResult(), arg1Value));
      }
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, ex.getResult()));
      }
      // Unlike executeGeneric, this method does not require a nonzero mask first. On a first call
      // state is 0, so the else branch specializes; with 0b01, eval runs directly.
      if ((state & 0b1) != 0 /* is-active eval(long, long) */) {
        return eval(receiverValue_, arg1Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_));
      }
    }

    /**
     * Shared slow path for executeGeneric and executeInt. Two Longs add 0b1, and anything else
     * adds 0b10.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          state = state | 0b1 /* add-active eval(long, long) */;
          stateBits = state;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      stateBits = state;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * Builds the node from its receiver and argument expressions.
     */
    @NeverDefault
    public static IntNodes.shl create(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      return new shlNodeGen(receiverChild, arg1Child);
    }
  }

  /**
   * Two-operand node for IntNodes.shr. It has the same layout and entry points as shlNodeGen: 0b1
   * for eval(long, long), 0b10 for fallback, plus executeInt.
   */
  @GeneratedBy(IntNodes.shr.class)
  public static final class shrNodeGen extends IntNodes.shr {

    @Child private ExpressionNode receiverChild_;
    @Child private ExpressionNode arg1Child_;

    /**
     * Bits only accumulate, so once fallback is recorded every executeInt call goes through
     * executeGeneric.
     */
    @CompilationFinal private int stateBits;

    private shrNodeGen(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      this.receiverChild_ = receiverChild;
      this.arg1Child_ = arg1Child;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Child_;
    }

    /**
     * Returns true except for a Long pair that eval(long, long) could take but has not yet
     * recorded.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 /* is-not eval(long, long) */
          && receiverValue instanceof Long
          && arg1Value instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      if ((state & 0b10) == 0 /* is-not fallback(Object, Object) */
          && state != 0 /* is-active eval(long, long) */) {
        return executeGenericLongLong(state, frameValue);
      } else {
        return executeGenericGeneric(state, frameValue);
      }
    }

    private Object executeGenericLongLong(int state, VirtualFrame frameValue) {
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // Keeps the child execution count at one each even when the fast path is abandoned.
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1Value);
      }
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, ex.getResult());
      }
      if ((state & 0b1) != 0 /* is-active eval(long, long) */) {
        return eval(receiverValue_, arg1Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_);
      }
    }

    private Object executeGenericGeneric(int state, VirtualFrame frameValue) {
      Object receiverValue = this.receiverChild_.executeGeneric(frameValue);
      Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
      // Tries eval before fallback for a boxed Long pair.
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b1) != 0 /* is-active eval(long, long) */
          && receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
      }
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b10) != 0 /* is-active fallback(Object, Object) */
          && fallbackGuard(state, receiverValue, arg1Value)) {
        return fallback(receiverValue, arg1Value);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value);
      }
    }

    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = stateBits;
      // After fallback is recorded, the long result is obtained by unboxing executeGeneric's
      // result.
      if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        return VmTypesGen.expectLong(executeAndSpecialize(ex.getResult(), arg1Value));
      }
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, ex.getResult()));
      }
      // For example, state 0b01 with 8L and 1L calls eval(8L, 1L) and returns its long.
      if ((state & 0b1) != 0 /* is-active eval(long, long) */) {
        return eval(receiverValue_, arg1Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_));
      }
    }

    /**
     * Records the case that matches the operands' runtime types and evaluates it.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          state = state | 0b1 /* add-active eval(long, long) */;
          stateBits = state;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      stateBits = state;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static IntNodes.shr create(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      return new shrNodeGen(receiverChild, arg1Child);
    }
  }

  /**
   * Two-operand node for IntNodes.ushr, structured like shlNodeGen, with eval(long, long),
   * fallback, and an executeInt entry point.
   */
  @GeneratedBy(IntNodes.ushr.class)
  public static final class ushrNodeGen extends IntNodes.ushr {

    @Child private ExpressionNode receiverChild_;
    @Child private ExpressionNode arg1Child_;

    /**
     * Same two-bit mask: 0b1 for eval and 0b10 for fallback.
     */
    @CompilationFinal private int stateBits;

    private ushrNodeGen(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      this.receiverChild_ = receiverChild;
      this.arg1Child_ = arg1Child;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Child_;
    }

    /**
     * Lets only values that eval cannot claim reach an already active fallback.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 /* is-not eval(long, long) */
          && receiverValue instanceof Long
          && arg1Value instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      if ((state & 0b10) == 0 /* is-not fallback(Object, Object) */
          && state != 0 /* is-active eval(long, long) */) {
        // Reached with state 0b01, where both operands are expected to be longs.
        return executeGenericLongLong(state, frameValue);
      } else {
        return executeGenericGeneric(state, frameValue);
      }
    }

    private Object executeGenericLongLong(int state, VirtualFrame frameValue) {
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1Value);
      }
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, ex.getResult());
      }
      if ((state & 0b1) != 0 /* is-active eval(long, long) */) {
        return eval(receiverValue_, arg1Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_);
      }
    }

    private Object executeGenericGeneric(int state, VirtualFrame frameValue) {
      Object receiverValue = this.receiverChild_.executeGeneric(frameValue);
      Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b1) != 0 /* is-active eval(long, long) */
          && receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
      }
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b10) != 0 /* is-active fallback(Object, Object) */
          && fallbackGuard(state, receiverValue, arg1Value)) {
        return fallback(receiverValue, arg1Value);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value);
      }
    }

    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = stateBits;
      if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
        // The fallback bit makes the result type uncertain, so the boxed path is used and then
        // narrowed.
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        return VmTypesGen.expectLong(executeAndSpecialize(ex.getResult(), arg1Value));
      }
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // A non-long arg1 specializes through the Object-returning slow path, whose result is
        // narrowed to long.
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, ex.getResult()));
      }
      if ((state & 0b1) != 0 /* is-active eval(long, long) */) {
        return eval(receiverValue_, arg1Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_));
      }
    }

    /**
     * For example, a first call with (16L, 2L) sets 0b1, and a later call with (16L, "x") adds
     * 0b10.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          state = state | 0b1 /* add-active eval(long, long) */;
          stateBits = state;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      stateBits = state;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static IntNodes.ushr create(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      return new ushrNodeGen(receiverChild, arg1Child);
    }
  }

  /**
   * Two-operand node for IntNodes.and, structured like shlNodeGen: eval(long, long),
   * fallback(Object, Object), and executeInt.
   */
  @GeneratedBy(IntNodes.and.class)
  public static final class andNodeGen extends IntNodes.and {

    @Child private ExpressionNode receiverChild_;
    @Child private ExpressionNode arg1Child_;

    /**
     * Case mask that only widens: 0 → 0b01 or 0b10 → 0b11.
     */
    @CompilationFinal private int stateBits;

    private andNodeGen(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      this.receiverChild_ = receiverChild;
      this.arg1Child_ = arg1Child;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Child_;
    }

    /**
     * A Long pair is diverted from fallback until eval(long, long) has been recorded.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 /* is-not eval(long, long) */
          && receiverValue instanceof Long
          && arg1Value instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      // Uses executeGenericLongLong only when eval is the sole recorded case.
      if ((state & 0b10) == 0 /* is-not fallback(Object, Object) */
          && state != 0 /* is-active eval(long, long) */) {
        return executeGenericLongLong(state, frameValue);
      } else {
        return executeGenericGeneric(state, frameValue);
      }
    }

    private Object executeGenericLongLong(int state, VirtualFrame frameValue) {
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1Value);
      }
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, ex.getResult());
      }
      if ((state & 0b1) != 0 /* is-active eval(long, long) */) {
        return eval(receiverValue_, arg1Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_);
      }
    }

    private Object executeGenericGeneric(int state, VirtualFrame frameValue) {
      Object receiverValue = this.receiverChild_.executeGeneric(frameValue);
      Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
      // With state 0b11 and two Longs, this branch returns eval's result before fallback is
      // considered.
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b1) != 0 /* is-active eval(long, long) */
          && receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
      }
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b10) != 0 /* is-active fallback(Object, Object) */
          && fallbackGuard(state, receiverValue, arg1Value)) {
        return fallback(receiverValue, arg1Value);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value);
      }
    }

    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = stateBits;
      // Defers to the boxed path whenever fallback is recorded.
      if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        return VmTypesGen.expectLong(executeAndSpecialize(ex.getResult(), arg1Value));
      }
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, ex.getResult()));
      }
      if ((state & 0b1) != 0 /* is-active eval(long, long) */) {
        return eval(receiverValue_, arg1Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_));
      }
    }

    /**
     * Two Longs record eval; any other pair records fallback and is passed to it unchanged.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          state = state | 0b1 /* add-active eval(long, long) */;
          stateBits = state;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      stateBits = state;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static IntNodes.and create(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      return new andNodeGen(receiverChild, arg1Child);
    }
  }

  /**
   * Two-operand node for IntNodes.or with the same layout as shlNodeGen, including executeInt.
   */
  @GeneratedBy(IntNodes.or.class)
  public static final class orNodeGen extends IntNodes.or {

    @Child private ExpressionNode receiverChild_;
    @Child private ExpressionNode arg1Child_;

    /**
     * Shared mask for both entry points; 0b10 set means executeInt always routes through
     * executeGeneric.
     */
    @CompilationFinal private int stateBits;

    private orNodeGen(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      this.receiverChild_ = receiverChild;
      this.arg1Child_ = arg1Child;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Child_;
    }

    /**
     * Returns false for a Long pair while eval is not yet recorded, which forces specialization.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 /* is-not eval(long, long) */
          && receiverValue instanceof Long
          && arg1Value instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      if ((state & 0b10) == 0 /* is-not fallback(Object, Object) */
          && state != 0 /* is-active eval(long, long) */) {
        return executeGenericLongLong(state, frameValue);
      } else {
        return executeGenericGeneric(state, frameValue);
      }
    }

    private Object executeGenericLongLong(int state, VirtualFrame frameValue) {
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The argument is still evaluated so both children run once before the node specializes.
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1Value);
      }
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, ex.getResult());
      }
      if ((state & 0b1) != 0 /* is-active eval(long, long) */) {
        return eval(receiverValue_, arg1Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_);
      }
    }

    private Object executeGenericGeneric(int state, VirtualFrame frameValue) {
      Object receiverValue = this.receiverChild_.executeGeneric(frameValue);
      Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b1) != 0 /* is-active eval(long, long) */
          && receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
      }
      // Non-matching values reach fallback only when its bit is set and the guard allows it.
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b10) != 0 /* is-active fallback(Object, Object) */
          && fallbackGuard(state, receiverValue, arg1Value)) {
        return fallback(receiverValue, arg1Value);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value);
      }
    }

    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = stateBits;
      if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        return VmTypesGen.expectLong(executeAndSpecialize(ex.getResult(), arg1Value));
      }
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, ex.getResult()));
      }
      // On a first call through executeInt, state is 0 and the else branch records the case.
      if ((state & 0b1) != 0 /* is-active eval(long, long) */) {
        return eval(receiverValue_, arg1Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_));
      }
    }

    /**
     * Picks eval for two Longs and fallback otherwise, recording the matching bit.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          state = state | 0b1 /* add-active eval(long, long) */;
          stateBits = state;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      stateBits = state;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static IntNodes.or create(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      return new orNodeGen(receiverChild, arg1Child);
    }
  }

  /**
   * Two-operand node for IntNodes.xor with the same layout as shlNodeGen: eval(long, long),
   * fallback, and executeInt.
   */
  @GeneratedBy(IntNodes.xor.class)
  public static final class xorNodeGen extends IntNodes.xor {

    @Child private ExpressionNode receiverChild_;
    @Child private ExpressionNode arg1Child_;

    /**
     * Bits 0b1 and 0b10 as in the other two-operand long nodes.
     */
    @CompilationFinal private int stateBits;

    private xorNodeGen(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      this.receiverChild_ = receiverChild;
      this.arg1Child_ = arg1Child;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public ExpressionNode getArg1Node() {
      return arg1Child_;
    }

    /**
     * Keeps Long pairs away from an already active fallback until eval is recorded.
     */
    private boolean fallbackGuard(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0 /* is-not eval(long, long) */
          && receiverValue instanceof Long
          && arg1Value instanceof Long) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      if ((state & 0b10) == 0 /* is-not fallback(Object, Object) */
          && state != 0 /* is-active eval(long, long) */) {
        // Fast primitive path, used only when the mask is exactly 0b01.
        return executeGenericLongLong(state, frameValue);
      } else {
        return executeGenericGeneric(state, frameValue);
      }
    }

    private Object executeGenericLongLong(int state, VirtualFrame frameValue) {
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1Value);
      }
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, ex.getResult());
      }
      if ((state & 0b1) != 0 /* is-active eval(long, long) */) {
        return eval(receiverValue_, arg1Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_);
      }
    }

    private Object executeGenericGeneric(int state, VirtualFrame frameValue) {
      Object receiverValue = this.receiverChild_.executeGeneric(frameValue);
      Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b1) != 0 /* is-active eval(long, long) */
          && receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          return eval(receiverValue_, arg1Value_);
        }
      }
      if ((state & 0b11) != 0 /* any specialization active */
          && (state & 0b10) != 0 /* is-active fallback(Object, Object) */
          && fallbackGuard(state, receiverValue, arg1Value)) {
        return fallback(receiverValue, arg1Value);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value);
      }
    }

    @Override
    public long executeInt(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = stateBits;
      // Once fallback is recorded, the primitive result is obtained by unboxing.
      if ((state & 0b10) != 0 /* is-active fallback(Object, Object) */) {
        return VmTypesGen.expectLong(executeGeneric(frameValue));
      }
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        return VmTypesGen.expectLong(executeAndSpecialize(ex.getResult(), arg1Value));
      }
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, ex.getResult()));
      }
      if ((state & 0b1) != 0 /* is-active eval(long, long) */) {
        return eval(receiverValue_, arg1Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectLong(executeAndSpecialize(receiverValue_, arg1Value_));
      }
    }

    /**
     * For example, a fresh node given (6L, 3L) stores 0b1 and returns eval(6L, 3L).
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          state = state | 0b1 /* add-active eval(long, long) */;
          stateBits = state;
          return eval(receiverValue_, arg1Value_);
        }
      }
      state = state | 0b10 /* add-active fallback(Object, Object) */;
      stateBits = state;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static IntNodes.xor create(ExpressionNode receiverChild, ExpressionNode arg1Child) {
      return new xorNodeGen(receiverChild, arg1Child);
    }
  }

  /**
   * Node for IntNodes.inv with one long receiver and a long result, offering executeGeneric and
   * executeInt over eval(long). There is no fallback.
   */
  @GeneratedBy(IntNodes.inv.class)
  public static final class invNodeGen extends IntNodes.inv {

    @Child private ExpressionNode receiverChild_;

    /**
     * Single bit 0b1 shared by both execute methods.
     */
    @CompilationFinal private int stateBits;

    private invNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Returns the long from eval or from the slow path without boxing.
     */
    @Override
    public long executeInt(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Returns long so both entry points can use it. A non-Long receiver is rejected.
     */
    private long executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.inv create(ExpressionNode receiverChild) {
      return new invNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.isPositive with one long receiver and eval(long) yielding a boolean. It
   * offers executeBoolean in addition to executeGeneric.
   */
  @GeneratedBy(IntNodes.isPositive.class)
  public static final class isPositiveNodeGen extends IntNodes.isPositive {

    @Child private ExpressionNode receiverChild_;

    /**
     * 0b1 once eval(long) is recorded by either entry point.
     */
    @CompilationFinal private int stateBits;

    private isPositiveNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Needs no throws clause, because eval(long) and executeAndSpecialize both return boolean
     * here.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Returns boolean, so executeBoolean gets a primitive while executeGeneric boxes it.
     */
    private boolean executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // No case handles a non-Long receiver.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.isPositive create(ExpressionNode receiverChild) {
      return new isPositiveNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.isFinite: one long receiver, eval(long) with a boolean result, and
   * executeBoolean alongside executeGeneric.
   */
  @GeneratedBy(IntNodes.isFinite.class)
  public static final class isFiniteNodeGen extends IntNodes.isFinite {

    @Child private ExpressionNode receiverChild_;

    @CompilationFinal private int stateBits;

    private isFiniteNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Same steps as executeGeneric, returning the primitive boolean.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Records 0b1 and returns eval's boolean for a Long receiver, and throws otherwise.
     */
    private boolean executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.isFinite create(ExpressionNode receiverChild) {
      return new isFiniteNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.isInfinite with the same boolean-returning single-case layout as
   * isPositiveNodeGen.
   */
  @GeneratedBy(IntNodes.isInfinite.class)
  public static final class isInfiniteNodeGen extends IntNodes.isInfinite {

    @Child private ExpressionNode receiverChild_;

    @CompilationFinal private int stateBits;

    private isInfiniteNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Reads the receiver as long and returns eval's boolean directly once 0b1 is set.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Shared slow path for executeGeneric and executeBoolean.
     */
    private boolean executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.isInfinite create(ExpressionNode receiverChild) {
      return new isInfiniteNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.isNaN: a long receiver, eval(long) with a boolean result, and
   * executeBoolean.
   */
  @GeneratedBy(IntNodes.isNaN.class)
  public static final class isNaNNodeGen extends IntNodes.isNaN {

    @Child private ExpressionNode receiverChild_;

    @CompilationFinal private int stateBits;

    private isNaNNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * The boolean result is returned without boxing on every path.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * For example, a first call with 0L stores 0b1 and returns eval(0L).
     */
    private boolean executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.isNaN create(ExpressionNode receiverChild) {
      return new isNaNNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.isEven with one long receiver and a boolean eval(long), exposed through
   * executeBoolean too.
   */
  @GeneratedBy(IntNodes.isEven.class)
  public static final class isEvenNodeGen extends IntNodes.isEven {

    @Child private ExpressionNode receiverChild_;

    @CompilationFinal private int stateBits;

    private isEvenNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * The mask is shared with executeGeneric, so specializing through either method serves both.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Rejects non-Long receivers, leaving stateBits at its previous value.
     */
    private boolean executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.isEven create(ExpressionNode receiverChild) {
      return new isEvenNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.isOdd with the same single-case boolean layout.
   */
  @GeneratedBy(IntNodes.isOdd.class)
  public static final class isOddNodeGen extends IntNodes.isOdd {

    @Child private ExpressionNode receiverChild_;

    @CompilationFinal private int stateBits;

    private isOddNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Returns eval's boolean for a long receiver once the case is recorded, and otherwise
     * specializes first.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Records eval(long) and evaluates in one step.
     */
    private boolean executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.isOdd create(ExpressionNode receiverChild) {
      return new isOddNodeGen(receiverChild);
    }
  }

  /**
   * Node for IntNodes.isNonZero: a long receiver, a boolean eval(long), and executeBoolean
   * alongside executeGeneric.
   */
  @GeneratedBy(IntNodes.isNonZero.class)
  public static final class isNonZeroNodeGen extends IntNodes.isNonZero {

    @Child private ExpressionNode receiverChild_;

    @CompilationFinal private int stateBits;

    private isNonZeroNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Primitive boolean entry point sharing stateBits with executeGeneric.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Stores 0b1 and returns eval's boolean for a Long.
     */
    private boolean executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // A receiver of another type ends the call here.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.isNonZero create(ExpressionNode receiverChild) {
      return new isNonZeroNodeGen(receiverChild);
    }
  }

  /**
   * Three-operand node for IntNodes.isBetween with a long receiver and two bounds that may each be
   * long or double. Four eval cases and a fallback share stateBits: 0b1 (long, long, long) to
   * evalIntInt, 0b10 (long, long, double) to evalIntFloat, 0b100 (long, double, long) to
   * evalFloatInt, 0b1000 (long, double, double) to evalFloatFloat, and 0b10000 to fallback(Object,
   * Object, Object).
   */
  @GeneratedBy(IntNodes.isBetween.class)
  public static final class isBetweenNodeGen extends IntNodes.isBetween {

    @Child private ExpressionNode receiverChild_;
    @Child private ExpressionNode arg1Child_;
    /**
     * Third operand child, executed last on every path, after receiverChild_ and arg1Child_.
     */
    @Child private ExpressionNode arg2Child_;

    /**
     * Five-bit mask described on the class. executeAndSpecialize ORs bits in and never clears
     * them.
     */
    @CompilationFinal private int stateBits;

    private isBetweenNodeGen(
        ExpressionNode receiverChild, ExpressionNode arg1Child, ExpressionNode arg2Child) {
      this.receiverChild_ = receiverChild;
      this.arg1Child_ = arg1Child;
      this.arg2Child_ = arg2Child;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    protected ExpressionNode getArg1Node() {
      return arg1Child_;
    }

    @Override
    protected ExpressionNode getArg2Node() {
      return arg2Child_;
    }

    /**
     * Returns false when the values fit an eval case whose bit is still clear, so they go to
     * executeAndSpecialize and activate that case instead of fallback. For example, state 0b10000
     * with (4L, 1L, 9L) fits the (long, long, long) case with bit 0b1 clear, so the result is
     * false. A String bound gives true.
     */
    private boolean fallbackGuard(
        int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if (receiverValue instanceof Long) {
        if (arg1Value instanceof Long) {
          if ((state & 0b1) == 0 /* is-not eval(long, long, long) */ && arg2Value instanceof Long) {
            return false;
          }
          if ((state & 0b10) == 0 /* is-not eval(long, long, double) */
              && arg2Value instanceof Double) {
            return false;
          }
        }
        if (arg1Value instanceof Double) {
          if ((state & 0b100) == 0 /* is-not eval(long, double, long) */ && arg2Value instanceof Long) {
            return false;
          }
          if ((state & 0b1000) == 0 /* is-not eval(long, double, double) */
              && arg2Value instanceof Double) {
            return false;
          }
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      // Each branch checks that exactly one eval bit is set: it masks out that bit, requires the
      // rest (fallback included) to be zero, and requires state to be nonzero. For example, state
      // 0b100 fails the first two tests and passes 0b11011. State 0b101 passes none and uses
      // executeGenericGeneric.
      if ((state & 0b11110) == 0 /* no other specialization active */
          && state != 0 /* is-active eval(long, long, long) */) {
        return executeGenericLongLongLong(state, frameValue);
      } else if ((state & 0b11101) == 0 /* no other specialization active */
          && state != 0 /* is-active eval(long, long, double) */) {
        return executeGenericLongLongDouble(state, frameValue);
      } else if ((state & 0b11011) == 0 /* no other specialization active */
          && state != 0 /* is-active eval(long, double, long) */) {
        return executeGenericLongDoubleLong(state, frameValue);
      } else if ((state & 0b10111) == 0 /* no other specialization active */
          && state != 0 /* is-active eval(long, double, double) */) {
        return executeGenericLongDoubleDouble(state, frameValue);
      } else {
        return executeGenericGeneric(state, frameValue);
      }
    }

    /**
     * Reads all three operands as primitive longs. A failure at any step evaluates the remaining
     * children generically, so each child still runs once and in order.
     */
    private Object executeGenericLongLongLong(int state, VirtualFrame frameValue) {
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        Object arg2Value = this.arg2Child_.executeGeneric(frameValue);
        // The receiver's value comes from the exception, and both bounds are evaluated boxed.
        return executeAndSpecialize(ex.getResult(), arg1Value, arg2Value);
      }
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2Value = this.arg2Child_.executeGeneric(frameValue);
        // The receiver is already a long here; only arg2 still needs to run before specialization.
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value);
      }
      long arg2Value_;
      try {
        arg2Value_ = this.arg2Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      if ((state & 0b1) != 0 /* is-active eval(long, long, long) */) {
        // This path's case is handled by evalIntInt.
        return evalIntInt(receiverValue_, arg1Value_, arg2Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
      }
    }

    /**
     * Like the long-long-long path, but arg2 is read with executeFloat as a double.
     */
    private Object executeGenericLongLongDouble(int state, VirtualFrame frameValue) {
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        Object arg2Value = this.arg2Child_.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1Value, arg2Value);
      }
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2Value = this.arg2Child_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value);
      }
      double arg2Value_;
      try {
        // A bound that is not a double sends the three values to the slow path, which may record a
        // different case.
        arg2Value_ = this.arg2Child_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      if ((state & 0b10) != 0 /* is-active eval(long, long, double) */) {
        return evalIntFloat(receiverValue_, arg1Value_, arg2Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
      }
    }

    /**
     * For the (long, double, long) case: arg1 is read with executeFloat and arg2 with executeInt.
     */
    private Object executeGenericLongDoubleLong(int state, VirtualFrame frameValue) {
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        Object arg2Value = this.arg2Child_.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1Value, arg2Value);
      }
      double arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2Value = this.arg2Child_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value);
      }
      long arg2Value_;
      try {
        arg2Value_ = this.arg2Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      if ((state & 0b100) != 0 /* is-active eval(long, double, long) */) {
        return evalFloatInt(receiverValue_, arg1Value_, arg2Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
      }
    }

    /**
     * For the (long, double, double) case: both bounds are read with executeFloat.
     */
    private Object executeGenericLongDoubleDouble(int state, VirtualFrame frameValue) {
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        Object arg2Value = this.arg2Child_.executeGeneric(frameValue);
        return executeAndSpecialize(ex.getResult(), arg1Value, arg2Value);
      }
      double arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2Value = this.arg2Child_.executeGeneric(frameValue);
        return executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value);
      }
      double arg2Value_;
      try {
        arg2Value_ = this.arg2Child_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult());
      }
      // This path's case is handled by evalFloatFloat.
      if ((state & 0b1000) != 0 /* is-active eval(long, double, double) */) {
        return evalFloatFloat(receiverValue_, arg1Value_, arg2Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
      }
    }

    /**
     * Boxed path for states with several bits or none. It tries the active eval cases in bit order
     * 0b1, 0b10, 0b100, 0b1000, then fallback, and then specialization.
     */
    private Object executeGenericGeneric(int state, VirtualFrame frameValue) {
      Object receiverValue = this.receiverChild_.executeGeneric(frameValue);
      Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
      Object arg2Value = this.arg2Child_.executeGeneric(frameValue);
      // (state & 0b1111) covers the four eval bits, and all of them need a Long receiver.
      if (state != 0 /* any specialization active */
          && (state & 0b1111) != 0 /* is-active eval(long, *, *) */
          && receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        // 0b11 groups the two cases whose arg1 is long, and 0b1100 below groups those whose arg1
        // is double. A value is never both a Long and a Double, so at most one group applies.
        if ((state & 0b11) != 0 /* is-active eval(long, long, *) */ && arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          if ((state & 0b1) != 0 /* is-active eval(long, long, long) */ && arg2Value instanceof Long) {
            long arg2Value_ = (long) arg2Value;
            return evalIntInt(receiverValue_, arg1Value_, arg2Value_);
          }
          if ((state & 0b10) != 0 /* is-active eval(long, long, double) */
              && arg2Value instanceof Double) {
            double arg2Value_ = (double) arg2Value;
            return evalIntFloat(receiverValue_, arg1Value_, arg2Value_);
          }
        }
        if ((state & 0b1100) != 0 /* is-active eval(long, double, *) */ && arg1Value instanceof Double) {
          double arg1Value_ = (double) arg1Value;
          if ((state & 0b100) != 0 /* is-active eval(long, double, long) */
              && arg2Value instanceof Long) {
            long arg2Value_ = (long) arg2Value;
            return evalFloatInt(receiverValue_, arg1Value_, arg2Value_);
          }
          if ((state & 0b1000) != 0 /* is-active eval(long, double, double) */
              && arg2Value instanceof Double) {
            double arg2Value_ = (double) arg2Value;
            return evalFloatFloat(receiverValue_, arg1Value_, arg2Value_);
          }
        }
      }
      // For example, state 0b10000 with (4L, 1L, 9L): no eval bit is set, and fallbackGuard is
      // false because 0b1 is clear, so the node respecializes to 0b10001 and evalIntInt receives
      // the values.
      if (state != 0 /* any specialization active */
          && (state & 0b10000) != 0 /* is-active fallback(Object, Object, Object) */
          && fallbackGuard(state, receiverValue, arg1Value, arg2Value)) {
        return fallback(receiverValue, arg1Value, arg2Value);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(receiverValue, arg1Value, arg2Value);
      }
    }

    /**
     * Boolean entry point. With fallback active it defers to executeGeneric and narrows the result
     * with expectBoolean. Otherwise it reads the receiver as a long first and dispatches on which
     * eval bits are set.
     */
    @Override
    public boolean executeBoolean(VirtualFrame frameValue) throws UnexpectedResultException {
      int state = stateBits;
      if ((state & 0b10000) != 0 /* is-active fallback(Object, Object, Object) */) {
        return VmTypesGen.expectBoolean(executeGeneric(frameValue));
      }
      long receiverValue_;
      try {
        receiverValue_ = this.receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
        Object arg2Value = this.arg2Child_.executeGeneric(frameValue);
        // All three values go to the slow path, whose Object result is narrowed to boolean.
        return VmTypesGen.expectBoolean(executeAndSpecialize(ex.getResult(), arg1Value, arg2Value));
      }
      // These masks ignore the fallback bit, which was excluded above, and pick a helper when
      // exactly one eval bit is set. For example, state 0b1000 passes only the last test. State 0
      // fails every test and goes to executeBooleanGeneric, which specializes.
      if ((state & 0b1110) == 0 /* no other eval specialization active */
          && (state & 0b1111) != 0) {
        return executeBooleanLongLong(state, frameValue, receiverValue_);
      } else if ((state & 0b1101) == 0 /* no other eval specialization active */
          && (state & 0b1111) != 0) {
        return executeBooleanLongDouble(state, frameValue, receiverValue_);
      } else if ((state & 0b1011) == 0 /* no other eval specialization active */
          && (state & 0b1111) != 0) {
        return executeBooleanDoubleLong(state, frameValue, receiverValue_);
      } else if ((state & 0b111) == 0 /* no other eval specialization active */
          && (state & 0b1111) != 0) {
        return executeBooleanDoubleDouble(state, frameValue, receiverValue_);
      } else {
        return executeBooleanGeneric(state, frameValue, receiverValue_);
      }
    }

    /**
     * Helper for the (long, long, long) case. It receives the already computed receiver, so it
     * executes only the two bounds.
     */
    private boolean executeBooleanLongLong(
        int state, VirtualFrame frameValue, long receiverValue_) throws UnexpectedResultException {
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2Value = this.arg2Child_.executeGeneric(frameValue);
        // The receiver is boxed again and arg2 evaluated generically, so the slow path sees all
        // three values.
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value));
      }
      long arg2Value_;
      try {
        arg2Value_ = this.arg2Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
      }
      if ((state & 0b1) != 0 /* is-active eval(long, long, long) */) {
        return evalIntInt(receiverValue_, arg1Value_, arg2Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
      }
    }

    /**
     * Helper for the (long, long, double) case, reading arg1 as long and arg2 as double.
     */
    private boolean executeBooleanLongDouble(
        int state, VirtualFrame frameValue, long receiverValue_) throws UnexpectedResultException {
      long arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2Value = this.arg2Child_.executeGeneric(frameValue);
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value));
      }
      double arg2Value_;
      try {
        arg2Value_ = this.arg2Child_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
      }
      if ((state & 0b10) != 0 /* is-active eval(long, long, double) */) {
        return evalIntFloat(receiverValue_, arg1Value_, arg2Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
      }
    }

    /**
     * Helper for the (long, double, long) case, reading arg1 with executeFloat and arg2 with
     * executeInt.
     */
    private boolean executeBooleanDoubleLong(
        int state, VirtualFrame frameValue, long receiverValue_) throws UnexpectedResultException {
      double arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2Value = this.arg2Child_.executeGeneric(frameValue);
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value));
      }
      long arg2Value_;
      try {
        arg2Value_ = this.arg2Child_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
      }
      if ((state & 0b100) != 0 /* is-active eval(long, double, long) */) {
        return evalFloatInt(receiverValue_, arg1Value_, arg2Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
      }
    }

    /**
     * Helper for the (long, double, double) case, reading both bounds with executeFloat.
     */
    private boolean executeBooleanDoubleDouble(
        int state, VirtualFrame frameValue, long receiverValue_) throws UnexpectedResultException {
      double arg1Value_;
      try {
        arg1Value_ = this.arg1Child_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        Object arg2Value = this.arg2Child_.executeGeneric(frameValue);
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue_, ex.getResult(), arg2Value));
      }
      double arg2Value_;
      try {
        arg2Value_ = this.arg2Child_.executeFloat(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue_, arg1Value_, ex.getResult()));
      }
      if ((state & 0b1000) != 0 /* is-active eval(long, double, double) */) {
        return evalFloatFloat(receiverValue_, arg1Value_, arg2Value_);
      } else {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return VmTypesGen.expectBoolean(
            executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_));
      }
    }

    /**
     * Handles several active eval bits, or none. The bounds are evaluated boxed and tested against
     * each active case in turn; if none matches, the receiver is boxed again for
     * executeAndSpecialize and the result is narrowed with expectBoolean.
     */
    private boolean executeBooleanGeneric(int state, VirtualFrame frameValue, long receiverValue_)
        throws UnexpectedResultException {
      Object arg1Value = this.arg1Child_.executeGeneric(frameValue);
      Object arg2Value = this.arg2Child_.executeGeneric(frameValue);
      if ((state & 0b1111) != 0 /* is-active eval(long, *, *) */) {
        if ((state & 0b11) != 0 /* is-active eval(long, long, *) */ && arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          if ((state & 0b1) != 0 /* is-active eval(long, long, long) */ && arg2Value instanceof Long) {
            long arg2Value_ = (long) arg2Value;
            return evalIntInt(receiverValue_, arg1Value_, arg2Value_);
          }
          if ((state & 0b10) != 0 /* is-active eval(long, long, double) */
              && arg2Value instanceof Double) {
            double arg2Value_ = (double) arg2Value;
            return evalIntFloat(receiverValue_, arg1Value_, arg2Value_);
          }
        }
        if ((state & 0b1100) != 0 /* is-active eval(long, double, *) */
            && arg1Value instanceof Double) {
          double arg1Value_ = (double) arg1Value;
          if ((state & 0b100) != 0 /* is-active eval(long, double, long) */
              && arg2Value instanceof Long) {
            long arg2Value_ = (long) arg2Value;
            return evalFloatInt(receiverValue_, arg1Value_, arg2Value_);
          }
          if ((state & 0b1000) != 0 /* is-active eval(long, double, double) */
              && arg2Value instanceof Double) {
            double arg2Value_ = (double) arg2Value;
            return evalFloatFloat(receiverValue_, arg1Value_, arg2Value_);
          }
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return VmTypesGen.expectBoolean(executeAndSpecialize(receiverValue_, arg1Value, arg2Value));
    }

    /**
     * Tests the receiver, then arg1, then arg2 by type and ORs in the first matching case's bit.
     * Any other combination, including a non-Long receiver, activates fallback. For example, (5L,
     * 1L, 7.5) sets 0b10 and calls evalIntFloat, (5L, 1.0, 7L) sets 0b100, and (5.0, 1L, 7L) sets
     * 0b10000.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        if (arg1Value instanceof Long) {
          long arg1Value_ = (long) arg1Value;
          if (arg2Value instanceof Long) {
            long arg2Value_ = (long) arg2Value;
            state = state | 0b1 /* add-active eval(long, long, long) */;
            stateBits = state;
            return evalIntInt(receiverValue_, arg1Value_, arg2Value_);
          }
          if (arg2Value instanceof Double) {
            double arg2Value_ = (double) arg2Value;
            state = state | 0b10 /* add-active eval(long, long, double) */;
            stateBits = state;
            return evalIntFloat(receiverValue_, arg1Value_, arg2Value_);
          }
        }
        if (arg1Value instanceof Double) {
          double arg1Value_ = (double) arg1Value;
          if (arg2Value instanceof Long) {
            long arg2Value_ = (long) arg2Value;
            state = state | 0b100 /* add-active eval(long, double, long) */;
            stateBits = state;
            return evalFloatInt(receiverValue_, arg1Value_, arg2Value_);
          }
          if (arg2Value instanceof Double) {
            double arg2Value_ = (double) arg2Value;
            state = state | 0b1000 /* add-active eval(long, double, double) */;
            stateBits = state;
            return evalFloatFloat(receiverValue_, arg1Value_, arg2Value_);
          }
        }
      }
      state = state | 0b10000 /* add-active fallback(Object, Object, Object) */;
      stateBits = state;
      return fallback(receiverValue, arg1Value, arg2Value);
    }

    /**
     * Builds the node from the receiver and the two bound expressions, in that order.
     */
    @NeverDefault
    public static IntNodes.isBetween create(
        ExpressionNode receiverChild, ExpressionNode arg1Child, ExpressionNode arg2Child) {
      return new isBetweenNodeGen(receiverChild, arg1Child, arg2Child);
    }
  }

  /**
   * Node for IntNodes.toChar with one long receiver and eval(long) returning a String. Only
   * executeGeneric is offered, and there is no fallback.
   */
  @GeneratedBy(IntNodes.toChar.class)
  public static final class toCharNodeGen extends IntNodes.toChar {

    @Child private ExpressionNode receiverChild_;

    /**
     * 0 before the first Long receiver and 0b1 afterwards.
     */
    @CompilationFinal private int stateBits;

    private toCharNodeGen(ExpressionNode receiverChild) {
      this.receiverChild_ = receiverChild;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverChild_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state = stateBits;
      long receiverValue_;
      try {
        receiverValue_ = receiverChild_.executeInt(frameValue);
      } catch (UnexpectedResultException ex) {
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(ex.getResult());
      }
      // Once recorded, eval(long) runs directly on the primitive receiver.
      if (state != 0 /* is-active eval(long) */) {
        return eval(receiverValue_);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Records 0b1 and returns eval's String for a Long receiver. For example, a first call with
     * 65L stores the bit and returns eval(65L).
     */
    private String executeAndSpecialize(Object receiverValue) {
      int state = stateBits;
      if (receiverValue instanceof Long) {
        long receiverValue_ = (long) receiverValue;
        state = 0b1 /* add-active eval(long) */;
        stateBits = state;
        return eval(receiverValue_);
      }
      // Any other receiver type is rejected, and the mask is left unchanged.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverChild_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static IntNodes.toChar create(ExpressionNode receiverChild) {
      return new toCharNodeGen(receiverChild);
    }
  }
}
