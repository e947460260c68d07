/*
 * Defines the nullable property on a type value, which returns a nullable form of it.
 */
package org.zallano.core.stdlib.reflect;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.Specialization;

import org.zallano.core.runtime.MirrorFactories;
import org.zallano.core.runtime.ReflectModule;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.stdlib.ExternalPropertyNode;

public final class TypeNodes {
  private TypeNodes() {}

  public abstract static class nullable extends ExternalPropertyNode {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected VmTyped eval(VmTyped self) {
      // Already-nullable types are returned as they are, so applying nullable twice does not wrap
      // twice.
      if (self.getVmClass() == ReflectModule.getNullableTypeClass()) {
        return self;
      } else {
        return MirrorFactories.nullableTypeFactory.create(self);
      }
    }
  }
}
