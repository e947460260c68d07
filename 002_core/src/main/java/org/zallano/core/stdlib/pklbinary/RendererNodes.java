package org.zallano.core.stdlib.pklbinary;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.Specialization;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.runtime.VmIntSeq;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmPair;
import org.zallano.core.runtime.VmRegex;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.AbstractRenderer;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.PklConverter;

/** Stdlib external methods of pkl:pklbinary's Renderer; a document and a value encode alike. */
public final class RendererNodes {
  private RendererNodes() {}

  public abstract static class renderDocument extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected VmBytes eval(VmTyped self, Object value) {
      // Both methods encode alike. A fresh renderer per call starts with an empty buffer, so
      // output never carries over between calls.
      return createRenderer(self).render(value);
    }
  }

  public abstract static class renderValue extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected VmBytes eval(VmTyped self, Object value) {
      return createRenderer(self).render(value);
    }
  }

  private static BinaryRenderer createRenderer(VmTyped self) {
    var converters = (VmMapping) VmUtils.readMember(self, Identifier.CONVERTERS);
    return new BinaryRenderer(new PklConverter(converters));
  }

  /**
   * The encoding: a value is a tag byte and its data. Counts and lengths are unsigned LEB128
   * varints, Ints and Floats 8 bytes big-endian (Floats IEEE 754), a string its UTF-8 length and
   * bytes. Tags: 0 null, 1 false, 2 true, 3 Int, 4 Float, 5 String, 6 Duration and 7 DataSize
   * (Float value, string unit), 8 Pair (two values), 9 IntSeq (start, end, step as Ints), 10 Regex
   * (string pattern), 11 Bytes (length, bytes), 12 List and 13 Set (count, values), 14 Map (count,
   * key and value of each entry), 15 object (string class name, count, then each member: 0 and a
   * string name for a property, 1 for an element, 2 and a key value for an entry; followed by the
   * member's value).
   */
  private static final class BinaryRenderer extends AbstractRenderer {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    BinaryRenderer(PklConverter converter) {
      super("pklbinary", converter, false);
    }

    /**
     * Call once per renderer: the buffer is never reset, so a second call would append to the
     * first result.
     */
    VmBytes render(Object value) {
      visit(value);
      return new VmBytes(output.toByteArray());
    }

    @Override
    protected void visitConverted(Object value) {
      if (value instanceof VmDuration duration) {
        output.write(6);
        writeFloat(duration.getValue());
        writeString(duration.getUnit().toString());
      } else if (value instanceof VmDataSize size) {
        output.write(7);
        writeFloat(size.getValue());
        writeString(size.getUnit().toString());
      } else if (value instanceof VmPair pair) {
        output.write(8);
        // Both halves go through member conversion like any property, so converters apply to them.
        // Each is written as a full tagged value.
        visitMember(convertMember(Identifier.get("first"), pair.getFirst(), false, null));
        visitMember(convertMember(Identifier.get("second"), pair.getSecond(), false, null));
      } else if (value instanceof VmIntSeq seq) {
        output.write(9);
        writeLong(seq.start);
        writeLong(seq.end);
        writeLong(seq.step);
      } else if (value instanceof VmRegex regex) {
        output.write(10);
        writeString(regex.getPattern().pattern());
      } else if (value instanceof VmObjectLike object) {
        // Members are collected before the tag is written, so their count can go up front.
        var members = objectMembers(object);
        output.write(15);
        writeString(object.getVmClass().getDisplayName());
        writeVarint(members.size());
        for (var member : members) {
          if (member.isProperty()) {
            output.write(0);
            writeString(member.key().toString());
          } else if (member.isElement()) {
            output.write(1);
          } else {
            output.write(2);
            // An entry key is written as a tagged value straight through visitConverted, not
            // through convertMember.
            visitConverted(member.key());
          }
          visitMember(member);
        }
      } else {
        super.visitConverted(value);
      }
    }

    @Override
    protected void visitNull() {
      output.write(0);
    }

    @Override
    protected void visitBoolean(boolean value) {
      output.write(value ? 2 : 1);
    }

    @Override
    protected void visitInt(long value) {
      output.write(3);
      writeLong(value);
    }

    @Override
    protected void visitFloat(double value) {
      output.write(4);
      writeFloat(value);
    }

    @Override
    protected void visitString(String value) {
      output.write(5);
      writeString(value);
    }

    @Override
    protected void visitBytes(VmBytes value) {
      output.write(11);
      writeVarint(value.getLength());
      output.writeBytes(value.getBytes());
    }

    /** A List or Set. */
    @Override
    protected void visitSequence(Object container, List<Member> elements) {
      output.write(container instanceof VmSet ? 13 : 12);
      writeVarint(elements.size());
      for (var element : elements) visitMember(element);
    }

    /** A Map (the other structs are written by visitConverted). */
    @Override
    protected void visitStruct(Object container, List<Member> members) {
      output.write(14);
      writeVarint(members.size());
      for (var member : members) {
        // Key, then value, for each entry. The count written above counts entries, not values.
        visitConverted(member.key());
        visitMember(member);
      }
    }

    /**
     * The length prefix counts UTF-8 bytes, not chars: "é" is one char but gives length 2.
     */
    private void writeString(String value) {
      var bytes = value.getBytes(StandardCharsets.UTF_8);
      writeVarint(bytes.length);
      output.writeBytes(bytes);
    }

    /**
     * Seven bits per byte, low group first, with the high bit set on all but the last byte: 300
     * becomes 0xAC 0x02. The shift is unsigned, so a negative value ends after 10 bytes instead of
     * looping.
     */
    private void writeVarint(long value) {
      while ((value & ~0x7fL) != 0) {
        output.write((int) (value & 0x7f) | 0x80);
        value >>>= 7;
      }
      output.write((int) value);
    }

    private void writeFloat(double value) {
      writeLong(Double.doubleToLongBits(value));
    }

    private void writeLong(long value) {
      // Most significant byte first. write keeps only the low 8 bits of each shifted value.
      for (var shift = 56; shift >= 0; shift -= 8) output.write((int) (value >>> shift));
    }
  }
}
