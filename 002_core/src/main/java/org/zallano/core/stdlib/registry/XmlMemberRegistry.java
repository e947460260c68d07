/*
 * Binds the xml module's Renderer methods renderDocument and renderValue to the create methods of
 * their generated node classes.
 */
package org.zallano.core.stdlib.registry;

import org.zallano.core.stdlib.xml.RendererNodesFactory;

/** Must correspond to {@code pkl/xml.pkl}. */
final class XmlMemberRegistry extends ExternalMemberRegistry {
  XmlMemberRegistry() {
    register("pkl.xml#Renderer.renderDocument", RendererNodesFactory.renderDocumentNodeGen::create);
    register("pkl.xml#Renderer.renderValue", RendererNodesFactory.renderValueNodeGen::create);
  }
}
