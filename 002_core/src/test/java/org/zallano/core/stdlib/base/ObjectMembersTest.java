/*
 * Evaluates small modules through one shared Evaluator and checks the standard-library members of
 * listings, mappings, dynamic and typed objects, values of any type, regexes, bytes, classes and
 * modules. Each test builds module text that ends in a `results` listing, evaluates that
 * expression and compares the Java value's string form with an expected string. Error checks
 * evaluate one expression against the same module and require that the thrown PklException message
 * contains every given fragment. The evaluator is built once before all tests and closed after
 * them. Tests that read bytes or resolve module paths first write their files into a JUnit
 * temporary directory and then load the module from that path, so relative reads and imports
 * resolve there.
 */
package org.zallano.core.stdlib.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zallano.core.Evaluator;
import org.zallano.core.EvaluatorBuilder;
import org.zallano.core.ModuleSource;
import org.zallano.core.PklException;

/** Listing, Mapping, Dynamic, Typed, Any, Regex, Bytes, Class and Module members. */
class ObjectMembersTest {
  /**
   * Static so that JUnit shares one directory across the whole class; bytesModule rewrites the
   * same input files on every call, so the byte tests do not depend on run order.
   */
  @TempDir static Path dir;
  /**
   * Created in setUp and closed in tearDown; every test and helper uses this one instance.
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

  /** The module's `results` as plain Java, written with toString. */
  private static String results(ModuleSource module) {
    // String.valueOf prints a null result as "null" instead of throwing. The expected strings rely
    // on the bracketed and braced forms that the returned lists and maps print.
    return String.valueOf(evaluator.evaluateExpression(module, "results"));
  }

  private static String results(String moduleText) {
    return results(ModuleSource.text(moduleText));
  }

  private static void assertError(String moduleText, String expression, String... messageParts) {
    assertError(ModuleSource.text(moduleText), expression, messageParts);
  }

  private static void assertError(ModuleSource module, String expression, String... messageParts) {
    // assertThrows fails the test if evaluation succeeds, so every call also asserts that the
    // expression is an error.
    var message =
        assertThrows(PklException.class, () -> evaluator.evaluateExpression(module, expression))
            .getMessage();
    for (var part : messageParts) {
      // Matching is by contains, so a message that embeds a temporary path can still be checked by
      // its fixed pieces.
      assertTrue(message.contains(part), () -> "`" + part + "` not in:\n" + message);
    }
  }

  /**
   * Shared by listingMembers and listingErrors. `amended` adds one element after l's four, so it
   * has length 5 and last element 5.
   */
  private static final String LISTINGS =
      """
      class Shown { function toString() = "shown" }
      l = new Listing { 1; 2; 3; 2 }
      empty = new Listing {}
      defaulted = new Listing { default = (i) -> i * 10; 1 }
      amended = (l) { 5 }
      """;

  @Test
  void listingMembers() {
    var module =
        LISTINGS
            + """
            results = new Listing {
              l.length; l.isEmpty; empty.isEmpty; l.lastIndex; empty.lastIndex
              l.getOrNull(1); l.getOrNull(4); l.getOrNull(-1)
              defaulted.getOrDefault(0); defaulted.getOrDefault(3)
              l.isDistinct; l.distinct; defaulted.isDistinct
              l.isDistinctBy((x) -> x); l.distinctBy((x) -> x % 2)
              l.first; l.last; new Listing { 9 }.single
              empty.firstOrNull; empty.lastOrNull; l.singleOrNull; l.firstOrNull; l.lastOrNull
              l.every((x) -> x > 0); l.every((x) -> x > 1)
              l.any((x) -> x > 2); empty.any((x) -> true)
              l.contains(3); l.contains(5)
              l.fold(0, (sum, x) -> sum + x); l.foldIndexed(0, (i, sum, x) -> sum + i * x)
              l.join("-"); new Listing { new Shown {}; 1.5; true; null }.join(",")
              l.toList(); l.toSet(); amended.length; amended.last; amended.toList()
            }
            """;
    // Worked values for l = [1, 2, 3, 2]: fold gives 8; foldIndexed gives 0*1 + 1*2 + 2*3 + 3*2 =
    // 14; distinctBy(x % 2) keeps the first element of each parity, [1, 2].
    // defaulted.getOrDefault(3) has no element 3, so it applies the default lambda: 3 * 10 = 30.
    assertEquals(
        "[4, false, true, 3, -1, 2, null, null, 1, 30, false, [1, 2, 3], true, false, [1, 2], "
            + "1, 2, 9, null, null, null, 1, 2, true, false, true, false, true, false, 8, 14, "
            + "1-2-3-2, shown,1.5,true,null, [1, 2, 3, 2], [1, 2, 3], 5, 5, [1, 2, 3, 2, 5]]",
        results(module));
  }

