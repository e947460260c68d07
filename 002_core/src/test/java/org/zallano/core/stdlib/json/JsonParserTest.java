/*
 * Checks the pkl:json Parser through one evaluator, created before all tests and closed after
 * them. It covers how a JSON document maps to values with and without useMapping, and how
 * converters keyed by type or by path rewrite values. It also parses the text of a resource read
 * from a temporary file and checks the messages for malformed input. The evaluate helper compiles
 * the given module text anew on each call and evaluates one expression against it.
 */
package org.zallano.core.stdlib.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zallano.core.Evaluator;
import org.zallano.core.EvaluatorBuilder;
import org.zallano.core.ModuleSource;
import org.zallano.core.PklException;

class JsonParserTest {
  /**
   * Shared by all tests. It is set in setUp and closed in tearDown.
   */
  private static Evaluator evaluator;

  @BeforeAll
  static void setUp() {
    evaluator = EvaluatorBuilder.preconfigured().build();
  }

  @AfterAll
  static void tearDown() {
    evaluator.close();
  }

  private static Object evaluate(String module, String expression) {
    return evaluator.evaluateExpression(ModuleSource.text(module), expression);
  }

  @Test
  void parsesDocumentsIntoValues() {
    var module =
        """
        import "pkl:json"
        text = #"{"name": "a\\u00e9\\n", "n": [1, -2.5e1, 1e400, 12345678901234567890, true, null], "o": {}}"#
        dynamic = new json.Parser {}.parse(text)
        mapping = new json.Parser { useMapping = true }.parse(text)
        converted = new json.Parser {
          converters {
            [Int] = (it) -> it * 10
            ["^n.0"] = (it) -> "first"
            ["o"] = (it) -> "object"
          }
        }.parse(text)
        """;
    // Arrays.asList is used because the list holds null, which List.of rejects. 1e400 exceeds the
    // double range and becomes infinity. 12345678901234567890 exceeds Long.MAX_VALUE and comes
    // back as the Double 1.2345678901234567E19.
    var numbers =
        Arrays.asList(1L, -25.0, Double.POSITIVE_INFINITY, 1.2345678901234567E19, true, null);
    // The parsed document is followed by three type checks. By default the value is Dynamic and
    // its nested object is not a Mapping, while with useMapping the nested object is a Mapping.
    assertEquals(
        List.of(Map.of("name", "aé\n", "n", numbers, "o", Map.of()), true, false, true),
        evaluate(
            module,
            "new Listing { dynamic; dynamic is Dynamic; dynamic.o is Mapping; mapping[\"o\"] is"
                + " Mapping }"));
    // The path converter turns the first element, the Int 1, into "first" rather than 10. The path
    // converter for o replaces the empty object with "object". All other values pass through
    // unchanged.
    var convertedNumbers =
        Arrays.asList("first", -25.0, numbers.get(2), numbers.get(3), true, null);
    assertEquals(
        Map.of("name", "aé\n", "n", convertedNumbers, "o", "object"),
        evaluate(module, "converted"));
    // A Number converter applies to the Int 1 and the Float 2.5 alike, giving 0 for each.
    assertEquals(
        List.of(0L, 0L),
        evaluate(module, "new json.Parser { converters { [Number] = (_) -> 0 } }.parse(\"[1, 2.5]\")"));
  }

  @Test
  void parsesTheTextOfAResource(@TempDir Path dir) throws IOException {
    var file = dir.resolve("data.json");
    // The file holds the Int 2, which the Int converter turns into 20. The path reaches read as a
    // file URI.
    Files.writeString(file, "{\"a\": [2]}");
    assertEquals(
        Map.of("a", List.of(20L)),
        evaluate(
            "import \"pkl:json\"\n",
            "new json.Parser { converters { [Int] = (it) -> it * 10 } }.parse(read(\""
                + file.toUri()
                + "\"))"));
  }

  @Test
  void reportsInvalidJsonWithItsPosition() {
    var module = "import \"pkl:json\"\nparser = new json.Parser {}\n";
    // Each pair holds a Pkl string literal passed to parse and a fragment expected in the message.
    // Quotes and \n are escaped twice, once for Java and once for Pkl.
    for (var pair :
        List.of(
            List.of("\"{\\\"a\\\": 1,}\"", "expected a string key at line 1, column 9"),
            List.of("\"[1,\\n 01]\"", "Leading zero in a number at line 2, column 2"),
            List.of("\"\\\"abc\"", "Unterminated string at line 1, column 1"),
            List.of("\"[\\\"\\\\x\\\"]\"", "Invalid escape \\x at line 1, column 3"),
            List.of("\"[1] 2\"", "after the value"),
            List.of("\"\"", "Unexpected end of input"))) {
      var error =
          assertThrows(
              PklException.class, () -> evaluate(module, "parser.parse(" + pair.get(0) + ")"));
      // Every message carries the common prefix as well as the case-specific fragment.
      assertTrue(error.getMessage().contains("Cannot parse the JSON text"), error.getMessage());
      assertTrue(error.getMessage().contains(pair.get(1)), error.getMessage());
    }
  }
}
