/*
 * Supplies the executable Truffle nodes for the reflection built-ins declared in ReflectNodes, one
 * nested node class per built-in, each with a static create factory. Every node first evaluates
 * its child expressions in order: receiver, then arguments. It then dispatches on the runtime
 * classes of the results. Matching values go to the inherited eval method; the rest go to the
 * inherited fallback in the multi-argument nodes, or cause an UnsupportedSpecializationException
 * in the receiver-only nodes. A per-node int bit set records which paths have been seen. Bits are
 * only added, after compiled code has been invalidated, so compiled code contains only paths
 * already taken.
 */
package org.zallano.core.stdlib.reflect;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmTypeAlias;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(ReflectNodes.class)
public final class ReflectNodesFactory {

  @GeneratedBy(ReflectNodes.Module.class)
  public static final class ModuleNodeGen extends ReflectNodes.Module {

    @Child private ExpressionNode receiverNode_;

    /**
     * Evaluated right after the receiver, so side effects of the two expressions happen in that
     * order on every call.
     */
    @Child private ExpressionNode arg1Node_;

    // bit 0: eval specialization active, bit 1: fallback active
    @CompilationFinal private int state_0_;

    /**
     * Private, so nodes are built only through create; the children are stored as given, without
     * null checks.
     */
    private ModuleNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Decides whether fallback may take a pair. It returns false only while the eval bit is clear
     * and both values are VmTyped, so such a pair is sent to specialization to enable eval instead
     * of being absorbed by fallback. Example: state 0b10 with two VmTyped values gives false;
     * state 0b11 gives true for every pair, but executeGeneric has already sent matching pairs to
     * eval by then.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmTyped
          && arg1Value instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      // The bit set is read once into a local, and every check below uses that copy.
      int state_0 = state_0_;
      // Both children run before any type test, and their values are passed on to
      // executeAndSpecialize, so a call that respecializes never evaluates an expression twice.
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node_.executeGeneric(frameValue);
      // State 0 means no call has completed a path yet, so every value skips both checks and goes
      // straight to specialization.
      if (state_0 != 0) {
        // Eval is taken only with bit 0 set and both values VmTyped; a mismatch on either one
        // falls through to the fallback check instead of failing.
        if ((state_0 & 0b1) != 0 && receiverValue_ instanceof VmTyped) {
          VmTyped receiverValue__ = (VmTyped) receiverValue_;
          if (arg1Value_ instanceof VmTyped) {
            VmTyped arg1Value__ = (VmTyped) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        // With state 0b10 and two VmTyped values the guard answers false, so control falls through
        // to specialization, which adds bit 0; the next such call then reaches eval directly.
        if ((state_0 & 0b10) != 0
            && (fallbackGuard_(state_0, receiverValue_, arg1Value_))) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      // Reached when the values need a path not yet enabled; compiled code is invalidated and
      // execution continues in the interpreter, so the state written below takes effect when the
      // node is compiled again.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Picks the path for the given values, ORs its bit into state_0_ and runs it. Bits are never
     * cleared, so once both paths have been seen the state stays 0b11.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_0 = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if (arg1Value instanceof VmTyped) {
          VmTyped arg1Value_ = (VmTyped) arg1Value;
          // The bit is stored before eval runs, so it remains set even if eval throws.
          this.state_0_ = state_0 = state_0 | 0b1;
          return eval(receiverValue_, arg1Value_);
        }
      }
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ReflectNodes.Module create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new ModuleNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(ReflectNodes.moduleOf.class)
  public static final class moduleOfNodeGen extends ReflectNodes.moduleOf {

    @Child private ExpressionNode receiverNode_;

    @Child private ExpressionNode arg1Node_;

    /**
     * Bit 0 enables eval and bit 1 enables fallback; both start clear and are only ever set.
     */
    @CompilationFinal private int state_0_;

    private moduleOfNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only while eval is not yet enabled and the pair would match it, forcing a
     * respecialization instead of a fallback call.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmTyped
          && arg1Value instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node_.executeGeneric(frameValue);
      // Nonzero state means at least one path is enabled; the checks below try eval first, then
      // fallback.
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverValue_ instanceof VmTyped) {
          VmTyped receiverValue__ = (VmTyped) receiverValue_;
          if (arg1Value_ instanceof VmTyped) {
            VmTyped arg1Value__ = (VmTyped) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state_0 & 0b10) != 0
            && (fallbackGuard_(state_0, receiverValue_, arg1Value_))) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      // Every unhandled pair lands here, including a matching pair while only fallback is enabled.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * A receiver or argument that is not VmTyped enables fallback; a VmTyped pair enables eval.
     * Either bit persists for later calls.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_0 = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if (arg1Value instanceof VmTyped) {
          VmTyped arg1Value_ = (VmTyped) arg1Value;
          this.state_0_ = state_0 = state_0 | 0b1;
          return eval(receiverValue_, arg1Value_);
        }
      }
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ReflectNodes.moduleOf create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new moduleOfNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(ReflectNodes.Class.class)
  public static final class ClassNodeGen extends ReflectNodes.Class {

    @Child private ExpressionNode receiverNode_;

    @Child private ExpressionNode arg1Node_;

    @CompilationFinal private int state_0_;

    private ClassNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Uses the same class tests as the eval path, VmTyped receiver and VmClass argument, so guard
     * and eval agree on which pairs count as matches.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmTyped
          && arg1Value instanceof VmClass) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        // Receiver is tested first; a non-VmTyped receiver skips the argument test entirely.
        if ((state_0 & 0b1) != 0 && receiverValue_ instanceof VmTyped) {
          VmTyped receiverValue__ = (VmTyped) receiverValue_;
          if (arg1Value_ instanceof VmClass) {
            VmClass arg1Value__ = (VmClass) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state_0 & 0b10) != 0
            && (fallbackGuard_(state_0, receiverValue_, arg1Value_))) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Example: receiver VmTyped and argument a VmClass sets bit 0 and calls eval; the same
     * receiver with a list argument sets bit 1 and calls fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_0 = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if (arg1Value instanceof VmClass) {
          VmClass arg1Value_ = (VmClass) arg1Value;
          this.state_0_ = state_0 = state_0 | 0b1;
          return eval(receiverValue_, arg1Value_);
        }
      }
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ReflectNodes.Class create(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new ClassNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(ReflectNodes.TypeAlias.class)
  public static final class TypeAliasNodeGen extends ReflectNodes.TypeAlias {

    @Child private ExpressionNode receiverNode_;

    @Child private ExpressionNode arg1Node_;

    @CompilationFinal private int state_0_;

    private TypeAliasNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only for a VmTyped and VmTypeAlias pair seen while bit 0 is still clear.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmTyped
          && arg1Value instanceof VmTypeAlias) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        // An argument of any other class falls through to the fallback check below.
        if ((state_0 & 0b1) != 0 && receiverValue_ instanceof VmTyped) {
          VmTyped receiverValue__ = (VmTyped) receiverValue_;
          if (arg1Value_ instanceof VmTypeAlias) {
            VmTypeAlias arg1Value__ = (VmTypeAlias) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state_0 & 0b10) != 0
            && (fallbackGuard_(state_0, receiverValue_, arg1Value_))) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Only the exact receiver and argument classes tested here enable eval; null for either value
     * enables fallback, since instanceof is false for null.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_0 = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if (arg1Value instanceof VmTypeAlias) {
          VmTypeAlias arg1Value_ = (VmTypeAlias) arg1Value;
          this.state_0_ = state_0 = state_0 | 0b1;
          return eval(receiverValue_, arg1Value_);
        }
      }
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ReflectNodes.TypeAlias create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new TypeAliasNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(ReflectNodes.DeclaredType.class)
  public static final class DeclaredTypeNodeGen extends ReflectNodes.DeclaredType {

