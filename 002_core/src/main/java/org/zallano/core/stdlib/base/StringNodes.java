/*
 * Implements the String properties and methods of the language's base library as Truffle nodes:
 * each nested class is one member, and its eval specializations receive the receiver string and
 * the arguments. Programs count positions in code points, while java.lang.String and
 * java.util.regex work in UTF-16 offsets, so the private helpers offset and index convert between
 * the two, and range checks run on character counts before any conversion. String patterns are
 * either used directly or compiled with Pattern.LITERAL so they can share the Regex code path, and
 * regex matches become RegexMatch objects through regexMatch. Members that take a function call it
 * through a child ApplyVmFunction1Node and check its result type; errors are built with the
 * calling node as their location.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.function.IntUnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.zallano.core.ast.lambda.ApplyVmFunction1Node;
import org.zallano.core.ast.lambda.ApplyVmFunction1NodeGen;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmObjectBuilder;
import org.zallano.core.runtime.VmRegex;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmValueRenderer;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalMethod2Node;
import org.zallano.core.stdlib.ExternalMethod3Node;
import org.zallano.core.stdlib.ExternalPropertyNode;

/**
 * String members. Lengths and indices count Unicode characters (code points), so a character
 * outside the Basic Multilingual Plane is one `Char`; RegexMatch `start`/`end` count the same way.
 */
public final class StringNodes {
  private StringNodes() {}

  /**
   * Property names of the RegexMatch objects that regexMatch builds; the value property uses the
   * shared Identifier.VALUE.
   */
  private static final Identifier START = Identifier.get("start");
  private static final Identifier END = Identifier.get("end");
  private static final Identifier GROUPS = Identifier.get("groups");
  /**
   * The only float syntax parseFloatOrNull accepts; Double.parseDouble is called only after a full
   * match, so forms it would also take, such as "1.5d", " 1.5" or hex floats, give null. "1.5e3"
   * matches and parses to 1500.0, and "+Infinity" is allowed, but "+NaN", "1." and ".5" are not.
   */
  private static final Pattern FLOAT =
      Pattern.compile("NaN|[+-]?(Infinity|\\d+(\\.\\d+)?([eE][+-]?\\d+)?)");

  /** The number of characters (code points, not UTF-16 units). */
  public static long length(String self) {
    // Counts code points in the whole UTF-16 sequence, so "a" followed by one supplementary
    // character gives 2 where String.length() gives 3.
    return self.codePointCount(0, self.length());
  }

  /** The character at the index (0..length-1). */
  public static String characterAt(String self, long index) {
    // The end offset is one code point past the start, so a surrogate pair comes back whole; index
    // must be below the length, or offsetByCodePoints throws, which is why callers check first.
    var offset = offset(self, index);
    return self.substring(offset, self.offsetByCodePoints(offset, 1));
  }

  /** The UTF-16 offset of the character at the index (0..length). */
  private static int offset(String self, long index) {
    // Walks index code points from the start; index must lie in 0..length. The int cast is safe
    // only because callers have already checked the index against the length.
    return self.offsetByCodePoints(0, (int) index);
  }

  /** The character index of a UTF-16 offset. */
  private static long index(String self, int offset) {
    // Counts the code points in the UTF-16 prefix before offset; an offset between the halves of a
    // surrogate pair still counts that pair as one.
    return self.codePointCount(0, offset);
  }

  /** The character index where the pattern was found; an error if the offset is -1. */
  private static long foundIndex(Node location, String self, int offset, Object pattern) {
    // -1 is the "not found" result of String.indexOf, String.lastIndexOf and lastMatchStart.
    if (offset == -1) throw notFound(location, self, pattern);
    return index(self, offset);
  }

  /** The character index of a UTF-16 offset, or null if it is -1. */
  private static Object indexOrNull(String self, int offset) {
    // Same -1 convention as foundIndex, but yields null instead of an error.
    return offset == -1 ? VmNull.withoutDefault() : index(self, offset);
  }

  private static VmExceptionBuilder error(Node location) {
    // Every error in this class goes through this builder, so it points at the node that made the
    // call.
    return new VmExceptionBuilder().withLocation(location);
  }

  /** Fails unless 0 <= start <= exclusiveEnd <= length. */
  private static void checkRange(Node location, String self, long start, long exclusiveEnd) {
    var length = length(self);
    // The start is checked first against 0..length, then the end against start..length, so each
    // message names the bound that failed; for a 3-character string, start 2 and end 1 report 1 as
    // outside 2..3.
    if (start < 0 || start > length) {
      throw error(location).evalError("charIndexOutOfRange", start, 0, length).build();
    }
    if (exclusiveEnd < start || exclusiveEnd > length) {
      throw error(location).evalError("charIndexOutOfRange", exclusiveEnd, start, length).build();
    }
  }

