/*
 * Members of Bytes, each reading the receiver's byte array or its length. Two static helpers are
 * shared: digest runs a named MessageDigest algorithm over the array and hex renders bytes as
 * text. md5, sha1 and sha256 chain the two, while sha256Int reads the same SHA-256 digest as a
 * number. getOrNull and decodeToString turn bad input into a null or an evaluation error.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;
import org.zallano.core.runtime.DataSizeUnit;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmDataSize;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalPropertyNode;

/** Members of Bytes. Digests are given as lowercase hex. */
public final class BytesNodes {
  private BytesNodes() {}

  @TruffleBoundary
  static byte[] digest(String algorithm, byte[] bytes) {
    // A new MessageDigest is created on each call, so no digest state is shared between calls.
    try {
      return MessageDigest.getInstance(algorithm).digest(bytes);
    } catch (NoSuchAlgorithmException e) {
      // every Java platform has MD5, SHA-1 and SHA-256
      throw new IllegalStateException(e);
    }
  }

  @TruffleBoundary
  static String hex(byte[] bytes) {
    // HexFormat.of() writes two lowercase digits per byte with no separator, so the bytes 0x0A and
    // 0xFF give "0aff".
    return HexFormat.of().formatHex(bytes);
  }

  public abstract static class toList extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmBytes self) {
      return VmList.create(self);
    }
  }

  public abstract static class length extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmBytes self) {
      return self.getLength();
    }
  }

  /** The length as a DataSize in bytes. */
  public abstract static class size extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(VmBytes self) {
      return new VmDataSize(self.getLength(), DataSizeUnit.BYTES);
    }
  }

  public abstract static class base64 extends ExternalPropertyNode {
    @Specialization
    @TruffleBoundary
    protected String eval(VmBytes self) {
      // The basic encoder pads with "=" and adds no line breaks; for example, three bytes give
      // four characters.
      return Base64.getEncoder().encodeToString(self.getBytes());
    }
  }

  public abstract static class hex extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmBytes self) {
      return hex(self.getBytes());
    }
  }

  public abstract static class md5 extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmBytes self) {
      return hex(digest("MD5", self.getBytes()));
    }
  }

  public abstract static class sha1 extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmBytes self) {
      return hex(digest("SHA-1", self.getBytes()));
    }
  }

  public abstract static class sha256 extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmBytes self) {
      return hex(digest("SHA-256", self.getBytes()));
    }
  }

  /** The first 64 bits of the SHA-256 digest, read big-endian. */
  public abstract static class sha256Int extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmBytes self) {
      // getLong reads the first 8 of the 32 digest bytes; ByteBuffer is big-endian by default, so
      // the first byte is the most significant, and the result may be negative.
      return ByteBuffer.wrap(digest("SHA-256", self.getBytes())).getLong();
    }
  }

  public abstract static class getOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmBytes self, long index) {
      // Both bounds are checked on the long before it is narrowed, so a large index cannot wrap
      // into range; index 3 on three bytes gives null with no default.
      if (index < 0 || index >= self.getLength()) return VmNull.withoutDefault();
      return self.get((int) index);
    }
  }

  /** Malformed input for the charset is an error rather than replaced. */
  public abstract static class decodeToString extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmBytes self, String charset) {
      try {
        // A decoder set to REPORT makes decode throw on unmappable as well as malformed bytes (the
        // single byte 0xFF under UTF-8, for example) instead of substituting a replacement
        // character.
        return Charset.forName(charset)
            .newDecoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT)
            .decode(ByteBuffer.wrap(self.getBytes()))
            .toString();
      } catch (CharacterCodingException e) {
        // The error names the charset and attaches the receiver as a program value, so the message
        // shows the input.
        throw exceptionBuilder()
            .evalError("cannotDecodeBytes", charset)
            .withProgramValue("Bytes", self)
            .build();
      }
    }
  }
}
