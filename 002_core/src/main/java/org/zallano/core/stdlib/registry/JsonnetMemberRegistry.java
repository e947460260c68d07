/*
 * Binds the jsonnet module's two Renderer methods, renderDocument and renderValue, each to the
 * create method of its own generated node class.
 */
package org.zallano.core.stdlib.registry;

import org.zallano.core.stdlib.jsonnet.RendererNodesFactory;

/** Must correspond to {@code pkl/jsonnet.pkl}. */
final class JsonnetMemberRegistry extends ExternalMemberRegistry {
  JsonnetMemberRegistry() {
    register("pkl.jsonnet#Renderer.renderDocument", RendererNodesFactory.renderDocumentNodeGen::create);
    register("pkl.jsonnet#Renderer.renderValue", RendererNodesFactory.renderValueNodeGen::create);
  }
}
