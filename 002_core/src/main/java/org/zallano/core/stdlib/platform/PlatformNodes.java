/*
 * Builds the value of pkl:platform's current property from JVM system properties and
 * Runtime.version(). current assembles a Platform object whose five properties are typed objects
 * made by create, which pairs up alternating name and value strings. Every class, the outer
 * Platform and each inner one, is looked up by name among the members of the platform stdlib
 * module through platformClass. Each evaluation builds new objects and rereads the JVM properties.
 */
package org.zallano.core.stdlib.platform;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.StdLibModules;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmObjectBuilder;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalPropertyNode;

/** {@code pkl:platform}: the platform the evaluator runs on, read from the running JVM. */
public final class PlatformNodes {
  private PlatformNodes() {}

  public abstract static class current extends ExternalPropertyNode {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self) {
      // The runtime name falls back to "Java" when java.runtime.name is unset, while the VM, OS
      // and processor properties fall back to an empty string; the runtime version always comes
      // from Runtime.version().
      return new VmObjectBuilder()
          .addProperty(
              Identifier.get("language"), create("Language", "version", VmLanguage.VERSION))
          .addProperty(
              Identifier.get("runtime"),
              create(
                  "Runtime",
                  "name",
                  System.getProperty("java.runtime.name", "Java"),
                  "version",
                  Runtime.version().toString()))
          .addProperty(
              Identifier.get("virtualMachine"),
              create(
                  "VirtualMachine",
                  "name",
                  System.getProperty("java.vm.name", ""),
                  "version",
                  System.getProperty("java.vm.version", "")))
          .addProperty(
              Identifier.get("operatingSystem"),
              create(
                  "OperatingSystem",
                  "name",
                  System.getProperty("os.name", ""),
                  "version",
                  System.getProperty("os.version", "")))
          .addProperty(
              Identifier.get("processor"),
              create("Processor", "architecture", System.getProperty("os.arch", "")))
          .toTyped(platformClass("Platform"));
    }
  }

  /**
   * namesAndValues must alternate name and value, so its length must be even: ("Runtime", "name",
   * "X", "version", "21") yields properties name and version, while an odd length makes
   * namesAndValues[i + 1] throw ArrayIndexOutOfBoundsException.
   */
  private static VmTyped create(String className, String... namesAndValues) {
    var builder = new VmObjectBuilder();
    for (var i = 0; i < namesAndValues.length; i += 2) {
      builder.addProperty(Identifier.get(namesAndValues[i]), namesAndValues[i + 1]);
    }
    return builder.toTyped(platformClass(className));
  }

  /**
   * The name must be a member of the platform module holding a class; any other member value fails
   * the VmClass cast with a ClassCastException.
   */
  private static VmClass platformClass(String name) {
    return (VmClass) VmUtils.readMember(StdLibModules.getModule("platform"), Identifier.get(name));
  }
}
