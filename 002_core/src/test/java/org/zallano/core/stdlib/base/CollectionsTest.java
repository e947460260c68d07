/*
 * Checks the collection types, Pair, function application and module-level constructors of the
 * base library by evaluating Pkl expressions inside small text modules and comparing the results
 * as Java values. Ints arrive as Long and Floats as Double. Lists and Listings become
 * java.util.List, Sets become Set, and Maps, Mappings and Dynamics become Map. Pairs become
 * two-element lists, Regex becomes Pattern and Bytes a byte array. Most cases go through two
 * table-driven helpers that read alternating expression/expected pairs, so adding a case means
 * appending one pair to a call.
 */
package org.zallano.core.stdlib.base;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.zallano.core.Evaluator;
import org.zallano.core.EvaluatorBuilder;
import org.zallano.core.ModuleSource;
import org.zallano.core.PklException;

/** List, Set, Map, IntSeq, Pair, Function0-5 and the module-level constructors of pkl:base. */
class CollectionsTest {
  /**
   * Shared by every test in the class. It is built once before the first test and closed after the
   * last, so no test may close it itself.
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
   * Parses the module text anew on each call and evaluates the expression in its scope, so
   * expressions can refer to module properties such as nums or isOdd.
   */
  private static Object eval(String module, String expression) {
    return evaluator.evaluateExpression(ModuleSource.text(module), expression);
  }

  /** Alternating expressions and their expected values, all evaluated in the module. */
  private static void assertResults(String module, Object... expressionsAndValues) {
    // Steps two at a time: even indexes hold expressions and odd ones their expected values. An
    // odd-length argument list ends in an index error on the missing value instead of skipping it.
    for (var i = 0; i < expressionsAndValues.length; i += 2) {
      var expression = (String) expressionsAndValues[i];
      // Passing the expression as the failure message lets a failing row name itself among the
      // dozens in one call.
      assertEquals(expressionsAndValues[i + 1], eval(module, expression), expression);
    }
  }

  /** Alternating expressions and a part of the error message each must raise. */
  private static void assertErrors(String module, String... expressionsAndMessages) {
    // Same pairing as assertResults, with message fragments at the odd indexes.
    for (var i = 0; i < expressionsAndMessages.length; i += 2) {
      var expression = expressionsAndMessages[i];
      // Fails if the expression evaluates without error or throws anything other than
      // PklException.
      var message = assertThrows(PklException.class, () -> eval(module, expression), expression).getMessage();
      // Only a substring is required, so a fragment can be the start of a longer message.
      assertTrue(message.contains(expressionsAndMessages[i + 1]), message);
    }
  }

  /**
   * The repeated 1 at indexes 1 and 3 makes indexOf and lastIndexOf differ and isDistinct false.
   * isOdd returns a Boolean, so it can serve as a predicate.
   */
  private static final String NUMBERS = "nums = List(3, 1, 4, 1, 5)\nisOdd = (n) -> n % 2 == 1\n";

