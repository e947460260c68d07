/*
 * Evaluates an object body with generators against the value it amends, which the parentNode child
 * supplies. Each specialization runs every member node in order into a fresh ObjectData. It then
 * builds a new object of the parent's kind from the materialized frame, the parent or class
 * prototype, the collected members and, for Dynamic and Listing, the element count. Null and
 * function parents are handled by the superclass under guards of this class.
 */
package org.zallano.core.ast.expression.generator;

import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.ImportStatic;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.expression.literal.AmendFunctionNode;
import org.zallano.core.ast.expression.literal.ObjectLiteralNode;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.util.Nullable;

/**
 * An object body with generators ({@code for}, {@code when}, spreads, member predicates): its
 * members are produced each time it runs.
 */
@ImportStatic(BaseModule.class)
@NodeChild(value = "parentNode", type = ExpressionNode.class)
public abstract class GeneratorObjectLiteralNode extends ObjectLiteralNode {
  /**
   * Run in source order, with all of them writing into one shared ObjectData per evaluation.
   */
  @Children private final GeneratorMemberNode[] memberNodes;

  protected GeneratorObjectLiteralNode(
      SourceSection sourceSection,
      VmLanguage language,
      String qualifiedScopeName,
      boolean isCustomThisScope,
      @Nullable FrameDescriptor parametersDescriptor,
      UnresolvedTypeNode[] parameterTypes,
      GeneratorMemberNode[] memberNodes) {
    super(
        sourceSection,
        language,
        qualifiedScopeName,
        isCustomThisScope,
        parametersDescriptor,
        parameterTypes);
    this.memberNodes = memberNodes;
  }

  @Specialization(guards = "checkObjectCannotHaveParameters()")
  protected Object evalDynamic(VirtualFrame frame, VmDynamic parent) {
    var data = executeMembers(frame, parent, parent.getLength());
    // materialize lets the frame outlive this call, since the new object keeps it.
    return new VmDynamic(frame.materialize(), parent, data.getMembers(), data.getLength());
  }

  @Specialization(guards = "checkObjectCannotHaveParameters()")
  protected Object evalTyped(VirtualFrame frame, VmTyped parent) {
    var data = executeMembers(frame, parent, 0);
    return new VmTyped(frame.materialize(), parent, parent.getVmClass(), data.getMembers());
  }

  @Specialization(guards = "checkListingCannotHaveParameters()")
  protected Object evalListing(VirtualFrame frame, VmListing parent) {
    // The listing's length goes into ObjectData as the parent length that GeneratorEntryNode reads
    // to range-check entry indices.
    var data = executeMembers(frame, parent, parent.getLength());
    return new VmListing(frame.materialize(), parent, data.getMembers(), data.getLength());
  }

  @Specialization(guards = "checkMappingCannotHaveParameters()")
  protected Object evalMapping(VirtualFrame frame, VmMapping parent) {
    var data = executeMembers(frame, parent, 0);
    return new VmMapping(frame.materialize(), parent, data.getMembers());
  }

  /**
   * Overridden only to attach this class's guard; the work is done by the superclass.
   */
  @Override
  @Specialization(guards = "checkObjectCannotHaveParameters()")
  protected Object evalNull(VirtualFrame frame, VmNull parent) {
    return super.evalNull(frame, parent);
  }

  /**
   * Function amendment keeps the superclass guard and reuses a cached AmendFunctionNode, built
   * once from the first frame.
   */
  @Override
  @Specialization(guards = "checkIsValidFunctionAmendment(parent)")
  protected Object evalFunction(
      VirtualFrame frame,
      VmFunction parent,
      @Cached("createAmendFunctionNode(frame)") AmendFunctionNode amendFunctionNode) {
    return super.evalFunction(frame, parent, amendFunctionNode);
  }

  /**
   * A class parent is matched by identity, members start from a parent length of 0, and the class
   * prototype becomes the parent of the new object.
   */
  @Specialization(guards = {"parent == getDynamicClass()", "checkObjectCannotHaveParameters()"})
  protected Object evalDynamicClass(VirtualFrame frame, VmClass parent) {
    var data = executeMembers(frame, parent, 0);
    return new VmDynamic(
        frame.materialize(), parent.getPrototype(), data.getMembers(), data.getLength());
  }

  @Specialization(guards = {"parent == getMappingClass()", "checkMappingCannotHaveParameters()"})
  protected Object evalMappingClass(VirtualFrame frame, VmClass parent) {
    var data = executeMembers(frame, parent, 0);
    return new VmMapping(frame.materialize(), parent.getPrototype(), data.getMembers());
  }

  @Specialization(guards = {"parent == getListingClass()", "checkListingCannotHaveParameters()"})
  protected Object evalListingClass(VirtualFrame frame, VmClass parent) {
    var data = executeMembers(frame, parent, 0);
    return new VmListing(
        frame.materialize(), parent.getPrototype(), data.getMembers(), data.getLength());
  }

  /**
   * Typed classes are checked for instantiability before any member runs, so that error comes
   * before any member error.
   */
  @Specialization(guards = {"isTypedObjectClass(parent)", "checkObjectCannotHaveParameters()"})
  protected Object evalTypedObjectClass(VirtualFrame frame, VmClass parent) {
    checkInstantiable(parent);
    var data = executeMembers(frame, parent, 0);
    return new VmTyped(frame.materialize(), parent.getPrototype(), parent, data.getMembers());
  }

  /**
   * ExplodeLoop unrolls the loop over the final member array; later member nodes see what earlier
   * ones added to the same data.
   */
  @ExplodeLoop
  private ObjectData executeMembers(VirtualFrame frame, Object parent, int parentLength) {
    var data = new ObjectData(parentLength);
    for (var memberNode : memberNodes) memberNode.execute(frame, parent, data);
    return data;
  }

  /**
   * These guard methods never return false. They throw when the body declares parameters, so a
   * body with parameters raises an error instead of missing every specialization.
   */
  protected boolean checkObjectCannotHaveParameters() {
    return checkCannotHaveParameters("objectCannotHaveParameters");
  }

  protected boolean checkListingCannotHaveParameters() {
    return checkCannotHaveParameters("listingCannotHaveParameters");
  }

  protected boolean checkMappingCannotHaveParameters() {
    return checkCannotHaveParameters("mappingCannotHaveParameters");
  }

  /**
   * The key picks the message for the object kind; parameterTypes is empty for a body without
   * parameters.
   */
  private boolean checkCannotHaveParameters(String key) {
    if (parameterTypes.length != 0) throw exceptionBuilder().evalError(key).build();
    return true;
  }
}
