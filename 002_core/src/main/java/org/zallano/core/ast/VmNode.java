package org.zallano.core.ast;

import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.runtime.VmException;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.util.Nullable;

/** Base of every node of the language: carries its source section and builds errors at it. */
public abstract class VmNode extends Node {
  protected final @Nullable SourceSection sourceSection;

  protected VmNode(@Nullable SourceSection sourceSection) {
    this.sourceSection = sourceSection;
  }

  protected VmNode() {
    this(null);
  }

  @Override
  public @Nullable SourceSection getSourceSection() {
    return sourceSection;
  }

  /** An error builder located at this node (or the nearest ancestor that has a source section). */
  protected VmExceptionBuilder exceptionBuilder() {
    return new VmExceptionBuilder().withLocation(this);
  }

  /**
   * An error raised inside a standard module's code (or without a location) as seen from a call
   * in user code: located at this node, where the user can act on it.
   */
  protected VmException locateAtCallSite(VmException e) {
    // The section where the error currently points; it may be null.
    var section = e.getSourceSection();
    // If this node has no usable section, the error cannot be moved, so it stays where it is.
    if (sourceSection == null || !sourceSection.isAvailable()) return e;
    // An error that already points into user code keeps its location.
    if (section != null && section.isAvailable() && !isStdLibSource(section)) return e;
    // A call that is itself inside a standard module is not where the user can act, so the error
    // is left alone.
    if (isStdLibSource(sourceSection)) return e;
    // Only remaining case: the error comes from standard-module code or has no location, and this
    // node is in user code.
    return e.relocate(sourceSection);
  }

  private static boolean isStdLibSource(SourceSection section) {
    // Standard-module sources are named with the "pkl:" prefix.
    return section.getSource().getName().startsWith("pkl:");
  }

  /** The operator or keyword this node stands for, from its {@link NodeInfo} short name. */
  public String getShortName() {
    // Walks up the superclasses, so a generated subclass finds the NodeInfo of the class it was
    // generated from. When no short name is found, the simple class name is used.
    for (Class<?> clazz = getClass(); clazz != null; clazz = clazz.getSuperclass()) {
      var info = clazz.getAnnotation(NodeInfo.class);
      if (info != null && !info.shortName().isEmpty()) return info.shortName();
    }
    return getClass().getSimpleName();
  }
}