  @Test
  void listMembers() {
    // Worked values for nums: foldIndexed sums index times element, 0*3 + 1*1 + 2*4 + 3*1 + 4*5 =
    // 32. reduce subtracts from left to right, 3-1-4-1-5 = -8. distinctBy keeps the first element
    // of each remainder, 3 for odd and 4 for even. contains(4.0) is false because Int 4 and Float
    // 4.0 are different elements. sortBy is stable, so pairs with equal first values keep their
    // order, giving b, d, a, c. minWith uses a > b as its less-than test, which inverts the order
    // and yields 5.
    assertResults(
        NUMBERS,
        "nums.length", 5L,
        "List().isEmpty", true,
        "List().lastIndex", -1L,
        "nums.getOrNull(2)", 4L,
        "nums.getOrNull(5)", null,
        "nums.sublist(1, 3)", List.of(1L, 4L),
        "nums.sublistOrNull(3, 6)", null,
        "List(nums.first, nums.last, nums.rest.length, List(7).single)", List.of(3L, 5L, 4L, 7L),
        "List(List().firstOrNull, List().lastOrNull, List().restOrNull, nums.singleOrNull)",
        Arrays.asList(null, null, null, null),
        "List(nums.startsWith(Set(3, 1)), nums.startsWith(List(1)), nums.endsWith(List(1, 5)), List(1).endsWith(nums))",
        List.of(true, false, true, false),
        "nums.split(2)", List.of(List.of(3L, 1L), List.of(4L, 1L, 5L)),
        "nums.splitOrNull(6)", null,
        "nums.partition(isOdd)", List.of(List.of(3L, 1L, 1L, 5L), List.of(4L)),
        "List(nums.contains(4), nums.contains(4.0), nums.every(isOdd), nums.any(isOdd))",
        List.of(true, false, false, true),
        "List(nums.find(isOdd), nums.findLast(isOdd), nums.findOrNull((n) -> n > 9), nums.findLastOrNull((n) -> n > 9))",
        Arrays.asList(3L, 5L, null, null),
        "List(nums.indexOf(1), nums.lastIndexOf(1), nums.indexOfOrNull(9), nums.lastIndexOfOrNull(9))",
        Arrays.asList(1L, 3L, null, null),
        "List(nums.findIndex((n) -> n > 3), nums.findLastIndex((n) -> n < 4), nums.findIndexOrNull((n) -> n > 9), nums.findLastIndexOrNull((n) -> n > 9))",
        Arrays.asList(2L, 3L, null, null),
        "nums.filter(isOdd)", List.of(3L, 1L, 1L, 5L),
        "List(1, null, 2).filterNonNull()", List.of(1L, 2L),
        "nums.filterIndexed((i, n) -> i > 2)", List.of(1L, 5L),
        "List(nums.isDistinct, nums.isDistinctBy((n) -> n * 0), nums.distinct.isDistinct)",
        List.of(false, false, true),
        "nums.distinct", List.of(3L, 1L, 4L, 5L),
        "nums.distinctBy((n) -> n % 2)", List.of(3L, 4L),
        "nums.map((n) -> n * 2)", List.of(6L, 2L, 8L, 2L, 10L),
        "nums.mapIndexed((i, n) -> i * n)", List.of(0L, 1L, 8L, 3L, 20L),
        "nums.mapNonNull((n) -> if (n > 3) n else null)", List.of(4L, 5L),
        "nums.mapNonNullIndexed((i, n) -> if (i > 3) n else null)", List.of(5L),
        "List(1, 2.5, \"a\", null).filterIsInstance(Number)", List.of(1L, 2.5),
        "List(1, 2).flatMap((n) -> List(n, n))", List.of(1L, 1L, 2L, 2L),
        "List(1, 2).flatMapIndexed((i, n) -> Set(i, n))", List.of(0L, 1L, 1L, 2L),
        "List(List(1), Set(2, 3), List()).flatten()", List.of(1L, 2L, 3L),
        "List(nums.take(2), nums.take(9), nums.takeLast(2), nums.drop(3), nums.dropLast(4), nums.drop(9))",
        List.of(List.of(3L, 1L), List.of(3L, 1L, 4L, 1L, 5L), List.of(1L, 5L), List.of(1L, 5L), List.of(3L), List.of()),
        "List(nums.takeWhile(isOdd), nums.takeLastWhile(isOdd), nums.dropWhile(isOdd), nums.dropLastWhile(isOdd))",
        List.of(List.of(3L, 1L), List.of(1L, 5L), List.of(4L, 1L, 5L), List.of(3L, 1L, 4L)),
        "List(nums.fold(\"\", (acc, n) -> \"\\(acc)\\(n)\"), nums.foldBack(\"\", (n, acc) -> \"\\(acc)\\(n)\"))",
        List.of("31415", "51413"),
        "nums.foldIndexed(0, (i, acc, n) -> acc + i * n)", 32L,
        "List(nums.reduce((a, b) -> a - b), List().reduceOrNull((a, b) -> a))", Arrays.asList(-8L, null),
        "nums.groupBy(isOdd)", Map.of(true, List.of(3L, 1L, 1L, 5L), false, List.of(4L)),
        "List(nums.min, nums.max, List(2, 1.5).min, List(\"b\", \"a\").max, List().minOrNull, List().maxOrNull)",
        Arrays.asList(1L, 5L, 1.5, "b", null, null),
        "List(nums.minBy((n) -> -n), nums.maxBy((n) -> -n), List().minByOrNull((n) -> n), List().maxByOrNull((n) -> n))",
        Arrays.asList(5L, 1L, null, null),
        "List(nums.minWith((a, b) -> a > b), nums.maxWith((a, b) -> a > b), List().minWithOrNull((a, b) -> a), List().maxWithOrNull((a, b) -> a))",
        Arrays.asList(5L, 1L, null, null),
        // more than 8 elements, so runs are merged as well as insertion-sorted
        "IntSeq(1, 12).map((n) -> n * 5 % 13).sort()", List.of(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L),
        "List(2, 1.5, 1).sort()", List.of(1L, 1.5, 2L),
        "List(Pair(2, \"a\"), Pair(1, \"b\"), Pair(2, \"c\"), Pair(1, \"d\")).sortBy((p) -> p.first).map((p) -> p.second)",
        List.of("b", "d", "a", "c"),
        "nums.sortWith((a, b) -> a > b)", List.of(5L, 4L, 3L, 1L, 1L),
        "List(nums.add(9), nums.replace(0, 0), nums.replaceRange(1, 4, Set(7)))",
        List.of(List.of(3L, 1L, 4L, 1L, 5L, 9L), List.of(0L, 1L, 4L, 1L, 5L), List.of(3L, 7L, 5L)),
        "List(nums.replaceOrNull(5, 0), nums.replaceRangeOrNull(4, 2, List()))", Arrays.asList(null, null),
        "List(1, 2).repeat(2)", List.of(1L, 2L, 1L, 2L),
        "nums.count(isOdd)", 4L,
        "List(1, 2.5, \"a\", true, null).join(\", \")", "1, 2.5, a, true, null",
        "List(1, 2, 3).zip(Set(\"a\", \"b\"))", List.of(List.of(1L, "a"), List.of(2L, "b")),
        "nums.reverse()", List.of(5L, 1L, 4L, 1L, 3L),
        "List(nums.toList() == nums, nums.toSet() == Set(1, 3, 4, 5))", List.of(true, true),
        "nums.toMap((n) -> n, (n) -> n * n)", Map.of(3L, 9L, 1L, 1L, 4L, 16L, 5L, 25L),
        "List(1, 2).toListing()", List.of(1L, 2L),
        "List(1, 2).toDynamic()", Map.of(0L, 1L, 1L, 2L));
    // toBytes turns each Int in 0..255 into one byte. 255 does not fit a signed byte and is stored
    // as (byte) 255, that is -1.
    assertArrayEquals(new byte[] {0, 127, (byte) 255}, (byte[]) eval("", "List(0, 127, 255).toBytes()"));
  }

