/*
 * Amends a module by first evaluating the parent expression and then passing the result to eval,
 * which accepts only a VmTyped parent. Both execute entry points read specializationState_, which
 * starts at zero, so the first call always goes through executeAndSpecialize. That method sets the
 * single state bit and calls eval, or throws UnsupportedSpecializationException for any other
 * parent. Once the bit is set, a VmTyped parent takes the direct path and never re-enters
 * specialization.
 */
package org.zallano.core.ast.expression.literal;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.source.SourceSection;

import org.graalvm.collections.EconomicMap;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.runtime.ModuleInfo;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmTyped;

@GeneratedBy(AmendModuleNode.class)
public final class AmendModuleNodeGen extends AmendModuleNode {

  @Child private ExpressionNode parentNode_;
  /**
   * Bit 0b1 marks eval as active. CompilationFinal lets compiled code treat the value as a
   * constant, so any change to it must follow the invalidation done before executeAndSpecialize.
   */
  @CompilerDirectives.CompilationFinal private int specializationState_;

  private AmendModuleNodeGen(
      SourceSection sourceSection,
      VmLanguage language,
      ExpressionNode[] annotationNodes,
      EconomicMap<Object, ObjectMember> properties,
      ModuleInfo moduleInfo,
      ExpressionNode parentNode) {
    super(sourceSection, language, annotationNodes, properties, moduleInfo);
    this.parentNode_ = parentNode;
  }

  @Override
  protected ExpressionNode getParentNode() {
    return parentNode_;
  }

  @Override
  protected Object executeWithParent(VirtualFrame frameValue, Object parentValue) {
    // The check needs the state bit and a VmTyped parent; when either fails, the call leaves the
    // direct path.
    int state = specializationState_;
    if (state != 0 /* is-active eval(VirtualFrame, VmTyped) */
        && parentValue instanceof VmTyped) {
      VmTyped parent = (VmTyped) parentValue;
      return eval(frameValue, parent);
    }
    // This is reached on the first call or on a non-VmTyped parent; compiled code is discarded
    // before the state may change.
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(frameValue, parentValue);
  }

  @Override
  public Object executeGeneric(VirtualFrame frameValue) {
    int state = specializationState_;
    // The parent is evaluated exactly once and the value is handed on, so executeAndSpecialize
    // never runs parentNode_ a second time.
    Object parentValue_ = parentNode_.executeGeneric(frameValue);
    if (state != 0 /* is-active eval(VirtualFrame, VmTyped) */
        && parentValue_ instanceof VmTyped) {
      VmTyped parent = (VmTyped) parentValue_;
      return eval(frameValue, parent);
    }
    CompilerDirectives.transferToInterpreterAndInvalidate();
    return executeAndSpecialize(frameValue, parentValue_);
  }

  private VmTyped executeAndSpecialize(VirtualFrame frameValue, Object parentValue) {
    int state = specializationState_;
    if (parentValue instanceof VmTyped) {
      VmTyped parent = (VmTyped) parentValue;
      {
        state = state | 0b1 /* add-active eval(VirtualFrame, VmTyped) */;
        specializationState_ = state;
        return eval(frameValue, parent);
      }
    }
    // No other parent type has a case, so the exception names parentNode_ as the source of the
    // rejected value.
    throw new UnsupportedSpecializationException(this, new Node[] {this.parentNode_}, parentValue);
  }

  @NeverDefault
  public static AmendModuleNode create(
      SourceSection sourceSection,
      VmLanguage language,
      ExpressionNode[] annotationNodes,
      EconomicMap<Object, ObjectMember> properties,
      ModuleInfo moduleInfo,
      ExpressionNode parentNode) {
    return new AmendModuleNodeGen(
        sourceSection, language, annotationNodes, properties, moduleInfo, parentNode);
  }
}
