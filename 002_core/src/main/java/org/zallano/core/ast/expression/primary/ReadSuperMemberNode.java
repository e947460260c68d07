package org.zallano.core.ast.expression.primary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.runtime.VmValueRenderer;
import org.zallano.core.util.Nullable;

/**
 * The value a member has in the parent of the object defining the current member: {@code
 * super.name}, {@code super[key]}, and what an amending body ({@code name { ... }}) amends. The
 * parent's definition is evaluated with the current receiver. A missing element or entry amends
 * what the object's {@code default} gives for its key; any other missing member amends a new
 * Dynamic.
 */
public final class ReadSuperMemberNode extends ExpressionNode {
  private final @Nullable Identifier name;
  @Child private @Nullable ExpressionNode keyNode;
  private final boolean isAmending;

  /**
   * @param name the property, or null for the current member's own key (an entry's amending body)
   * @param keyNode the key of {@code super[key]}, or null
   * @param isAmending whether a missing member amends a default instead of being an error
   */
  public ReadSuperMemberNode(
      SourceSection sourceSection,
      @Nullable Identifier name,
      @Nullable ExpressionNode keyNode,
      boolean isAmending) {
    super(sourceSection);
    this.name = name;
    this.keyNode = keyNode;
    this.isAmending = isAmending;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    Object key = name;
    // Precedence: the property name first, then the key of super[key], else frame argument 2, the
    // current member's own key.
    if (key == null) key = keyNode != null ? keyNode.executeGeneric(frame) : frame.getArguments()[2];
    return read(frame, key);
  }

  /**
   * A property whose value is a plain {@code null} amends the default of its declared type (so
   * {@code files { ... }} works for {@code files: Mapping<...>? = null}).
   */
  private static Object amendableNull(VmObjectLike owner, Object key, Object value) {
    // Only a VmNull without a default value is replaced. An element or entry key, a property
    // without a type, or a type without a default keeps the null.
    if (!(value instanceof VmNull nullValue) || nullValue.getDefaultValue() != null) return value;
    if (!(key instanceof Identifier name)) return value;
    var property = owner.getVmClass().getProperty(name);
    var type = property == null ? null : property.getTypeNode();
    var typeDefault = type == null ? null : type.createDefaultValue();
    return typeDefault != null ? typeDefault : value;
  }

  @TruffleBoundary
  private Object read(VirtualFrame frame, Object key) {
    Frame current = frame;
    // This is the same climb as outer: frames whose owner is not an object, such as let bodies,
    // are skipped.
    while (!(VmUtils.getOwner(current) instanceof VmObjectLike)) {
      var parent = VmUtils.getParentFrame(current);
      if (parent == null) throw exceptionBuilder().evalError("noSuperObject").build();
      current = parent;
    }
    var receiver = VmUtils.getReceiver(current);
    var owner = (VmObjectLike) VmUtils.getOwner(current);
    // The search starts at the owner's parent, so the current object's own definition is skipped.
    // The first ancestor that defines the key wins.
    for (var object = owner.getParent(); object != null; object = object.getParent()) {
      var member = object.getMember(key);
      if (member == null) continue;
      // A constant is returned as is. Otherwise the definition runs with the original receiver but
      // the ancestor as owner, so this still refers to the current object.
      var value = member.getConstantValue();
      if (value == null) {
        value = member.getCallTarget().call(receiver, object, key, member.getCapturedFrame());
      }
      return isAmending ? amendableNull(owner, key, value) : value;
    }
    if (isAmending) {
      // Only elements and entries consult default, and only when the receiver is an object whose
      // default is a function. A new property always amends Dynamic.
      if (!(key instanceof Identifier) && receiver instanceof VmObjectLike object) {
        var defaultFunction = object.readMemberOrNull(Identifier.DEFAULT);
        if (defaultFunction instanceof VmFunction function) return function.apply(key);
      }
      // a new property (or element, entry) amends an empty Dynamic
      return BaseModule.getDynamicClass();
    }
    // Without amending, a missing property and a missing element or entry give different messages.
    if (key instanceof Identifier) {
      throw exceptionBuilder().evalError("cannotFindProperty", key, owner.getVmClass()).build();
    }
    throw exceptionBuilder()
        .evalError("cannotFindKey", VmValueRenderer.renderSafely(key), owner.getVmClass())
        .build();
  }
}