  @Test
  void listErrors() {
    // Index errors name the range the call allows. sublist(2, 6) is checked against 2..5 because
    // the end may neither precede the start nor exceed the length 5. replace(5, 0) uses 0..4
    // because it needs an existing element. replaceRange(3, 2, ...) fails on the end 2 because it
    // is below the start 3.
    assertErrors(
        NUMBERS,
        "List().first", "Expected a non-empty collection, but got an empty one.",
        "List().rest", "Expected a non-empty collection",
        "List().max", "Expected a non-empty collection",
        "List().reduce((a, b) -> a)", "Expected a non-empty collection",
        "nums.single", "Expected a collection with exactly one element, but got 5 elements.",
        "nums.sublist(2, 6)", "Element index `6` is out of range `2`..`5`.",
        "nums.sublist(-1, 2)", "Element index `-1` is out of range `0`..`5`.",
        "nums.split(6)", "Element index `6` is out of range `0`..`5`.",
        "nums.replace(5, 0)", "Element index `5` is out of range `0`..`4`.",
        "nums.replaceRange(3, 2, List())", "Element index `2` is out of range `3`..`5`.",
        "nums.indexOf(9)", "The list does not contain the element.",
        "nums.find((n) -> n > 9)", "No element matches the predicate.",
        "nums.findLastIndex((n) -> n > 9)", "No element matches the predicate.",
        "nums.filter((n) -> n)", "Expected value of type `Boolean`, but got type `Int`.",
        "nums.sortWith((a, b) -> 1)", "Expected value of type `Boolean`, but got type `Int`.",
        "nums.take(-1)", "Expected a non-negative element count, but got -1.",
        "List(1, \"a\").sort()", "Operator `<` is not defined for operand types `String` and `Int`.",
        "List(1, \"a\").max", "Operator `<` is not defined",
        "nums.flatten()", "Expected value of type `Collection`, but got type `Int`.",
        "nums.flatMap((n) -> n)", "Expected value of type `Collection`, but got type `Int`.",
        "List(1, 256).toBytes()", "Expected an Int between 0 and 255, but got 256.",
        "List(\"a\").toBytes()", "Expected value of type `Int`, but got type `String`.",
        "nums.getOrNull(\"a\")", "Expected value of type `Int`, but got type `String`.");
  }

