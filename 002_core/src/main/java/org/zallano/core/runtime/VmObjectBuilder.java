/*
 * Collects members into one map and turns it into a Listing, Mapping, Dynamic or Typed object
 * whose parent is the class prototype. Each add makes an ObjectMember with an unavailable source
 * section and a constant value, so reading it runs no code. Elements get consecutive Long keys
 * from elementCount, which also becomes the length of listings and dynamics.
 */
package org.zallano.core.runtime;

import org.graalvm.collections.EconomicMap;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.util.Nullable;

/**
 * Builds an object from values computed in Java (e.g. {@code toListing()}, parsed JSON): each
 * member gets a constant value.
 */
public final class VmObjectBuilder {
  private final EconomicMap<Object, ObjectMember> members = EconomicMap.create();
  private int elementCount;

  public VmObjectBuilder addProperty(Identifier name, Object value) {
    return add(name, 0, name, name.toString(), value);
  }

  public VmObjectBuilder addElement(Object value) {
    // The key is the number of elements added before this one, so elements are keyed 0, 1, 2 and
    // so on, whatever properties or entries are added in between.
    var index = (long) elementCount++;
    return add(index, VmModifier.ELEMENT, null, "[" + index + "]", value);
  }

  public VmObjectBuilder addEntry(Object key, Object value) {
    // The key is rendered with renderSafely only to form the member's qualified name.
    return add(key, VmModifier.ENTRY, null, "[" + VmValueRenderer.renderSafely(key) + "]", value);
  }

  private VmObjectBuilder add(
      Object key, int modifiers, @Nullable Identifier name, String qualifiedName, Object value) {
    var section = VmUtils.unavailableSourceSection();
    var member = new ObjectMember(section, section, modifiers, name, qualifiedName);
    member.initConstantValue(value);
    // A later member with the same key replaces the earlier one in the map.
    members.put(key, member);
    return this;
  }

  public VmListing toListing() {
    // The builder's own map is handed to the object without copying, so the builder should not be
    // added to after this call.
    return new VmListing(
        null, BaseModule.getListingClass().getPrototype(), members, elementCount);
  }

  public VmMapping toMapping() {
    return new VmMapping(null, BaseModule.getMappingClass().getPrototype(), members);
  }

  public VmDynamic toDynamic() {
    return new VmDynamic(
        null, BaseModule.getDynamicClass().getPrototype(), members, elementCount);
  }

  /** An instance of a (non-abstract) class; only properties the class declares belong here. */
  public VmTyped toTyped(VmClass clazz) {
    return new VmTyped(null, clazz.getPrototype(), clazz, members);
  }
}
