/*
 * Writes values back as source text of the language. renderDocument requires an object whose
 * members are all properties and writes one per line, while renderValue writes any single value.
 * AbstractRenderer's visit converts and dispatches; visitConverted here handles durations, data
 * sizes, pairs, int sequences, regexes, bytes and objects and hands everything else to the
 * superclass, which calls back into visitSequence, visitStruct and the scalar visits. Objects go
 * through writeObjectBody and writeMember, which share currentIndent and the one-shot
 * isAmendedBody flag, and all output is appended to the StringBuilder the caller supplies.
 */
package org.zallano.core.stdlib.base;

import java.util.List;
import java.util.Set;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmIntSeq;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmPair;
import org.zallano.core.runtime.VmRegex;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmValueRenderer;
import org.zallano.core.stdlib.AbstractRenderer;
import org.zallano.core.stdlib.PklConverter;

/**
 * Renders values in the language's own format. A document is the properties of an object, one a
 * line; an object is written as {@code new { ... }}, or as {@code name { ... }} for a property or
 * entry, with one member a line.
 */
final class PcfRenderer extends AbstractRenderer {
  /**
   * writeName backquotes any property name in this set, since written bare it would read as a
   * keyword.
   */
  private static final Set<String> KEYWORDS =
      Set.of(
          ("abstract amends as class const else extends external false fixed for function hidden"
                  + " if import in is let local module new nothing null open out outer read super"
                  + " this throw trace true typealias unknown when case delete override protected"
                  + " record switch vararg")
              .split(" "));

  private final StringBuilder builder;
  private final String indent;
  private final boolean useCustomStringDelimiters;
  /**
   * Grows by indent for each open object body and is restored when the body closes.
   */
  private String currentIndent = "";

  /** Set when the next object is the body of a property or entry, written without `new`. */
  private boolean isAmendedBody;

  PcfRenderer(
      StringBuilder builder,
      String indent,
      PklConverter converter,
      boolean omitNullProperties,
      boolean useCustomStringDelimiters) {
    super("Pcf", converter, omitNullProperties);
    this.builder = builder;
    this.indent = indent;
    this.useCustomStringDelimiters = useCustomStringDelimiters;
  }

  void renderDocument(Object value) {
    var converted = convert(value);
    // The check runs on the converted value, so a converter can turn another value into an object.
    if (!(converted instanceof VmTyped || converted instanceof VmDynamic)) {
      throw cannotRenderDocument(converted, "an object with properties only");
    }
    var members = objectMembers((VmObjectLike) converted);
    // Every member is checked before the first one is written.
    for (var member : members) {
      if (!member.isProperty())
        throw cannotRenderDocument(converted, "an object with properties only");
    }
    for (var member : members) {
      writeMember(member);
      // Each top-level property ends with a newline; members of nested bodies are indented by
      // writeObjectBody.
      builder.append('\n');
    }
  }

  void renderValue(Object value) {
    visit(value);
  }

  @Override
  protected void visitConverted(Object value) {
    // The flag is read and cleared before anything else, so it applies only to this value and not
    // to values rendered inside it.
    var amendedBody = isAmendedBody;
    isAmendedBody = false;
    if (value instanceof VmDuration duration) {
      // The number comes from renderUnitValue, followed by a dot and the unit's string form.
      builder.append(VmValueRenderer.renderUnitValue(duration.getValue()));
      builder.append('.').append(duration.getUnit());
    } else if (value instanceof VmDataSize size) {
      builder
          .append(VmValueRenderer.renderUnitValue(size.getValue()))
          .append('.')
          .append(size.getUnit());
    } else if (value instanceof VmPair pair) {
      builder.append("Pair(");
      // Pair parts are converted as members named first and second, so converters apply to them
      // too.
      visitMember(convertMember(Identifier.get("first"), pair.getFirst(), false, null));
      builder.append(", ");
      visitMember(convertMember(Identifier.get("second"), pair.getSecond(), false, null));
      builder.append(')');
    } else if (value instanceof VmIntSeq seq) {
      builder.append("IntSeq(").append(seq.start).append(", ").append(seq.end).append(')');
      // The step is written only when it is not 1, e.g. start 0, end 10, step 2 give IntSeq(0,
      // 10).step(2).
      if (seq.step != 1) builder.append(".step(").append(seq.step).append(')');
    } else if (value instanceof VmRegex regex) {
      builder.append("Regex(");
      // The pattern goes through visitString, so it is quoted and escaped like any other string.
      visitString(regex.getPattern().pattern());
      builder.append(')');
    } else if (value instanceof VmBytes bytes) {
      builder.append("Bytes(");
      for (var i = 0; i < bytes.getLength(); i++) {
        if (i > 0) builder.append(", ");
        // Each value from get is appended, with ", " between them, inside Bytes( ).
        builder.append(bytes.get(i));
      }
      builder.append(')');
    } else if (value instanceof VmObjectLike object) {
      // A body reached through writeMember drops new, as in name { ... }; any other object, such
      // as a list element, is written new { ... }.
      if (!amendedBody) builder.append("new ");
      writeObjectBody(object);
    } else {
      super.visitConverted(value);
    }
  }

