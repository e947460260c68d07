/*
 * Checks language rules end to end by evaluating expressions against small in-memory text modules
 * with one evaluator shared by all tests. `eval` returns the Java value of an expression and shows
 * the mapping from Pkl: Int becomes Long, Float becomes Double, Listing becomes List, Mapping and
 * Dynamic become Map, Duration becomes `java.time.Duration` and DataSize becomes a String such as
 * "1500.mb". `error` and `assertError` expect a `PklException` and check for a substring of its
 * message. The covered areas are arithmetic, units, equality, classes and typing, amending,
 * listings and mappings, generators, and general expressions.
 */
package org.zallano.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Rules of the language, through the evaluator. */
class LanguageTest {
  /**
   * One evaluator is built before the first test and closed after the last, so every test shares
   * it and must not close it.
   */
  private static Evaluator evaluator;

  @BeforeAll
  static void createEvaluator() {
    evaluator = EvaluatorBuilder.preconfigured().build();
  }

  @AfterAll
  static void closeEvaluator() {
    evaluator.close();
  }

  /**
   * The expression is evaluated in the scope of the given module text, so it can refer to that
   * module's members and classes.
   */
  private static Object eval(String module, String expression) {
    return evaluator.evaluateExpression(ModuleSource.text(module), expression);
  }

  private static Object eval(String expression) {
    // An empty module is used for expressions that need no declarations.
    return eval("", expression);
  }

  private static String error(String module, String expression) {
    // Evaluation must throw `PklException`; the message is returned so that callers can check it
    // for a substring.
    return assertThrows(PklException.class, () -> eval(module, expression)).getMessage();
  }

  private static void assertError(String expected, String expression) {
    var message = error("", expression);
    assertTrue(message.contains(expected), message);
  }

  @Test
  void arithmetic() {
    assertEquals(7L, eval("1 + 2 * 3"));
    // `/` always yields a Float, so 7 / 2 = 3.5. `~/` truncates toward zero, so -7 ~/ 2 = -3, and
    // `%` keeps the sign of the dividend, so -7 % 3 = -1.
    assertEquals(3.5, eval("7 / 2"));
    assertEquals(3L, eval("7 ~/ 2"));
    assertEquals(-3L, eval("-7 ~/ 2"));
    assertEquals(-1L, eval("-7 % 3"));
    assertEquals(1024L, eval("2 ** 10"));
    // A negative Int exponent gives a Float result: 2 ** -1 = 0.5.
    assertEquals(0.5, eval("2 ** -1"));
    assertEquals(2.5, eval("1 + 1.5"));
    // Float division by zero yields infinity, whereas truncating division by zero is an error.
    assertEquals(Double.POSITIVE_INFINITY, eval("1 / 0"));
    // Int arithmetic reports overflow instead of wrapping; 3 ** 40 is about 1.2e19, past the
    // largest Long of about 9.2e18.
    assertError("Int overflow", "9223372036854775807 + 1");
    assertError("Int overflow", "-9223372036854775808 - 1");
    assertError("Int overflow", "3 ** 40");
    assertError("Division by zero.", "1 ~/ 0");
    // 1e19 lies outside the Long range, so truncating division cannot turn it into an Int.
    assertError("Cannot convert `1.0e19` to Int.", "1e19 ~/ 1");
    assertError("Operator `+` is not defined for operand types `Int` and `String`.", "1 + \"a\"");
    assertError("Operator `-` is not defined for operand of type `String`.", "-\"a\"");
  }

  @Test
  void durationsAndDataSizes() {
    // "kb" is decimal (1000 bytes) and "kib" binary (1024 bytes); 1.5.min == 90.s shows that unit
    // values may be fractional.
    assertEquals(
        List.of(true, true, true, true, true, true),
        eval(
            "new Listing { 1.min == 60.s; 1.kb == 1000.b; 1.kib == 1024.b; 1.h > 59.min; 1.gb < 1.gib;"
                + " 1.5.min == 90.s }"));
    // Adding minutes and seconds gives a value in seconds, 90 here, which maps to a Java Duration.
    assertEquals(Duration.ofSeconds(90), eval("1.min + 30.s"));
    assertEquals("s", eval("(1.min + 30.s).unit"));
    // Dividing one duration by another cancels the unit and gives a plain Float: 2.h / 30.min =
    // 4.0.
    assertEquals(4.0, eval("2.h / 30.min"));
    assertEquals(true, eval("5.min * 2 == 10.min && 2 * 5.min == 10.min"));
    // Dividing a duration by an Int keeps the unit (7.s ~/ 2 = 3.s, remainder 1.s); dividing by a
    // duration gives the Int 3.
    assertEquals(true, eval("7.s ~/ 2 == 3.s && 7.s % 2 == 1.s && 7.s ~/ 2.s == 3"));
    // DataSize values come back as their text form, for example 1.gb + 500.mb − 0.gb = "1500.mb".
    assertEquals("-2.mb", eval("-(2.mb)"));
    assertEquals("1500.mb", eval("1.gb + 500.mb - 0.gb"));
    assertError("Operator `+` is not defined for operand types `Duration` and `Int`.", "1.s + 1");
    assertError("Operator `<` is not defined for operand types `Duration` and `DataSize`.", "1.s < 1.b");
  }

