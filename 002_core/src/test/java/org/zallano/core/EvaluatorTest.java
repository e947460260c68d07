/*
 * Tests drive the evaluator through the public builder API the mod uses. Most tests write Pkl
 * modules into a JUnit temporary directory, build an evaluator from
 * `EvaluatorBuilder.preconfigured()`, and evaluate output text, output files or one expression.
 * Try-with-resources closes each evaluator. Beyond evaluation, the tests cover a custom in-memory
 * module key factory, external properties, glob imports and reads, and allowed-module patterns.
 * They also check the error message layout from which the mod's error collector takes a line and a
 * column.
 */
package org.zallano.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zallano.core.module.ModuleKey;
import org.zallano.core.module.ModuleKeyFactory;
import org.zallano.core.module.ResolvedModuleKey;

/** The evaluator API as the mod calls it. */
class EvaluatorTest {
  /**
   * JUnit injects a fresh empty directory for each test, so files written by one test never reach
   * another.
   */
  @TempDir Path dir;

  /**
   * Parent directories are created first, so names such as "lib/names.pkl" or "parts/a.pkl" work.
   * The path is returned so that callers can wrap it in a `ModuleSource` or turn it into a URI.
   */
  private Path write(String name, String text) throws IOException {
    var file = dir.resolve(name);
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
    return file;
  }

  @Test
  void outputTextOfAModuleAmendingAnotherThatImportsAThird() throws IOException {
    // base.pkl imports this file by a path relative to itself and refers to it as `names`.
    write("lib/names.pkl", "defaultName = \"base\"\n");
    write(
        "base.pkl",
        """
        import "lib/names.pkl"
        name: String = names.defaultName
        port: Int(this > 0) = 80
        output { text = "\\(name):\\(port)" }
        """);
    // child.pkl overrides only `port`, so `name` still comes through base.pkl's import and 8080
    // passes the `this > 0` constraint, giving "base:8080".
    var child = write("child.pkl", "amends \"base.pkl\"\nport = 8080\n");
    try (var evaluator = EvaluatorBuilder.preconfigured().build()) {
      assertEquals("base:8080", evaluator.evaluateOutputText(ModuleSource.path(child)));
    }
  }

  @Test
  void outputFilesGivesOneFilePerEntry() throws IOException {
    var module =
        write(
            "files.pkl",
            """
            output {
              files {
                ["a.txt"] { text = "A" }
                ["b/c.txt"] { text = "C" }
              }
            }
            """);
    try (var evaluator = EvaluatorBuilder.preconfigured().build()) {
      var files = evaluator.evaluateOutputFiles(ModuleSource.path(module));
      // Copying the key set into a list checks iteration order as well as content, so the keys
      // must follow the order in which the entries are declared.
      assertEquals(List.of("a.txt", "b/c.txt"), List.copyOf(files.keySet()));
      assertEquals("C", files.get("b/c.txt").getText());
      // The same expression is true for a module that declares files and false for a bare "x = 1"
      // module, so a missing `output.files` reads as null rather than failing.
      assertEquals(
          true, evaluator.evaluateExpression(ModuleSource.path(module), "output.files != null"));
      assertEquals(
          false, evaluator.evaluateExpression(ModuleSource.text("x = 1"), "output.files != null"));
    }
  }

  /** Serves `test:` modules from memory; relative imports resolve within the scheme. */
  private record TestKey(URI uri, Map<String, String> texts) implements ModuleKey {
    @Override
    public URI getUri() {
      return uri;
    }

    /**
     * Returning true lets the relative import "util.pkl" in /a/main.pkl be expected to resolve
     * within the scheme to test:/a/util.pkl.
     */
    @Override
    public boolean hasHierarchicalUris() {
      return true;
    }

    @Override
    public boolean isGlobbable() {
      return false;
    }

    @Override
    public boolean isLocal() {
      return true;
    }

    @Override
    public boolean isCached() {
      return true;
    }