  @Test
  void listingErrors() {
    assertError(LISTINGS, "empty.first", "Cannot read `first` of an empty `Listing`.");
    assertError(LISTINGS, "empty.last", "Cannot read `last` of an empty `Listing`.");
    assertError(LISTINGS, "empty.single", "Cannot read `single` of an empty `Listing`.");
    // Both the empty case and the four-element case fail `single`, each with its own message.
    assertError(
        LISTINGS, "l.single", "Expected a `Listing` with a single element, but it has 4.");
    // The predicate must return Boolean; an Int result is a type error, not a truthiness test.
    assertError(
        LISTINGS, "l.every((x) -> x)", "Expected value of type `Boolean`, but got type `Int`.");
  }

  @Test
  void mappingMembers() {
    var module =
        """
        m = new Mapping { ["a"] = 1; ["b"] = 2 }
        empty = new Mapping {}
        defaulted = new Mapping { default = (key) -> key + "!"; ["a"] = "x" }
        amended = (m) { ["c"] = 3; ["a"] = 0 }
        results = new Listing {
          m.length; m.isEmpty; empty.isEmpty; empty.length; m.keys; empty.keys
          m.containsKey("a"); m.containsKey("default"); m.containsValue(2); m.containsValue(3)
          m.getOrNull("b"); m.getOrNull("z")
          defaulted.getOrDefault("a"); defaulted.getOrDefault("z")
          m.fold("", (text, key, value) -> text + key + "\\(value)")
          m.every((key, value) -> value > 0); m.every((key, value) -> key == "a")
          m.any((key, value) -> value > 1); empty.any((key, value) -> true)
          m.toMap(); amended.toMap(); amended.keys
        }
        """;
    // amended overwrites "a" in place and appends "c", so the keys stay in order a, b, c.
    // containsKey("default") is false because `default` is not an entry.
    assertEquals(
        "[2, false, true, 0, [a, b], [], true, false, true, false, 2, null, x, z!, a1b2, "
            + "true, false, true, false, {a=1, b=2}, {a=0, b=2, c=3}, [a, b, c]]",
        results(module));
    assertError(
        module,
        "m.any((key, value) -> value)",
        "Expected value of type `Boolean`, but got type `Int`.");
  }

  /**
   * The property modifiers matter: the `hidden` secret is dropped from toMap and toDynamic, and
   * the `fixed` kind still appears but cannot be set.
   */
  private static final String PERSON =
      """
      class Person { name: String; age: Int = 42; hidden secret = "s"; fixed kind = "human" }
      """;

  @Test
  void dynamicMembers() {
    var module =
        PERSON
            + """
            d = new Dynamic { a = 1; b = "x"; local c = 3; 10; 20; ["k"] = "v" }
            ann = new Dynamic { name = "Ann"; age = 7 }.toTyped(Person)
            results = new Listing {
              d.length; d.toList(); d.toMap()
              d.hasProperty("a"); d.hasProperty("c"); d.hasProperty("k"); d.hasProperty("length")
              d.getProperty("b"); d.getPropertyOrNull("b"); d.getPropertyOrNull("zz")
              ann; ann is Person; new Dynamic { name = "Bo" }.toTyped(Person).age
              (d) { [1] = 21 }.toList(); (d) { [1] = 21 }.toMap() // amends an element by index
            }
            """;
    // d.length counts only the two elements. The local c is not a property, and "k" is an entry,
    // so hasProperty returns false for both. Amending index 1 replaces 20 with 21 and leaves the
    // properties and entries unchanged. toTyped fills the missing age from the class default, 42.
    assertEquals(
        "[2, [10, 20], {a=1, b=x, k=v}, true, false, false, false, x, x, null, "
            + "{name=Ann, age=7, kind=human}, true, 42, [10, 21], {a=1, b=x, k=v}]",
        results(module));
  }

