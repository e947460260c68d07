package org.zallano.core.ast.builder;

import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.FrameSlotKind;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.util.Nullable;

/**
 * A lexical scope while the node tree is built. Frame scopes stand for the frames of bodies
 * (members, methods, functions, {@code let}); a generator scope is a frame at the same level as its
 * enclosing one that adds the loop variables; object-body scopes hold the body's local members;
 * the module scope its imports and local members.
 */
final class Scope {
  enum Kind {
    MODULE,
    CLASS,
    OBJECT_BODY,
    FRAME,
    GENERATOR
  }

  record Slot(String name, @Nullable Object info) {}

  final Kind kind;
  final @Nullable Scope parent;
  /** Frame level: frames nest one level per body; generator scopes share their frame's level. */
  final int level;
  /** For frame scopes: whether outer frames and object bodies are out of reach (constraints). */
  final boolean isBarrier;
  final List<Slot> slots = new ArrayList<>();
  final Map<String, Integer> variables = new HashMap<>();
  /** Local members of an object body, imports and locals of a module: name to member key. */
  final Map<String, Identifier> localMembers = new HashMap<>();
  /** Names of local members that are functions. */
  final Set<String> localFunctions = new HashSet<>();
  /** Classes and typealiases a module declares. */
  final Set<String> typeNames = new HashSet<>();
  final Set<String> typeParameters = new HashSet<>();
  /** For module scopes: import names to URIs (a type named after an import is its module). */
  final Map<String, String> imports = new HashMap<>();

  private Scope(Kind kind, @Nullable Scope parent, int level, boolean isBarrier) {
    this.kind = kind;
    this.parent = parent;
    this.level = level;
    this.isBarrier = isBarrier;
  }

  static Scope module() {
    // Level -1, so that the first frame below the module gets level 0.
    return new Scope(Kind.MODULE, null, -1, false);
  }

  Scope child(Kind kind) {
    // Child scopes keep the parent's level and are never barriers; only frame() starts a new
    // level.
    return new Scope(kind, this, level, false);
  }

  /** A frame scope one level below this scope's level. */
  Scope frame(boolean isBarrier) {
    var result = new Scope(Kind.FRAME, this, level + 1, isBarrier);
    // Slot 0 of every frame is named "<parent>", so the first variable added gets slot 1.
    result.slots.add(new Slot("<parent>", null));
    return result;
  }

  /** A generator scope at this frame's level, starting with a copy of this frame's slots. */
  Scope generator() {
    var frame = enclosingFrame();
    var result = new Scope(Kind.GENERATOR, this, level, false);
    // The generator copies its frame's slots as they are now, so loop variables take indices after
    // the frame's slots and do not reuse them. Slots the frame adds later are not seen here.
    // Without a frame, only the "<parent>" slot is copied.
    result.slots.addAll(frame == null ? List.of(new Slot("<parent>", null)) : frame.slots);
    return result;
  }

  /** The innermost frame or generator scope. */
  @Nullable
  Scope enclosingFrame() {
    for (var scope = this; scope != null; scope = scope.parent) {
      // Generator scopes count as frames here because they hold frame slots.
      if (scope.kind == Kind.FRAME || scope.kind == Kind.GENERATOR) return scope;
    }
    return null;
  }

  int addVariable(String name, @Nullable Object info) {
    // A slot's index is its position in slots, which is the order buildDescriptor adds them. A
    // repeated name maps to its newest slot, and the older slot stays in the list.
    var slot = slots.size();
    slots.add(new Slot(name, info));
    variables.put(name, slot);
    return slot;
  }

  FrameDescriptor buildDescriptor() {
    var builder = FrameDescriptor.newBuilder();
    // Slots start with the Illegal kind. The order of addSlot calls fixes each slot's index, so it
    // must match the numbers addVariable returned.
    for (var slot : slots) builder.addSlot(FrameSlotKind.Illegal, slot.name, slot.info);
    return builder.build();
  }

  static FrameDescriptor emptyDescriptor() {
    return VmUtils.getEmptyFrameDescriptor();
  }
}
