/*
 * Checks the pkl:yaml Parser in several areas: how plain scalars are typed in the default mode and
 * in modes 1.1 and 1.2; anchors, aliases, complex keys and multiple documents; path converters
 * with useMapping; empty input; and the error messages for malformed or unsupported documents. A
 * shared evaluator is built before the tests and closed after them. evaluate compiles MODULE on
 * each call, and its three properties parse the same scalar sequence once per mode.
 */
package org.zallano.core.stdlib.yaml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.zallano.core.Evaluator;
import org.zallano.core.EvaluatorBuilder;
import org.zallano.core.ModuleSource;
import org.zallano.core.PklException;

class YamlParserTest {
  private static Evaluator evaluator;

  @BeforeAll
  static void setUp() {
    evaluator = EvaluatorBuilder.preconfigured().build();
  }

  @AfterAll
  static void tearDown() {
    evaluator.close();
  }

  /**
   * The scalars are chosen so the modes disagree: yes, the two octal forms, underscores, an
   * exponent without a dot, and the sexagesimal 1:30.
   */
  private static final String MODULE =
      """
      import "pkl:yaml"
      scalars = "[yes, true, 0777, 0o17, 1_000, 12, 1.5, 1e3, .inf, ~, '12', !!int '7', !!str 8, 1:30]"
      compat = new yaml.Parser {}.parse(scalars)
      v11 = new yaml.Parser { mode = "1.1" }.parse(scalars)
      v12 = new yaml.Parser { mode = "1.2" }.parse(scalars)
      """;

  private static Object evaluate(String expression) {
    return evaluator.evaluateExpression(ModuleSource.text(MODULE), expression);
  }

  @Test
  void typesScalarsByModeAndBuildsDocuments() {
    var inf = Double.POSITIVE_INFINITY;
    // In all three modes, quoted '12' stays a String, !!int '7' becomes 7 and !!str 8 becomes "8".
    // Mode 1.1 reads yes as true, 0777 as octal 511, 1_000 as 1000 and 1:30 as 1*60+30 = 90. Mode
    // 1.2 reads 0777 as decimal 777, 0o17 as 15 and 1e3 as 1000.0.
    assertEquals(
        List.of(
            Arrays.asList(
                "yes", true, "0777", "0o17", "1_000", 12L, 1.5, "1e3", inf, null, "12", 7L, "8",
                "1:30"),
            Arrays.asList(
                true, true, 511L, "0o17", 1000L, 12L, 1.5, "1e3", inf, null, "12", 7L, "8", 90L),
            Arrays.asList(
                "yes", true, 777L, 15L, "1_000", 12L, 1.5, 1000.0, inf, null, "12", 7L, "8",
                "1:30")),
        evaluate("new Listing { compat; v11; v12 }"));
    // The alias *x repeats the anchored mapping, so a and c hold equal values. The key ? [k]
    // becomes a list key, and --- starts a second document holding [3]. strip drops the text
    // block's trailing newline, leaving a single Pkl string literal.
    var stream =
        """
        "a: &x {b: [1, 2]}\\nc: *x\\n? [k]\\n: complex\\n---\\n- 3\\n"
        """
            .strip();
    assertEquals(
        List.of(
            Map.of(
                "a",
                Map.of("b", List.of(1L, 2L)),
                "c",
                Map.of("b", List.of(1L, 2L)),
                List.of("k"),
                "complex"),
            List.of(3L)),
        evaluate("new yaml.Parser {}.parseAll(" + stream + ")"));
    // The ^c converter replaces 3 with "seen". The b.1 path addresses the second element of b, so
    // 2 becomes 20.
    assertEquals(
        Map.of("a", Map.of("b", List.of(1L, 20L)), "c", "seen"),
        evaluate(
            "new yaml.Parser { useMapping = true; converters { [\"^c\"] = (_) -> \"seen\";"
                + " [\"b.1\"] = (it) -> it * 10 } }.parse(\"a: {b: [1, 2]}\\n"
                + "c: 3\")"));
    // Empty text parses to null with parse and to an empty list with parseAll.
    assertEquals(
        Arrays.asList(null, List.of()),
        evaluate(
            "new Listing { new yaml.Parser {}.parse(\"\"); new yaml.Parser {}.parseAll(\"\") }"));
    // In mode 1.1 both 0_ and 0x_ come out as the Int 0.
    assertEquals(
        List.of(0L, 0L), evaluate("new yaml.Parser { mode = \"1.1\" }.parse(\"[0_, 0x_]\")"));
  }

  @Test
  void reportsInvalidDocuments() {
    // Each case runs on its own, so the order in which Map.of iterates does not matter. The
    // maxCollectionAliases limit of 1 applies to every case, and only the last case exceeds it,
    // with two aliases of one sequence. &a [*a] refers to the sequence from inside itself.
    var cases =
        Map.of(
            "parse(\"a: [1\")", "at line 1",
            "parse(\"a: 1\\na: 2\")", "Duplicate key `a` at line 2, column 1",
            "parse(\"- 1\\n---\\n- 2\")", "Expected one document, but the text has 2",
            "parse(\"a: *nowhere\")", "Unknown alias `*nowhere`",
            "parse(\"!!int abc\")", "`abc` is not a valid `tag:yaml.org,2002:int`",
            "parse(\"!custom x\")", "Unsupported tag `!custom`",
            "parse(\"&a [*a]\")", "refers to a node that contains it",
            "parse(\"a: &l [1]\\nb: [*l, *l]\")",
                "More than 1 aliases of collections in one document");
    for (var entry : cases.entrySet()) {
      var error =
          assertThrows(
              PklException.class,
              () -> evaluate("new yaml.Parser { maxCollectionAliases = 1 }." + entry.getKey()));
      // Every message carries the common prefix as well as the case-specific fragment.
      assertTrue(error.getMessage().contains("Cannot parse the YAML text"), error.getMessage());
      assertTrue(error.getMessage().contains(entry.getValue()), error.getMessage());
    }
  }
}
