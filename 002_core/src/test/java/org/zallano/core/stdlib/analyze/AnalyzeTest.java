/*
 * Writes a few module files into a temporary directory and checks that pkl:analyze's importGraph
 * starts from a root URI and records, for every module it can reach, the set of modules it imports
 * directly and the URI it resolved to. Each import is kept as a map holding only its uri. Two
 * error cases check that a file that does not exist and a URI that cannot be parsed both fail the
 * whole call.
 */
package org.zallano.core.stdlib.analyze;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zallano.core.EvaluatorBuilder;
import org.zallano.core.ModuleSource;
import org.zallano.core.PklException;

class AnalyzeTest {
  @TempDir Path tempDir;

  /**
   * Creates missing parent directories first, so names such as "lib/d.pkl" work. Returns the file
   * URI, which is the form the graph uses for its keys.
   */
  private String write(Path dir, String name, String text) throws IOException {
    var file = dir.resolve(name);
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
    return file.toUri().toString();
  }

  @Test
  void importGraphFollowsImportsGlobsAndParents() throws IOException {
    // Resolves symbolic links in the temporary path, so the URIs built from it are canonical and
    // can equal the keys the graph reports.
    var dir = tempDir.toRealPath();
    // a.pkl reaches b by a plain import, lib/d.pkl through the glob and c only through b's amends,
    // so the graph must follow all three kinds of edge.
    var a = write(dir, "a.pkl", "import \"b.pkl\"\nimport* \"lib/*.pkl\"\nx = 1\n");
    var b = write(dir, "b.pkl", "amends \"c.pkl\"\n");
    var c = write(dir, "c.pkl", "import \"pkl:math\"\ny = math.pi\n");
    // The import back to a.pkl closes a cycle, yet a appears once in the expected graph, so the
    // walk must stop at modules it has already seen.
    var lib = write(dir, "lib/d.pkl", "import \"../a.pkl\"\n");
    try (var evaluator = EvaluatorBuilder.preconfigured().build()) {
      var module = ModuleSource.text("import \"pkl:analyze\"\n");
      var expected = new LinkedHashMap<String, Object>();
      expected.put(a, Set.of(Map.of("uri", b), Map.of("uri", lib)));
      expected.put(b, Set.of(Map.of("uri", c)));
      expected.put(lib, Set.of(Map.of("uri", a)));
      expected.put(c, Set.of(Map.of("uri", "pkl:math")));
      // A standard-library module is a node of its own with an empty import set.
      expected.put("pkl:math", Set.of());
      var graph =
          (Map<?, ?>)
              evaluator.evaluateExpression(module, "analyze.importGraph(Set(\"" + a + "\"))");
      assertEquals(expected, graph.get("imports"));
      var resolved = new LinkedHashMap<String, Object>();
      // Every node is expected to resolve to its own URI.
      for (var uri : expected.keySet()) resolved.put(uri, uri);
      assertEquals(resolved, graph.get("resolvedImports"));

      for (var entry :
          Map.of(
                  "Set(\"" + dir.resolve("missing.pkl").toUri() + "\")",
                  "Cannot load module",
                  "Set(\"a b:c\")",
                  "Module URI `a b:c` is not valid")
              .entrySet()) {
        var error =
            assertThrows(
                PklException.class,
                () ->
                    evaluator.evaluateExpression(
                        module, "analyze.importGraph(" + entry.getKey() + ")"));
        assertTrue(error.getMessage().contains(entry.getValue()), error.getMessage());
      }
    }
  }
}
