// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import org.zallano.core.stdlib.PklConverter;

final class PcfRenderer {
  PcfRenderer(
      StringBuilder builder,
      String indent,
      PklConverter converter,
      boolean omitNullProperties,
      boolean useCustomStringDelimiters) {}

  void renderDocument(Object value) {
    throw new IllegalStateException("SKELETON");
  }

  void renderValue(Object value) {
    throw new IllegalStateException("SKELETON");
  }
}
