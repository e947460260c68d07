// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class StringNodes {
  private StringNodes() {}

  public abstract static class length extends ExternalPropertyNode {
    @Specialization
    protected long eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class lastIndex extends ExternalPropertyNode {
    @Specialization
    protected long eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isEmpty extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isBlank extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isRegex extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class isBase64 extends ExternalPropertyNode {
    @Specialization
    protected boolean eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class chars extends ExternalPropertyNode {
    @Specialization
    protected VmList eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class codePoints extends ExternalPropertyNode {
    @Specialization
    protected VmList eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class getOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(String p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class substring extends ExternalMethod2Node {
    @Specialization
    protected Object eval(String p0, long p1, long p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class substringOrNull extends ExternalMethod2Node {
    @Specialization
    protected Object eval(String p0, long p1, long p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class repeat extends ExternalMethod1Node {
    @Specialization
    protected Object eval(String p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class contains extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(String p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected boolean eval(String p0, VmRegex p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class matches extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(String p0, VmRegex p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class startsWith extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(String p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected boolean eval(String p0, VmRegex p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class endsWith extends ExternalMethod1Node {
    @Specialization
    protected boolean eval(String p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected boolean eval(String p0, VmRegex p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class indexOf extends ExternalMethod1Node {
    @Specialization
    protected long eval(String p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected long eval(String p0, VmRegex p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class indexOfOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(String p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected Object eval(String p0, VmRegex p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class lastIndexOf extends ExternalMethod1Node {
    @Specialization
    protected long eval(String p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected long eval(String p0, VmRegex p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class lastIndexOfOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(String p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected Object eval(String p0, VmRegex p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class take extends ExternalMethod1Node {
    @Specialization
    protected Object eval(String p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class takeWhile extends ExternalMethod1Node {
    @Specialization
    protected Object eval(String p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class takeLast extends ExternalMethod1Node {
    @Specialization
    protected Object eval(String p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class takeLastWhile extends ExternalMethod1Node {
    @Specialization
    protected Object eval(String p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class drop extends ExternalMethod1Node {
    @Specialization
    protected Object eval(String p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class dropWhile extends ExternalMethod1Node {
    @Specialization
    protected Object eval(String p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class dropLast extends ExternalMethod1Node {
    @Specialization
    protected Object eval(String p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class dropLastWhile extends ExternalMethod1Node {
    @Specialization
    protected Object eval(String p0, VmFunction p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class replaceAll extends ExternalMethod2Node {
    @Specialization
    protected Object eval(String p0, String p1, String p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected Object eval(String p0, VmRegex p1, String p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class replaceFirst extends ExternalMethod2Node {
    @Specialization
    protected Object eval(String p0, String p1, String p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected Object eval(String p0, VmRegex p1, String p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class replaceLast extends ExternalMethod2Node {
    @Specialization
    protected Object eval(String p0, String p1, String p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected Object eval(String p0, VmRegex p1, String p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class replaceRange extends ExternalMethod3Node {
    @Specialization
    protected Object eval(String p0, long p1, long p2, String p3) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class replaceFirstMapped extends ExternalMethod2Node {
    @Specialization
    protected Object eval(String p0, String p1, VmFunction p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected Object eval(String p0, VmRegex p1, VmFunction p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class replaceLastMapped extends ExternalMethod2Node {
    @Specialization
    protected Object eval(String p0, String p1, VmFunction p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected Object eval(String p0, VmRegex p1, VmFunction p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class replaceAllMapped extends ExternalMethod2Node {
    @Specialization
    protected Object eval(String p0, String p1, VmFunction p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected Object eval(String p0, VmRegex p1, VmFunction p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toLowerCase extends ExternalMethod0Node {
    @Specialization
    protected String eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toUpperCase extends ExternalMethod0Node {
    @Specialization
    protected String eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class reverse extends ExternalMethod0Node {
    @Specialization
    protected String eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class trim extends ExternalMethod0Node {
    @Specialization
    protected String eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class trimStart extends ExternalMethod0Node {
    @Specialization
    protected String eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class trimEnd extends ExternalMethod0Node {
    @Specialization
    protected String eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class padStart extends ExternalMethod2Node {
    @Specialization
    protected Object eval(String p0, long p1, String p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class padEnd extends ExternalMethod2Node {
    @Specialization
    protected Object eval(String p0, long p1, String p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class split extends ExternalMethod1Node {
    @Specialization
    protected Object eval(String p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected Object eval(String p0, VmRegex p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class splitLimit extends ExternalMethod2Node {
    @Specialization
    protected Object eval(String p0, String p1, long p2) {
      throw new IllegalStateException("SKELETON");
    }
    @Specialization
    protected Object eval(String p0, VmRegex p1, long p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class capitalize extends ExternalMethod0Node {
    @Specialization
    protected String eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class decapitalize extends ExternalMethod0Node {
    @Specialization
    protected String eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toInt extends ExternalMethod0Node {
    @Specialization
    protected long eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toIntOrNull extends ExternalMethod0Node {
    @Specialization
    protected Object eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toFloat extends ExternalMethod0Node {
    @Specialization
    protected double eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toFloatOrNull extends ExternalMethod0Node {
    @Specialization
    protected Object eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toBoolean extends ExternalMethod0Node {
    @Specialization
    protected boolean eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class toBooleanOrNull extends ExternalMethod0Node {
    @Specialization
    protected Object eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class md5 extends ExternalPropertyNode {
    @Specialization
    protected String eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class sha1 extends ExternalPropertyNode {
    @Specialization
    protected String eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class sha256 extends ExternalPropertyNode {
    @Specialization
    protected String eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class sha256Int extends ExternalPropertyNode {
    @Specialization
    protected long eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class base64 extends ExternalPropertyNode {
    @Specialization
    protected String eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class base64Decoded extends ExternalPropertyNode {
    @Specialization
    protected String eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class base64DecodedBytes extends ExternalPropertyNode {
    @Specialization
    protected VmBytes eval(String p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class encodeToBytes extends ExternalMethod1Node {
    @Specialization
    protected Object eval(String p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
