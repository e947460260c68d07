/*
 * Binds the platform module's module-level member current to the create method of its generated
 * node class.
 */
package org.zallano.core.stdlib.registry;

import org.zallano.core.stdlib.platform.PlatformNodesFactory;

/** Must correspond to {@code pkl/platform.pkl}. */
final class PlatformMemberRegistry extends ExternalMemberRegistry {
  PlatformMemberRegistry() {
    register("pkl.platform#current", PlatformNodesFactory.currentNodeGen::create);
  }
}
