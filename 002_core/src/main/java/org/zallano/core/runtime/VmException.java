package org.zallano.core.runtime;

import com.oracle.truffle.api.source.SourceSection;
import java.util.List;
import org.zallano.core.util.Nullable;

/** An evaluation error: a message, where it happened, and the program values involved. */
public final class VmException extends RuntimeException {
  private static final long serialVersionUID = 0L;

  public enum Kind {
    EVAL_ERROR,
    /** A fault of the interpreter rather than of the program. */
    BUG
  }

  public record ProgramValue(String name, Object value) {}

  private final Kind kind;
  /**
   * Not final, because fillInSourceSection may set it after construction. As a transient field, it
   * is null after deserialization.
   */
  private transient @Nullable SourceSection sourceSection;
  /**
   * Transient as well, so after deserialization getProgramValues returns null.
   */
  private final transient List<ProgramValue> programValues;
  private final @Nullable String hint;

  /**
   * Package-private: instances come from VmExceptionBuilder or relocate.
   */
  VmException(
      Kind kind,
      String message,
      @Nullable Throwable cause,
      @Nullable SourceSection sourceSection,
      List<ProgramValue> programValues,
      @Nullable String hint) {
    super(message, cause);
    this.kind = kind;
    this.sourceSection = sourceSection;
    this.programValues = programValues;
    this.hint = hint;
  }

  public Kind getKind() {
    return kind;
  }

  public @Nullable SourceSection getSourceSection() {
    return sourceSection;
  }

  /** The same error located elsewhere. */
  public VmException relocate(SourceSection section) {
    // Returns a new exception with the same kind, message, cause, values, hint and Java stack
    // trace. This exception is left unchanged.
    var result = new VmException(kind, getMessage(), getCause(), section, programValues, hint);
    result.setStackTrace(getStackTrace());
    return result;
  }

  /** Gives an error raised without a location the location of the code that caused it. */
  public VmException fillInSourceSection(@Nullable SourceSection section) {
    // Changes this exception only when it has no usable location; an existing available section
    // wins.
    if (sourceSection == null || !sourceSection.isAvailable()) sourceSection = section;
    return this;
  }

  public List<ProgramValue> getProgramValues() {
    return programValues;
  }

  public @Nullable String getHint() {
    return hint;
  }
}
