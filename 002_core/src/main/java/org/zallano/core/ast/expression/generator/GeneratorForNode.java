/*
 * Runs a for generator inside an object body. execute evaluates the iterable once and dispatches
 * on its runtime type to one of three walks: the non-property members of an object, indexed
 * elements, or map entries. Each walk calls iterate for every key and value pair. iterate builds a
 * fresh frame from the enclosing one, stores the type-checked loop variables, and runs all child
 * generator members against the same parent and object data. Key and value types are resolved on
 * first use and then cached as child nodes.
 */
package org.zallano.core.ast.expression.generator;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.type.TypeNode;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmIntSeq;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.util.Nullable;

/**
 * {@code for (k, v in iterable) { ... }} in an object body. Each iteration runs the body in a new
 * frame of the generator's descriptor: a copy of the current frame's variables plus the loop
 * variables, in the slots whose info is {@link SlotRole#KEY} and {@link SlotRole#VALUE} (the last
 * such slots, as nested generators extend the descriptor of the enclosing one).
 */
public abstract class GeneratorForNode extends GeneratorMemberNode {
  /** Marks the slots of the loop variables in a generator's frame descriptor. */
  public enum SlotRole {
    KEY,
    VALUE
  }

  /**
   * Descriptor of the per-iteration frames: the enclosing frame's slots come first, followed by
   * the loop variables.
   */
  private final FrameDescriptor generatorDescriptor;
  @Child protected ExpressionNode iterableNode;
  @Child protected @Nullable UnresolvedTypeNode unresolvedKeyTypeNode;
  @Child protected @Nullable UnresolvedTypeNode unresolvedValueTypeNode;
  @Children protected final GeneratorMemberNode[] childNodes;
  @Child protected @Nullable TypeNode keyTypeNode;
  @Child protected @Nullable TypeNode valueTypeNode;
  private final int keySlot;
  private final int valueSlot;
  /**
   * Number of leading slots copied from the enclosing frame, that is, every slot before the loop
   * variables.
   */
  private final int copiedSlotCount;

  protected GeneratorForNode(
      SourceSection sourceSection,
      FrameDescriptor generatorDescriptor,
      ExpressionNode iterableNode,
      @Nullable UnresolvedTypeNode unresolvedKeyTypeNode,
      @Nullable UnresolvedTypeNode unresolvedValueTypeNode,
      GeneratorMemberNode[] childNodes,
      @Nullable TypeNode keyTypeNode,
      @Nullable TypeNode valueTypeNode) {
    super(sourceSection);
    this.generatorDescriptor = generatorDescriptor;
    this.iterableNode = iterableNode;
    this.unresolvedKeyTypeNode = unresolvedKeyTypeNode;
    this.unresolvedValueTypeNode = unresolvedValueTypeNode;
    this.childNodes = childNodes;
    this.keyTypeNode = keyTypeNode;
    this.valueTypeNode = valueTypeNode;
    keySlot = findSlot(generatorDescriptor, SlotRole.KEY);
    valueSlot = findSlot(generatorDescriptor, SlotRole.VALUE);
    // With a key, the lower of the two slots bounds the copy; KEY at 3 and VALUE at 4 copy slots 0
    // to 2. Without a key, VALUE at 3 gives the same count.
    copiedSlotCount = keySlot >= 0 ? Math.min(keySlot, valueSlot) : valueSlot;
  }

  /**
   * Keeps the last matching slot rather than the first, and returns -1 when none matches. Slot
   * info is compared by identity with the enum constant.
   */
  private static int findSlot(FrameDescriptor descriptor, SlotRole role) {
    var result = -1;
    for (var slot = 0; slot < descriptor.getNumberOfSlots(); slot++) {
      if (descriptor.getSlotInfo(slot) == role) result = slot;
    }
    return result;
  }

  @Override
  public void execute(VirtualFrame frame, Object parent, ObjectData data) {
    executeWithIterable(frame, parent, data, iterableNode.executeGeneric(frame));
  }

  protected abstract void executeWithIterable(
      VirtualFrame frame, Object parent, ObjectData data, Object iterable);

