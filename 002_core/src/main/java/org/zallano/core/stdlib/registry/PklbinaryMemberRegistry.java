/*
 * Binds the pklbinary module's Renderer methods renderDocument and renderValue to the create
 * methods of their generated node classes.
 */
package org.zallano.core.stdlib.registry;

import org.zallano.core.stdlib.pklbinary.RendererNodesFactory;

/** Must correspond to {@code pkl/pklbinary.pkl}. */
final class PklbinaryMemberRegistry extends ExternalMemberRegistry {
  PklbinaryMemberRegistry() {
    register("pkl.pklbinary#Renderer.renderDocument", RendererNodesFactory.renderDocumentNodeGen::create);
    register("pkl.pklbinary#Renderer.renderValue", RendererNodesFactory.renderValueNodeGen::create);
  }
}
