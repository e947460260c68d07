// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib;

import org.zallano.core.runtime.VmMapping;

public final class PklConverter {
  public PklConverter(VmMapping converters) {}
}