  @Test
  void setMembers() {
    // s keeps insertion order 3, 1, 4, 5, and first, last, rest, fold and reverse all follow that
    // order.
    var module = "s = Set(3, 1, 4, 5)\nisOdd = (n) -> n % 2 == 1\n";
    // Worked values for s: fold builds 3145 by a*10+n in order, foldBack builds 5413 from the end,
    // foldIndexed adds the indexes 0+1+2+3 = 6, and reduce sums to 13. map with n % 2 yields 1, 0,
    // 1, 1, which the Set merges to 1, 0. flatMap emits 1,7 then 1,7 then 0,7 then 1,7 and keeps
    // 1, 7, 0. Set(1, 2, 1, 1.0) keeps 1.0 because Int 1 and Float 1.0 are distinct elements.
    assertResults(
        module,
        "Set(1, 2, 1, 1.0).toList()", List.of(1L, 2L, 1.0),
        "List(s.length, Set().isEmpty, s.first, s.last, Set(7).single)", List.of(4L, true, 3L, 5L, 7L),
        "List(Set().firstOrNull, Set().lastOrNull, Set().restOrNull, s.singleOrNull)", Arrays.asList(null, null, null, null),
        "s.rest.toList()", List.of(1L, 4L, 5L),
        "List(s.startsWith(List(3, 1)), s.endsWith(Set(4, 5)), s.endsWith(List(5, 4)), s.contains(4))",
        List.of(true, true, false, true),
        "s.split(1).second.toList()", List.of(1L, 4L, 5L),
        "s.splitOrNull(5)", null,
        "s.partition(isOdd)", List.of(Set.of(3L, 1L, 5L), Set.of(4L)),
        "List(s.find(isOdd), s.findLast(isOdd), s.findOrNull((n) -> n > 9), s.findLastOrNull((n) -> n > 9))",
        Arrays.asList(3L, 5L, null, null),
        "List(s.every(isOdd), s.any(isOdd), s.count(isOdd))", List.of(false, true, 3L),
        "s.filter(isOdd).toList()", List.of(3L, 1L, 5L),
        "Set(1, null).filterNonNull()", Set.of(1L),
        "s.filterIndexed((i, n) -> i > 1).toList()", List.of(4L, 5L),
        "Set(1, \"a\").filterIsInstance(String)", Set.of("a"),
        // transforms give Sets: equal results merge
        "s.map((n) -> n % 2).toList()", List.of(1L, 0L),
        "s.mapIndexed((i, n) -> i).toList()", List.of(0L, 1L, 2L, 3L),
        "s.mapNonNull((n) -> if (n > 3) n else null).toList()", List.of(4L, 5L),
        "s.mapNonNullIndexed((i, n) -> if (i == 0) n else null)", Set.of(3L),
        "s.flatMap((n) -> List(n % 2, 7)).toList()", List.of(1L, 7L, 0L),
        "s.flatMapIndexed((i, n) -> Set(i)).length", 4L,
        "Set(List(1, 2), Set(2, 3)).flatten().toList()", List.of(1L, 2L, 3L),
        "List(s.take(2), s.takeLast(1), s.drop(3), s.dropLast(3)).map((x) -> x.toList())",
        List.of(List.of(3L, 1L), List.of(5L), List.of(5L), List.of(3L)),
        "List(s.takeWhile(isOdd), s.takeLastWhile(isOdd), s.dropWhile(isOdd), s.dropLastWhile(isOdd)).map((x) -> x.toList())",
        List.of(List.of(3L, 1L), List.of(5L), List.of(4L, 5L), List.of(3L, 1L, 4L)),
        "List(s.fold(0, (a, n) -> a * 10 + n), s.foldBack(0, (n, a) -> a * 10 + n), s.foldIndexed(0, (i, a, n) -> a + i))",
        List.of(3145L, 5413L, 6L),
        "List(s.reduce((a, b) -> a + b), Set().reduceOrNull((a, b) -> a))", Arrays.asList(13L, null),
        "s.groupBy(isOdd)", Map.of(true, Set.of(3L, 1L, 5L), false, Set.of(4L)),
        "List(s.min, s.max, s.minBy((n) -> -n), s.maxBy((n) -> -n), s.minWith((a, b) -> a > b), s.maxWith((a, b) -> a > b))",
        List.of(1L, 5L, 5L, 1L, 5L, 1L),
        "List(Set().minOrNull, Set().maxOrNull, Set().minByOrNull((n) -> n), Set().maxByOrNull((n) -> n), Set().minWithOrNull((a, b) -> a), Set().maxWithOrNull((a, b) -> a))",
        Arrays.asList(null, null, null, null, null, null),
        // sort, reverse and repeat give Lists
        "List(s.sort(), s.sortBy((n) -> -n), s.sortWith((a, b) -> a > b), s.reverse())",
        List.of(List.of(1L, 3L, 4L, 5L), List.of(5L, 4L, 3L, 1L), List.of(5L, 4L, 3L, 1L), List.of(5L, 4L, 1L, 3L)),
        "Set(1, 2).repeat(2)", List.of(1L, 2L, 1L, 2L),
        "List(s.add(1), s.add(9)).map((x) -> x.toList())", List.of(List.of(3L, 1L, 4L, 5L), List.of(3L, 1L, 4L, 5L, 9L)),
        "s.join(\"-\")", "3-1-4-5",
        "Set(1, 2).zip(List(\"a\", \"b\", \"c\"))", Set.of(List.of(1L, "a"), List.of(2L, "b")),
        "List(s.toSet() == s, s.toList(), s.toListing())", List.of(true, List.of(3L, 1L, 4L, 5L), List.of(3L, 1L, 4L, 5L)),
        "Set(1, 2).toMap((n) -> \"k\\(n)\", (n) -> n)", Map.of("k1", 1L, "k2", 2L),
        "Set(1, 2).toDynamic()", Map.of(0L, 1L, 1L, 2L),
        "s.intersect(Set(5, 4, 9)).toList()", List.of(4L, 5L),
        "s.difference(Set(5, 1)).toList()", List.of(3L, 4L));
    // Empty-set access and index checks report the same messages as for List. intersect takes only
    // a Set, so passing a List fails on its parameter type.
    assertErrors(
        module,
        "Set().first", "Expected a non-empty collection",
        "Set().rest", "Expected a non-empty collection",
        "Set().min", "Expected a non-empty collection",
        "s.single", "Expected a collection with exactly one element, but got 4 elements.",
        "s.split(5)", "Element index `5` is out of range `0`..`4`.",
        "s.find((n) -> n > 9)", "No element matches the predicate.",
        "s.drop(-2)", "Expected a non-negative element count, but got -2.",
        "s.any((n) -> null)", "Expected value of type `Boolean`, but got type `Null`.",
        "Set(1, 2).flatten()", "Expected value of type `Collection`, but got type `Int`.",
        "s.intersect(List(1))", "Expected value of type `Set");
  }

