/*
 * Binds the yaml module's Parser methods parse and parseAll, each to its own generated node class.
 */
package org.zallano.core.stdlib.registry;

import org.zallano.core.stdlib.yaml.ParserNodesFactory;

/** Must correspond to {@code pkl/yaml.pkl}. */
final class YamlMemberRegistry extends ExternalMemberRegistry {
  YamlMemberRegistry() {
    register("pkl.yaml#Parser.parseAll", ParserNodesFactory.parseAllNodeGen::create);
    register("pkl.yaml#Parser.parse", ParserNodesFactory.parseNodeGen::create);
  }
}
