/*
 * Reads one slot of the current frame. It starts with the typed long read and moves on to double,
 * boolean and Object as each read throws FrameSlotTypeException. evalGeneric replaces all of them
 * and reads the slot's value boxed.
 */
package org.zallano.core.ast.frame;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.FrameSlotTypeException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;

/** Reads a variable (parameter, {@code let} or {@code for} variable) of the current frame. */
public abstract class ReadFrameSlotNode extends ExpressionNode {
  protected final int slot;

  protected ReadFrameSlotNode(SourceSection sourceSection, int slot) {
    super(sourceSection);
    this.slot = slot;
  }

  /**
   * If the slot holds, say, a double, getLong throws, which removes this specialization from the
   * node for good and retries with the next one.
   */
  @Specialization(rewriteOn = FrameSlotTypeException.class)
  protected long evalInt(VirtualFrame frame) throws FrameSlotTypeException {
    return frame.getLong(slot);
  }

  @Specialization(rewriteOn = FrameSlotTypeException.class)
  protected double evalFloat(VirtualFrame frame) throws FrameSlotTypeException {
    return frame.getDouble(slot);
  }

  @Specialization(rewriteOn = FrameSlotTypeException.class)
  protected boolean evalBoolean(VirtualFrame frame) throws FrameSlotTypeException {
    return frame.getBoolean(slot);
  }

  @Specialization(rewriteOn = FrameSlotTypeException.class)
  protected Object evalObject(VirtualFrame frame) throws FrameSlotTypeException {
    return frame.getObject(slot);
  }

  /**
   * Reached once the typed reads have been given up on; it works for any slot kind, at the cost of
   * boxing primitives.
   */
  @Specialization(replaces = {"evalInt", "evalFloat", "evalBoolean", "evalObject"})
  protected Object evalGeneric(VirtualFrame frame) {
    return frame.getValue(slot);
  }
}
