/*
 * Builds a Dynamic or Listing whose new members are the body's properties plus its elements, each
 * element keyed after the parent's existing elements. Since the keys depend only on the parent's
 * length, the member map is cached per length. Each of the Dynamic and Listing specializations
 * keeps up to three lengths; after that the uncached variant takes over and builds the map on
 * every run. A Listing or Dynamic class parent always has length 0, so its map is built and cached
 * once.
 */
package org.zallano.core.ast.expression.literal;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.ImportStatic;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;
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
 * An object body with elements (and possibly properties). Elements are appended after the
 * parent's: the i-th gets index {@code parentLength + i}.
 */
@ImportStatic(BaseModule.class)
@NodeChild(value = "parentNode", type = ExpressionNode.class)
public abstract class ElementsLiteralNode extends SpecializedObjectLiteralNode {
  private final ObjectMember[] elements;

  protected ElementsLiteralNode(
      SourceSection sourceSection,
      VmLanguage language,
      String qualifiedScopeName,
      boolean isCustomThisScope,
      @Nullable FrameDescriptor parametersDescriptor,
      UnresolvedTypeNode[] parameterTypes,
      UnmodifiableEconomicMap<Object, ObjectMember> properties,
      ObjectMember[] elements) {
    super(
        sourceSection,
        language,
        qualifiedScopeName,
        isCustomThisScope,
        parametersDescriptor,
        parameterTypes,
        properties);
    this.elements = elements;
  }

  /**
   * Matches while the parent's length equals a recorded one. Parents of length 0 and 5, for
   * example, get two cached maps whose element keys start at 0 and at 5; a fourth distinct length
   * switches to evalDynamicUncached.
   */
  @Specialization(guards = "parent.getLength() == parentLength", limit = "3")
  protected Object evalDynamicCached(
      VirtualFrame frame,
      VmDynamic parent,
      @Cached("parent.getLength()") int parentLength,
      @Cached("createMembers(parentLength)") UnmodifiableEconomicMap<Object, ObjectMember> members) {
    return new VmDynamic(frame.materialize(), parent, members, parentLength + elements.length);
  }

  /**
   * Once this replaces the cached variant, every run allocates a new map.
   */
  @Specialization(replaces = "evalDynamicCached")
  protected Object evalDynamicUncached(VirtualFrame frame, VmDynamic parent) {
    var parentLength = parent.getLength();
    return new VmDynamic(
        frame.materialize(), parent, createMembers(parentLength), parentLength + elements.length);
  }

  /**
   * A new Listing has no elements, so the map, with element keys from 0, is built once and cached.
   */
  @Specialization(
      guards = {
        "parent == getListingClass()",
        "checkIsValidListingAmendment()",
        "checkMaxListingMemberIndex(0)"
      })
  protected Object evalListingClass(
      VirtualFrame frame,
      VmClass parent,
      @Cached("createMembers(0)") UnmodifiableEconomicMap<Object, ObjectMember> members) {
    return new VmListing(frame.materialize(), parent.getPrototype(), members, elements.length);
  }

  @Specialization(guards = "parent == getDynamicClass()")
  protected Object evalDynamicClass(
      VirtualFrame frame,
      VmClass parent,
      @Cached("createMembers(0)") UnmodifiableEconomicMap<Object, ObjectMember> members) {
    return new VmDynamic(frame.materialize(), parent.getPrototype(), members, elements.length);
  }

  /**
   * Same caching per parent length as for Dynamic, with the index check as part of the guard.
   */
  @Specialization(
      guards = {
        "checkIsValidListingAmendment()",
        "parent.getLength() == parentLength",
        "checkMaxListingMemberIndex(parentLength)"
      },
      limit = "3")
  protected Object evalListingCached(
      VirtualFrame frame,
      VmListing parent,
      @Cached("parent.getLength()") int parentLength,
      @Cached("createMembers(parentLength)")
          UnmodifiableEconomicMap<Object, ObjectMember> members) {
    return new VmListing(frame.materialize(), parent, members, parentLength + elements.length);
  }

  @Specialization(guards = "checkIsValidListingAmendment()", replaces = "evalListingCached")
  protected Object evalListingUncached(VirtualFrame frame, VmListing parent) {
    var parentLength = parent.getLength();
    // The uncached path runs the same length check itself before building the map.
    checkMaxListingMemberIndex(parentLength);
    return new VmListing(
        frame.materialize(), parent, createMembers(parentLength), parentLength + elements.length);
  }

  /** The body's properties plus its elements keyed from {@code parentLength} on. */
  @TruffleBoundary
  protected UnmodifiableEconomicMap<Object, ObjectMember> createMembers(int parentLength) {
    // Presized for the properties and elements together.
    var result = EconomicMap.<Object, ObjectMember>create(members.size() + elements.length);
    // The properties are copied first; element keys are Long values that sit beside them.
    result.putAll(members);
    for (var i = 0; i < elements.length; i++) {
      // The sum is computed as an int and then widened; with parentLength 3 and two elements the
      // keys are 3L and 4L.
      result.put((long) (parentLength + i), elements[i]);
    }
    return result;
  }
}
