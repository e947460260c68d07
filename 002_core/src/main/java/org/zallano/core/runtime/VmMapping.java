package org.zallano.core.runtime;

import com.oracle.truffle.api.CallTarget;
import com.oracle.truffle.api.frame.MaterializedFrame;
import org.graalvm.collections.UnmodifiableEconomicMap;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.util.Nullable;

/**
 * An object of class Mapping: entries keyed by any value. A mapping read through a {@code
 * Mapping<K, V>} type is a child that checks each entry's value on first read.
 */
public final class VmMapping extends VmObjectLike {
  private final @Nullable CallTarget valueTypeCheck;

  public VmMapping(
      @Nullable MaterializedFrame enclosingFrame,
      @Nullable VmObjectLike parent,
      UnmodifiableEconomicMap<Object, ObjectMember> members) {
    this(enclosingFrame, parent, members, null);
  }

  private VmMapping(
      @Nullable MaterializedFrame enclosingFrame,
      @Nullable VmObjectLike parent,
      UnmodifiableEconomicMap<Object, ObjectMember> members,
      @Nullable CallTarget valueTypeCheck) {
    super(enclosingFrame, parent, members);
    this.valueTypeCheck = valueTypeCheck;
  }

  public static VmMapping empty() {
    // An empty mapping amends the Mapping prototype directly, with no enclosing frame.
    return new VmMapping(null, BaseModule.getMappingClass().getPrototype(), EconomicMaps.emptyMap());
  }

  /**
   * A child of this mapping whose entry values go through the check (called with [value]), with
   * the given {@code default} member if any.
   */
  public VmMapping withValueTypeCheck(CallTarget check, @Nullable ObjectMember defaultMember) {
    // The child adds only the optional default member and checks entry values read through it. The
    // parent stays unchecked.
    return new VmMapping(enclosingFrame, this, EconomicMaps.withDefault(defaultMember), check);
  }

  @Override
  protected Object checkMemberValue(Object key, ObjectMember member, Object value) {
    // Properties are not entries, so they skip the value check.
    if (valueTypeCheck == null || member.isProp()) return value;
    try {
      // The check's result replaces the value.
      return valueTypeCheck.call(value);
    } catch (VmException e) {
      // reported where the member's value is given, not at the type
      var section = member.getSourceSection();
      // Without a source position for the member, the error keeps the position it already has.
      throw section.isAvailable() ? e.relocate(section) : e;
    }
  }

  /** Only elements and entries are the contents of a Mapping; its properties are not. */
  @Override
  protected boolean isHiddenMember(Object key, ObjectMember member) {
    // Properties stay out of rendering, equality and export, together with hidden and external
    // members.
    return member.isProp() || super.isHiddenMember(key, member);
  }

  @Override
  public VmClass getVmClass() {
    return BaseModule.getMappingClass();
  }

  @Override
  public boolean isMapping() {
    return true;
  }
}
