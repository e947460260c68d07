// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class BytesNodes {
  private BytesNodes() {}

  public abstract static class toList extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmBytes p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class length extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmBytes p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class size extends ExternalPropertyNode {
    @Specialization
    protected VmDataSize eval(VmBytes p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class base64 extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmBytes p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class hex extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmBytes p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class md5 extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmBytes p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class sha1 extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmBytes p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class sha256 extends ExternalPropertyNode {
    @Specialization
    protected String eval(VmBytes p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class sha256Int extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmBytes p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class getOrNull extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmBytes p0, long p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class decodeToString extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmBytes p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
