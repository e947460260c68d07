/*
 * A registry that registers no members of its own, shared as one instance wherever no external
 * members apply.
 */
package org.zallano.core.stdlib.registry;

final class EmptyMemberRegistry extends ExternalMemberRegistry {
  static final ExternalMemberRegistry INSTANCE = new EmptyMemberRegistry();
}
