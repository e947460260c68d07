/*
 * Builds the value of the release module's `current` property: a Release object with the language
 * version, a one-line description from JVM system properties, an empty commit id and empty
 * homepages, and a nested StandardLibrary object whose set lists the shipped modules as `pkl:`
 * names. The classes of these objects are looked up by name in the loaded release module each time
 * the property is evaluated.
 */
package org.zallano.core.stdlib.release;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import java.util.List;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.StdLibModules;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmObjectBuilder;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalPropertyNode;

/** {@code pkl:release}: the release of this core. */
public final class ReleaseNodes {
  private ReleaseNodes() {}

  /** The standard modules the core ships ({@code pkl/<name>.pkl} among its resources). */
  private static final List<String> STANDARD_MODULES =
      List.of(
          "Benchmark",
          "analyze",
          "base",
          "json",
          "jsonnet",
          "math",
          "platform",
          "pklbinary",
          "protobuf",
          "reflect",
          "release",
          "test",
          "xml",
          "yaml");

  public abstract static class current extends ExternalPropertyNode {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self) {
      // The fields are name, version, OS name, OS version, VM name and Java runtime version, in
      // that order; an unset system property becomes an empty string, not the text null.
      var versionInfo =
          String.format(
              "%s %s (%s %s, %s %s)",
              VmLanguage.NAME,
              VmLanguage.VERSION,
              System.getProperty("os.name", ""),
              System.getProperty("os.version", ""),
              System.getProperty("java.vm.name", ""),
              Runtime.version());
      // Turns `base` into `pkl:base`; the VmSet receives the names in the list's order.
      var modules = STANDARD_MODULES.stream().map(name -> "pkl:" + name).toList();
      // the build records no commit and the core has no published homepage: both stay empty
      return new VmObjectBuilder()
          .addProperty(Identifier.get("version"), VmLanguage.VERSION)
          .addProperty(Identifier.get("versionInfo"), versionInfo)
          .addProperty(Identifier.get("commitId"), "")
          .addProperty(Identifier.get("sourceCode"), withHomepage("SourceCode"))
          .addProperty(Identifier.get("documentation"), withHomepage("Documentation"))
          .addProperty(
              Identifier.get("standardLibrary"),
              new VmObjectBuilder()
                  .addProperty(Identifier.get("modules"), VmSet.create(modules))
                  .toTyped(releaseClass("StandardLibrary")))
          .toTyped(releaseClass("Release"));
    }
  }

  /**
   * Used for both SourceCode and Documentation, which here carry only an empty homepage.
   */
  private static VmTyped withHomepage(String className) {
    return new VmObjectBuilder()
        .addProperty(Identifier.get("homepage"), "")
        .toTyped(releaseClass(className));
  }

  /**
   * Reads the member afresh on every call and casts it to VmClass.
   */
  private static VmClass releaseClass(String name) {
    return (VmClass) VmUtils.readMember(StdLibModules.getModule("release"), Identifier.get(name));
  }
}
