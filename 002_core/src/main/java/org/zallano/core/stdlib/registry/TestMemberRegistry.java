/*
 * Binds the test module's catch and catchOrNull; catch maps to catchMethodNodeGen, whose name does
 * not simply follow the member name.
 */
package org.zallano.core.stdlib.registry;

import org.zallano.core.stdlib.test.TestNodesFactory;

/** Must correspond to {@code pkl/test.pkl}. */
final class TestMemberRegistry extends ExternalMemberRegistry {
  TestMemberRegistry() {
    register("pkl.test#catch", TestNodesFactory.catchMethodNodeGen::create);
    register("pkl.test#catchOrNull", TestNodesFactory.catchOrNullNodeGen::create);
  }
}