  @Specialization
  protected void eval(VirtualFrame frame, Object parent, ObjectData data, VmListing iterable) {
    iterateObject(frame, parent, data, iterable);
  }

  @Specialization
  protected void eval(VirtualFrame frame, Object parent, ObjectData data, VmMapping iterable) {
    iterateObject(frame, parent, data, iterable);
  }

  @Specialization
  protected void eval(VirtualFrame frame, Object parent, ObjectData data, VmDynamic iterable) {
    iterateObject(frame, parent, data, iterable);
  }

  /** A List or a Set: elements keyed by their index. */
  @Specialization
  protected void eval(VirtualFrame frame, Object parent, ObjectData data, VmCollection iterable) {
    iterateIndexed(frame, parent, data, iterable);
  }

  @Specialization
  @TruffleBoundary
  protected void eval(VirtualFrame frame, Object parent, ObjectData data, VmMap iterable) {
    // Map entries supply their own keys, unlike collections, whose keys are positions.
    for (var entry : iterable) iterate(frame, parent, data, entry.getKey(), entry.getValue());
  }

  @Specialization
  protected void eval(VirtualFrame frame, Object parent, ObjectData data, VmIntSeq iterable) {
    iterateIndexed(frame, parent, data, iterable);
  }

  @Specialization
  protected void eval(VirtualFrame frame, Object parent, ObjectData data, VmBytes iterable) {
    iterateIndexed(frame, parent, data, iterable);
  }

  @TruffleBoundary
  @Fallback
  protected void fallback(VirtualFrame frame, Object parent, ObjectData data, Object iterable) {
    throw exceptionBuilder()
        .withLocation(iterableNode)
        .evalError("cannotIterateOverValue", VmUtils.getClass(iterable))
        .withProgramValue("Value", iterable)
        .build();
  }

  /** Iterates elements keyed by their index. */
  @TruffleBoundary
  private void iterateIndexed(
      VirtualFrame frame, Object parent, ObjectData data, Iterable<?> elements) {
    // Keys are boxed Longs starting at 0, so iterating a list of "a" and "b" binds key 0 to "a"
    // and key 1 to "b".
    var index = 0L;
    for (var element : elements) iterate(frame, parent, data, index++, element);
  }

  /** Iterates the elements and entries of an object (not its properties), keyed as defined. */
  @TruffleBoundary
  private void iterateObject(VirtualFrame frame, Object parent, ObjectData data, VmObjectLike object) {
    object.iterateMemberValues(
        (key, member, value) -> {
          // Properties are skipped, so only elements and entries bind loop variables; the callback
          // returns true for every member.
          if (!member.isProp()) iterate(frame, parent, data, key, value);
          return true;
        });
  }

  @ExplodeLoop
  private void iterate(VirtualFrame frame, Object parent, ObjectData data, Object key, Object value) {
    // Each pair gets its own frame, copying the enclosing frame's arguments and its first
    // copiedSlotCount slots.
    var generatorFrame =
        VmUtils.copyFrame(frame, frame.getArguments(), generatorDescriptor, copiedSlotCount);
    // With no key slot the key is neither checked nor stored. The value slot is always written, so
    // the descriptor must hold a VALUE slot.
    if (keySlot >= 0) generatorFrame.setObject(keySlot, checkType(frame, true, key));
    generatorFrame.setObject(valueSlot, checkType(frame, false, value));
    // The child array is final, so ExplodeLoop can unroll this loop; children run in order against
    // the same data.
    for (var child : childNodes) child.execute(generatorFrame, parent, data);
  }

  private Object checkType(VirtualFrame frame, boolean isKey, Object value) {
    var type = isKey ? keyTypeNode : valueTypeNode;
    if (type == null) {
      var unresolved = isKey ? unresolvedKeyTypeNode : unresolvedValueTypeNode;
      if (unresolved == null) return value;
      // Types are resolved in the enclosing frame, and insert adopts the result into the tree so
      // that each node resolves its type only once.
      type = insert(unresolved.execute(frame));
      if (isKey) keyTypeNode = type;
      else valueTypeNode = type;
    }
    // The stored slot value is the type node's result, which need not be the raw value.
    return type.execute(frame, value);
  }
}