  @Test
  void mapMembers() {
    // Person has a required property, a defaulted one and a fixed one, and Shape is an abstract
    // class; the toTyped cases below use both.
    var module =
        """
        m = Map("a", 1, "b", 2, "c", 3)
        class Person {
          name: String
          age: Int = 0
          fixed kind = "person"
        }
        abstract class Shape
        """;
    // Key collisions: mapKeys with v % 2 maps a, b, c to keys 1, 0, 1, and the later c wins,
    // leaving 1 → 3 and 0 → 2. flatMap emits x for every entry and keeps x → 3 from the last one.
    // Removing an absent key gives a map equal to m. toTyped(Person) fills age with its default 0
    // and includes the fixed kind.
    assertResults(
        module,
        "List(m.length, Map().isEmpty, m.getOrNull(\"b\"), m.getOrNull(\"z\"))", Arrays.asList(3L, true, 2L, null),
        "m.keys.toList()", List.of("a", "b", "c"),
        "m.values", List.of(1L, 2L, 3L),
        "m.entries", List.of(List.of("a", 1L), List.of("b", 2L), List.of("c", 3L)),
        "List(m.containsKey(\"a\"), m.containsKey(1), m.containsValue(3), m.containsValue(\"a\"))",
        List.of(true, false, true, false),
        // put replaces a value in place and appends a new key
        "m.put(\"a\", 9).put(\"d\", 4).entries.map((e) -> e.key)", List.of("a", "b", "c", "d"),
        "m.put(\"a\", 9).values", List.of(9L, 2L, 3L),
        "m.remove(\"b\").keys.toList()", List.of("a", "c"),
        "m.remove(\"z\") == m", true,
        "m.filter((k, v) -> v > 1).keys.toList()", List.of("b", "c"),
        "m.fold(\"\", (acc, k, v) -> \"\\(acc)\\(k)\\(v)\")", "a1b2c3",
        "m.map((k, v) -> Pair(v, k))", Map.of(1L, "a", 2L, "b", 3L, "c"),
        "m.mapKeys((k, v) -> v % 2)", Map.of(1L, 3L, 0L, 2L),
        "m.mapValues((k, v) -> \"\\(k)\\(v)\")", Map.of("a", "a1", "b", "b2", "c", "c3"),
        "m.flatMap((k, v) -> Map(k, v, \"x\", v))", Map.of("a", 1L, "x", 3L, "b", 2L, "c", 3L),
        "List(m.every((k, v) -> v > 0), m.every((k, v) -> v > 1), m.any((k, v) -> k == \"c\"), Map().any((k, v) -> true))",
        List.of(true, false, true, false),
        "m.toMap() == m", true,
        "Map(\"a\", 1, 2, \"b\").toDynamic()", Map.of("a", 1L, 2L, "b"),
        "Map(\"name\", \"Ann\").toTyped(Person)", Map.of("name", "Ann", "age", 0L, "kind", "person"),
        "m.toMapping()", Map.of("a", 1L, "b", 2L, "c", 3L));
    // toTyped rejects unknown properties, assignment to a fixed property, non-String keys, and
    // classes that are abstract or cannot be instantiated. The wrongly typed age is checked by
    // reading it.
    assertErrors(
        module,
        "m.map((k, v) -> v)", "Expected value of type `Pair`, but got type `Int`.",
        "m.flatMap((k, v) -> List(v))", "Expected value of type `Map`, but got type `List`.",
        "m.filter((k, v) -> k)", "Expected value of type `Boolean`, but got type `String`.",
        "Map(\"nickname\", \"A\").toTyped(Person)", "Cannot find property `nickname` in object of type `text#Person`.",
        "Map(\"kind\", \"robot\").toTyped(Person)", "Cannot assign to property `kind`",
        "Map(\"age\", \"old\").toTyped(Person).age", "Expected value of type `Int`, but got type `String`.",
        "Map(1, 2).toTyped(Person)", "Expected value of type `String`, but got type `Int`.",
        "m.toTyped(Shape)", "Cannot instantiate abstract class `text#Shape`.",
        "m.toTyped(Int)", "Cannot instantiate class `Int`.");
  }

