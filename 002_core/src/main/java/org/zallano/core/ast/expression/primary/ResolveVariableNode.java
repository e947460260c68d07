package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.ModuleReference;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.util.Nullable;

/**
 * An unqualified name that is no variable or local member: a property of {@code this} or of the
 * receiver of an enclosing scope (innermost first), else of the module, else of the base module.
 * Objects are amended at run time, so the lookup runs each time.
 */
public final class ResolveVariableNode extends ExpressionNode {
  private final Identifier name;
  private final ModuleReference moduleReference;

  public ResolveVariableNode(
      SourceSection sourceSection, Identifier name, ModuleReference moduleReference) {
    super(sourceSection);
    this.name = name;
    this.moduleReference = moduleReference;
  }

  @Override
  @TruffleBoundary
  public Object executeGeneric(VirtualFrame frame) {
    var result = lookup(frame, name, moduleReference);
    if (result != null) return result;
    throw exceptionBuilder().evalError("cannotResolveName", name).build();
  }

  /** The value of the name as a property in scope, or null when no scope has it. */
  @TruffleBoundary
  static @Nullable Object lookup(Frame frame, Identifier name, ModuleReference moduleReference) {
    // This is the same walk as method resolution. Frames without arguments are skipped, and a
    // receiver repeated in adjacent frames is read once.
    Object previous = null;
    for (Frame current = frame; current != null; current = VmUtils.getParentFrame(current)) {
      var arguments = current.getArguments();
      if (arguments.length == 0) continue;
      var receiver = arguments[0];
      if (receiver == previous) continue;
      previous = receiver;
      var result = readProperty(receiver, name);
      if (result != null) return result;
    }
    // Fallback order: the module from the frame, then the one from get(), then the base module.
    var result = readProperty(moduleReference.getCurrent(frame), name);
    if (result == null) result = readProperty(moduleReference.get(), name);
    if (result == null) result = readProperty(BaseModule.getModule(), name);
    return result;
  }

  private static @Nullable Object readProperty(Object receiver, Identifier name) {
    if (receiver instanceof VmObjectLike object) {
      // For objects, findMember decides whether the property exists, and readMember gives its
      // value. For other values, the property comes from the value's class.
      return object.findMember(name) == null ? null : object.readMember(name);
    }
    var property = VmUtils.getClass(receiver).getProperty(name);
    if (property == null) return null;
    var initializer = property.getInitializer();
    // A constant initializer is returned directly. Otherwise it runs with the value as this, the
    // class prototype as owner, the name as key, and no captured frame.
    var constant = initializer.getConstantValue();
    if (constant != null) return constant;
    return initializer
        .getCallTarget()
        .call(receiver, property.getOwner().getPrototype(), name, null);
  }
}