    /**
     * The text is looked up by the URI's path alone, so "test:/a/main.pkl" finds the "/a/main.pkl"
     * entry. An unknown path fails with an IOException instead of returning a key.
     */
    @Override
    public ResolvedModuleKey resolve(SecurityManager securityManager) throws IOException {
      var text = texts.get(uri.getPath());
      if (text == null) throw new IOException("no " + uri);
      // The resolved key reports the same URI and points back to this `TestKey` as its original;
      // it serves the text already looked up.
      return new ResolvedModuleKey() {
        @Override
        public ModuleKey getOriginal() {
          return TestKey.this;
        }

        @Override
        public URI getUri() {
          return uri;
        }

        @Override
        public String loadSource() {
          return text;
        }
      };
    }
  }

  @Test
  void importsThroughACustomModuleKeyFactory() {
    // main.pkl imports util.pkl and doubles its `x`, so the expected result is 21 * 2 = 42.
    var texts = Map.of("/a/main.pkl", "import \"util.pkl\"\nresult = util.x * 2\n", "/a/util.pkl", "x = 21\n");
    // The factory answers only for the "test" scheme; for any other URI it returns empty.
    ModuleKeyFactory factory =
        uri -> "test".equals(uri.getScheme()) ? Optional.of(new TestKey(uri, texts)) : Optional.empty();
    var builder = EvaluatorBuilder.preconfigured();
    // The custom factory is placed ahead of the builder's own factories, and the preconfigured
    // ones are kept after it.
    var factories = new ArrayList<>(List.of(factory));
    factories.addAll(builder.getModuleKeyFactories());
    // Only URIs matching these two patterns may load; "test:" covers both in-memory modules.
    var patterns = List.of(Pattern.compile("test:"), Pattern.compile("pkl:"));
    try (var evaluator = builder.setModuleKeyFactories(factories).setAllowedModules(patterns).build()) {
      var source = ModuleSource.uri(URI.create("test:/a/main.pkl"));
      // A Pkl Int comes back as a Java Long, hence 42L.
      assertEquals(42L, evaluator.evaluateExpression(source, "result"));
    }
  }

  @Test
  void readsExternalProperties() {
    // The external property "mods" is what `read("prop:mods")` returns below.
    var builder = EvaluatorBuilder.preconfigured().addExternalProperties(Map.of("mods", "a,b"));
    try (var evaluator = builder.build()) {
      // `read?` turns a missing property into null, while a plain `read` of the same key fails
      // with "Cannot find resource".
      var source = ModuleSource.text("mods = read(\"prop:mods\")\nnone = read?(\"prop:none\")\n");
      assertEquals("a,b", evaluator.evaluateExpression(source, "mods"));
      assertEquals(true, evaluator.evaluateExpression(source, "none == null"));
      var error =
          assertThrows(
              PklException.class,
              () -> evaluator.evaluateExpression(source, "read(\"prop:none\")"));
      assertTrue(error.getMessage().contains("Cannot find resource `prop:none`."));
    }
  }

  @Test
  void globImportsAndReadsKeyedByRelativePath() throws IOException {
    write("parts/a.pkl", "v = 1\n");
    write("parts/b.pkl", "v = 2\n");
    write("parts/note.txt", "hi");
    var main =
        write(
            "main.pkl",
            """
            values = new Dynamic { for (path, part in import*("parts/*.pkl")) { [path] = part.v } }
            notes = new Dynamic { for (path, note in read*("parts/*.txt")) { [path] = note.text } }
            bracketsAndBraces = import*("parts/[a].pkl").keys + read*("parts/{note,x}.txt").keys
            """);
    try (var evaluator = EvaluatorBuilder.preconfigured().build()) {
      var source = ModuleSource.path(main);
      // Each key is the matched path as written relative to main.pkl, for example "parts/a.pkl",
      // and each value is that module's `v`.
      assertEquals(Map.of("parts/a.pkl", 1L, "parts/b.pkl", 2L), evaluator.evaluateExpression(source, "values"));
      assertEquals(Map.of("parts/note.txt", "hi"), evaluator.evaluateExpression(source, "notes"));
      // "[a]" matches only a.pkl and "{note,x}" matches only note.txt, since no x.txt exists;
      // adding the two key sets yields a set of two paths.
      assertEquals(
          Set.of("parts/a.pkl", "parts/note.txt"),
          evaluator.evaluateExpression(source, "bracketsAndBraces"));
    }
  }