    @Child private ExpressionNode receiverNode_;

    @Child private ExpressionNode arg1Node_;

    @CompilationFinal private int state_0_;

    private DeclaredTypeNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Same rule as the other guards: false only when eval is not yet enabled and both values are
     * VmTyped.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmTyped
          && arg1Value instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node_.executeGeneric(frameValue);
      // Both paths are tried only after some specialization; with state 0 the call goes straight
      // to executeAndSpecialize.
      if (state_0 != 0) {
        if ((state_0 & 0b1) != 0 && receiverValue_ instanceof VmTyped) {
          VmTyped receiverValue__ = (VmTyped) receiverValue_;
          if (arg1Value_ instanceof VmTyped) {
            VmTyped arg1Value__ = (VmTyped) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state_0 & 0b10) != 0
            && (fallbackGuard_(state_0, receiverValue_, arg1Value_))) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Whatever path this picks stays enabled; a later call of the other kind adds the second bit
     * rather than replacing the first.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_0 = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if (arg1Value instanceof VmTyped) {
          VmTyped arg1Value_ = (VmTyped) arg1Value;
          this.state_0_ = state_0 = state_0 | 0b1;
          return eval(receiverValue_, arg1Value_);
        }
      }
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ReflectNodes.DeclaredType create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new DeclaredTypeNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(ReflectNodes.FunctionType.class)
  public static final class FunctionTypeNodeGen extends ReflectNodes.FunctionType {

