package org.zallano.core.runtime;

import com.oracle.truffle.api.CallTarget;
import com.oracle.truffle.api.frame.MaterializedFrame;
import java.util.ArrayList;
import org.graalvm.collections.UnmodifiableEconomicMap;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.util.Nullable;

/**
 * An object of class Listing: elements keyed {@code 0L..length-1}. A listing read through a
 * {@code Listing<T>} type is a child that checks each element's value on first read.
 */
public final class VmListing extends VmObjectLike {
  private final int length;
  private final @Nullable CallTarget elementTypeCheck;

  public VmListing(
      @Nullable MaterializedFrame enclosingFrame,
      @Nullable VmObjectLike parent,
      UnmodifiableEconomicMap<Object, ObjectMember> members,
      int length) {
    this(enclosingFrame, parent, members, length, null);
  }

  private VmListing(
      @Nullable MaterializedFrame enclosingFrame,
      @Nullable VmObjectLike parent,
      UnmodifiableEconomicMap<Object, ObjectMember> members,
      int length,
      @Nullable CallTarget elementTypeCheck) {
    super(enclosingFrame, parent, members);
    this.length = length;
    this.elementTypeCheck = elementTypeCheck;
  }

  public static VmListing empty() {
    return new VmListing(
        null, BaseModule.getListingClass().getPrototype(), EconomicMaps.emptyMap(), 0);
  }

  /**
   * A child of this listing whose element values go through the check (called with [value]), with
   * the given {@code default} member if any.
   */
  public VmListing withElementTypeCheck(CallTarget check, @Nullable ObjectMember defaultMember) {
    // The child keeps this listing's length and enclosing frame and adds only the optional
    // default. Values read through the child are checked; this listing stays unchecked.
    return new VmListing(enclosingFrame, this, EconomicMaps.withDefault(defaultMember), length, check);
  }

  @Override
  protected Object checkMemberValue(Object key, ObjectMember member, Object value) {
    // Properties are not elements, so they skip the element check.
    if (elementTypeCheck == null || member.isProp()) return value;
    try {
      // The check's result replaces the value, so it may differ from the one given.
      return elementTypeCheck.call(value);
    } catch (VmException e) {
      // reported where the member's value is given, not at the type
      var section = member.getSourceSection();
      // When the member has no source position, the error keeps the position it already has.
      throw section.isAvailable() ? e.relocate(section) : e;
    }
  }

  /** The elements' values, in order. */
  @Override
  public Object export() {
    var result = new ArrayList<@Nullable Object>();
    // Properties are hidden here, so only elements and entries are exported, in collectMembers
    // order.
    iterateMemberValues(
        (key, member, value) -> {
          result.add(VmUtils.export(value));
          return true;
        });
    return result;
  }

  @Override
  public int getLength() {
    // The count fixed at creation; it is not recounted from the members.
    return length;
  }

  public boolean isEmpty() {
    return length == 0;
  }

  /** Only elements and entries are the contents of a Listing; its properties are not. */
  @Override
  protected boolean isHiddenMember(Object key, ObjectMember member) {
    return member.isProp() || super.isHiddenMember(key, member);
  }

  @Override
  public VmClass getVmClass() {
    return BaseModule.getListingClass();
  }

  @Override
  public boolean isListing() {
    return true;
  }
}
