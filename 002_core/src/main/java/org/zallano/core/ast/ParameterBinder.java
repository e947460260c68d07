package org.zallano.core.ast;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.type.TypeNode;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.util.Nullable;

/**
 * Checks the parameters of a method, function or {@code let} against their declared types
 * (resolved on first use) and stores them in the frame slots that follow the parent-frame slot.
 */
public final class ParameterBinder extends VmNode {
  /**
   * A null entry marks an untyped parameter, whose argument is passed through unchecked.
   */
  @Children private final @Nullable UnresolvedTypeNode[] unresolvedTypes;
  /**
   * Filled in lazily, one entry per parameter, the first time that parameter is checked.
   */
  @Children private final @Nullable TypeNode[] types;
  /**
   * The index in the frame arguments of the first parameter. Methods and functions use 2, a let
   * uses 3.
   */
  private final int firstArgument;

  public ParameterBinder(@Nullable UnresolvedTypeNode[] unresolvedTypes, int firstArgument) {
    this.unresolvedTypes = unresolvedTypes;
    this.types = new TypeNode[unresolvedTypes.length];
    this.firstArgument = firstArgument;
  }

  public int getParameterCount() {
    return unresolvedTypes.length;
  }

  /** Checks the arguments {@code firstArgument...} in place and binds them to slots 1.... */
  public void bind(VirtualFrame frame) {
    var arguments = frame.getArguments();
    for (var i = 0; i < unresolvedTypes.length; i++) {
      // The value the type returns replaces the raw argument. Example: with firstArgument 2,
      // parameter 0 reads arguments[2], writes the checked value back there, and stores it in slot
      // 1.
      var value = check(frame, i, arguments[firstArgument + i]);
      arguments[firstArgument + i] = value;
      // Slot 0 is the parent-frame slot, so parameter i goes to slot i + 1.
      frame.setObject(i + 1, value);
    }
  }

  /** Checks one argument against its parameter's type. */
  public Object check(VirtualFrame frame, int index, Object value) {
    var type = types[index];
    if (type == null) {
      var unresolved = unresolvedTypes[index];
      if (unresolved == null) return value;
      // Resolving changes the node tree, so compiled code that assumed the old tree is invalidated
      // first.
      CompilerDirectives.transferToInterpreterAndInvalidate();
      // insert adopts the resolved type node as a child of this binder.
      type = insert(unresolved.execute(frame));
      types[index] = type;
    }
    return type.execute(frame, value);
  }
}
