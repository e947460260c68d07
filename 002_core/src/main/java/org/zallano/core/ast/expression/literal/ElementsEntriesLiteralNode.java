/*
 * Builds a Dynamic or Listing whose member map has to be rebuilt on every run, because entry keys
 * come from expressions. For an object parent, new elements are numbered after the parent's
 * elements; for a Dynamic or Listing class parent they start at 0. The key expressions are
 * evaluated in the current frame. A boundary method then merges properties, elements and computed
 * entries into a new map, rejecting duplicates and, for listings, keys that are not integer
 * indices.
 */
package org.zallano.core.ast.expression.literal;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.ImportStatic;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.source.SourceSection;
import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.UnmodifiableEconomicMap;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.util.Nullable;

/**
 * An object body with entries whose keys are computed (and possibly elements and properties). The
 * keys are evaluated each time the literal runs.
 */
@ImportStatic(BaseModule.class)
@NodeChild(value = "parentNode", type = ExpressionNode.class)
public abstract class ElementsEntriesLiteralNode extends SpecializedObjectLiteralNode {
  /**
   * Element i is stored under the key parentLength + i.
   */
  private final ObjectMember[] elements;
  /**
   * keyNodes[i] computes the key for values[i]; the two arrays run in parallel.
   */
  @Children private final ExpressionNode[] keyNodes;
  private final ObjectMember[] values;

  protected ElementsEntriesLiteralNode(
      SourceSection sourceSection,
      VmLanguage language,
      String qualifiedScopeName,
      boolean isCustomThisScope,
      @Nullable FrameDescriptor parametersDescriptor,
      UnresolvedTypeNode[] parameterTypes,
      UnmodifiableEconomicMap<Object, ObjectMember> properties,
      ObjectMember[] elements,
      ExpressionNode[] keyNodes,
      ObjectMember[] values) {
    super(
        sourceSection,
        language,
        qualifiedScopeName,
        isCustomThisScope,
        parametersDescriptor,
        parameterTypes,
        properties);
    this.elements = elements;
    this.keyNodes = keyNodes;
    this.values = values;
  }

  @Specialization(guards = "checkIsValidListingAmendment()")
  protected Object evalListing(VirtualFrame frame, VmListing parent) {
    var parentLength = parent.getLength();
    var result = createMembers(frame, parentLength, true);
    // Only elements count toward the new length; computed entries do not add to it.
    return new VmListing(frame.materialize(), parent, result, parentLength + elements.length);
  }

  @Specialization
  protected Object evalDynamic(VirtualFrame frame, VmDynamic parent) {
    var parentLength = parent.getLength();
    var result = createMembers(frame, parentLength, false);
    return new VmDynamic(frame.materialize(), parent, result, parentLength + elements.length);
  }

  @Specialization(guards = {"parent == getListingClass()", "checkIsValidListingAmendment()"})
  protected Object evalListingClass(VirtualFrame frame, VmClass parent) {
    var result = createMembers(frame, 0, true);
    return new VmListing(frame.materialize(), parent.getPrototype(), result, elements.length);
  }

  @Specialization(guards = "parent == getDynamicClass()")
  protected Object evalDynamicClass(VirtualFrame frame, VmClass parent) {
    var result = createMembers(frame, 0, false);
    return new VmDynamic(frame.materialize(), parent.getPrototype(), result, elements.length);
  }

  @ExplodeLoop
  private UnmodifiableEconomicMap<Object, ObjectMember> createMembers(
      VirtualFrame frame, int parentLength, boolean isListing) {
    // Keys are evaluated in an unrolled loop before crossing the boundary, so the virtual frame is
    // never passed into the boundary method.
    var keys = new Object[keyNodes.length];
    for (var i = 0; i < keyNodes.length; i++) keys[i] = keyNodes[i].executeGeneric(frame);
    return createMembers(keys, parentLength, isListing);
  }

  @TruffleBoundary
  private UnmodifiableEconomicMap<Object, ObjectMember> createMembers(
      Object[] keys, int parentLength, boolean isListing) {
    // Sized up front for properties, elements and entries together.
    var result =
        EconomicMap.<Object, ObjectMember>create(members.size() + elements.length + keys.length);
    result.putAll(members);
    for (var i = 0; i < elements.length; i++) {
      // Example: with parent length 2 and three elements, the element keys are 2L, 3L and 4L.
      result.put((long) (parentLength + i), elements[i]);
    }
    for (var i = 0; i < keys.length; i++) {
      var key = keys[i];
      var member = values[i];
      if (isListing) {
        // A Listing entry key must be a Long; a key of any other kind, such as a String, fails
        // here.
        if (!(key instanceof Long index)) throw memberError(member, "listingKeyMustBeInt", key);
        // The index range is checked against the parent's length.
        checkListingIndex(index, parentLength, member);
      }
      // A computed key that equals a property name, an element key or an earlier entry key is
      // rejected. In a Dynamic with parent length 2 and one element, that element's key 2L clashes
      // with a computed key of 2.
      if (result.containsKey(key)) throw memberError(member, "duplicateDefinition", key);
      result.put(key, member);
    }
    return result;
  }
}
