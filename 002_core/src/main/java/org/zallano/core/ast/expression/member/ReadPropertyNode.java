/*
 * Reads a named property from any receiver, splitting on whether the receiver is a runtime object.
 * Objects go through a member read with an indirect call node, and a null result becomes
 * cannotFindProperty here. Other values resolve the property on their class once per Java class
 * and call its initializer directly. Both paths move a VmException from the callee to this node's
 * location.
 */
package org.zallano.core.ast.expression.member;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.DirectCallNode;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.MemberLookupMode;
import org.zallano.core.ast.member.ClassProperty;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmException;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.util.Nullable;

/**
 * {@code receiver.name}. Objects look the property up in themselves and their ancestors; other
 * values (Strings, Lists, Durations...) read the external property their class declares.
 */
@NodeChild(value = "receiverNode", type = ExpressionNode.class)
public abstract class ReadPropertyNode extends ExpressionNode {
  protected final Identifier propertyName;
  protected final MemberLookupMode lookupMode;
  protected final boolean needsConst;

  protected ReadPropertyNode(
      SourceSection sourceSection,
      Identifier propertyName,
      MemberLookupMode lookupMode,
      boolean needsConst) {
    super(sourceSection);
    this.propertyName = propertyName;
    this.lookupMode = lookupMode;
    this.needsConst = needsConst;
  }

  protected ReadPropertyNode(
      SourceSection sourceSection, Identifier propertyName, boolean needsConst) {
    this(sourceSection, propertyName, MemberLookupMode.EXPLICIT_RECEIVER, needsConst);
  }

  protected ReadPropertyNode(SourceSection sourceSection, Identifier propertyName) {
    this(sourceSection, propertyName, MemberLookupMode.EXPLICIT_RECEIVER, false);
  }

  /**
   * For a value that is not an object, the cached class is null, so this guard fails and evalOther
   * takes the receiver. Up to 99 receiver Java classes are cached on each path.
   */
  @Specialization(guards = "receiver.getClass() == cachedClass", limit = "99")
  protected Object evalObject(
      Object receiver,
      @Cached("getVmObjectSubclassOrNull(receiver)") Class<? extends VmObjectLike> cachedClass,
      @Cached IndirectCallNode callNode) {
    var object = (VmObjectLike) receiver;
    Object result;
    try {
      result = readMember(object, callNode);
    } catch (VmException e) {
      throw locateAtCallSite(e);
    }
    if (result == null) {
      throw exceptionBuilder()
          .evalError("cannotFindProperty", propertyName, object.getVmClass())
          .build();
    }
    return result;
  }

  @Specialization(guards = "receiver.getClass() == cachedClass", limit = "99")
  protected Object evalOther(
      Object receiver,
      @Cached("receiver.getClass()") Class<?> cachedClass,
      @Cached("resolveProperty(receiver)") ClassProperty resolvedProperty,
      @Cached("createCallNode(resolvedProperty)") DirectCallNode callNode) {
    // The callee receives the receiver, then the prototype of the class declaring the property as
    // owner, then the property name, then null.
    var owner = resolvedProperty.getOwner().getPrototype();
    try {
      return callNode.call(receiver, owner, propertyName, null);
    } catch (VmException e) {
      throw locateAtCallSite(e);
    }
  }

  @TruffleBoundary
  private @Nullable Object readMember(VmObjectLike receiver, IndirectCallNode callNode) {
    // The const check applies only when findMember returns a member. If it returns none, no const
    // error is raised and the read below decides the result.
    if (needsConst) {
      var member = receiver.findMember(propertyName);
      if (member != null && !member.isConst()) {
        throw exceptionBuilder().evalError("propertyMustBeConst", propertyName).build();
      }
    }
    return VmUtils.readMemberOrNull(receiver, propertyName, callNode);
  }

  protected static @Nullable Class<? extends VmObjectLike> getVmObjectSubclassOrNull(
      Object value) {
    return value instanceof VmObjectLike object ? object.getClass() : null;
  }

  /**
   * Runs once per cached Java class, so every value of that class shares the same ClassProperty
   * and call node.
   */
  @TruffleBoundary
  protected ClassProperty resolveProperty(Object receiver) {
    var clazz = VmUtils.getClass(receiver);
    var property = clazz.getProperty(propertyName);
    if (property == null) {
      throw exceptionBuilder().evalError("cannotFindProperty", propertyName, clazz).build();
    }
    return property;
  }

  /**
   * Properties of value classes are computed by their initializer's call target. A constant value
   * here is reported as an internal bug, not as an error in the user's program.
   */
  protected static DirectCallNode createCallNode(ClassProperty property) {
    var initializer = property.getInitializer();
    if (initializer.getConstantValue() != null) {
      throw new VmExceptionBuilder()
          .bug("Property `%s` of a value class has a constant value.", property.getName())
          .build();
    }
    return DirectCallNode.create(initializer.getCallTarget());
  }
}
