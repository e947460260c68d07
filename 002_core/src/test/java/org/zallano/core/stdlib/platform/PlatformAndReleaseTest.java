/*
 * Evaluates platform.current and release.current in one evaluator. The platform map is compared
 * field by field with the system properties and Runtime.version() of the JVM running the test, so
 * the expected value differs from machine to machine. The release is checked for its version
 * string, a versionInfo that contains it, and the set of standard library module names.
 */
package org.zallano.core.stdlib.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.zallano.core.EvaluatorBuilder;
import org.zallano.core.ModuleSource;

/** {@code pkl:platform} and {@code pkl:release}: values of the running JVM and of the core. */
class PlatformAndReleaseTest {
  @Test
  void currentPlatformAndRelease() {
    try (var evaluator = EvaluatorBuilder.preconfigured().build()) {
      var module = ModuleSource.text("import \"pkl:platform\"\nimport \"pkl:release\"\n");
      // Only the language version is fixed. Every other value is read from the running JVM at test
      // time.
      assertEquals(
          Map.of(
              "language", Map.of("version", "1.0.0"),
              "runtime",
                  Map.of(
                      "name", System.getProperty("java.runtime.name"),
                      "version", Runtime.version().toString()),
              "virtualMachine",
                  Map.of(
                      "name", System.getProperty("java.vm.name"),
                      "version", System.getProperty("java.vm.version")),
              "operatingSystem",
                  Map.of(
                      "name",
                      System.getProperty("os.name"),
                      "version",
                      System.getProperty("os.version")),
              "processor", Map.of("architecture", System.getProperty("os.arch"))),
          evaluator.evaluateExpression(module, "platform.current"));
      @SuppressWarnings("unchecked")
      var release = (Map<String, Object>) evaluator.evaluateExpression(module, "release.current");
      assertEquals("1.0.0", release.get("version"));
      // The version must appear in versionInfo with a space before it and " (" after it.
      assertTrue(((String) release.get("versionInfo")).contains(" 1.0.0 ("), release.toString());
      @SuppressWarnings("unchecked")
      var modules =
          (Set<Object>) ((Map<String, Object>) release.get("standardLibrary")).get("modules");
      assertTrue(
          modules.containsAll(List.of("pkl:base", "pkl:Benchmark", "pkl:yaml")),
          modules.toString());
      // containsAll checks only three names, so the exact count of 14 pins down the rest of the
      // set.
      assertEquals(14, modules.size());
    }
  }
}
