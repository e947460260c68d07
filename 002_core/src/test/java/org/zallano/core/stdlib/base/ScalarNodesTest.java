/*
 * Checks members of String, Int, Float, Boolean, Duration and DataSize through one shared
 * Evaluator. assertValues turns each line of a text block into a module property p0, p1 and so on,
 * evaluates `this` to get the module as a Java map, and compares each property with the expected
 * value at the same position. assertError evaluates a single expression against an empty module
 * and checks that the exception message contains the given text. The assertions expect Int as
 * Long, Float as Double, durations as java.time.Duration, collections as List, and data sizes as
 * strings such as "2.kb".
 */
package org.zallano.core.stdlib.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.zallano.core.Evaluator;
import org.zallano.core.EvaluatorBuilder;
import org.zallano.core.ModuleSource;
import org.zallano.core.PklException;

/** Members of String, Int, Float, Boolean, Duration and DataSize. */
class ScalarNodesTest {
  /**
   * Created once before all tests and closed after them; shared by both helpers.
   */
  private static Evaluator evaluator;

  @BeforeAll
  static void createEvaluator() {
    evaluator = EvaluatorBuilder.preconfigured().build();
  }

  @AfterAll
  static void closeEvaluator() throws Exception {
    evaluator.close();
  }

  /** Evaluates a module with one property per line of expressions; compares them in order. */
  private static void assertValues(String expressions, Object... expected) {
    var lines = expressions.lines().toList();
    // Checking the count first means a missing or extra expected value fails right away instead of
    // shifting every later comparison.
    assertEquals(expected.length, lines.size());
    var module = new StringBuilder();
    for (var i = 0; i < lines.size(); i++) {
      // For example, the first line `"".isEmpty` becomes `p0 = "".isEmpty`.
      module.append('p').append(i).append(" = ").append(lines.get(i)).append('\n');
    }
    // The cast relies on the module evaluating to a Map keyed by property name.
    var actual = (Map<?, ?>) evaluator.evaluateExpression(ModuleSource.text(module.toString()), "this");
    for (var i = 0; i < lines.size(); i++) {
      // The source line is the failure message, so a mismatch shows which expression produced it.
      assertEquals(expected[i], actual.get("p" + i), lines.get(i));
    }
  }

  private static void assertError(String expression, String message) {
    var error =
        assertThrows(
            PklException.class,
            () -> evaluator.evaluateExpression(ModuleSource.text(""), expression),
            expression);
    // The full message is printed on failure, which helps when only a fragment is expected.
    assertTrue(error.getMessage().contains(message), error.getMessage());
  }

