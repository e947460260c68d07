/*
 * Binds the release module's module-level member current to the create method of its generated
 * node class.
 */
package org.zallano.core.stdlib.registry;

import org.zallano.core.stdlib.release.ReleaseNodesFactory;

/** Must correspond to {@code pkl/release.pkl}. */
final class ReleaseMemberRegistry extends ExternalMemberRegistry {
  ReleaseMemberRegistry() {
    register("pkl.release#current", ReleaseNodesFactory.currentNodeGen::create);
  }
}
