package org.zallano.core.ast;

import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.MaterializedFrame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.RootNode;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.util.Nullable;

/**
 * Root of every callable body. Each frame keeps its lexically enclosing frame in slot {@link
 * VmUtils#PARENT_FRAME_SLOT}, written on entry from {@link #getParentFrame}, so nodes reach
 * variables of enclosing scopes by walking that slot.
 */
public abstract class VmRootNode extends RootNode {
  protected final @Nullable SourceSection sourceSection;
  protected final String qualifiedName;

  protected VmRootNode(
      @Nullable VmLanguage language,
      FrameDescriptor descriptor,
      @Nullable SourceSection sourceSection,
      String qualifiedName) {
    super(language, descriptor);
    this.sourceSection = sourceSection;
    this.qualifiedName = qualifiedName;
  }

  /**
   * Final, so no subclass can skip writing the parent-frame slot before its body runs.
   */
  @Override
  public final Object execute(VirtualFrame frame) {
    // Written on every call before the body runs, so every read of an enclosing variable inside
    // the body finds the right frame.
    frame.setObject(VmUtils.PARENT_FRAME_SLOT, getParentFrame(frame));
    return executeImpl(frame);
  }

  /** The frame this body is lexically nested in, or null at the top level of a module. */
  protected abstract @Nullable MaterializedFrame getParentFrame(VirtualFrame frame);

  /**
   * Runs after the parent-frame slot has been set.
   */
  protected abstract Object executeImpl(VirtualFrame frame);

  @Override
  public @Nullable SourceSection getSourceSection() {
    return sourceSection;
  }

  @Override
  public String getName() {
    // This name is what stack traces and error messages show for the frame.
    return qualifiedName;
  }

  @Override
  public String toString() {
    return qualifiedName;
  }

  /**
   * Located at this root's own section, which may be null.
   */
  protected VmExceptionBuilder exceptionBuilder() {
    return new VmExceptionBuilder().withSourceSection(sourceSection);
  }
}