    @Child private ExpressionNode receiverNode_;

    @Child private ExpressionNode arg1Node_;

    /**
     * Evaluated last, after the receiver and first argument, on every execution.
     */
    @Child private ExpressionNode arg2Node_;

    @CompilationFinal private int state_0_;

    /**
     * All three children are stored as given; this is the only node in this group with a second
     * argument.
     */
    private FunctionTypeNodeGen(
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
     * All three class tests must hold, with bit 0 clear, for this to return false; failing any one
     * of them lets fallback take the triple.
     */
    private boolean fallbackGuard_(
        int state, Object receiverValue, Object arg1Value, Object arg2Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmTyped
          && arg1Value instanceof VmList
          && arg2Value instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node_.executeGeneric(frameValue);
      // All three values are computed before any test, so each child runs exactly once per call,
      // whichever path is chosen.
      Object arg2Value_ = arg2Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        // The three tests are nested; the first one that fails drops to the fallback check with
        // the original untyped values.
        if ((state_0 & 0b1) != 0 && receiverValue_ instanceof VmTyped) {
          VmTyped receiverValue__ = (VmTyped) receiverValue_;
          if (arg1Value_ instanceof VmList) {
            VmList arg1Value__ = (VmList) arg1Value_;
            if (arg2Value_ instanceof VmTyped) {
              VmTyped arg2Value__ = (VmTyped) arg2Value_;
              return eval(receiverValue__, arg1Value__, arg2Value__);
            }
          }
        }
        if ((state_0 & 0b10) != 0
            && (fallbackGuard_(state_0, receiverValue_, arg1Value_, arg2Value_))) {
          return fallback(receiverValue_, arg1Value_, arg2Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_, arg2Value_);
    }

    /**
     * Example: a VmTyped receiver, a VmList first argument and a String second argument fail the
     * innermost test, so bit 1 is set and fallback receives all three values unchanged.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value, Object arg2Value) {
      int state_0 = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if (arg1Value instanceof VmList) {
          VmList arg1Value_ = (VmList) arg1Value;
          if (arg2Value instanceof VmTyped) {
            VmTyped arg2Value_ = (VmTyped) arg2Value;
            // Set only after all three class tests pass; a partial match never enables eval.
            this.state_0_ = state_0 = state_0 | 0b1;
            return eval(receiverValue_, arg1Value_, arg2Value_);
          }
        }
      }
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverValue, arg1Value, arg2Value);
    }

    @NeverDefault
    public static ReflectNodes.FunctionType create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node) {
      return new FunctionTypeNodeGen(receiverNode, arg1Node, arg2Node);
    }
  }

  @GeneratedBy(ReflectNodes.StringLiteralType.class)
  public static final class StringLiteralTypeNodeGen extends ReflectNodes.StringLiteralType {

    @Child private ExpressionNode receiverNode_;

    @Child private ExpressionNode arg1Node_;

    @CompilationFinal private int state_0_;

    private StringLiteralTypeNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only for a VmTyped receiver with a String argument while bit 0 is still clear.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmTyped
          && arg1Value instanceof String) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        // The String test is on java.lang.String, so a non-String argument goes through the
        // fallback check.
        if ((state_0 & 0b1) != 0 && receiverValue_ instanceof VmTyped) {
          VmTyped receiverValue__ = (VmTyped) receiverValue_;
          if (arg1Value_ instanceof String) {
            String arg1Value__ = (String) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state_0 & 0b10) != 0
            && (fallbackGuard_(state_0, receiverValue_, arg1Value_))) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * A String argument with a VmTyped receiver enables eval; a String argument with any other
     * receiver enables fallback.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_0 = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if (arg1Value instanceof String) {
          String arg1Value_ = (String) arg1Value;
          this.state_0_ = state_0 = state_0 | 0b1;
          return eval(receiverValue_, arg1Value_);
        }
      }
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ReflectNodes.StringLiteralType create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new StringLiteralTypeNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(ReflectNodes.UnionType.class)
  public static final class UnionTypeNodeGen extends ReflectNodes.UnionType {

    @Child private ExpressionNode receiverNode_;

    @Child private ExpressionNode arg1Node_;

    @CompilationFinal private int state_0_;

    private UnionTypeNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * Returns false only for a VmTyped and VmList pair while eval has not been enabled.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmTyped
          && arg1Value instanceof VmList) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        // A VmTyped receiver with a non-VmList argument falls through to the fallback check.
        if ((state_0 & 0b1) != 0 && receiverValue_ instanceof VmTyped) {
          VmTyped receiverValue__ = (VmTyped) receiverValue_;
          if (arg1Value_ instanceof VmList) {
            VmList arg1Value__ = (VmList) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state_0 & 0b10) != 0
            && (fallbackGuard_(state_0, receiverValue_, arg1Value_))) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * The VmList test here matches the one in executeGeneric and the guard, so once bit 0 is set
     * such pairs never reach this method again.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_0 = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if (arg1Value instanceof VmList) {
          VmList arg1Value_ = (VmList) arg1Value;
          this.state_0_ = state_0 = state_0 | 0b1;
          return eval(receiverValue_, arg1Value_);
        }
      }
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ReflectNodes.UnionType create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new UnionTypeNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(ReflectNodes.TypeVariable.class)
  public static final class TypeVariableNodeGen extends ReflectNodes.TypeVariable {

    @Child private ExpressionNode receiverNode_;

    @Child private ExpressionNode arg1Node_;

    @CompilationFinal private int state_0_;

    private TypeVariableNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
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
     * False only for a VmTyped pair while eval has not been enabled.
     */
    private boolean fallbackGuard_(int state, Object receiverValue, Object arg1Value) {
      if ((state & 0b1) == 0
          && receiverValue instanceof VmTyped
          && arg1Value instanceof VmTyped) {
        return false;
      }
      return true;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      Object arg1Value_ = arg1Node_.executeGeneric(frameValue);
      if (state_0 != 0) {
        // With state 0b11, a matching pair takes eval here and a non-matching one takes fallback
        // below, without further invalidation.
        if ((state_0 & 0b1) != 0 && receiverValue_ instanceof VmTyped) {
          VmTyped receiverValue__ = (VmTyped) receiverValue_;
          if (arg1Value_ instanceof VmTyped) {
            VmTyped arg1Value__ = (VmTyped) arg1Value_;
            return eval(receiverValue__, arg1Value__);
          }
        }
        if ((state_0 & 0b10) != 0
            && (fallbackGuard_(state_0, receiverValue_, arg1Value_))) {
          return fallback(receiverValue_, arg1Value_);
        }
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_, arg1Value_);
    }

    /**
     * Example: the first call passes two VmTyped values, so state becomes 0b1; a later call with a
     * null argument sets bit 1, giving 0b11.
     */
    private Object executeAndSpecialize(Object receiverValue, Object arg1Value) {
      int state_0 = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        if (arg1Value instanceof VmTyped) {
          VmTyped arg1Value_ = (VmTyped) arg1Value;
          this.state_0_ = state_0 = state_0 | 0b1;
          return eval(receiverValue_, arg1Value_);
        }
      }
      this.state_0_ = state_0 = state_0 | 0b10;
      return fallback(receiverValue, arg1Value);
    }

    @NeverDefault
    public static ReflectNodes.TypeVariable create(
        ExpressionNode receiverNode, ExpressionNode arg1Node) {
      return new TypeVariableNodeGen(receiverNode, arg1Node);
    }
  }

