/*
 * Shared member maps for objects: one empty map handed to every caller, and a map holding just a
 * default member.
 */
package org.zallano.core.runtime;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.UnmodifiableEconomicMap;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.util.Nullable;

public final class EconomicMaps {
  private EconomicMaps() {}

  private static final UnmodifiableEconomicMap<Object, ObjectMember> EMPTY = EconomicMap.create(0);

  public static UnmodifiableEconomicMap<Object, ObjectMember> emptyMap() {
    return EMPTY;
  }

  /** The members of a checking child: its {@code default} member, if any. */
  static UnmodifiableEconomicMap<Object, ObjectMember> withDefault(@Nullable ObjectMember member) {
    // No default gives the shared empty map; otherwise a fresh map of capacity 1 is keyed by
    // Identifier.DEFAULT.
    if (member == null) return EMPTY;
    var result = EconomicMap.<Object, ObjectMember>create(1);
    result.put(Identifier.DEFAULT, member);
    return result;
  }
}
