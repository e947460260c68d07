package org.zallano.core.runtime;

import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.frame.MaterializedFrame;
import org.zallano.core.util.Nullable;

/**
 * A function value (lambda). Calling it passes {@code [thisValue, function, arg1, ...]} as frame
 * arguments; the function's body sees the frame it was created in as its lexical parent.
 */
public final class VmFunction extends VmValue {
  private final @Nullable MaterializedFrame enclosingFrame;
  private final Object thisValue;
  private final int parameterCount;
  private final RootCallTarget callTarget;
  /** Extra data the function's root node reads, e.g. the function an amended function wraps. */
  private final @Nullable Object extraStorage;

  public VmFunction(
      @Nullable MaterializedFrame enclosingFrame,
      Object thisValue,
      int parameterCount,
      RootCallTarget callTarget,
      @Nullable Object extraStorage) {
    this.enclosingFrame = enclosingFrame;
    this.thisValue = thisValue;
    this.parameterCount = parameterCount;
    this.callTarget = callTarget;
    this.extraStorage = extraStorage;
  }

  public @Nullable MaterializedFrame getEnclosingFrame() {
    return enclosingFrame;
  }

  public Object getThisValue() {
    return thisValue;
  }

  public int getParameterCount() {
    return parameterCount;
  }

  public RootCallTarget getCallTarget() {
    return callTarget;
  }

  public @Nullable Object getExtraStorage() {
    return extraStorage;
  }

  /** Calls the function from Java code (nodes use the ApplyVmFunctionN nodes instead). */
  public Object apply(Object... arguments) {
    // Two leading slots come before the arguments. Slot 0 holds the receiver and slot 1 holds the
    // function itself, so a call with two arguments builds a four-slot array.
    var frameArguments = new Object[arguments.length + 2];
    frameArguments[0] = thisValue;
    frameArguments[1] = this;
    System.arraycopy(arguments, 0, frameArguments, 2, arguments.length);
    return callTarget.call(frameArguments);
  }

  @Override
  public VmClass getVmClass() {
    // The class is chosen by parameter count, so functions of different arity have different
    // classes.
    return BaseModule.getFunctionNClass(parameterCount);
  }

  @Override
  public Object export() {
    // A function is exported as the function value itself, not converted.
    return this;
  }
}
