/*
 * Binds the analyze module's one external member, importGraph, to the create method of its
 * generated node class.
 */
package org.zallano.core.stdlib.registry;

import org.zallano.core.stdlib.analyze.AnalyzeNodesFactory;

/** Must correspond to {@code pkl/analyze.pkl}. */
final class AnalyzeMemberRegistry extends ExternalMemberRegistry {
  AnalyzeMemberRegistry() {
    register("pkl.analyze#importGraph", AnalyzeNodesFactory.importGraphNodeGen::create);
  }
}
