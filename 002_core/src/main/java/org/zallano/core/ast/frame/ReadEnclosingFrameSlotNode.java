/*
 * Follows levelsUp enclosing frames through VmUtils.getEnclosingFrame and reads one slot in the
 * frame it reaches. The typed reads for long, double, boolean and Object are tried in turn. When a
 * slot holds a different kind, the FrameSlotTypeException rewrites the node away from that read.
 * evalGeneric replaces all four typed reads and returns whatever the slot holds, boxed.
 */
package org.zallano.core.ast.frame;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.FrameSlotTypeException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmUtils;

/** Reads a variable of a lexically enclosing frame, {@code levelsUp} levels above this one. */
public abstract class ReadEnclosingFrameSlotNode extends ExpressionNode {
  /**
   * Index of the variable within the enclosing frame that is reached, not within the current
   * frame.
   */
  protected final int slot;
  protected final int levelsUp;

  protected ReadEnclosingFrameSlotNode(SourceSection sourceSection, int slot, int levelsUp) {
    super(sourceSection);
    this.slot = slot;
    this.levelsUp = levelsUp;
  }

  @Specialization(rewriteOn = FrameSlotTypeException.class)
  protected long evalInt(VirtualFrame frame) throws FrameSlotTypeException {
    return VmUtils.getEnclosingFrame(frame, levelsUp).getLong(slot);
  }

  @Specialization(rewriteOn = FrameSlotTypeException.class)
  protected double evalFloat(VirtualFrame frame) throws FrameSlotTypeException {
    return VmUtils.getEnclosingFrame(frame, levelsUp).getDouble(slot);
  }

  @Specialization(rewriteOn = FrameSlotTypeException.class)
  protected boolean evalBoolean(VirtualFrame frame) throws FrameSlotTypeException {
    return VmUtils.getEnclosingFrame(frame, levelsUp).getBoolean(slot);
  }

  @Specialization(rewriteOn = FrameSlotTypeException.class)
  protected Object evalObject(VirtualFrame frame) throws FrameSlotTypeException {
    return VmUtils.getEnclosingFrame(frame, levelsUp).getObject(slot);
  }

  /**
   * Once this is selected the typed reads are gone for good, so a slot whose kind changes over
   * time ends up on this boxed path.
   */
  @Specialization(replaces = {"evalInt", "evalFloat", "evalBoolean", "evalObject"})
  protected Object evalGeneric(VirtualFrame frame) {
    return VmUtils.getEnclosingFrame(frame, levelsUp).getValue(slot);
  }
}