  @Test
  void stringMembers() {
    assertValues(
        """
        "h\\u{E9}llo\\u{1F600}".length
        "".lastIndex
        "a\\u{1F600}b".lastIndex
        "".isEmpty
        " ".isEmpty
        " \\t\\n".isBlank
        " a ".isBlank
        "a+b".isRegex
        "a(".isRegex
        "aGk=".isBase64
        "a?".isBase64
        "a\\u{1F600}b".chars
        "a\\u{1F600}".codePoints
        "a\\u{1F600}b".getOrNull(1)
        "ab".getOrNull(2)
        "ab".getOrNull(-1)
        "a\\u{1F600}bc".substring(1, 3)
        "abc".substring(3, 3)
        "abc".substringOrNull(1, 2)
        "abc".substringOrNull(2, 4)
        "abc".substringOrNull(2, 1)
        "ab".repeat(3)
        "".repeat(2147483648)
        "abc".contains("bc")
        "abc".startsWith("ab")
        "abc".endsWith("ab")
        "\\u{1F600}cabc".indexOf("c")
        "abcabc".lastIndexOf("bc")
        "abc".indexOfOrNull("x")
        "abc".lastIndexOfOrNull("x")
        "aaa".lastIndexOfOrNull("aa")
        "abcd".take(2)
        "abcd".take(9)
        "abcd".takeLast(3)
        "abcd".drop(1)
        "abcd".drop(9)
        "abcd".dropLast(3)
        "abcd".dropLast(9)
        "aabca".takeWhile((c) -> c == "a")
        "aabca".takeLastWhile((c) -> c == "a")
        "aabca".dropWhile((c) -> c == "a")
        "aabca".dropLastWhile((c) -> c != "b")
        "aa".dropWhile((c) -> true)
        "a.b.c".replaceFirst(".", "$1")
        "a.b.c".replaceLast(".", "!")
        "a.b.c".replaceAll(".", "")
        "abcd".replaceRange(1, 3, "XY")
        "a\\u{1F600}c".replaceRange(1, 2, "b")
        "a-b-c".replaceFirstMapped("-", (m) -> "\\(m.start)")
        "a-b-c".replaceLastMapped("-", (m) -> "\\(m.end)")
        "a-b-c".replaceAllMapped("-", (m) -> m.value + m.groups[0].value)
        "Abc".toUpperCase()
        "AbC".toLowerCase()
        "a\\u{1F600}b".reverse()
        "abc".capitalize()
        "ABC".decapitalize()
        " \\t a b \\n".trim()
        "  a ".trimStart()
        "  a ".trimEnd()
        "7".padStart(3, "0")
        "7".padEnd(3, ".")
        "1234".padStart(3, "0")
        "a,b,,c,".split(",")
        "a,b,c".splitLimit(",", 2)
        "-42".toInt()
        "+7".toInt()
        "4x".toIntOrNull()
        "1.5e3".toFloat()
        "-Infinity".toFloat()
        "2".toFloatOrNull()
        "1.5f".toFloatOrNull()
        "true".toBoolean()
        "True".toBooleanOrNull()
        "abc".md5
        "abc".sha1
        "abc".sha256
        "abc".sha256Int
        "hi".base64
        "aGk=".base64Decoded
        "6Q==".base64DecodedBytes == "\\u{E9}".encodeToBytes("ISO-8859-1")
        """,
        6L, -1L, 2L, true, false, true, false, true, false, true, false,
        List.of("a", "😀", "b"), List.of(97L, 128512L), "😀", null, null,
        "😀b", "", "b", null, null, "ababab", "",
        true, true, false, 1L, 4L, null, null, 1L,
        "ab", "abcd", "bcd", "bcd", "", "a", "",
        "aa", "a", "bca", "aab", "",
        "a$1b.c", "a.b!c", "abc", "aXYd", "abc", "a1b-c", "a-b4c", "a--b--c",
        "ABC", "abc", "b😀a", "Abc", "aBC", "a b", "a ", "  a", "007", "7..", "1234",
        List.of("a", "b", "", "c", ""), List.of("a", "b,c"),
        -42L, 7L, null, 1500.0, Double.NEGATIVE_INFINITY, 2.0, null, true, null,
        "900150983cd24fb0d6963f7d28e17f72",
        "a9993e364706816aba3e25717850c26c9cd0d89d",
        "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
        -5010229573455851542L,
        "aGk=", "hi", true);
  }

  @Test
  void stringRegexMembers() {
    // The quadruple backslashes become one regex backslash after Java and string escaping. Regex
    // endsWith needs a match that ends at the end of the string, so Regex("b") gives false while
    // the lookbehind form gives true. Regex matches do not overlap, so
    // "aaa".lastIndexOf(Regex("aa")) is 0 where the string version gives 1. In the mapped
    // replacement, "x=" has no second group, giving "_5".
    assertValues(
        """
        "abc".contains(Regex("b+"))
        "abc".matches(Regex("a."))
        "abc".startsWith(Regex("a|x"))
        "abc".endsWith(Regex("b|c"))
        "abc".endsWith(Regex("b"))
        "abc".endsWith(Regex("(?<=b)c"))
        "\\u{1F600}ab1b2".indexOf(Regex("b\\\\d"))
        "ab1b22".lastIndexOf(Regex("\\\\d+"))
        "aaa".lastIndexOf(Regex("aa"))
        "abc".indexOfOrNull(Regex("\\\\d"))
        "abc".lastIndexOfOrNull(Regex("\\\\d"))
        "a1b22".replaceFirst(Regex("(\\\\d)"), "<$1>")
        "a1b22".replaceLast(Regex("\\\\d+"), "#")
        "a1b22".replaceAll(Regex("\\\\d"), "-")
        "k=v; x=".replaceAllMapped(Regex("(\\\\w)=(\\\\w)?"), (m) -> "\\(m.groups[2]?.value ?? "_")\\(m.start)")
        "a1b2".replaceFirstMapped(Regex("\\\\d"), (m) -> "[\\(m.value)]")
        "a1b2".replaceLastMapped(Regex("\\\\d"), (m) -> "[\\(m.end)]")
        "a1b22c".split(Regex("\\\\d+"))
        "a1b2c".splitLimit(Regex("\\\\d"), 2)
        """,
        true, false, true, true, false, true,
        2L, 4L, 0L, null, null,
        "a<1>b22", "a1b#", "a-b--", "v0; _5", "a[1]b2", "a1b[4]",
        List.of("a", "b", "c"), List.of("a", "b2c"));
    // The indexOf-style lookups without OrNull throw when nothing matches.
    assertError("\"abc\".lastIndexOf(Regex(\"x\"))", "Cannot find Regex(\"x\") in string \"abc\".");
    assertError("\"abc\".replaceAll(Regex(\"b\"), \"$2\")", "Replacement \"$2\" is not valid");
  }

