/*
 * Registers property names with getter functions, and create then builds a Typed instance of the
 * supplied class for one Java value. Each member's node wraps its getter in a JavaValueNode, so
 * the getter runs only when that property is read, through the usual member evaluation. The class
 * is fetched from the supplier on each create call, and names and getters are two parallel lists
 * matched by index.
 */
package org.zallano.core.runtime;

import com.oracle.truffle.api.frame.VirtualFrame;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import org.graalvm.collections.EconomicMap;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.ast.member.UntypedMemberNode;

/**
 * Creates objects of a class whose properties are computed from a Java value on first read (used
 * for reflection mirrors).
 */
public final class VmObjectFactory<T> {
  private final Supplier<VmClass> classSupplier;
  private final List<Identifier> names = new ArrayList<>();
  private final List<Function<T, Object>> getters = new ArrayList<>();

  public VmObjectFactory(Supplier<VmClass> classSupplier) {
    this.classSupplier = classSupplier;
  }

  public VmObjectFactory<T> addProperty(String name, Function<T, Object> getter) {
    names.add(Identifier.get(name));
    getters.add(getter);
    return this;
  }

  public VmTyped create(T value) {
    var clazz = classSupplier.get();
    var members = EconomicMap.<Object, ObjectMember>create(names.size());
    for (var i = 0; i < names.size(); i++) {
      var name = names.get(i);
      // only the properties the class declares (the module source decides which it has)
      if (clazz.getProperty(name) == null) continue;
      var getter = getters.get(i);
      var section = VmUtils.unavailableSourceSection();
      var member =
          new ObjectMember(section, section, 0, name, clazz.getQualifiedName() + "." + name);
      member.initMemberNode(
          new UntypedMemberNode(
              null,
              VmUtils.getEmptyFrameDescriptor(),
              member,
              new JavaValueNode(() -> getter.apply(value))));
      members.put(name, member);
    }
    // The instance has no enclosing frame, and its parent is the class prototype.
    return new VmTyped(null, clazz.getPrototype(), clazz, members);
  }

  private static final class JavaValueNode extends ExpressionNode {
    private final Supplier<Object> supplier;

    JavaValueNode(Supplier<Object> supplier) {
      this.supplier = supplier;
    }

    @Override
    public Object executeGeneric(VirtualFrame frame) {
      // The frame is ignored, since the result depends only on the captured Java value.
      return supplier.get();
    }
  }
}