  @Test
  void dynamicErrors() {
    var module = PERSON + "d = new Dynamic { a = 1 }\n";
    assertError(
        module, "d.getProperty(\"zz\")", "Cannot find property `zz` in object of type `Dynamic`.");
    assertError(
        module, "new Dynamic { nom = \"A\" }.toTyped(Person)", "Cannot find property `nom`");
    assertError(
        module,
        "new Dynamic { name = 5 }.toTyped(Person)",
        "Expected value of type `String`, but got type `Int`.");
    // toTyped rejects setting a fixed property, even to a string value.
    assertError(
        module,
        "new Dynamic { kind = \"x\" }.toTyped(Person)",
        "Cannot assign to property `kind`, which is `fixed` or `const`.");
    // An abstract class and Dynamic itself are both refused as toTyped targets, with different
    // messages.
    assertError(module, "d.toTyped(Typed)", "Cannot instantiate abstract class `Typed`.");
    assertError(module, "d.toTyped(Dynamic)", "Cannot instantiate class `Dynamic`.");
  }

  @Test
  void typedMembers() {
    var module =
        PERSON
            + """
            p = new Person { name = "Bob" }
            results = new Listing {
              p.hasProperty("name"); p.hasProperty("secret"); p.hasProperty("zz")
              module.hasProperty("p"); module.hasProperty("Person"); module.hasProperty("output")
              p.getProperty("age"); p.getPropertyOrNull("secret"); p.getPropertyOrNull("zz")
              p.toMap(); p.toDynamic(); p.toDynamic() is Dynamic
            }
            """;
    // The hidden secret is reported by hasProperty and getPropertyOrNull but left out of toMap. At
    // module level, the class Person is not a property, while `output` is.
    assertEquals(
        "[true, true, false, true, false, true, 42, s, null, "
            + "{name=Bob, age=42, kind=human}, {name=Bob, age=42, kind=human}, true]",
        results(module));
    assertError(
        module, "p.getProperty(\"zz\")", "Cannot find property `zz` in object of type");
  }

  @Test
  void anyMembers() {
    var module =
        PERSON
            + """
            results = new Listing {
              null.getClass(); true.getClass(); new Dynamic {}.getClass(); 1.getClass() == Int
              null.toString(); true.toString(); new Dynamic { a = 1; 2 }.toString()
              new Listing { "x" }.toString()
              "\\(new Person { name = "A" })"
                == "new \\(Person) { name = \\"A\\"; age = 42; kind = \\"human\\" }"
              null.ifNonNull((x) -> x + 1); 1.ifNonNull((x) -> x + 1)
            }
            """;
    // The interpolation check compares two strings, so it yields true rather than the rendered
    // text.
    assertEquals(
        "[pkl.base#Null, pkl.base#Boolean, pkl.base#Dynamic, true, null, true, "
            + "new Dynamic { a = 1; 2 }, new Listing { \"x\" }, true, null, 2]",
        results(module));
  }

  /** Needs the module-level `Regex(pattern)` constructor. */
  @Test
  void regexMembers() {
    // The second group is optional, so a match without a digit reports null for it.
    var module =
        """
        r = Regex("([a-z])([0-9])?")
        results = new Listing {
          r.pattern; r.groupCount; r.findMatchesIn("a1 b"); r.findMatchesIn("12")
          r.matchEntire("b"); r.matchEntire("a1 ")
          r.findMatchesIn("\\u{1F600}b").single.start // counts characters as String members do
        }
        """;
    // A match's groups list begins with the whole match at index 0, followed by each capture
    // group.
    var a1 =
        "{value=a1, start=0, end=2, groups=[{value=a1, start=0, end=2, groups=[]}, "
            + "{value=a, start=0, end=1, groups=[]}, {value=1, start=1, end=2, groups=[]}]}";
    // One template for the digitless match of "b": at offsets 3..4 inside "a1 b" and at 0..1 for
    // matchEntire("b"). matchEntire("a1 ") gives null because of the trailing space.
    var b =
        "{value=b, start=%d, end=%d, groups=[{value=b, start=%d, end=%d, groups=[]}, "
            + "{value=b, start=%d, end=%d, groups=[]}, null]}";
    assertEquals(
        "[([a-z])([0-9])?, 2, ["
            + a1
            + ", "
            + b.formatted(3, 4, 3, 4, 3, 4)
            + "], [], "
            + b.formatted(0, 1, 0, 1, 0, 1)
            + ", null, 1]",
        results(module));
  }