  @Test
  void stringErrors() {
    // The range check applies to the start (0 to length) and then to the end (start to length): in
    // substring(2, 5) the end 5 is outside 2..3.
    assertError("\"abc\".substring(2, 5)", "Character index `5` is out of range `2`..`3`.");
    assertError("\"abc\".substring(-1, 2)", "Character index `-1` is out of range `0`..`3`.");
    assertError("\"abc\".replaceRange(2, 1, \"x\")", "Character index `1` is out of range `2`..`3`.");
    assertError("\"abc\".indexOf(\"x\")", "Cannot find \"x\" in string \"abc\".");
    assertError("\"abc\".take(-1)", "Expected a count of zero or more, but got `-1`.");
    assertError("\"4x\".toInt()", "Cannot parse string \"4x\" as `Int`.");
    assertError("\"1.5f\".toFloat()", "Cannot parse string \"1.5f\" as `Float`.");
    assertError("\"yes\".toBoolean()", "Cannot parse string \"yes\" as `Boolean`.");
    assertError("\"a?\".base64Decoded", "String \"a?\" is not valid Base64.");
    assertError("\"abc\".takeWhile((c) -> 1)", "Expected value of type `Boolean`, but got type `Int`.");
    assertError(
        "\"abc\".replaceAllMapped(\"b\", (m) -> m.start)",
        "Expected value of type `String`, but got type `Int`.");
  }

  @Test
  void intMembers() {
    // isBetween is inclusive and accepts Float bounds, so 5 lies in 4.5..5.5 but not in 1.0..4.
    // (-16).ushr(60) shifts the 64-bit two's-complement value without sign extension, which leaves
    // the top four one bits: 15. toRadixString keeps a minus sign instead of printing two's
    // complement.
    assertValues(
        """
        2.ns
        3.min
        1.d
        90.toDuration("s")
        2.kb
        1.pib
        2.toDataSize("gib")
        (-5).sign
        0.sign
        (-5).abs
        7.ceil
        7.floor
        7.round()
        7.truncate()
        7.toInt()
        3.toFloat()
        (-12).toString()
        97.toChar()
        128512.toChar()
        255.toRadixString(16)
        (-5).toRadixString(2)
        35.toRadixString(36)
        3.toFixed(2)
        1.shl(4)
        (-16).shr(2)
        (-16).ushr(60)
        12.and(10)
        12.or(10)
        12.xor(10)
        0.inv
        0.isPositive
        (-1).isPositive
        0.isNonZero
        4.isEven
        4.isOdd
        (-3).isOdd
        1.isFinite
        1.isInfinite
        1.isNaN
        5.isBetween(1, 5)
        5.isBetween(5.5, 10)
        5.isBetween(4.5, 5.5)
        5.isBetween(1.0, 4)
        """,
        Duration.ofNanos(2), Duration.ofMinutes(3), Duration.ofDays(1), Duration.ofSeconds(90),
        "2.kb", "1.pib", "2.gib",
        -1L, 0L, 5L, 7L, 7L, 7L, 7L, 7L,
        3.0, "-12", "a", "😀", "ff", "-101", "z", "3.00",
        16L, -4L, 15L, 8L, 14L, 6L, -1L,
        true, false, false, true, false, true, true, false, false,
        true, false, true, false);
  }

  @Test
  void intErrors() {
    // The operand is written as a subtraction because 9223372036854775808 is out of Int range as a
    // literal. The abs of the smallest Int cannot be represented.
    assertError("(-9223372036854775807 - 1).abs", "Int overflow: the result of `abs`");
    assertError("(-1).toChar()", "`-1` is not a Unicode code point.");
    assertError("1114112.toChar()", "`1114112` is not a Unicode code point.");
    // Radix bounds come from a type constraint rather than a separate check.
    assertError("255.toRadixString(37)", "Type constraint `isBetween(2, 36)` violated.");
    assertError("1.toDuration(\"weeks\")", "Expected value of type `DurationUnit`");
  }

