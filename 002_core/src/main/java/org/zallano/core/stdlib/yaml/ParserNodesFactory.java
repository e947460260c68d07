/*
 * Provides the executable nodes for two yaml operations, parse and parseAll, which share one
 * dispatch scheme. Each node evaluates receiver and argument, then picks among three cases kept as
 * bits in state_: 0b1 for a VmTyped receiver with a String argument, 0b10 for a VmTyped receiver
 * with a VmTyped argument, which also needs an IndirectCallNode child, and 0b100 for every other
 * input, handled by fallback. When every active bit misses, execution drops to the interpreter,
 * where executeAndSpecialize activates the matching case. The call node is created only when the
 * VmTyped-argument case is first seen.
 */
package org.zallano.core.stdlib.yaml;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import com.oracle.truffle.api.nodes.Node;

import java.lang.invoke.VarHandle;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(ParserNodes.class)
public final class ParserNodesFactory {

  @GeneratedBy(ParserNodes.parse.class)
  public static final class parseNodeGen extends ParserNodes.parse {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    /**
     * Bits 0b1, 0b10 and 0b100 mark the String, VmTyped-argument and fallback cases as active;
     * bits are only ever added.
     */
    @CompilerDirectives.CompilationFinal private int state_;
    /**
     * Stays null until the VmTyped-argument case is first specialized, then is reused for every
     * later call of that case.
     */
    @Node.Child private IndirectCallNode callNode;