  @Test
  void intSeqAndPair() {
    // IntSeq(5, 1) with the default step 1 is empty, while step(-2) counts down 5, 3, 1. The run
    // up to 9223372036854775807, the largest long, must end there instead of wrapping past it.
    // Pair exposes its values both as first/second and as key/value, and compares by content.
    assertResults(
        "",
        "List(IntSeq(2, 5).start, IntSeq(2, 5).end, IntSeq(2, 5).step, IntSeq(2, 5).step(-1).step)", List.of(2L, 5L, 1L, -1L),
        "IntSeq(1, 9).step(3).toList()", List.of(1L, 4L, 7L),
        "IntSeq(5, 1).step(-2).toListing()", List.of(5L, 3L, 1L),
        "IntSeq(5, 1).toList()", List.of(),
        "IntSeq(1, 4).fold(0, (acc, n) -> acc * 10 + n)", 1234L,
        "IntSeq(1, 3).map((n) -> n * n)", List.of(1L, 4L, 9L),
        "IntSeq(9223372036854775806, 9223372036854775807).toList()", List.of(9223372036854775806L, 9223372036854775807L),
        "List(Pair(1, \"a\").first, Pair(1, \"a\").second, Pair(1, \"a\").key, Pair(1, \"a\").value)", List.of(1L, "a", 1L, "a"),
        "Pair(1, List(2)) == Pair(1, List(2))", true);
    // A zero step could never reach the end, and the constraint on step rejects it.
    assertErrors("", "IntSeq(1, 5).step(0)", "Type constraint `this != 0` violated.");
  }

