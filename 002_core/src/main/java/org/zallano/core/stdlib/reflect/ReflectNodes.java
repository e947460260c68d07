// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.reflect;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.lambda.*;
import org.zallano.core.runtime.*;
import org.zallano.core.stdlib.*;

public final class ReflectNodes {
  private ReflectNodes() {}

  public abstract static class Module extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, VmTyped p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class moduleOf extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, VmTyped p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class Class extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, VmClass p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class TypeAlias extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, VmTypeAlias p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class DeclaredType extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, VmTyped p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class FunctionType extends ExternalMethod2Node {
    @Specialization
    protected Object eval(VmTyped p0, VmList p1, VmTyped p2) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class StringLiteralType extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, String p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class UnionType extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, VmList p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class TypeVariable extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmTyped p0, VmTyped p1) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class moduleType extends ExternalPropertyNode {
    @Specialization
    protected VmTyped eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class unknownType extends ExternalPropertyNode {
    @Specialization
    protected VmTyped eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }

  public abstract static class nothingType extends ExternalPropertyNode {
    @Specialization
    protected VmTyped eval(VmTyped p0) {
      throw new IllegalStateException("SKELETON");
    }
  }
}
