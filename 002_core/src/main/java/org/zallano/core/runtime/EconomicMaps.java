package org.zallano.core.runtime;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.UnmodifiableEconomicMap;
import org.zallano.core.ast.member.ObjectMember;

public final class EconomicMaps {
  private EconomicMaps() {}

  private static final UnmodifiableEconomicMap<Object, ObjectMember> EMPTY = EconomicMap.create(0);

  public static UnmodifiableEconomicMap<Object, ObjectMember> emptyMap() {
    return EMPTY;
  }
}
