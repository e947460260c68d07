/*
 * Binds three protobuf Renderer methods, renderDocument, renderType and renderValue, to generated
 * node factories; unlike the xml, jsonnet and pklbinary renderers, this one also registers
 * renderType.
 */
package org.zallano.core.stdlib.registry;

import org.zallano.core.stdlib.protobuf.RendererNodesFactory;

/** Must correspond to {@code pkl/protobuf.pkl}. */
final class ProtobufMemberRegistry extends ExternalMemberRegistry {
  ProtobufMemberRegistry() {
    register("pkl.protobuf#Renderer.renderDocument", RendererNodesFactory.renderDocumentNodeGen::create);
    register("pkl.protobuf#Renderer.renderType", RendererNodesFactory.renderTypeNodeGen::create);
    register("pkl.protobuf#Renderer.renderValue", RendererNodesFactory.renderValueNodeGen::create);
  }
}
