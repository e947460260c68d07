/*
 * Evaluates one spread expression and copies what it yields into the ObjectData being built.
 * Object-like values contribute elements, properties and entries according to each member's kind;
 * collections, int sequences and bytes contribute elements; maps contribute entries. Each value is
 * wrapped in a new member that holds it as a constant, and the target class is checked first.
 * Dynamic accepts anything, Listing only elements, Mapping only entries, and other classes only
 * their own non-fixed, non-const properties, whose type checks run on the value.
 */
package org.zallano.core.ast.expression.generator;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmException;
import org.zallano.core.runtime.VmIntSeq;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmModifier;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.util.Nullable;

/**
 * {@code ...iterable} (or {@code ...?iterable}, which skips null) in an object body: adds the
 * iterable's elements as elements, its entries as entries and an object's properties as
 * properties.
 */
public final class GeneratorSpreadNode extends GeneratorMemberNode {
  @Child private ExpressionNode iterableNode;
  private final boolean isNullable;

  public GeneratorSpreadNode(
      SourceSection sourceSection, ExpressionNode iterableNode, boolean isNullable) {
    super(sourceSection);
    this.iterableNode = iterableNode;
    this.isNullable = isNullable;
  }

  @Override
  public void execute(VirtualFrame frame, Object parent, ObjectData data) {
    var iterable = iterableNode.executeGeneric(frame);
    // With `...?`, a null value adds no members and skips the target lookup.
    if (isNullable && iterable instanceof VmNull) return;
    // For `new C { ...x }` the parent is the class; otherwise the target is the parent's runtime
    // class.
    var target = parent instanceof VmClass clazz ? clazz : VmUtils.getClass(parent);
    spread(frame, target, iterable, data);
  }

  @TruffleBoundary
  private void spread(VirtualFrame frame, VmClass target, Object iterable, ObjectData data) {
    if (iterable instanceof VmObjectLike object) {
      object.iterateMemberValues(
          (key, member, value) -> {
            // Spread elements are not kept at their old indices; ObjectData gives each the next
            // index after the new object's current length.
            if (member.isElement()) {
              addElement(frame, target, data, value);
            } else if (key instanceof Identifier name) {
              checkMember(target, name, false);
              // Only property values are type-checked, and the value the check returns is the one
              // stored.
              var checked = typeChecked(target, name, value);
              // Modifier 0 marks a plain property member.
              data.addMember(frame, name, constantMember(0, name, checked), false);
            } else {
              checkMember(target, key, false);
              data.addMember(frame, key, constantMember(VmModifier.ENTRY, null, value), false);
            }
            // Returning true keeps the iteration going over the source's remaining members.
            return true;
          });
    } else if (iterable instanceof VmCollection collection) {
      for (var element : collection) addElement(frame, target, data, element);
    } else if (iterable instanceof VmIntSeq seq) {
      for (var element : seq) addElement(frame, target, data, element);
    } else if (iterable instanceof VmBytes bytes) {
      for (var element : bytes) addElement(frame, target, data, element);
    } else if (iterable instanceof VmMap map) {
      // Each map entry becomes an entry member under the same key, after passing the target check.
      for (var entry : map) {
        checkMember(target, entry.getKey(), false);
        data.addMember(
            frame, entry.getKey(), constantMember(VmModifier.ENTRY, null, entry.getValue()), false);
      }
    } else {
      // Any value outside the kinds above cannot be spread; the error reports its class and the
      // value.
      throw exceptionBuilder()
          .withLocation(iterableNode)
          .evalError("cannotSpreadValue", VmUtils.getClass(iterable))
          .withProgramValue("Value", iterable)
          .build();
    }
  }

  private void addElement(VirtualFrame frame, VmClass target, ObjectData data, Object element) {
    // A null key with isElement set selects the element branch of checkMember.
    checkMember(target, null, true);
    data.addElement(frame, constantMember(VmModifier.ELEMENT, null, element), false);
  }

  /** A Dynamic takes any member; a Typed object only the properties its class declares. */
  private void checkMember(VmClass target, @Nullable Object key, boolean isElement) {
    if (target.isDynamicClass()) return;
    if (isElement) {
      // Besides Dynamic, which returned above, only Listing accepts elements; Mapping and Typed
      // classes reject them.
      if (!target.isListingClass()) throw spreadError("objectCannotHaveElement", target);
    } else if (key instanceof Identifier name) {
      var property = target.getProperty(name);
      // Listing and Mapping reject a spread property even when their class declares a property of
      // that name.
      if (property == null || target.isListingClass() || target.isMappingClass()) {
        throw spreadError("cannotFindProperty", name, target);
      }
      if (property.isFixed() || property.isConst()) {
        throw spreadError("cannotAssignFixedProperty", name);
      }
    } else if (!target.isMappingClass()) {
      // Keys that are not Identifiers are entries, and among non-Dynamic targets only a Mapping
      // accepts them.
      throw spreadError("objectCannotHaveEntry", target);
    }
  }

  /** A property spread into a Typed object gets its declared type checked. */
  private Object typeChecked(VmClass target, Identifier name, Object value) {
    if (target.isDynamicClass()) return value;
    var property = target.getProperty(name);
    // When the property has no type check attached, the value passes through unchanged.
    var typeCheck = property == null ? null : property.getTypeCheckCallTarget();
    return typeCheck == null ? value : typeCheck.call(value);
  }

  private VmException spreadError(String key, Object... arguments) {
    return exceptionBuilder().evalError(key, arguments).build();
  }

  private ObjectMember constantMember(int modifiers, Identifier name, Object value) {
    var section = getSourceSection();
    assert section != null;
    // The spread's own section serves as both source and header section, so errors about these
    // members point at the spread. Elements and entries get the display name `<spread>`.
    var member =
        new ObjectMember(section, section, modifiers, name, name == null ? "<spread>" : name.toString());
    // The member stores the value that has already been computed, instead of a body to evaluate.
    member.initConstantValue(value);
    return member;
  }
}