  @Test
  void functionApply() {
    // apply is checked for every arity from zero to five. applyToList spreads List(6, 7) into the
    // two parameters, giving 42.
    assertResults(
        "",
        "(() -> 42).apply()", 42L,
        "((a) -> a + 1).apply(1)", 2L,
        "((a, b) -> a - b).apply(5, 3)", 2L,
        "((a, b, c) -> a + b + c).apply(1, 2, 3)", 6L,
        "((a, b, c, d) -> \"\\(a)\\(b)\\(c)\\(d)\").apply(1, 2, 3, 4)", "1234",
        "((a, b, c, d, e) -> \"\\(a)\\(b)\\(c)\\(d)\\(e)\").apply(1, 2, 3, 4, 5)", "12345",
        "((a, b) -> a * b).applyToList(List(6, 7))", 42L);
    // The number of arguments must match the function's parameter count exactly, whether there are
    // too many or too few.
    assertErrors(
        "",
        "((a) -> a).apply(1, 2)", "The function takes 1 argument(s), but was called with 2.",
        "(() -> 1).apply(1)", "The function takes 0 argument(s), but was called with 1.");
  }

  @Test
  void moduleLevelConstructors() {
    // Map with a repeated key keeps the last value, so a maps to 3. Set(2, 1, 2) keeps
    // first-occurrence order 2, 1. Null(...) equals null, yet amending it builds on its default,
    // giving a = 1 plus b = 2. The NaN row passes because Double.equals treats NaN as equal to
    // itself.
    assertResults(
        "",
        "List()", List.of(),
        "List(1, \"a\", List(2))", List.of(1L, "a", List.of(2L)),
        "Set(2, 1, 2).toList()", List.of(2L, 1L),
        "Map()", Map.of(),
        "Map(\"a\", 1, \"b\", 2, \"a\", 3)", Map.of("a", 3L, "b", 2L),
        "Pair(1, null)", Arrays.asList(1L, null),
        "IntSeq(-1, 1)", List.of(-1L, 0L, 1L),
        "(Null(new Dynamic { a = 1 })) { b = 2 }", Map.of("a", 1L, "b", 2L),
        "Null(new Dynamic {}) == null", true,
        "List(NaN, Infinity)", List.of(Double.NaN, Double.POSITIVE_INFINITY));
    // Regex returns a compiled java.util.regex.Pattern that keeps its source text unchanged.
    assertEquals("a+b", ((Pattern) eval("", "Regex(\"a+b\")")).pattern());
    // a call site keeps up to three compiled patterns, then compiles each call's pattern
    assertEquals(
        List.of("p0", "p1", "p2", "p3", "p4"),
        ((List<?>) eval("", "IntSeq(0, 4).map((i) -> Regex(\"p\\(i)\"))")).stream().map(p -> ((Pattern) p).pattern()).toList());
    // Bytes applies the same 0..255 rule as toBytes.
    assertArrayEquals(new byte[] {1, (byte) 255}, (byte[]) eval("", "Bytes(1, 255)"));
    // Map reports the odd argument count it received. Undefined() fails when its value is read,
    // and the amended case shows the same error surfacing when toMap reads the overridden b.
    assertErrors(
        "",
        "Map(\"a\", 1, \"b\")", "Expected alternating keys and values, but got an odd number of arguments (3).",
        "Regex(\"(a\")", "Invalid regular expression `(a`: Unclosed group.",
        "Bytes(1, -1)", "Expected an Int between 0 and 255, but got -1.",
        "Bytes(1.5)", "Expected value of type `Int`, but got type `Float`.",
        "Undefined()", "Tried to read a value that is undefined.",
        "(new Dynamic { a = 1; b = 2 }) { b = Undefined() }.toMap()", "Tried to read a value that is undefined.",
        "IntSeq(1, \"a\")", "Expected value of type `Int`, but got type `String`.");
  }
}
