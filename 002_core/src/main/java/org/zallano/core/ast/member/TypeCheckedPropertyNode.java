/*
 * Evaluates a property member's body and passes the value through the type check that the owner's
 * class declares for that property. The owner comes from GetOwnerNode, and its kind picks the
 * specialization. Up to three typed owner classes get a cached property lookup and a direct call
 * to the check. Other non-dynamic owners look up the property and call the check indirectly each
 * time. Dynamic owners return the body value unchecked. A failed check is reported at the body's
 * source section.
 */
package org.zallano.core.ast.member;

import com.oracle.truffle.api.CallTarget;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.Executed;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DirectCallNode;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.expression.primary.GetOwnerNode;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmException;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.util.Nullable;

/**
 * A property member of a class, module or object body: its value is checked against the type the
 * owner's class declares for the property (Dynamic objects have no declared types).
 */
public abstract class TypeCheckedPropertyNode extends MemberNode {
  @Child @Executed protected ExpressionNode ownerNode = new GetOwnerNode();

  protected TypeCheckedPropertyNode(
      @Nullable VmLanguage language,
      FrameDescriptor descriptor,
      ObjectMember member,
      ExpressionNode bodyNode) {
    super(language, descriptor, member, bodyNode);
  }

  /**
   * The property and the direct call node are computed once per cached owner class. An owner whose
   * class is not among the three cached ones goes to the uncached specialization below.
   */
  @Specialization(guards = "owner.getVmClass() == cachedOwnerClass", limit = "3")
  protected Object evalTypedObjectCached(
      VirtualFrame frame,
      VmTyped owner,
      @Cached("owner.getVmClass()") VmClass cachedOwnerClass,
      @Cached("getProperty(cachedOwnerClass)") @Nullable ClassProperty property,
      @Cached("createTypeCheckCallNode(property)") @Nullable DirectCallNode callNode) {
    var value = bodyNode.executeGeneric(frame);
    // A null call node means the class has no property of this name, or its type checks nothing,
    // so the body value is returned as is.
    if (callNode == null) return value;
    try {
      return callNode.call(value);
    } catch (VmException e) {
      throw relocate(e);
    }
  }

  @Specialization(guards = "!owner.isDynamic()")
  protected Object eval(VirtualFrame frame, VmObjectLike owner, @Cached IndirectCallNode callNode) {
    var value = bodyNode.executeGeneric(frame);
    // The property is looked up on every call because this path serves owners of any class.
    var property = getProperty(owner.getVmClass());
    var check = property == null ? null : property.getTypeCheckCallTarget();
    if (check == null) return value;
    try {
      return callNode.call(check, value);
    } catch (VmException e) {
      throw relocate(e);
    }
  }

  /** A value of the wrong type is reported where the value is given, not at the declaration. */
  private VmException relocate(VmException e) {
    var section = bodyNode.getSourceSection();
    // Without an available body section, the exception keeps its original location.
    return section != null && section.isAvailable() ? e.relocate(section) : e;
  }

  @Specialization
  protected Object eval(VirtualFrame frame, VmDynamic owner) {
    return bodyNode.executeGeneric(frame);
  }

  /**
   * Elements and entries have no name, so they get no property and no check.
   */
  protected @Nullable ClassProperty getProperty(VmClass ownerClass) {
    var name = member.getName();
    return name == null ? null : ownerClass.getProperty(name);
  }

  /**
   * Runs when a cache entry is created. A null result records that the class declares no check for
   * this property.
   */
  protected static @Nullable DirectCallNode createTypeCheckCallNode(
      @Nullable ClassProperty property) {
    if (property == null) return null;
    CallTarget check = property.getTypeCheckCallTarget();
    return check == null ? null : DirectCallNode.create(check);
  }
}
