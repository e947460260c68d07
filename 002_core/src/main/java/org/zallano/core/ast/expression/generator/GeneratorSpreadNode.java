package org.zallano.core.ast.expression.generator;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmIntSeq;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmModifier;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmUtils;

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
    if (isNullable && iterable instanceof VmNull) return;
    spread(frame, iterable, data);
  }

  @TruffleBoundary
  private void spread(VirtualFrame frame, Object iterable, ObjectData data) {
    if (iterable instanceof VmObjectLike object) {
      object.iterateMemberValues(
          (key, member, value) -> {
            if (member.isElement() && object.getLength() > 0 && key instanceof Long) {
              data.addElement(frame, constantMember(VmModifier.ELEMENT, null, value), false);
            } else if (key instanceof Identifier name) {
              data.addMember(frame, name, constantMember(0, name, value), false);
            } else {
              data.addMember(frame, key, constantMember(VmModifier.ENTRY, null, value), false);
            }
            return true;
          });
    } else if (iterable instanceof VmCollection collection) {
      for (var element : collection) addElement(frame, data, element);
    } else if (iterable instanceof VmIntSeq seq) {
      for (var element : seq) addElement(frame, data, element);
    } else if (iterable instanceof VmBytes bytes) {
      for (var element : bytes) addElement(frame, data, element);
    } else if (iterable instanceof VmMap map) {
      for (var entry : map) {
        data.addMember(
            frame, entry.getKey(), constantMember(VmModifier.ENTRY, null, entry.getValue()), false);
      }
    } else {
      throw exceptionBuilder()
          .withLocation(iterableNode)
          .evalError("cannotSpreadValue", VmUtils.getClass(iterable))
          .withProgramValue("Value", iterable)
          .build();
    }
  }

  private void addElement(VirtualFrame frame, ObjectData data, Object element) {
    data.addElement(frame, constantMember(VmModifier.ELEMENT, null, element), false);
  }

  private ObjectMember constantMember(int modifiers, Identifier name, Object value) {
    var section = getSourceSection();
    assert section != null;
    var member =
        new ObjectMember(section, section, modifiers, name, name == null ? "<spread>" : name.toString());
    member.initConstantValue(value);
    return member;
  }
}
