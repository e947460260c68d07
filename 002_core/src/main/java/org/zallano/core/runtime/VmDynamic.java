/*
 * Object of class Dynamic whose element count is passed in by its creator rather than counted from
 * its members.
 */
package org.zallano.core.runtime;

import com.oracle.truffle.api.frame.MaterializedFrame;
import org.graalvm.collections.UnmodifiableEconomicMap;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.util.Nullable;

/** An object of class Dynamic: any properties, elements and entries. */
public final class VmDynamic extends VmObjectLike {
  private final int length;

  public VmDynamic(
      @Nullable MaterializedFrame enclosingFrame,
      @Nullable VmObjectLike parent,
      UnmodifiableEconomicMap<Object, ObjectMember> members,
      int length) {
    super(enclosingFrame, parent, members);
    this.length = length;
  }

  public static VmDynamic empty() {
    // Amends the Dynamic class prototype with no members and no elements; needs the base module's
    // classes to be available.
    return new VmDynamic(
        null, BaseModule.getDynamicClass().getPrototype(), EconomicMaps.emptyMap(), 0);
  }

  @Override
  public int getLength() {
    return length;
  }

  @Override
  public VmClass getVmClass() {
    return BaseModule.getDynamicClass();
  }

  @Override
  public boolean isDynamic() {
    return true;
  }
}