  private static final String BYTES =
      """
      ok = read("ok.txt").bytes
      bad = read("bad.bin").bytes
      """;

  /**
   * Both input files are written before the module so that `read` finds them. Each test passes its
   * own module name, and Files.writeString returns the path that ModuleSource.path loads.
   */
  private static ModuleSource bytesModule(String name, String rest) throws IOException {
    Files.write(dir.resolve("ok.txt"), new byte[] {0x68, (byte) 0xc3, (byte) 0xa9});
    Files.write(dir.resolve("bad.bin"), new byte[] {(byte) 0xff, 0});
    return ModuleSource.path(Files.writeString(dir.resolve(name), BYTES + rest));
  }

  @Test
  void bytesMembers() throws IOException {
    var module =
        bytesModule(
            "bytes.pkl",
            """
            results = new Listing {
              ok.length; ok.size; ok.base64; ok.hex; ok.md5; ok.sha1; ok.sha256; ok.sha256Int
              ok.getOrNull(3); ok.getOrNull(-1)
              ok.decodeToString("UTF-8"); ok.decodeToString("ISO-8859-1"); bad.hex
            }
            """);
    // getOrNull returns null both past the end (index 3 of 3 bytes) and for a negative index. size
    // is printed as a data size, not as a count.
    assertEquals(
        "[3, 3.b, aMOp, 68c3a9, 33fcd01258e6ba07ef405dc9e721f3a7, "
            + "96565112c667eb63e672b56c4401d0541eeada0e, "
            + "7dfbe0eab96510b11c9a2671d83019cd52953211294db5f917ffa0b7cc84f534, "
            + "9078096772632744113, null, null, hé, hÃ©, ff00]",
        results(module));
    // The message is expected to list the bytes as unsigned decimals.
    assertError(
        module,
        "bad.decodeToString(\"UTF-8\")",
        "Cannot decode the bytes as `UTF-8`",
        "Bytes: Bytes(255, 0)");
  }

  /** Results typed `UInt8`, whose check needs `Int.isBetween`. */
  @Test
  void bytesAsUnsignedInts() throws IOException {
    var module =
        bytesModule("unsigned.pkl", "results = new Listing { ok.toList(); bad.getOrNull(0) }\n");
    // The bytes are expected as unsigned values from 0 to 255, so the high byte of bad.bin shows
    // as 255, not as a negative number.
    assertEquals("[[104, 195, 169], 255]", results(module));
  }

  @Test
  void classAndModuleMembers() throws IOException {
    // Layout: main.pkl sits in a; other.pkl is two levels below it, sibling.pkl is beside it, and
    // far.pkl is in b, outside a.
    Files.createDirectories(dir.resolve("a/sub/deeper"));
    Files.createDirectories(dir.resolve("b"));
    Files.writeString(dir.resolve("a/sub/deeper/other.pkl"), "x = 1\n");
    Files.writeString(dir.resolve("a/sibling.pkl"), "x = 1\n");
    Files.writeString(dir.resolve("b/far.pkl"), "x = 1\n");
    var module =
        ModuleSource.path(
            Files.writeString(
                dir.resolve("a/main.pkl"),
                """
                import "sub/deeper/other.pkl"
                import "sibling.pkl"
                import "../b/far.pkl"
                class Person {}
                class NotLoaded extends Module {}
                results = new Listing {
                  Person.simpleName; Dynamic.simpleName
                  module.relativePathTo(other); module.relativePathTo(sibling)
                }
                """));
    // relativePathTo lists the directory names from this module's directory down to the other
    // module's directory. A module in the same directory gives an empty list.
    assertEquals("[Person, Dynamic, [sub, deeper], []]", results(module));
    // far.pkl is not inside other.pkl's directory, so this fails. The fragments start at the fixed
    // part of each path because the temporary prefix varies.
    assertError(
        module,
        "other.relativePathTo(far)",
        "/b/far.pkl` is not in the directory of module `",
        "/a/sub/deeper/other.pkl` or below it.");
    // An instance of a Module subclass that was never loaded from a source is not accepted as a
    // module.
    assertError(module, "module.relativePathTo(new NotLoaded {})", "Expected a module.");
  }
}