  private static boolean isInRange(String self, long start, long exclusiveEnd) {
    // The same condition as checkRange, answered as a boolean for the OrNull variants.
    return 0 <= start && start <= exclusiveEnd && exclusiveEnd <= length(self);
  }

  private static void checkCount(Node location, long count) {
    // Zero is allowed; take, drop and their Last forms then return the string or "" through their
    // n >= length short-cuts.
    if (count < 0) throw error(location).evalError("negativeCount", count).build();
  }

  private static RuntimeException notFound(Node location, String self, Object pattern) {
    // Both values are rendered as the language would show them, so the message quotes the string
    // and pattern as written in source.
    return error(location)
        .evalError("patternNotFound", VmValueRenderer.render(pattern), VmValueRenderer.render(self))
        .build();
  }

  /** The digest of the UTF-8 bytes. */
  private static byte[] digest(String algorithm, String self) {
    return BytesNodes.digest(algorithm, self.getBytes(StandardCharsets.UTF_8));
  }

  private static String hash(String algorithm, String self) {
    return BytesNodes.hex(digest(algorithm, self));
  }

  private static byte[] decodeBase64(Node location, String self) {
    try {
      // The basic RFC 4648 decoder: it rejects URL-safe characters and line breaks, but padding is
      // optional, so "YQ" decodes just as "YQ==" does.
      return Base64.getDecoder().decode(self);
    } catch (IllegalArgumentException e) {
      throw error(location).evalError("invalidBase64", VmValueRenderer.render(self)).build();
    }
  }

  private static Pattern literal(String pattern) {
    // LITERAL makes every character match itself, so "." splits or replaces on dots only; this
    // lets String patterns go through the same Matcher code as Regex ones.
    return Pattern.compile(pattern, Pattern.LITERAL);
  }

  /**
   * The UTF-16 offset where the last match starts, matches being found left to right without
   * overlapping; or -1.
   */
  private static int lastMatchStart(Matcher matcher) {
    var start = -1;
    while (matcher.find()) start = matcher.start();
    return start;
  }

  /** Moves the matcher to its last match (see lastMatchStart); false if there is none. */
  private static boolean findLast(Matcher matcher) {
    var start = lastMatchStart(matcher);
    // find(int) resets the matcher, which puts the append position back to 0 for replaceMatch, and
    // searches again from the last start, landing on the same match found by the scan.
    return start != -1 && matcher.find(start);
  }

  /** The string with the pattern at the UTF-16 offset replaced, or the string if it is -1. */
  private static String replaceAt(String self, int offset, String pattern, String replacement) {
    // An empty pattern is found at 0 by indexOf and at the end by lastIndexOf, so replaceFirst("",
    // "x") prepends and replaceLast("", "x") appends.
    if (offset == -1) return self;
    return self.substring(0, offset) + replacement + self.substring(offset + pattern.length());
  }

  /** The string with its first character changed by the function; an empty string as it is. */
  private static String changeFirst(String self, IntUnaryOperator change) {
    if (self.isEmpty()) return self;
    // Reads a whole code point and skips its charCount UTF-16 units, so a supplementary first
    // character is changed as one character.
    var first = self.codePointAt(0);
    return Character.toString(change.applyAsInt(first))
        + self.substring(Character.charCount(first));
  }

  /** As many copies of ch as the string lacks to reach the width. */
  private static String padding(String self, long width, String ch) {
    // The shortfall is counted in characters and is zero or less when the string already reaches
    // the width; "ab" with width 5 and "0" gives "000". The min keeps the int cast from wrapping.
    var missing = width - StringNodes.length(self);
    return missing <= 0 ? "" : ch.repeat((int) Math.min(missing, Integer.MAX_VALUE));
  }

  private static VmTyped regexMatch(String self, String value, int start, int end, VmList groups) {
    // start and end arrive as UTF-16 offsets and are stored as character indices, so program code
    // can pass them to substring.
    return new VmObjectBuilder()
        .addProperty(Identifier.VALUE, value)
        .addProperty(START, index(self, start))
        .addProperty(END, index(self, end))
        .addProperty(GROUPS, groups)
        .toTyped(BaseModule.getRegexMatchClass());
  }