  @Test
  void comparisonAndEquality() {
    // Int and Float compare by value, so 2 >= 2.0 and 1 == 1.0 both hold.
    assertEquals(List.of(true, true, false, true, true), eval("new Listing { 1 < 1.5; \"a\" <= \"b\"; 2 > 3; 2 >= 2.0; 1 == 1.0 }"));
    // NaN is not equal to itself.
    assertEquals(false, eval("0.0 / 0.0 == 0.0 / 0.0"));
    assertEquals(false, eval("1 == \"1\""));
    // Objects compare structurally after their members are evaluated, so `c = 1 + 1` equals `c =
    // 2`. Listing element order matters, and objects of different classes differ even when their
    // members match.
    assertEquals(true, eval("new Dynamic { a = 1; b { c = 2 } } == new Dynamic { a = 1; b { c = 1 + 1 } }"));
    assertEquals(false, eval("new Dynamic { a = 1 } == new Dynamic { a = 2 }"));
    assertEquals(true, eval("new Listing { 1 2 } != new Listing { 2 1 }"));
    assertEquals(true, eval("class A { x = 1 }\nclass B { x = 1 }", "new A {} != new B {}"));
    assertError("Operator `<` is not defined for operand types `Int` and `String`.", "1 < \"a\"");
  }

  @Test
  void classesTypesAndAmending() {
    var module =
        """
        open class Animal {
          name: String
          legs: Int(this >= 0) = 4
          function describe(): String = "\\(name) has \\(legs) legs"
        }
        class Bird extends Animal {
          legs = 2
          function describe(): String = "bird: " + super.describe()
        }
        typealias Size = "small"|"large"
        size: Size = "small"
        tweety: Bird = new { name = "Tweety" }
        rex = new Animal { name = "Rex" }
        local base = new Dynamic { a = 1; nested { b = a + 1 } }
        amended = (base) { a = 10 }
        """;
    assertEquals("bird: Tweety has 2 legs", eval(module, "tweety.describe()"));
    assertEquals(4L, eval(module, "rex.legs"));
    // Amending `base` with a = 10 also changes the nested b = a + 1 to 11, because `b` reads `a`
    // from the amended object.
    assertEquals(Map.of("a", 10L, "nested", Map.of("b", 11L)), eval(module, "amended"));
    assertEquals(true, eval(module, "tweety is Animal && !(rex is Bird)"));
    assertTrue(error(module, "new Animal { name = 1 }.name").contains("Expected value of type `String`, but got type `Int`."));
    assertTrue(error(module, "new Animal { name = \"x\"; legs = -1 }.legs").contains("Type constraint `this >= 0` violated."));
    // `(module) { ... }` amends the enclosing module itself; classes and aliases of a text module
    // are named with the "text#" prefix.
    assertTrue(error(module, "(module) { size = \"medium\" }.size").contains("Expected value of type `text#Size`, but got type `String`."));
    // The `*` marks "a" as the default of the union, so `x` is "a" without an assignment; `y`'s
    // single-literal type gives it "c".
    assertEquals("ac", eval("x: *\"a\"|\"b\"\ny: \"c\"", "x + y"));
    var aliases = "typealias Pairs<T> = Listing<Pair<T, T>>\ntypealias Named<V> = Mapping<String, V>?";
    // Alias type arguments are checked deeply: a pair holding a String fails `Pairs<Int>`.
    assertEquals(List.of(true, false), eval(aliases, "new Listing { new Listing { Pair(1, 2) } is Pairs<Int>; new Listing { Pair(1, \"a\") } is Pairs<Int> }"));
    // The mapping's value type is checked against the alias argument Int when `x` is read.
    assertTrue(error(aliases + "\nx: Named<Int> = new { [\"a\"] = \"b\" }", "x").contains("Expected value of type `Int`, but got type `String`."));
    // `name` has no default, so reading it from an object that never sets it fails.
    assertTrue(error(module, "new Animal {}.name").contains("Tried to read property `name`, but its value is undefined."));
    assertTrue(error(module, "new Bird { wings = 2 }").contains("Cannot find property `wings` in object of type `text#Bird`."));
    // B still sets the hidden `x`, but the property is left out of the object's Java map.
    assertEquals(Map.of("y", 2L), eval("open class A { hidden x = 1; y = 2 }\nclass B extends A { x = 3 }", "new B {}"));
    assertTrue(error("class A\nclass B extends A", "new B {}").contains("Cannot extend class `text#A`, which is not `open` or `abstract`."));
    // Error text quotes the failing source line with its "1 | " prefix.
    assertTrue(error("import \"pkl:nope\"\nx = nope.y", "x").contains("1 | import \"pkl:nope\""));
    assertTrue(error("extends \"pkl:math\"", "1").contains("Cannot extend module `pkl.math`, which is not `open` or `abstract`."));
  }

