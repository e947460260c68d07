/*
 * Picks the external member registry for a module key. Modules outside the standard library and
 * unlisted standard modules get the one shared empty registry. Each listed standard module gets a
 * new registry object built on every call.
 */
package org.zallano.core.stdlib.registry;

import org.zallano.core.module.ModuleKey;
import org.zallano.core.module.ModuleKeys;

public final class MemberRegistryFactory {
  private MemberRegistryFactory() {}

  public static ExternalMemberRegistry get(ModuleKey moduleKey) {
    // Tested first, so a non-standard module whose URI ends in a name like math is never given a
    // standard registry.
    if (!ModuleKeys.isStdLibModule(moduleKey)) {
      return EmptyMemberRegistry.INSTANCE;
    }

    var uri = moduleKey.getUri();

    // The scheme-specific part is matched exactly and case-sensitively against bare module names,
    // so Benchmark must keep its capital B.
    switch (uri.getSchemeSpecificPart()) {
      case "analyze":
        return new AnalyzeMemberRegistry();
      case "base":
        return new BaseMemberRegistry();
      case "reflect":
        return new ReflectMemberRegistry();
      case "math":
        return new MathMemberRegistry();
      case "Benchmark":
        return new BenchmarkMemberRegistry();
      case "yaml":
        return new YamlMemberRegistry();
      case "json":
        return new JsonMemberRegistry();
      case "platform":
        return new PlatformMemberRegistry();
      case "release":
        return new ReleaseMemberRegistry();
      case "xml":
        return new XmlMemberRegistry();
      case "protobuf":
        return new ProtobufMemberRegistry();
      case "jsonnet":
        return new JsonnetMemberRegistry();
      case "pklbinary":
        return new PklbinaryMemberRegistry();
      case "test":
        return new TestMemberRegistry();
      // Any other standard module name falls back to the shared empty registry.
      default:
        return EmptyMemberRegistry.INSTANCE;
    }
  }
}
