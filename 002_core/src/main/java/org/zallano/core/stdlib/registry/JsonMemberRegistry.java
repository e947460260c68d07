/*
 * Binds the json module's Parser.parse method to the create method of its generated node class.
 */
package org.zallano.core.stdlib.registry;

import org.zallano.core.stdlib.json.ParserNodesFactory;

/** Must correspond to {@code pkl/json.pkl}. */
final class JsonMemberRegistry extends ExternalMemberRegistry {
  JsonMemberRegistry() {
    register("pkl.json#Parser.parse", ParserNodesFactory.parseNodeGen::create);
  }
}