  @Test
  void listingsAndMappings() {
    var module =
        """
        numbers = new Listing { 1 2 3 }
        replaced = (numbers) { [1] = 20 }
        appended = (numbers) { 4 }
        names = new Mapping { ["a"] = 1; ["b"] = 2 }
        more = (names) { ["b"] = 3; ["c"] = 4 }
        key = "d"
        computed = (more) { [key] = 5; [key + key] = 6 }
        """;
    // `[1] = 20` replaces the second element in place, while a bare element appends one.
    assertEquals(List.of(1L, 20L, 3L), eval(module, "replaced"));
    assertEquals(List.of(1L, 2L, 3L, 4L), eval(module, "appended"));
    assertEquals(Map.of("a", 1L, "b", 3L, "c", 4L), eval(module, "more"));
    assertEquals(3L, eval(module, "more[\"b\"]"));
    // A Dynamic's elements can be replaced by index just like a Listing's.
    assertEquals(List.of(5L, 2L), eval(module, "(new Dynamic { 1 2 }) { [0] = 5 }.toList()"));
    // Entry keys may be computed: `[key]` becomes "d" and `[key + key]` becomes "dd".
    assertEquals(Map.of("a", 1L, "b", 3L, "c", 4L, "d", 5L, "dd", 6L), eval(module, "computed"));
    assertTrue(error(module, "(numbers) { [3] = 4 }").contains("Element index `3` is out of range `0`..`2`."));
    // A new Listing has no elements, so even index 0 is out of range.
    assertTrue(error(module, "new Listing { [0] = 1 }").contains("Element index `0` is out of range"));
    // Adding an element to a Mapping is rejected.
    assertTrue(error(module, "(names) { 5 }").contains("Cannot amend a value of type `Mapping`."));
    assertTrue(error(module, "new Listing { foo = 1 }").contains("Cannot find property `foo` in object of type `Listing`."));
    assertTrue(error(module, "numbers[3]").contains("Element index `3` is out of range `0`..`2`."));
    // String subscripts count code points: in "a😀b", index 1 is the whole emoji and index 2 is
    // "b", so the valid range is 0..2.
    assertEquals(List.of("\uD83D\uDE00", "b"), eval("new Listing { \"a\\u{1F600}b\"[1]; \"a\\u{1F600}b\"[2] }"));
    assertError("Element index `3` is out of range `0`..`2`.", "\"a\\u{1F600}b\"[3]");
    // The same key twice in one body is an error, and so is the same property twice at module
    // level.
    assertTrue(error("", "new Mapping { [\"a\"] = 1; [\"a\"] = 2 }").contains("Duplicate definition of member `\"a\"`."));
    assertTrue(error("a = 1\nb { x = 1 }\nb { y = 2 }", "a").contains("Duplicate definition of member `b`."));
  }

  @Test
  void typedListingsAndMappingsCreateTheirMemberType() {
    // Member types let `new {}` and `["origin"] {}` create Point instances whose unset fields use
    // their defaults; `named`, though declared without a value, can still be amended.
    var module =
        """
        class Point { x: Int = 0; y: Int = 0 }
        points: Listing<Point> = new Listing {}
        named: Mapping<String, Point>
        moved = (points) { new { x = 1 } }
        more = (named) { ["origin"] {} ["up"] { y = 1 } }
        bad: Listing<Point> = (points) { 5 }
        """;
    assertEquals(true, eval(module, "moved[0] is Point && more[\"up\"] is Point"));
    assertEquals(Map.of("x", 0L, "y", 1L), eval(module, "more[\"up\"]"));
    assertTrue(error(module, "bad").contains("Expected value of type `text#Point`, but got type `Int`."));
    // Element and value types, including constraints in type arguments, are checked once `toList`
    // or `toMap` forces the members.
    assertError("Expected value of type `String`, but got type `Int`.", "new Listing<String> { 1 }.toList()");
    assertError("Type constraint `this > 0` violated.", "new Mapping<String, Int(this > 0)> { [\"a\"] = -1 }.toMap()");
  }