  @Test
  void floatMembers() {
    // round() uses half-to-even: 2.5 becomes 2.0 and 3.5 becomes 4.0. toInt truncates toward zero
    // (-2.7 gives -2). The expected toFixed results include 1.005 giving "1.00", 1.35 giving "1.4"
    // and 2.5 giving "2". NaN is neither positive nor non-zero.
    assertValues(
        """
        1.5.s
        0.25.toDuration("ms")
        1.5.kb
        2.0.toDataSize("b")
        (-2.5).sign
        0.0.sign
        (-2.5).abs
        (-2.5).ceil
        (-2.5).floor
        2.5.round()
        3.5.round()
        (-2.7).round()
        (-2.7).truncate()
        2.7.truncate()
        (-2.7).toInt()
        2.5.toFloat()
        1.0.toString()
        1e20.toString()
        (0.0 / 0.0).toString()
        1.005.toFixed(2)
        2.5.toFixed(0)
        1.35.toFixed(1)
        0.1.toFixed(3)
        (-1.0 / 0.0).toFixed(2)
        0.0.isPositive
        (-0.5).isPositive
        (0.0 / 0.0).isPositive
        0.0.isNonZero
        (1.0 / 0.0).isFinite
        (1.0 / 0.0).isInfinite
        (0.0 / 0.0).isNaN
        1.5.isNaN
        1.5.isBetween(1, 2)
        1.5.isBetween(1.5, 2)
        1.5.isBetween(1, 1.4)
        1.5.isBetween(1.6, 2.0)
        """,
        Duration.ofMillis(1500), Duration.ofNanos(250_000), "1.5.kb", "2.b",
        -1.0, 0.0, 2.5, -2.0, -3.0, 2.0, 4.0, -3.0, -2.0, 2.0, -2L, 2.5,
        "1.0", "1.0e20", "NaN", "1.00", "2", "1.4", "0.100", "-Infinity",
        true, false, false, false, false, true, true, false,
        true, true, false, false);
  }

  @Test
  void floatErrors() {
    // 1e20 is beyond the 64-bit range, and NaN has no integer value, so both conversions fail.
    assertError("1e20.toInt()", "Cannot convert `1.0e20` to Int.");
    assertError("(0.0 / 0.0).toInt()", "Cannot convert `NaN` to Int.");
    assertError("1.5.toFixed(21)", "Type constraint `isBetween(0, 20)` violated.");
  }

  @Test
  void booleanMembers() {
    // implies is false only when the left side is true and the right side is false.
    assertValues(
        """
        true.xor(true)
        true.xor(false)
        false.xor(false)
        true.implies(false)
        false.implies(true)
        false.implies(false)
        """,
        false, true, false, false, true, true);
  }

  @Test
  void durationMembers() {
    // isoString has no day component (26 hours stays PT26H) and omits zero parts (3601 s gives
    // PT1H1S). Fractions below a nanosecond are kept, and a negative duration gets a leading
    // minus.
    assertValues(
        """
        5.min.value
        1.5.h.value
        90.s.toUnit("min").value
        90.s.toUnit("ms").unit
        0.s.isPositive
        (-1).s.isPositive
        1.5.min.isoString
        0.ms.isoString
        26.h.isoString
        1.ms.isoString
        (-90).s.isoString
        3601.s.isoString
        1.5.ns.isoString
        90.s.isBetween(1.min, 2.min)
        2.min.isBetween(1.min, 120.s)
        3.min.isBetween(1.min, 2.min)
        """,
        5L, 1.5, 1.5, "ms", true, false,
        "PT1M30S", "PT0S", "PT26H", "PT0.001S", "-PT1M30S", "PT1H1S", "PT0.0000000015S",
        true, true, false);
    // NaN has no ISO form, so isoString raises an error instead of returning a string.
    assertError("(0.0 / 0.0).s.isoString", "Duration `NaN.s` has no ISO 8601 representation.");
    assertError("1.s.toUnit(\"weeks\")", "Expected value of type `DurationUnit`");
  }

  @Test
  void dataSizeMembers() {
    // Bytes count as both a binary and a decimal unit. Worked: 1.mb is 1000000 b, and 1000000 /
    // 1048576 = 0.95367431640625 mib; 1.kib is 1024 b, or 1.024 kb. 1.kib.isBetween(1.kb, 1000.b)
    // is false because both bounds equal 1000 b.
    assertValues(
        """
        5.mb.value
        1.5.kib.value
        1.mib.toUnit("kib").value
        1.mib.toUnit("b").unit
        0.b.isPositive
        (-1).kb.isPositive
        1.kib.isBinaryUnit
        1.kb.isBinaryUnit
        1.b.isBinaryUnit
        1.kib.isDecimalUnit
        1.kb.isDecimalUnit
        1.b.isDecimalUnit
        1500.b.isBetween(1.kb, 2.kb)
        1.kib.isBetween(1.kb, 1000.b)
        1.mb.toBinaryUnit()
        2.gib.toBinaryUnit()
        1.kib.toDecimalUnit()
        3.b.toDecimalUnit()
        1.tb.toBinaryUnit().unit
        """,
        5L, 1.5, 1024L, "b", true, false,
        true, false, true, false, true, true,
        true, false,
        "0.95367431640625.mib", "2.gib", "1.024.kb", "3.b", "tib");
    // An unknown unit name fails the DataSizeUnit type check, the same way durations check
    // DurationUnit.
    assertError("1.kb.toUnit(\"kilo\")", "Expected value of type `DataSizeUnit`");
  }
}