  /** A List or Set. */
  @Override
  protected void visitSequence(Object container, List<Member> elements) {
    // Lists and sets both arrive here, so the container's class picks the name.
    builder.append(container instanceof VmSet ? "Set(" : "List(");
    for (var i = 0; i < elements.size(); i++) {
      if (i > 0) builder.append(", ");
      visitMember(elements.get(i));
    }
    builder.append(')');
  }

  /** A Map (the other structs are written by visitConverted). */
  @Override
  protected void visitStruct(Object container, List<Member> members) {
    builder.append("Map(");
    for (var i = 0; i < members.size(); i++) {
      if (i > 0) builder.append(", ");
      // Keys go straight to visitConverted, not as members, and alternate with values: Map(k1, v1,
      // k2, v2).
      visitConverted(members.get(i).key());
      builder.append(", ");
      visitMember(members.get(i));
    }
    builder.append(')');
  }

  private void writeObjectBody(VmObjectLike object) {
    var members = objectMembers(object);
    // An object without members is written {} on one line.
    if (members.isEmpty()) {
      builder.append("{}");
      return;
    }
    builder.append("{\n");
    // Members indent one step deeper; the closing brace goes back to the outer indent.
    var outerIndent = currentIndent;
    currentIndent += indent;
    for (var member : members) {
      builder.append(currentIndent);
      writeMember(member);
      builder.append('\n');
    }
    currentIndent = outerIndent;
    builder.append(currentIndent).append('}');
  }

  private void writeMember(Member member) {
    // Elements have no name and are written as bare values; properties get a name and entries a
    // bracketed key.
    if (!member.isElement()) {
      if (member.isProperty()) {
        writeName((Identifier) member.key());
      } else {
        builder.append('[');
        visitConverted(member.key());
        builder.append(']');
      }
      var isObject = member.value() instanceof VmObjectLike;
      // Objects use the amend form name { ... } without =; all other values are written name =
      // value.
      builder.append(isObject ? " " : " = ");
      // Tells the next visitConverted to leave out new; that call clears the flag again.
      isAmendedBody = isObject;
    }
    visitMember(member);
  }

  private void writeName(Identifier name) {
    var text = name.toString();
    // Written bare only if non-empty, not a keyword and a Java-style identifier; e.g. count stays
    // bare, while class and my-key become `class` and `my-key`.
    var isPlain = !text.isEmpty() && !KEYWORDS.contains(text);
    for (var i = 0; isPlain && i < text.length(); i++) {
      var ch = text.charAt(i);
      isPlain = i == 0 ? Character.isJavaIdentifierStart(ch) : Character.isJavaIdentifierPart(ch);
    }
    if (isPlain) {
      builder.append(text);
    } else {
      builder.append('`').append(text).append('`');
    }
  }

  @Override
  protected void visitString(String value) {
    // custom delimiters (#"..."#) spare the escapes of quotes and backslashes
    var pounds = "";
    // Pounds are added only when enabled and the string holds a quote or a backslash.
    if (useCustomStringDelimiters && (value.indexOf('"') >= 0 || value.indexOf('\\') >= 0)) {
      // Starting at one pound, the loop adds pounds until no quote or backslash in the value is
      // followed by that many, so no content can close the string or begin an escape; e.g. a value
      // holding "# gets ##.
      pounds = "#";
      while (value.contains("\"" + pounds) || value.contains("\\" + pounds)) pounds += "#";
    }
    // With pounds, escapes carry the same count, e.g. a newline inside #"..."# becomes \#n.
    var escape = "\\" + pounds;
    builder.append(pounds).append('"');
    for (var i = 0; i < value.length(); i++) {
      var ch = value.charAt(i);
      switch (ch) {
        case '\n' -> builder.append(escape).append('n');
        case '\r' -> builder.append(escape).append('r');
        case '\t' -> builder.append(escape).append('t');
        case '"', '\\' -> {
          // Quotes and backslashes are escaped only in plain strings; between pound delimiters
          // they are literal.
          if (pounds.isEmpty()) builder.append('\\');
          builder.append(ch);
        }
        default -> {
          if (ch < 0x20 || ch == 0x7f) {
            builder.append(escape).append("u{").append(Integer.toHexString(ch)).append('}');
          } else {
            builder.append(ch);
          }
        }
      }
    }
    builder.append('"').append(pounds);
  }

  @Override
  protected void visitInt(long value) {
    // StringBuilder writes the long in decimal, which is already literal syntax; visitBoolean
    // relies on the same for true and false.
    builder.append(value);
  }

  @Override
  protected void visitFloat(double value) {
    builder.append(VmValueRenderer.renderFloat(value));
  }

  @Override
  protected void visitBoolean(boolean value) {
    builder.append(value);
  }

  @Override
  protected void visitNull() {
    builder.append("null");
  }
}