  @Test
  void generators() {
    var module =
        """
        numbers = new Listing { 1 2 3 4 }
        offset = 10
        squares = new Listing { for (n in numbers) { when (n % 2 == 0) { n * n + offset } else { n } } }
        byName = new Mapping { for (i, n in numbers) { ["n\\(i)"] = n } }
        pairs = new Listing { for (a in numbers) { for (b in new Listing { 10 20 }) { when (a == 1) { a + b } } } }
        spread = new Listing { ...numbers ...?null 5 }
        bigOnes = (byName) { [[this > 2]] = 0 }
        objects = new Mapping { for (k, v in byName) { [k] { value = v } } }
        class Point { x: Int = 0 }
        """;
    // Odd numbers pass through and even ones become n * n + offset: 2 → 14 and 4 → 26.
    assertEquals(List.of(1L, 14L, 3L, 26L), eval(module, "squares"));
    assertEquals(Map.of("n0", 1L, "n1", 2L, "n2", 3L, "n3", 4L), eval(module, "byName"));
    // A `when` without `else` emits nothing when false, so only a = 1 contributes: 11 and 21.
    assertEquals(List.of(11L, 21L), eval(module, "pairs"));
    // `...?null` spreads nothing instead of failing.
    assertEquals(List.of(1L, 2L, 3L, 4L, 5L), eval(module, "spread"));
    // The member predicate sets every value above 2 to 0, so n2 (3) and n3 (4) become 0.
    assertEquals(Map.of("n0", 1L, "n1", 2L, "n2", 0L, "n3", 0L), eval(module, "bigOnes"));
    // The predicate matches no member here, so property `a` keeps its value 1.
    assertEquals(Map.of("a", 1L), eval(module, "new Dynamic { a = 1; [[true]] = 2 }"));
    assertEquals(Map.of("value", 3L), eval(module, "objects[\"n2\"]"));
    assertTrue(error(module, "new Dynamic { for (x in 5) { x } }").contains("Cannot iterate over a value of type `Int`."));
    // An amended listing can be spread in place, giving 20 in place of 1 after the leading 0.
    assertEquals(List.of(0L, 20L, 2L, 3L, 4L), eval(module, "new Listing { 0 ...(numbers) { [0] = 20 } }"));
    // Spreading is checked against the target's kind: a Mapping takes no elements, a Listing takes
    // no entries, and spread properties must fit the class's declared types.
    assertTrue(error(module, "new Mapping { ...numbers }").contains("An object of type `Mapping` cannot have elements."));
    assertTrue(error(module, "new Listing { ...byName }").contains("An object of type `Listing` cannot have entries."));
    assertTrue(error(module, "new Point { ...new Dynamic { x = \"s\" } }").contains("Expected value of type `Int`, but got type `String`."));
    assertTrue(error(module, "new Point { ...new Dynamic { y = 1 } }").contains("Cannot find property `y` in object of type `text#Point`."));
  }

  @Test
  void expressions() {
    var module =
        """
        local function twice(f, x) = f.apply(f.apply(x))
        add = (a, b) -> a + b
        name = "world"
        greeting = "Hello, \\(name)! \\(1 + 1) \\(new Dynamic { a = 1 })"
        empty = null
        """;
    // `twice` applies the doubling function twice: 2 → 4 → 8.
    assertEquals(8L, eval(module, "twice((x) -> x * 2, 2)"));
    assertEquals(5L, eval(module, "add.apply(2, 3)"));
    // `x()` calls the module function even though a local property `x` is in scope, so calls and
    // property reads are resolved separately.
    assertEquals(2L, eval("function x() = 2", "new Dynamic { local x = 5; w = x() }.w"));
    // Interpolating an object inserts its source-like form, "new Dynamic { a = 1 }".
    assertEquals("Hello, world! 2 new Dynamic { a = 1 }", eval(module, "greeting"));
    assertEquals(7L, eval(module, "let (x = 3) let (y = 4) x + y"));
    // `?.` on null yields null, and `??` then falls back to 5.
    assertEquals(5L, eval(module, "empty?.foo ?? 5"));
    assertEquals("yes", eval(module, "if (name is String) \"yes\" else \"no\""));
    // `!!` on null fails; `throw` puts its interpolated text into the error message; `as` fails
    // when the type does not match.
    assertTrue(error(module, "empty!!").contains("Expected a non-null value, but got `null`."));
    assertTrue(error(module, "throw(\"custom \\(name)\")").contains("custom world"));
    assertTrue(error(module, "name as Int").contains("Expected value of type `Int`, but got type `String`."));
  }
}