  @Test
  void refusesModulesOutsideTheAllowedPatterns() throws IOException {
    var other = write("other.pkl", "x = 1\n");
    // No pattern covers the file URI of other.pkl, so importing it from a text module fails, and
    // so does evaluating it directly.
    var builder =
        EvaluatorBuilder.preconfigured()
            .setAllowedModules(List.of(Pattern.compile("pkl:"), Pattern.compile("repl:")));
    try (var evaluator = builder.build()) {
      var source = ModuleSource.text("y = import(\"" + other.toUri() + "\").x\n");
      var error = assertThrows(PklException.class, () -> evaluator.evaluateExpression(source, "y"));
      // The refusal message names the exact URI that was blocked.
      assertTrue(error.getMessage().contains("Refusing to load module `" + other.toUri() + "`"));
      assertThrows(PklException.class, () -> evaluator.evaluateOutputText(ModuleSource.path(other)));
    }
  }

  // what the mod's PklErrorCollector reads: the source line, then ^ under the failing columns
  private static final Pattern LOCATION = Pattern.compile("(?m)^(\\d+) \\| .*\\n(\\s*)\\^");

  /** The line and column of an error as the mod's error collector reads them. */
  private static List<Integer> lineAndColumn(String message) {
    // Every error message must open with the header line framed by en dashes, as the mod's
    // collector expects.
    assertTrue(message.startsWith("\u2013\u2013 Pkl Error \u2013\u2013\n"), message);
    var matcher = LOCATION.matcher(message);
    assertTrue(matcher.find(), message);
    // The caret line is indented past the "N | " prefix, which is `line.length() + 3` characters
    // wide, plus column − 1 spaces. For line "4" and 13 leading spaces, the column is 13 − 4 + 1 =
    // 10.
    var line = matcher.group(1);
    return List.of(Integer.parseInt(line), matcher.group(2).length() - (line.length() + 3) + 1);
  }

  @Test
  void errorsGiveMessageLineAndColumn() throws IOException {
    write("base.pkl", "class Server {\n  port: Int(this > 0)\n}\nserver: Server\n");
    var badPort = write("badPort.pkl", "amends \"base.pkl\"\n\nserver {\n  port = -8\n}\n");
    var unknown = write("unknown.pkl", "amends \"base.pkl\"\n\nserver {\n  port = 1\n    host = \"x\"\n}\n");
    try (var evaluator = EvaluatorBuilder.preconfigured().build()) {
      var constraint =
          assertThrows(
              PklException.class,
              () -> evaluator.evaluateExpression(ModuleSource.path(badPort), "server.port"));
      assertTrue(constraint.getMessage().contains("Type constraint `this > 0` violated."));
      assertEquals(List.of(4, 10), lineAndColumn(constraint.getMessage()));
      // The message also names the URI of the module where the failure happened.
      assertTrue(constraint.getMessage().contains("at " + badPort.toUri()), constraint.getMessage());

      var property =
          assertThrows(
              PklException.class,
              () -> evaluator.evaluateExpression(ModuleSource.path(unknown), "server"));
      assertTrue(
          property.getMessage().contains("Cannot find property `host` in object of type `base#Server`."));
      assertEquals(List.of(5, 5), lineAndColumn(property.getMessage()));
    }
  }

  @Test
  void syntaxErrorsAreReportedAtTheirPosition() {
    try (var evaluator = EvaluatorBuilder.preconfigured().build()) {
      var error =
          assertThrows(
              PklException.class,
              () -> evaluator.evaluateOutputText(ModuleSource.text("a = 1\nb = (2 +\n")));
      assertEquals(3, lineAndColumn(error.getMessage()).get(0));
    }
  }
}
