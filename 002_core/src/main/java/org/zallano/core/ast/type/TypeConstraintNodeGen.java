/*
 * Runs a constraint body and routes its result. Booleans go to eval(frame, boolean), VmFunction
 * values go to eval with an apply node created on first use, and anything else goes to fallback.
 * State bits 0b1, 0b10 and 0b100 record which of these cases have been seen, and bits are only
 * ever added. When only the boolean case is enabled, execute asks the body directly for a boolean
 * and re-specializes if it gets something else.
 */
package org.zallano.core.ast.type;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.source.SourceSection;

import java.lang.invoke.VarHandle;
import java.util.Objects;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.lambda.ApplyVmFunction1Node;
import org.zallano.core.runtime.VmFunction;

@GeneratedBy(TypeConstraintNode.class)
public final class TypeConstraintNodeGen extends TypeConstraintNode {

  /**
   * The value this expression produces decides which case runs.
   */
  @Node.Child private ExpressionNode bodyNode_;
  @CompilerDirectives.CompilationFinal private int state;
  /**
   * Created once, when the first VmFunction is seen; null before that.
   */
  @Node.Child private ApplyVmFunction1Node applyNode;

  private TypeConstraintNodeGen(SourceSection sourceSection, ExpressionNode bodyNode) {
    super(sourceSection);
    this.bodyNode_ = bodyNode;
  }

  /**
   * Keeps a Boolean or a VmFunction out of fallback while its own case is not yet enabled, so that
   * it triggers specialization instead. For example, with state 0b100 a Boolean result makes this
   * return false, and executeAndSpecialize adds 0b1.
   */
  private boolean fallbackGuard(int state_, Object bodyNodeValue) {
    if ((state_ & 0b1) == 0 /* is-not-active eval(VirtualFrame, boolean) */
        && bodyNodeValue instanceof Boolean) {
      return false;
    }
    if ((state_ & 0b10) == 0 /* is-not-active eval(VirtualFrame, VmFunction, ApplyVmFunction1Node) */
        && bodyNodeValue instanceof VmFunction) {
      return false;
    }
    return true;
  }

  @Override
  public void execute(VirtualFrame frameValue) {
    int stateValue = state;
    // True only when the state is exactly 0b1.
    if ((stateValue & 0b110) == 0 /* is-not-active eval(VirtualFrame, VmFunction, ApplyVmFunction1Node) && fallback(Object) */
        && stateValue != 0 /* is-initialized */) {
      executeWithBoolean(stateValue, frameValue);
      return;
    }
    executeWithGeneric(stateValue, frameValue);
  }

  private void executeWithBoolean(int state_, VirtualFrame frameValue) {
    int stateValue = state_;
    boolean bodyNodeValue_;
    try {
      bodyNodeValue_ = bodyNode_.executeBoolean(frameValue);
    } catch (UnexpectedResultException ex) {
      CompilerDirectives.transferToInterpreterAndInvalidate();
      Object bodyNodeValue = ex.getResult();
      executeAndSpecialize(frameValue, bodyNodeValue);
      return;
    }
    // Holds because execute comes here only when the state is nonzero and bits 0b110 are clear.
    assert (stateValue & 0b1) != 0 /* is-active eval(VirtualFrame, boolean) */;
    eval(frameValue, bodyNodeValue_);
  }

  private void executeWithGeneric(int state_, VirtualFrame frameValue) {
    int stateValue = state_;
    Object bodyNodeValue = bodyNode_.executeGeneric(frameValue);
    if (stateValue != 0 /* is-initialized */) {
      if ((stateValue & 0b1) != 0 /* is-active eval(VirtualFrame, boolean) */
          && bodyNodeValue instanceof Boolean) {
        boolean bodyNodeValue_ = (boolean) bodyNodeValue;
        eval(frameValue, bodyNodeValue_);
        return;
      }
      if ((stateValue & 0b10) != 0 /* is-active eval(VirtualFrame, VmFunction, ApplyVmFunction1Node) */
          && bodyNodeValue instanceof VmFunction) {
        var bodyNodeValue_ = (VmFunction) bodyNodeValue;
        ApplyVmFunction1Node applyNodeValue = this.applyNode;
        // applyNode can still be null if the state was read before the field was published.
        if (applyNodeValue != null) {
          eval(frameValue, bodyNodeValue_, applyNodeValue);
          return;
        }
      }
      if ((stateValue & 0b100) != 0 /* is-active fallback(Object) */
          && fallbackGuard(stateValue, bodyNodeValue)) {
        fallback(bodyNodeValue);
        return;
      }
    }
    // No enabled case matched the value, so the state will change.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    executeAndSpecialize(frameValue, bodyNodeValue);
  }

  private void executeAndSpecialize(VirtualFrame frameValue, Object bodyNodeValue) {
    int newState = state;
    if (bodyNodeValue instanceof Boolean) {
      boolean bodyNodeValue_ = (boolean) bodyNodeValue;
      newState |= 0b1 /* add-active eval(VirtualFrame, boolean) */;
      state = newState;
      eval(frameValue, bodyNodeValue_);
      return;
    }
    if (bodyNodeValue instanceof VmFunction) {
      var bodyNodeValue_ = (VmFunction) bodyNodeValue;
      ApplyVmFunction1Node applyNodeValue = super.insert((TypeConstraintNode.createApplyNode()));
      // A null apply node is rejected here, before the state claims the case is enabled.
      Objects.requireNonNull((applyNodeValue),
        "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
      // Publishes the fully inserted node before the field that executeWithGeneric null-checks.
      VarHandle.storeStoreFence();
      this.applyNode = applyNodeValue;
      newState |= 0b10 /* add-active eval(VirtualFrame, VmFunction, ApplyVmFunction1Node) */;
      state = newState;
      eval(frameValue, bodyNodeValue_, applyNodeValue);
      return;
    }
    // Any other value, null included since it fails both instanceof tests, goes to fallback.
    newState |= 0b100 /* add-active fallback(Object) */;
    state = newState;
    fallback(bodyNodeValue);
  }

  @NeverDefault
  public static TypeConstraintNode create(SourceSection sourceSection, ExpressionNode bodyNode) {
    return new TypeConstraintNodeGen(sourceSection, bodyNode);
  }
}