  @GeneratedBy(ReflectNodes.moduleType.class)
  public static final class moduleTypeNodeGen extends ReflectNodes.moduleType {

    @Child private ExpressionNode receiverNode_;

    /**
     * Only bit 0 is used, so any nonzero value means eval is enabled.
     */
    @CompilationFinal private int state_0_;

    private moduleTypeNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      // No fallback exists here, so a non-VmTyped receiver always goes to executeAndSpecialize,
      // which throws.
      if (state_0 != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Declared to return VmTyped because eval on a VmTyped receiver returns one.
     */
    private VmTyped executeAndSpecialize(Object receiverValue) {
      int state_0 = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        this.state_0_ = state_0 = state_0 | 0b1;
        return eval(receiverValue_);
      }
      // Carries this node, the receiver child and the value it produced, so the error identifies
      // the expression. The state is left unchanged, and every such call invalidates compiled code
      // again before throwing.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static ReflectNodes.moduleType create(ExpressionNode receiverNode) {
      return new moduleTypeNodeGen(receiverNode);
    }
  }

  @GeneratedBy(ReflectNodes.unknownType.class)
  public static final class unknownTypeNodeGen extends ReflectNodes.unknownType {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private unknownTypeNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      // Both conditions must hold; with state 0 even a VmTyped receiver takes one trip through
      // specialization first.
      if (state_0 != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * Bit 0 is set only for a VmTyped receiver; a null or other receiver throws, leaving the state
     * as it was.
     */
    private VmTyped executeAndSpecialize(Object receiverValue) {
      int state_0 = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        this.state_0_ = state_0 = state_0 | 0b1;
        return eval(receiverValue_);
      }
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static ReflectNodes.unknownType create(ExpressionNode receiverNode) {
      return new unknownTypeNodeGen(receiverNode);
    }
  }

