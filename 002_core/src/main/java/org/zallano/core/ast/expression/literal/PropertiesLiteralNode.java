/*
 * Builds the object that a properties-only body produces, picking its shape from the parent. An
 * existing object is amended into a new one of the same kind, and a class is instantiated from its
 * prototype. Every result captures the materialized frame, because a VirtualFrame may not outlive
 * the call and the members later read variables of the scope the literal runs in. The superclass
 * checks serve as guards but throw instead of returning false. An invalid body therefore ends with
 * an error rather than trying the next specialization.
 */
package org.zallano.core.ast.expression.literal;

import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.graalvm.collections.UnmodifiableEconomicMap;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.util.Nullable;

/** An object body with properties only. */
@NodeChild(value = "parentNode", type = ExpressionNode.class)
public abstract class PropertiesLiteralNode extends SpecializedObjectLiteralNode {
  protected PropertiesLiteralNode(
      SourceSection sourceSection,
      VmLanguage language,
      String qualifiedScopeName,
      boolean isCustomThisScope,
      @Nullable FrameDescriptor parametersDescriptor,
      UnresolvedTypeNode[] parameterTypes,
      UnmodifiableEconomicMap<Object, ObjectMember> properties) {
    super(
        sourceSection,
        language,
        qualifiedScopeName,
        isCustomThisScope,
        parametersDescriptor,
        parameterTypes,
        properties);
  }

  /**
   * Up to three distinct classes are kept per node, and the amendment check is bound to the cached
   * class. Receivers of a fourth class are handled by the uncached form below.
   */
  @Specialization(
      guards = {"parent.getVmClass() == parentClass", "checkIsValidTypedAmendment(parentClass)"},
      limit = "3")
  protected Object evalTypedObjectCached(
      VirtualFrame frame, VmTyped parent, @Cached("parent.getVmClass()") VmClass parentClass) {
    return new VmTyped(frame.materialize(), parent, parentClass, members);
  }

  /**
   * The guard takes the receiver itself, not a cached value, so the amendment check runs against
   * the receiver's class on every execution.
   */
  @Specialization(guards = "checkIsValidTypedAmendment(parent)")
  protected Object evalTypedObjectUncached(VirtualFrame frame, VmTyped parent) {
    return new VmTyped(frame.materialize(), parent, parent.getVmClass(), members);
  }

  @Specialization
  protected Object evalDynamic(VirtualFrame frame, VmDynamic parent) {
    // A properties-only body adds no elements, so the parent's length carries over. For example,
    // amending a Dynamic with 2 elements gives a Dynamic of length 2.
    return new VmDynamic(frame.materialize(), parent, members, parent.getLength());
  }

  @Specialization(guards = "checkIsValidListingAmendment()")
  protected Object evalListing(VirtualFrame frame, VmListing parent) {
    return new VmListing(frame.materialize(), parent, members, parent.getLength());
  }

  @Specialization(guards = "checkIsValidMappingAmendment()")
  protected Object evalMapping(VirtualFrame frame, VmMapping parent) {
    return new VmMapping(frame.materialize(), parent, members);
  }

  /**
   * The class prototype becomes the parent and the class itself becomes the new object's class.
   * checkInstantiable runs after the guards, so an abstract class passes them and is rejected here
   * with cannotInstantiateAbstractClass.
   */
  @Specialization(
      guards = {
        "parent == cachedParent",
        "isTypedObjectClass(cachedParent)",
        "checkIsValidTypedAmendment(cachedParent)"
      },
      limit = "3")
  protected Object evalTypedObjectClassCached(
      VirtualFrame frame, VmClass parent, @Cached("parent") VmClass cachedParent) {
    checkInstantiable(cachedParent);
    return new VmTyped(frame.materialize(), cachedParent.getPrototype(), cachedParent, members);
  }

  @Specialization(
      guards = {
        "parent == cachedParent",
        "cachedParent.isListingClass()",
        "checkIsValidListingAmendment()"
      },
      limit = "3")
  protected Object evalListingClass(
      VirtualFrame frame, VmClass parent, @Cached("parent") VmClass cachedParent) {
    // A new instance inherits no elements, so its length starts at 0.
    return new VmListing(frame.materialize(), cachedParent.getPrototype(), members, 0);
  }

  @Specialization(
      guards = {
        "parent == cachedParent",
        "cachedParent.isMappingClass()",
        "checkIsValidMappingAmendment()"
      },
      limit = "3")
  protected Object evalMappingClass(
      VirtualFrame frame, VmClass parent, @Cached("parent") VmClass cachedParent) {
    return new VmMapping(frame.materialize(), cachedParent.getPrototype(), members);
  }

  @Specialization(guards = {"parent == cachedParent", "cachedParent.isDynamicClass()"}, limit = "3")
  protected Object evalDynamicClass(
      VirtualFrame frame, VmClass parent, @Cached("parent") VmClass cachedParent) {
    return new VmDynamic(frame.materialize(), cachedParent.getPrototype(), members, 0);
  }

  /**
   * Takes any class the cached forms do not hold. Listing, Mapping and Dynamic are tested before
   * the Typed check. Because the checks throw rather than return false, each && either passes or
   * ends evaluation. A class matching none of these ends with cannotInstantiateClass.
   */
  @Specialization
  protected Object evalClassUncached(VirtualFrame frame, VmClass parent) {
    if (parent.isListingClass() && checkIsValidListingAmendment()) {
      return new VmListing(frame.materialize(), parent.getPrototype(), members, 0);
    }
    if (parent.isMappingClass() && checkIsValidMappingAmendment()) {
      return new VmMapping(frame.materialize(), parent.getPrototype(), members);
    }
    if (parent.isDynamicClass()) {
      return new VmDynamic(frame.materialize(), parent.getPrototype(), members, 0);
    }
    if (isTypedObjectClass(parent) && checkIsValidTypedAmendment(parent)) {
      checkInstantiable(parent);
      return new VmTyped(frame.materialize(), parent.getPrototype(), parent, members);
    }
    throw new VmExceptionBuilder()
        .withLocation(this)
        .evalError("cannotInstantiateClass", parent)
        .build();
  }
}