  /**
   * A RegexMatch of the matcher's current match in self, positions counted in characters; group 0
   * is the whole match, a group that took no part is null.
   */
  static VmTyped regexMatch(String self, MatchResult match) {
    // groupCount excludes group 0, hence the +1. For "(a)|(b)" matched on "b", group 0 and group 2
    // are "b" and group 1 is null; each group is a RegexMatch with an empty groups list.
    var groups = new Object[match.groupCount() + 1];
    for (var i = 0; i < groups.length; i++) {
      groups[i] =
          match.start(i) == -1
              ? VmNull.withoutDefault()
              : regexMatch(self, match.group(i), match.start(i), match.end(i), VmList.EMPTY);
    }
    return regexMatch(self, match.group(), match.start(), match.end(), VmList.create(groups));
  }

  private static boolean test(ApplyVmFunction1Node applyNode, VmFunction predicate, String ch) {
    // Any result that is not a Boolean raises a type mismatch located at the apply node, not a
    // falsy value.
    var result = applyNode.execute(predicate, ch);
    if (result instanceof Boolean bool) return bool;
    throw error(applyNode).typeMismatch(result, BaseModule.getBooleanClass()).build();
  }

  private static String map(ApplyVmFunction1Node applyNode, VmFunction mapper, VmTyped match) {
    // The mapper must return a String; anything else becomes a type mismatch error at the apply
    // node.
    var result = applyNode.execute(mapper, match);
    if (result instanceof String string) return string;
    throw error(applyNode).typeMismatch(result, BaseModule.getStringClass()).build();
  }

  /** The UTF-16 offset where the leading characters that satisfy the predicate end. */
  private static int prefixEnd(ApplyVmFunction1Node applyNode, String self, VmFunction predicate) {
    var offset = 0;
    // Each character is passed to the predicate as a one-character string, stepping a code point
    // at a time; the first false stops the scan, so the predicate is never called for later
    // characters. An empty string gives 0 without a call.
    while (offset < self.length()) {
      var next = self.offsetByCodePoints(offset, 1);
      if (!test(applyNode, predicate, self.substring(offset, next))) break;
      offset = next;
    }
    return offset;
  }

  /** The UTF-16 offset where the trailing characters that satisfy the predicate start. */
  private static int suffixStart(
      ApplyVmFunction1Node applyNode, String self, VmFunction predicate) {
    // Mirrors prefixEnd from the right end, stepping back one code point per call; if every
    // character passes, the result is 0.
    var offset = self.length();
    while (offset > 0) {
      var previous = self.offsetByCodePoints(offset, -1);
      if (!test(applyNode, predicate, self.substring(previous, offset))) break;
      offset = previous;
    }
    return offset;
  }

  private static RuntimeException invalidReplacement(
      Node location, String replacement, RuntimeException cause) {
    // Keeps the message of the Java exception, which names what was wrong in the replacement.
    return error(location)
        .evalError(
            "invalidRegexReplacement", VmValueRenderer.render(replacement), cause.getMessage())
        .build();
  }