  @GeneratedBy(ReflectNodes.nothingType.class)
  public static final class nothingTypeNodeGen extends ReflectNodes.nothingType {

    @Child private ExpressionNode receiverNode_;

    @CompilationFinal private int state_0_;

    private nothingTypeNodeGen(ExpressionNode receiverNode) {
      this.receiverNode_ = receiverNode;
    }

    @Override
    protected ExpressionNode getReceiverNode() {
      return receiverNode_;
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
      int state_0 = state_0_;
      Object receiverValue_ = receiverNode_.executeGeneric(frameValue);
      // After the first VmTyped receiver the state is 1, and every later VmTyped receiver goes to
      // eval without invalidation.
      if (state_0 != 0 && receiverValue_ instanceof VmTyped) {
        VmTyped receiverValue__ = (VmTyped) receiverValue_;
        return eval(receiverValue__);
      }
      CompilerDirectives.transferToInterpreterAndInvalidate();
      return executeAndSpecialize(receiverValue_);
    }

    /**
     * The only path enabled here is eval; a receiver that is not VmTyped, including null, throws
     * instead of setting any bit.
     */
    private VmTyped executeAndSpecialize(Object receiverValue) {
      int state_0 = state_0_;
      if (receiverValue instanceof VmTyped) {
        VmTyped receiverValue_ = (VmTyped) receiverValue;
        this.state_0_ = state_0 = state_0 | 0b1;
        return eval(receiverValue_);
      }
      // The exception is thrown from the interpreter, since compiled code was already invalidated
      // before this method was called.
      throw new UnsupportedSpecializationException(
          this, new Node[] {this.receiverNode_}, new Object[] {receiverValue});
    }

    @NeverDefault
    public static ReflectNodes.nothingType create(ExpressionNode receiverNode) {
      return new nothingTypeNodeGen(receiverNode);
    }
  }
}
