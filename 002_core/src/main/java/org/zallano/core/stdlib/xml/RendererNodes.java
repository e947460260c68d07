/*
 * Backs the `renderDocument` and `renderValue` methods of the XML Renderer class: each call reads
 * the renderer's indent, converters, XML version and root element settings into a fresh
 * XmlRenderer. The base renderer's visit dispatches values to the `visit*` overrides, which append
 * to one StringBuilder. `writeElement` opens a tag, runs a callback for the content one indent
 * level deeper and closes the tag, turning an element with no output into `<name/>`. Two flags
 * carry layout state down the nesting: `isInline` suppresses line breaks inside non-block content,
 * and `wroteLines` records whether the closing tag needs a line of its own.
 */
package org.zallano.core.stdlib.xml;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.Specialization;
import java.util.List;
import java.util.regex.Pattern;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.runtime.VmValueRenderer;
import org.zallano.core.stdlib.AbstractRenderer;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.PklConverter;
import org.zallano.core.util.Nullable;

/** Stdlib external methods of pkl:xml's Renderer. */
public final class RendererNodes {
  private RendererNodes() {}

  public abstract static class renderDocument extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected String eval(VmTyped self, Object value) {
      return createRenderer(self).renderDocument(value);
    }
  }

  public abstract static class renderValue extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected String eval(VmTyped self, Object value) {
      return createRenderer(self).renderValue(value);
    }
  }

  /**
   * A new renderer per call, so the builder, indent and flags never carry over between renders.
   */
  private static XmlRenderer createRenderer(VmTyped self) {
    var converters = (VmMapping) VmUtils.readMember(self, Identifier.CONVERTERS);
    return new XmlRenderer(
        (String) VmUtils.readMember(self, Identifier.INDENT),
        new PklConverter(converters),
        (String) VmUtils.readMember(self, Identifier.get("xmlVersion")),
        (String) VmUtils.readMember(self, Identifier.get("rootElementName")),
        (VmMapping) VmUtils.readMember(self, Identifier.get("rootElementAttributes")));
  }

  /**
   * Writes XML. A property or entry becomes an element named after its key; a list element becomes
   * an element named after its type ({@code <string>}, {@code <int>}, a class's name...); scalars
   * are text. Values of pkl:xml's classes {@code Element}, {@code Inline}, {@code Comment} and
   * {@code CData} are written as what they stand for.
   */
  private static final class XmlRenderer extends AbstractRenderer {
    /**
     * A name must match in full: it starts with a letter, `_` or `:`, and continues with letters,
     * digits, `.`, `_`, `:` or `-`; `1a` and `a b` are rejected.
     */
    private static final Pattern NAME = Pattern.compile("[\\p{L}_:][\\p{L}\\p{N}._:\\-]*");

    private final StringBuilder builder = new StringBuilder();
    private final String indent;
    private final String xmlVersion;
    private final String rootElementName;
    private final VmMapping rootElementAttributes;
    /**
     * Grows by `indent` for each element entered and is restored when the element closes.
     */
    private String currentIndent = "";

    /** Whether the content at the current level went on lines of its own. */
    private boolean wroteLines;

    /** Inside an element that is not in block format: everything on one line. */
    private boolean isInline;

    XmlRenderer(
        String indent,
        PklConverter converter,
        String xmlVersion,
        String rootElementName,
        VmMapping rootElementAttributes) {
      super("XML", converter, false);
      this.indent = indent;
      this.xmlVersion = xmlVersion;
      this.rootElementName = rootElementName;
      this.rootElementAttributes = rootElementAttributes;
    }

    String renderDocument(Object value) {
      // The prolog takes the renderer's `xmlVersion` as is; the whole value goes inside one root
      // element, and the output ends with a newline.
      builder.append("<?xml version=\"").append(xmlVersion).append("\" encoding=\"UTF-8\"?>\n");
      writeElement(rootElementName, rootElementAttributes, () -> visit(value));
      return builder.append('\n').toString();
    }

    /**
     * Writes no prolog or root element; a top-level list or object starts directly with its first
     * line, because `startLine` adds no newline to an empty builder.
     */
    String renderValue(Object value) {
      visit(value);
      return builder.toString();
    }

    @Override
    protected void visitConverted(Object value) {
      if (isTypedOf(value, "pkl.xml", "Element")) {
        var element = (VmTyped) value;
        var isBlockFormat = (boolean) property(element, "isBlockFormat");
        writeElement(
            (String) property(element, "name"),
            (VmObjectLike) property(element, "attributes"),
            () -> writeElementContent((VmObjectLike) property(element, "content"), isBlockFormat));
      } else if (isTypedOf(value, "pkl.xml", "Inline")) {
        // Inline text is appended raw, without escaping, so it can carry markup.
        builder.append((String) property((VmTyped) value, "value"));
      } else if (isTypedOf(value, "pkl.xml", "Comment")) {
        writeComment((VmTyped) value);
      } else if (isTypedOf(value, "pkl.xml", "CData")) {
        var text = (String) property((VmTyped) value, "value");
        // A `]]>` in the text is split across two sections, e.g. `a]]>b` becomes
        // `<![CDATA[a]]]]><![CDATA[>b]]>`, so the text never ends the section early.
        builder.append("<![CDATA[").append(text.replace("]]>", "]]]]><![CDATA[>")).append("]]>");
      } else {
        super.visitConverted(value);
      }
    }

    @Override
    protected void visitString(String value) {
      // The false flag escapes the string as element text; attribute values use true.
      appendXmlEscaped(builder, value, false);
    }

    @Override
    protected void visitInt(long value) {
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
    protected void visitNull() {}

    @Override
    protected void visitSequence(Object container, List<Member> elements) {
      for (var element : elements) {
        startLine();
        writeItem(element);
      }
    }

    @Override
    protected void visitStruct(Object container, List<Member> members) {
      // Each property or entry becomes an element on its own line; a key with no text form raises
      // an error instead of being skipped.
      for (var member : members) {
        var name = keyText(member.key());
        if (name == null) throw cannotRenderKey(member.key());
        startLine();
        writeElement(
            name,
            null,
            () -> {
              // An Element value starts on a new line one level deeper, so it is not written right
              // after the wrapping tag.
              if (isTypedOf(member.value(), "pkl.xml", "Element")) startLine();
              visitMember(member);
            });
      }
    }

    /** A list element or an element's content item: nodes as themselves, others wrapped. */
    private void writeItem(Member item) {
      var value = item.value();
      if (isXmlNode(value)) {
        visitMember(item);
      } else {
        // Classes of the base module are lowercased in the first letter (`String` gives
        // `<string>`, `Int` gives `<int>`); other classes keep their simple name, e.g. `<Person>`.
        var clazz = VmUtils.getClass(value);
        var name = clazz.getSimpleName();
        if (clazz.getModuleInfo().isBaseModule()) {
          name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
        }
        writeElement(name, null, () -> visitMember(item));
      }
    }

    private void writeElementContent(VmObjectLike content, boolean isBlockFormat) {
      var items = objectMembers(content);
      var hasNodes = false;
      // Content counts as having nodes if any item is not a String, Int, Float or Boolean.
      for (var item : items) hasNodes |= !isScalar(item.value());
      var outerInline = isInline;
      // Content goes on one line when the element is not in block format or holds only scalars;
      // once set, the flag also covers every nested element, and it is restored at the end.
      isInline |= !isBlockFormat || !hasNodes;
      for (var item : items) {
        startLine();
        if (isScalar(item.value())) {
          visitMember(item);
        } else {
          writeItem(item);
        }
      }
      isInline = outerInline;
    }

    /** Writes the element; the content is written one level deeper, {@code <name/>} if none. */
    private void writeElement(String name, @Nullable VmObjectLike attributes, Runnable content) {
      checkName(name);
      builder.append('<').append(name);
      if (attributes != null) {
        // Attribute keys are cast to String and must pass the name check; Floats use the
        // language's float rendering, other values `toString`, both escaped as attribute text.
        attributes.iterateMemberValues(
            (key, member, value) -> {
              var attributeName = (String) key;
              checkName(attributeName);
              builder.append(' ').append(attributeName).append("=\"");
              appendXmlEscaped(
                  builder,
                  value instanceof Double number
                      ? VmValueRenderer.renderFloat(number)
                      : value.toString(),
                  true);
              builder.append('"');
              return true;
            });
      }
      builder.append('>');
      // The builder's length after `>` tells whether the content wrote anything.
      var contentStart = builder.length();
      var outerIndent = currentIndent;
      var outerWroteLines = wroteLines;
      currentIndent += indent;
      wroteLines = false;
      content.run();
      currentIndent = outerIndent;
      if (builder.length() == contentStart) {
        // With no content, the `>` is dropped and `/>` appended, so `<a>` becomes `<a/>`.
        builder.setLength(contentStart - 1);
        builder.append("/>");
      } else {
        // The closing tag goes on a line at the outer indent only if the content broke lines;
        // inline content ends on the same line, as in `<a>text</a>`.
        if (wroteLines) startLine();
        builder.append("</").append(name).append('>');
      }
      wroteLines = outerWroteLines;
    }

    private void writeComment(VmTyped comment) {
      var text = (String) property(comment, "value");
      // XML forbids `--` inside a comment and a `-` right before the closing `-->`, so such text
      // raises an error.
      if (text.contains("--") || text.endsWith("-")) {
        throw error("invalidXmlComment").withProgramValue("Value", text).build();
      }
      // A block comment spreads over three lines with the text indented one level; inside inline
      // content it falls back to the one-line form.
      if ((boolean) property(comment, "isBlockFormat") && !isInline) {
        builder.append("<!--\n").append(currentIndent).append(indent).append(text);
        builder.append('\n').append(currentIndent).append("-->");
      } else {
        builder.append("<!-- ").append(text).append(" -->");
      }
    }

    private void startLine() {
      // Within inline content no line break or indent is written, and `wroteLines` stays
      // unchanged.
      if (isInline) return;
      if (builder.length() > 0) builder.append('\n');
      builder.append(currentIndent);
      wroteLines = true;
    }

    private void checkName(String name) {
      if (!NAME.matcher(name).matches()) {
        throw error("invalidXmlName", name).build();
      }
    }

    private static boolean isXmlNode(Object value) {
      return isTypedOf(value, "pkl.xml", "Element")
          || isTypedOf(value, "pkl.xml", "Inline")
          || isTypedOf(value, "pkl.xml", "Comment")
          || isTypedOf(value, "pkl.xml", "CData");
    }

    private static boolean isScalar(Object value) {
      return value instanceof String
          || value instanceof Long
          || value instanceof Double
          || value instanceof Boolean;
    }
  }
}