  /** Replaces the matcher's current match; `$n` in the replacement stands for group n. */
  private static String replaceMatch(Node location, Matcher matcher, String replacement) {
    var builder = new StringBuilder();
    try {
      // appendReplacement copies the text from the append position up to the match, then the
      // replacement with `$n` and backslash escapes expanded. A trailing "$" raises
      // IllegalArgumentException and "$2" with only one group raises IndexOutOfBoundsException;
      // both become invalidRegexReplacement.
      matcher.appendReplacement(builder, replacement);
    } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
      throw invalidReplacement(location, replacement, e);
    }
    return matcher.appendTail(builder).toString();
  }

  /** Replaces the matcher's current match with what the mapper makes of it. */
  private static String replaceMapped(
      ApplyVmFunction1Node applyNode, String self, Matcher matcher, VmFunction mapper) {
    var replacement = map(applyNode, mapper, regexMatch(self, matcher));
    // The RegexMatch is built from the matcher's current state before anything moves it, and the
    // mapper's result is spliced in as plain text, so `$` in it has no special meaning.
    return self.substring(0, matcher.start()) + replacement + self.substring(matcher.end());
  }

  private static String replaceAllMapped(
      ApplyVmFunction1Node applyNode, String self, Pattern pattern, VmFunction mapper) {
    // The mapper is called once per match, left to right; quoteReplacement escapes `$` and
    // backslashes, so a mapper returning "$1" inserts those two characters literally.
    return pattern
        .matcher(self)
        .replaceAll(
            match -> Matcher.quoteReplacement(map(applyNode, mapper, regexMatch(self, match))));
  }

  private static VmList split(Pattern pattern, String self, long limit) {
    // Pattern.split keeps trailing empty parts for a negative limit, drops them for 0, and gives
    // at most limit parts for a positive one; the min keeps the int cast from wrapping. A
    // zero-width match at the start never yields a leading empty part.
    return VmList.create((Object[]) pattern.split(self, (int) Math.min(limit, Integer.MAX_VALUE)));
  }

  private static RuntimeException cannotParse(Node location, String self, VmClass target) {
    // The target class is passed so the message can say which type the string failed to become.
    return error(location)
        .evalError("cannotParseString", VmValueRenderer.render(self), target)
        .build();
  }

  private static Object parseIntOrNull(String self) {
    try {
      // Long.parseLong takes an optional + or - sign and no surrounding spaces; a value beyond the
      // long range, such as "9223372036854775808", throws NumberFormatException and therefore
      // gives null.
      return Long.parseLong(self);
    } catch (NumberFormatException e) {
      return VmNull.withoutDefault();
    }
  }

  private static Object parseFloatOrNull(String self) {
    // Returns a Double or null, so toFloat can tell success from failure with an instanceof test.
    return FLOAT.matcher(self).matches() ? Double.parseDouble(self) : VmNull.withoutDefault();
  }

  /** Only `true` and `false`, as written in source code. */
  private static Object parseBooleanOrNull(String self) {
    // Exact, case-sensitive comparison with no trimming: "True" and " true" both give null.
    return switch (self) {
      case "true" -> true;
      case "false" -> false;
      default -> VmNull.withoutDefault();
    };
  }

  public abstract static class length extends ExternalPropertyNode {
    @Specialization
    protected long eval(String self) {
      return StringNodes.length(self);
    }
  }

  public abstract static class lastIndex extends ExternalPropertyNode {
    @Specialization
    protected long eval(String self) {
      // For the empty string this is -1.
      return StringNodes.length(self) - 1;
    }
  }

  public abstract static class isEmpty extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(String self) {
      return self.isEmpty();
    }
  }

  /** Empty or only whitespace. */
  public abstract static class isBlank extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(String self) {
      // String.isBlank tests Character.isWhitespace, so Unicode spaces count too.
      return self.isBlank();
    }
  }

  public abstract static class isRegex extends ExternalPropertyNode {
    @TruffleBoundary
    @Specialization
    protected boolean eval(String self) {
      try {
        // Compiled with no flags, so it reports whether Regex(self) would compile under the same
        // plain Pattern.compile.
        Pattern.compile(self);
        return true;
      } catch (PatternSyntaxException e) {
        return false;
      }
    }
  }

  public abstract static class isBase64 extends ExternalPropertyNode {
    @TruffleBoundary
    @Specialization
    protected boolean eval(String self) {
      try {
        // Uses the same decoder as decodeBase64, so a true result means base64Decoded and
        // base64DecodedBytes will not fail on this string.
        Base64.getDecoder().decode(self);
        return true;
      } catch (IllegalArgumentException e) {
        return false;
      }
    }
  }

  public abstract static class chars extends ExternalPropertyNode {
    @TruffleBoundary
    @Specialization
    protected VmList eval(String self) {
      // One string per code point, so a surrogate pair becomes a single element and the list size
      // equals length.
      return VmList.create(self.codePoints().mapToObj(Character::toString).toArray());
    }
  }

  public abstract static class codePoints extends ExternalPropertyNode {
    @TruffleBoundary
    @Specialization
    protected VmList eval(String self) {
      // Code points are widened to long, the integer type used here for Int.
      return VmList.create(self.codePoints().mapToObj(codePoint -> (long) codePoint).toArray());
    }
  }

  public abstract static class getOrNull extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, long index) {
      // Bounds are checked in characters, and both negative and too-large indices give null
      // instead of an error.
      if (index < 0 || index >= StringNodes.length(self)) return VmNull.withoutDefault();
      return characterAt(self, index);
    }
  }

  public abstract static class substring extends ExternalMethod2Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, long start, long exclusiveEnd) {
      // Both bounds are checked first, then converted. If the character at index 1 is
      // supplementary, substring(1, 2) maps to UTF-16 offsets 1 and 3 and returns that character
      // whole.
      checkRange(this, self, start, exclusiveEnd);
      return self.substring(offset(self, start), offset(self, exclusiveEnd));
    }
  }

  public abstract static class substringOrNull extends ExternalMethod2Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, long start, long exclusiveEnd) {
      // isInRange rejects the same cases that make substring fail, including start greater than
      // end.
      if (!isInRange(self, start, exclusiveEnd)) return VmNull.withoutDefault();
      return self.substring(offset(self, start), offset(self, exclusiveEnd));
    }
  }

  public abstract static class repeat extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, long count) {
      // The count is clamped to Integer.MAX_VALUE before the int cast, so large counts do not wrap
      // into a different value.
      return self.repeat((int) Math.min(count, Integer.MAX_VALUE));
    }
  }

  public abstract static class contains extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected boolean eval(String self, String pattern) {
      return self.contains(pattern);
    }

    @TruffleBoundary
    @Specialization
    protected boolean eval(String self, VmRegex pattern) {
      // find looks for a match anywhere, unlike matches, which must cover the whole string.
      return pattern.getPattern().matcher(self).find();
    }
  }

  /** Whether the whole string matches. */
  public abstract static class matches extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected boolean eval(String self, VmRegex regex) {
      return regex.getPattern().matcher(self).matches();
    }
  }

  public abstract static class startsWith extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected boolean eval(String self, String pattern) {
      return self.startsWith(pattern);
    }

    @TruffleBoundary
    @Specialization
    protected boolean eval(String self, VmRegex pattern) {
      // lookingAt anchors the match at offset 0 but lets it end anywhere.
      return pattern.getPattern().matcher(self).lookingAt();
    }
  }

  public abstract static class endsWith extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected boolean eval(String self, String pattern) {
      return self.endsWith(pattern);
    }

    /** Whether a match runs from some place to the end of the string. */
    @TruffleBoundary
    @Specialization
    protected boolean eval(String self, VmRegex pattern) {
      // the matcher sees the text before the region (for lookbehind), and `^` keeps its meaning
      var matcher =
          pattern.getPattern().matcher(self).useTransparentBounds(true).useAnchoringBounds(false);
      // Tries every UTF-16 offset up to and including the length, so a pattern that can match the
      // empty string always ends the string. "abc" with "b?c" fails from 0 and matches from 1. The
      // worst case makes length + 1 attempts.
      for (var offset = 0; offset <= self.length(); offset++) {
        if (matcher.region(offset, self.length()).matches()) return true;
      }
      return false;
    }
  }

  public abstract static class indexOf extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected long eval(String self, String pattern) {
      // String.indexOf gives a UTF-16 offset, which foundIndex turns into a character index or an
      // error.
      return foundIndex(this, self, self.indexOf(pattern), pattern);
    }

    @TruffleBoundary
    @Specialization
    protected long eval(String self, VmRegex pattern) {
      var matcher = pattern.getPattern().matcher(self);
      // The leftmost match start, converted from UTF-16 units to characters.
      if (!matcher.find()) throw notFound(this, self, pattern);
      return index(self, matcher.start());
    }
  }

  public abstract static class indexOfOrNull extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, String pattern) {
      return indexOrNull(self, self.indexOf(pattern));
    }

    @TruffleBoundary
    @Specialization
    protected Object eval(String self, VmRegex pattern) {
      var matcher = pattern.getPattern().matcher(self);
      return matcher.find() ? index(self, matcher.start()) : VmNull.withoutDefault();
    }
  }

  /** A Regex gives the last of its matches (`"aaa".lastIndexOf(Regex("aa")) == 0`). */
  public abstract static class lastIndexOf extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected long eval(String self, String pattern) {
      // String.lastIndexOf allows overlap, so "aaa".lastIndexOf("aa") is 1, while the Regex form
      // below gives 0.
      return foundIndex(this, self, self.lastIndexOf(pattern), pattern);
    }

    @TruffleBoundary
    @Specialization
    protected long eval(String self, VmRegex pattern) {
      // Runs a non-overlapping left-to-right scan and keeps the last match start it sees.
      return foundIndex(this, self, lastMatchStart(pattern.getPattern().matcher(self)), pattern);
    }
  }

  public abstract static class lastIndexOfOrNull extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, String pattern) {
      return indexOrNull(self, self.lastIndexOf(pattern));
    }

    @TruffleBoundary
    @Specialization
    protected Object eval(String self, VmRegex pattern) {
      return indexOrNull(self, lastMatchStart(pattern.getPattern().matcher(self)));
    }
  }

  public abstract static class take extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, long n) {
      checkCount(this, n);
      // When n reaches the length, the whole string is returned without calling offset, which
      // would fail past the end.
      return n >= StringNodes.length(self) ? self : self.substring(0, offset(self, n));
    }
  }

  public abstract static class takeWhile extends ExternalMethod1Node {
    @Child private ApplyVmFunction1Node applyNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(String self, VmFunction predicate) {
      // The first character that fails the predicate ends the kept prefix.
      return self.substring(0, prefixEnd(applyNode, self, predicate));
    }
  }

  public abstract static class takeLast extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, long n) {
      checkCount(this, n);
      var length = StringNodes.length(self);
      // Keeps the last n characters by cutting at character length - n: "hello" with 2 cuts at 3
      // and gives "lo".
      return n >= length ? self : self.substring(offset(self, length - n));
    }
  }

  public abstract static class takeLastWhile extends ExternalMethod1Node {
    @Child private ApplyVmFunction1Node applyNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(String self, VmFunction predicate) {
      // Keeps the trailing run that satisfies the predicate, possibly the whole string or "".
      return self.substring(suffixStart(applyNode, self, predicate));
    }
  }

  public abstract static class drop extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, long n) {
      checkCount(this, n);
      // When n reaches the length, the result is "" and offset is never asked for a position past
      // the end.
      return n >= StringNodes.length(self) ? "" : self.substring(offset(self, n));
    }
  }

  public abstract static class dropWhile extends ExternalMethod1Node {
    @Child private ApplyVmFunction1Node applyNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(String self, VmFunction predicate) {
      // Drops the same prefix that takeWhile would keep.
      return self.substring(prefixEnd(applyNode, self, predicate));
    }
  }

  public abstract static class dropLast extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, long n) {
      checkCount(this, n);
      var length = StringNodes.length(self);
      // Cuts at character length - n, so "hello" with 2 gives "hel".
      return n >= length ? "" : self.substring(0, offset(self, length - n));
    }
  }

  public abstract static class dropLastWhile extends ExternalMethod1Node {
    @Child private ApplyVmFunction1Node applyNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(String self, VmFunction predicate) {
      // Drops the same suffix that takeLastWhile would keep.
      return self.substring(0, suffixStart(applyNode, self, predicate));
    }
  }

  /** A String pattern and replacement are taken literally; a Regex replacement may use `$n`. */
  public abstract static class replaceAll extends ExternalMethod2Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, String pattern, String replacement) {
      // Non-overlapping, left to right: "aaa" with "aa" replaced by "b" gives "ba".
      return self.replace(pattern, replacement);
    }

    @TruffleBoundary
    @Specialization
    protected Object eval(String self, VmRegex pattern, String replacement) {
      try {
        // Matcher.replaceAll expands `$n` and backslash escapes the same way appendReplacement
        // does, so its errors are mapped the same way.
        return pattern.getPattern().matcher(self).replaceAll(replacement);
      } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
        throw invalidReplacement(this, replacement, e);
      }
    }
  }

  public abstract static class replaceFirst extends ExternalMethod2Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, String pattern, String replacement) {
      // indexOf returns a UTF-16 offset, which is what replaceAt splices at, so no character
      // conversion is needed.
      return replaceAt(self, self.indexOf(pattern), pattern, replacement);
    }

    @TruffleBoundary
    @Specialization
    protected Object eval(String self, VmRegex pattern, String replacement) {
      var matcher = pattern.getPattern().matcher(self);
      // With no match, the string is returned unchanged instead of raising an error.
      return matcher.find() ? replaceMatch(this, matcher, replacement) : self;
    }
  }

  /** A Regex replaces the last of its matches (see lastIndexOf). */
  public abstract static class replaceLast extends ExternalMethod2Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, String pattern, String replacement) {
      return replaceAt(self, self.lastIndexOf(pattern), pattern, replacement);
    }

    @TruffleBoundary
    @Specialization
    protected Object eval(String self, VmRegex pattern, String replacement) {
      var matcher = pattern.getPattern().matcher(self);
      // findLast leaves the matcher on the last non-overlapping match with its append position
      // reset, which replaceMatch relies on.
      return findLast(matcher) ? replaceMatch(this, matcher, replacement) : self;
    }
  }

  public abstract static class replaceRange extends ExternalMethod3Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, long start, long exclusiveEnd, String replacement) {
      // The range is checked in characters, then both ends are converted, so an empty range (start
      // == end) inserts the replacement.
      checkRange(this, self, start, exclusiveEnd);
      return self.substring(0, offset(self, start))
          + replacement
          + self.substring(offset(self, exclusiveEnd));
    }
  }

  public abstract static class replaceFirstMapped extends ExternalMethod2Node {
    @Child private ApplyVmFunction1Node applyNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(String self, String pattern, VmFunction mapper) {
      // The literal pattern is compiled so the mapper receives a RegexMatch; it has only group 0,
      // the matched text.
      var matcher = literal(pattern).matcher(self);
      return matcher.find() ? replaceMapped(applyNode, self, matcher, mapper) : self;
    }

    @Specialization
    protected Object eval(String self, VmRegex pattern, VmFunction mapper) {
      var matcher = pattern.getPattern().matcher(self);
      return matcher.find() ? replaceMapped(applyNode, self, matcher, mapper) : self;
    }
  }

  public abstract static class replaceLastMapped extends ExternalMethod2Node {
    @Child private ApplyVmFunction1Node applyNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(String self, String pattern, VmFunction mapper) {
      var offset = self.lastIndexOf(pattern);
      var matcher = literal(pattern).matcher(self);
      // lastIndexOf can find an overlapping occurrence (offset 1 in "aaa" for "aa"); find(offset)
      // then puts the matcher on that same occurrence, since the literal text starts there.
      if (offset == -1 || !matcher.find(offset)) return self;
      return replaceMapped(applyNode, self, matcher, mapper);
    }

    @Specialization
    protected Object eval(String self, VmRegex pattern, VmFunction mapper) {
      var matcher = pattern.getPattern().matcher(self);
      // Unlike the String form, the last match here comes from a non-overlapping scan, so "aaa"
      // with Regex("aa") replaces at 0.
      return findLast(matcher) ? replaceMapped(applyNode, self, matcher, mapper) : self;
    }
  }

  public abstract static class replaceAllMapped extends ExternalMethod2Node {
    @Child private ApplyVmFunction1Node applyNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(String self, String pattern, VmFunction mapper) {
      // The literal pattern gives the mapper a RegexMatch for each occurrence, found without
      // overlap.
      return StringNodes.replaceAllMapped(applyNode, self, literal(pattern), mapper);
    }

    @Specialization
    protected Object eval(String self, VmRegex pattern, VmFunction mapper) {
      return StringNodes.replaceAllMapped(applyNode, self, pattern.getPattern(), mapper);
    }
  }

  public abstract static class toLowerCase extends ExternalMethod0Node {
    @TruffleBoundary
    @Specialization
    protected String eval(String self) {
      // Locale.ROOT keeps the result independent of the default locale, such as the Turkish rules
      // for dotted and dotless i.
      return self.toLowerCase(Locale.ROOT);
    }
  }

  public abstract static class toUpperCase extends ExternalMethod0Node {
    @TruffleBoundary
    @Specialization
    protected String eval(String self) {
      return self.toUpperCase(Locale.ROOT);
    }
  }

  public abstract static class reverse extends ExternalMethod0Node {
    @TruffleBoundary
    @Specialization
    protected String eval(String self) {
      // keeps surrogate pairs together
      return new StringBuilder(self).reverse().toString();
    }
  }

  public abstract static class trim extends ExternalMethod0Node {
    @TruffleBoundary
    @Specialization
    protected String eval(String self) {
      // strip removes Character.isWhitespace characters, including Unicode spaces, unlike
      // String.trim, which removes only characters up to U+0020.
      return self.strip();
    }
  }

  public abstract static class trimStart extends ExternalMethod0Node {
    @TruffleBoundary
    @Specialization
    protected String eval(String self) {
      return self.stripLeading();
    }
  }

  public abstract static class trimEnd extends ExternalMethod0Node {
    @TruffleBoundary
    @Specialization
    protected String eval(String self) {
      return self.stripTrailing();
    }
  }

  public abstract static class padStart extends ExternalMethod2Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, long width, String ch) {
      // The padding count depends only on the character length of self, not on the length of ch.
      return padding(self, width, ch) + self;
    }
  }

  public abstract static class padEnd extends ExternalMethod2Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, long width, String ch) {
      return self + padding(self, width, ch);
    }
  }

  /** Keeps empty parts, including trailing ones (`"a,b,".split(",")` has three). */
  public abstract static class split extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, String pattern) {
      // A limit of -1 keeps every empty part, including trailing ones.
      return StringNodes.split(literal(pattern), self, -1);
    }

    @TruffleBoundary
    @Specialization
    protected Object eval(String self, VmRegex pattern) {
      return StringNodes.split(pattern.getPattern(), self, -1);
    }
  }

  /** At most `limit` parts; the last one holds the rest of the string. */
  public abstract static class splitLimit extends ExternalMethod2Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, String pattern, long limit) {
      // Passed straight on, so a limit of 0 drops trailing empty parts and a negative limit keeps
      // them all.
      return StringNodes.split(literal(pattern), self, limit);
    }

    @TruffleBoundary
    @Specialization
    protected Object eval(String self, VmRegex pattern, long limit) {
      return StringNodes.split(pattern.getPattern(), self, limit);
    }
  }

  public abstract static class capitalize extends ExternalMethod0Node {
    @TruffleBoundary
    @Specialization
    protected String eval(String self) {
      // Title case differs from upper case for a few digraph characters, whose title form is only
      // partly capitalized.
      return changeFirst(self, Character::toTitleCase);
    }
  }

  public abstract static class decapitalize extends ExternalMethod0Node {
    @TruffleBoundary
    @Specialization
    protected String eval(String self) {
      return changeFirst(self, Character::toLowerCase);
    }
  }

  /** A decimal integer with an optional sign. */
  public abstract static class toInt extends ExternalMethod0Node {
    @TruffleBoundary
    @Specialization
    protected long eval(String self) {
      // The pattern match unboxes the Long; a null from parseIntOrNull falls through to the error.
      if (parseIntOrNull(self) instanceof Long result) return result;
      throw cannotParse(this, self, BaseModule.getIntClass());
    }
  }

  public abstract static class toIntOrNull extends ExternalMethod0Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self) {
      return parseIntOrNull(self);
    }
  }

  /** A decimal number with an optional exponent, `NaN`, `Infinity` or `-Infinity`. */
  public abstract static class toFloat extends ExternalMethod0Node {
    @TruffleBoundary
    @Specialization
    protected double eval(String self) {
      // Rejects anything FLOAT does not fully match, even strings that Double.parseDouble would
      // take.
      if (parseFloatOrNull(self) instanceof Double result) return result;
      throw cannotParse(this, self, BaseModule.getFloatClass());
    }
  }

  public abstract static class toFloatOrNull extends ExternalMethod0Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self) {
      return parseFloatOrNull(self);
    }
  }

  public abstract static class toBoolean extends ExternalMethod0Node {
    @TruffleBoundary
    @Specialization
    protected boolean eval(String self) {
      // Only the exact words true and false parse; everything else reports the Boolean class as
      // the target.
      if (parseBooleanOrNull(self) instanceof Boolean result) return result;
      throw cannotParse(this, self, BaseModule.getBooleanClass());
    }
  }

  public abstract static class toBooleanOrNull extends ExternalMethod0Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self) {
      return parseBooleanOrNull(self);
    }
  }

  /** Hashes of the UTF-8 bytes, in lower-case hex. */
  public abstract static class md5 extends ExternalPropertyNode {
    @TruffleBoundary
    @Specialization
    protected String eval(String self) {
      // The hex form of the digest of the UTF-8 bytes, both computed by BytesNodes.
      return hash("MD5", self);
    }
  }

  public abstract static class sha1 extends ExternalPropertyNode {
    @TruffleBoundary
    @Specialization
    protected String eval(String self) {
      return hash("SHA-1", self);
    }
  }

  public abstract static class sha256 extends ExternalPropertyNode {
    @TruffleBoundary
    @Specialization
    protected String eval(String self) {
      return hash("SHA-256", self);
    }
  }

  /** The first 8 bytes of the SHA-256 hash, big-endian: the first 16 hex digits of `sha256`. */
  public abstract static class sha256Int extends ExternalPropertyNode {
    @TruffleBoundary
    @Specialization
    protected long eval(String self) {
      // ByteBuffer reads big-endian by default, and the long is signed, so a digest whose first
      // byte has its top bit set gives a negative Int.
      return ByteBuffer.wrap(digest("SHA-256", self)).getLong();
    }
  }

  /** Base64 of the UTF-8 bytes. */
  public abstract static class base64 extends ExternalPropertyNode {
    @TruffleBoundary
    @Specialization
    protected String eval(String self) {
      // The basic encoder pads with "=" and inserts no line breaks.
      return Base64.getEncoder().encodeToString(self.getBytes(StandardCharsets.UTF_8));
    }
  }

  /** The decoded bytes read as UTF-8. */
  public abstract static class base64Decoded extends ExternalPropertyNode {
    @TruffleBoundary
    @Specialization
    protected String eval(String self) {
      // new String with UTF-8 replaces malformed byte sequences with U+FFFD instead of throwing,
      // so only invalid Base64 raises an error here.
      return new String(decodeBase64(this, self), StandardCharsets.UTF_8);
    }
  }

  public abstract static class base64DecodedBytes extends ExternalPropertyNode {
    @TruffleBoundary
    @Specialization
    protected VmBytes eval(String self) {
      // The decoded bytes are returned as a Bytes value without any text decoding.
      return new VmBytes(decodeBase64(this, self));
    }
  }

  /** UTF-16 is big-endian with a byte order mark. */
  public abstract static class encodeToBytes extends ExternalMethod1Node {
    @TruffleBoundary
    @Specialization
    protected Object eval(String self, String charset) {
      // Charset.forName accepts canonical names and aliases.
      return new VmBytes(self.getBytes(Charset.forName(charset)));
    }
  }
}
