/*
 * Evaluates an empty object literal by evaluating its parent child node and passing the result to
 * the eval overload for VmClass, VmObjectLike or VmNull, tested in that order; any other value
 * goes to fallback. The bits in state_ record which cases are active. executeGeneric serves active
 * cases directly, and otherwise leaves compiled code and calls executeAndSpecialize, which sets
 * the matching bit and evaluates.
 */
package org.zallano.core.ast.expression.literal;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.source.SourceSection;

import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmObjectLike;

@GeneratedBy(EmptyObjectLiteralNode.class)
public final class EmptyObjectLiteralNodeGen extends EmptyObjectLiteralNode {

  @Node.Child private ExpressionNode parentNode_;

  /**
   * Bits: 0b1 class, 0b10 object-like, 0b100 null, 0b1000 fallback; the shown code only adds bits.
   */
  @CompilerDirectives.CompilationFinal private int state_;

  private EmptyObjectLiteralNodeGen(SourceSection sourceSection,
      ExpressionNode parentNode) {
    super(sourceSection);
    this.parentNode_ = parentNode;
  }

  @Override
  protected ExpressionNode getParentNode() {
    return this.parentNode_;
  }

  /**
   * True only when parentValue fits none of the cases that are still inactive, so such a value is
   * specialized rather than sent to fallback.
   */
  private boolean fallbackGuard_(int state, Object parentValue) {
    if (((state & 0b1)) == 0 && parentValue instanceof VmClass) {
      return false;
    }
    if (((state & 0b10)) == 0 && parentValue instanceof VmObjectLike) {
      return false;
    }
    if (((state & 0b100)) == 0 && parentValue instanceof VmNull) {
      return false;
    }
    return true;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    int state_ = this.state_;
    Object parentValue_ = this.parentNode_.executeGeneric(frame);
    if (state_ != 0) {
      // Class is tested before object-like, so a value matching both types takes the VmClass
      // overload.
      if ((state_ & 0b1) != 0 && parentValue_ instanceof VmClass) {
        VmClass classParent = (VmClass) parentValue_;
        return eval(classParent);
      }
      if ((state_ & 0b10) != 0 && parentValue_ instanceof VmObjectLike) {
        VmObjectLike objectParent = (VmObjectLike) parentValue_;
        return eval(objectParent);
      }
      if ((state_ & 0b100) != 0 && parentValue_ instanceof VmNull) {
        VmNull nullParent = (VmNull) parentValue_;
        return eval(nullParent);
      }
      // Fallback is used only after its bit is set and no other case could take the value; if
      // fallback returns, the result is null.
      if ((state_ & 0b1000) != 0 && fallbackGuard_(state_, parentValue_)) {
        fallback(parentValue_);
        return null;
      }
    }
    // Leaves compiled code because executeAndSpecialize is about to change the state that compiled
    // code relied on.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(parentValue_);
  }

  /**
   * Tests the types in the same order as executeGeneric, records the first match in state_ and
   * evaluates it; an unmatched value sets the fallback bit.
   */
  private Object executeAndSpecialize(Object parentValue) {
    int state_ = this.state_;
    if (parentValue instanceof VmClass) {
      VmClass classParent = (VmClass) parentValue;
      state_ = state_ | 0b1;
      this.state_ = state_;
      return eval(classParent);
    }
    if (parentValue instanceof VmObjectLike) {
      VmObjectLike objectParent = (VmObjectLike) parentValue;
      state_ = state_ | 0b10;
      this.state_ = state_;
      return eval(objectParent);
    }
    if (parentValue instanceof VmNull) {
      VmNull nullParent = (VmNull) parentValue;
      state_ = state_ | 0b100;
      this.state_ = state_;
      return eval(nullParent);
    }
    state_ = state_ | 0b1000;
    this.state_ = state_;
    fallback(parentValue);
    return null;
  }

  /**
   * Only way to build the node, since the constructor is private; it always returns a new
   * instance.
   */
  @NeverDefault
  public static EmptyObjectLiteralNode create(SourceSection sourceSection,
      ExpressionNode parentNode) {
    return new EmptyObjectLiteralNodeGen(sourceSection, parentNode);
  }
}