    private parseNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Allows fallback only when the inputs fit no typed case that is still inactive; for example,
     * with state 0b100 and a VmTyped receiver with a String argument, bit 0b1 is clear, so this
     * returns false and the call specializes to add 0b1. A non-VmTyped receiver always passes.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if (receiverValue instanceof VmTyped) {
        if ((state & 0b1) == 0) {
          if (arg1Value instanceof String) {
            // we have encountered the type of parse(VmTyped, String)
            return false;
          }
        }
        if ((state & 0b10) == 0) {
          if (arg1Value instanceof VmTyped) {
            // we have encountered the type of parse(VmTyped, VmTyped)
            return false;
          }
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node_.executeGeneric(frameValue);
      if (state_ != 0
          /* Is active */) {
        // The 0b11 mask tests both VmTyped-receiver cases at once, so the receiver type test runs
        // only when at least one of them is active.
        if ((state_ & 0b11) != 0 /* is-active parse(VmTyped, VmTyped) || parse(VmTyped, String) */
            && receiverValue_ instanceof VmTyped receiverValue__) {
          if ((state_ & 0b1) != 0 /* is-active parse(VmTyped, String) */
              && arg1Value_ instanceof String) {
            String arg1Value__ = (String) arg1Value_;
            return this.eval(receiverValue__, arg1Value__);
          }
          if ((state_ & 0b10) != 0 /* is-active parse(VmTyped, VmTyped) */
              && arg1Value_ instanceof VmTyped arg1Value__) {
            IndirectCallNode callNode__ = this.callNode;
            // Keeps the VmTyped-argument case from running before its call node has been
            // published; on null, control falls through to the remaining checks.
            if (callNode__ != null) {
              return this.eval(receiverValue__, arg1Value__, callNode__);
            }
          }
        }
        if ((state_ & 0b100) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state_, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      // Any miss lands here, whether a new type combination or a call node not yet visible.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Tests a String argument before a VmTyped one; a non-VmTyped receiver, or a VmTyped receiver
     * with any other argument, sets 0b100 and runs fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_ = this.state_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if (arg1Value instanceof String) {
          String arg1Value_ = (String) arg1Value;
          this.state_ = state_ = state_ | 0b1 /* add-active parse(VmTyped, String) */;
          return this.eval(receiverValue_, arg1Value_);
        }
        if (arg1Value instanceof VmTyped) {
          VmTyped arg1Value_ = (VmTyped) arg1Value;
          // insert adopts the new node as a child of this node before it is stored in the field.
          IndirectCallNode callNode_ = insert(IndirectCallNode.create());
          // Orders the stores so that the call node is fully built before the field and state bit
          // that publish it.
          VarHandle.storeStoreFence();
          callNode = callNode_;
          this.state_ = state_ = state_ | 0b10 /* add-active parse(VmTyped, VmTyped) */;
          return this.eval(receiverValue_, arg1Value_, callNode);
        }
      }
      this.state_ = state_ = state_ | 0b100 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * The only way to build this node, since the constructor is private; it always returns a new
     * instance.
     */
    @NeverDefault
    public static ParserNodes.parse create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new parseNodeGen(receiverNode, arg1Node);
    }
  }

  /**
   * Same three-case dispatch as parseNodeGen, aimed at parseAll's eval overloads and its fallback.
   */
  @GeneratedBy(ParserNodes.parseAll.class)
  public static final class parseAllNodeGen extends ParserNodes.parseAll {

    @Node.Child private ExpressionNode receiverNode_;
    @Node.Child private ExpressionNode arg1Node_;
    @CompilerDirectives.CompilationFinal private int state_;
    @Node.Child private IndirectCallNode callNode;

    private parseAllNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Same rule as in parse: a VmTyped receiver with a String or VmTyped argument bypasses
     * fallback until its own case bit is set.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if (receiverValue instanceof VmTyped) {
        if ((state & 0b1) == 0) {
          if (arg1Value instanceof String) {
            // we have encountered the type of parseAll(VmTyped, String)
            return false;
          }
        }
        if ((state & 0b10) == 0) {
          if (arg1Value instanceof VmTyped) {
            // we have encountered the type of parseAll(VmTyped, VmTyped)
            return false;
          }
        }
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_ = this.state_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node_.executeGeneric(frameValue);
      if (state_ != 0
          /* Is active */) {
        if ((state_ & 0b11) != 0 /* is-active parseAll(VmTyped, VmTyped) || parseAll(VmTyped, String) */
            && receiverValue_ instanceof VmTyped receiverValue__) {
          if ((state_ & 0b1) != 0 /* is-active parseAll(VmTyped, String) */
              && arg1Value_ instanceof String) {
            String arg1Value__ = (String) arg1Value_;
            return this.eval(receiverValue__, arg1Value__);
          }
          if ((state_ & 0b10) != 0 /* is-active parseAll(VmTyped, VmTyped) */
              && arg1Value_ instanceof VmTyped arg1Value__) {
            // Read into a local once, so the null test and the call use the same node.
            IndirectCallNode callNode__ = this.callNode;
            if (callNode__ != null) {
              return this.eval(receiverValue__, arg1Value__, callNode__);
            }
          }
        }
        if ((state_ & 0b100) != 0 /* is-active fallback(Object, Object) */
            && fallbackGuard_(state_, receiverValue_, arg1Value_)) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Example: a first call with a VmTyped receiver and a VmTyped argument creates the call node,
     * sets state to 0b10 and runs eval with it; a later String argument adds 0b1, giving 0b11.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_ = this.state_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if (arg1Value instanceof String) {
          String arg1Value_ = (String) arg1Value;
          this.state_ = state_ = state_ | 0b1 /* add-active parseAll(VmTyped, String) */;
          return this.eval(receiverValue_, arg1Value_);
        }
        if (arg1Value instanceof VmTyped) {
          VmTyped arg1Value_ = (VmTyped) arg1Value;
          IndirectCallNode callNode_ = insert(IndirectCallNode.create());
          // The fence makes the new child node fully built before the field and the 0b10 bit
          // publish it.
          VarHandle.storeStoreFence();
          callNode = callNode_;
          this.state_ = state_ = state_ | 0b10 /* add-active parseAll(VmTyped, VmTyped) */;
          return this.eval(receiverValue_, arg1Value_, callNode);
        }
      }
      this.state_ = state_ = state_ | 0b100 /* add-active fallback(Object, Object) */;
      return fallback(receiverValue, arg1Value);
    }

    /**
     * The only way to build this node; it always returns a new instance.
     */
    @NeverDefault
    public static ParserNodes.parseAll create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new parseAllNodeGen(receiverNode, arg1Node);
    }
  }
}
