package org.zallano.core.runtime;

/** Factories of reflection mirrors ({@code pkl:reflect} objects). */
public final class MirrorFactories {
  /**
   * Holds only static factories; a NullableType mirror's member property is the wrapped mirror
   * itself.
   */
  private MirrorFactories() {}

  /** A {@code NullableType} mirror wrapping a type mirror. */
  public static final VmObjectFactory<VmTyped> nullableTypeFactory =
      new VmObjectFactory<VmTyped>(ReflectModule::getNullableTypeClass)
          .addProperty("member", memberType -> memberType);
}
