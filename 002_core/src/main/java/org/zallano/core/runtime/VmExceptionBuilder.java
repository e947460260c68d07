/*
 * Collects the kind, message, cause, location, program values and hint of an error through chained
 * setters, then build turns them into a VmException. Messages come from formatMessage, which looks
 * up a pattern by key and renders each argument to text first; bug wraps its text in the
 * internalError message. Each setter overwrites the earlier value, except withProgramValue, which
 * appends.
 */
package org.zallano.core.runtime;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.source.SourceSection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import org.zallano.core.util.Nullable;

/**
 * Builds a {@link VmException}. Message texts come from the bundle {@code
 * org/zallano/core/errorMessages.properties}, one per key, as {@link MessageFormat} patterns;
 * arguments are shown as source code (strings quoted only when they are program values).
 */
public final class VmExceptionBuilder {
  private static final ResourceBundle bundle =
      ResourceBundle.getBundle("org.zallano.core.errorMessages", Locale.ROOT);

  /**
   * Defaults to an evaluation error until bug is called; evalError and adhocEvalError set it back.
   */
  private VmException.Kind kind = VmException.Kind.EVAL_ERROR;
  private @Nullable String message;
  private @Nullable Throwable cause;
  private @Nullable SourceSection sourceSection;
  private @Nullable Node location;
  private final List<VmException.ProgramValue> programValues = new ArrayList<>();
  private @Nullable String hint;

  /** The text of a bundle key with arguments filled in. */
  @TruffleBoundary
  public static String formatMessage(String key, Object... args) {
    String pattern;
    try {
      pattern = bundle.getString(key);
    } catch (MissingResourceException e) {
      // An unknown key is raised as IllegalStateException, keeping the bundle's exception as its
      // cause.
      throw new IllegalStateException("No error message for key `" + key + "`.", e);
    }
    // Without arguments the pattern skips MessageFormat, so its doubled quotes are collapsed here
    // by hand: can''t becomes can't.
    if (args.length == 0) return pattern.replace("''", "'");
    var rendered = new Object[args.length];
    for (var i = 0; i < args.length; i++) rendered[i] = renderArgument(args[i]);
    return new MessageFormat(pattern, Locale.ROOT).format(rendered);
  }

  private static String renderArgument(@Nullable Object arg) {
    if (arg == null) return "null";
    // Tested before the Number case so Doubles use the float renderer instead of Double.toString.
    if (arg instanceof Double number) return VmValueRenderer.renderFloat(number);
    if (arg instanceof String || arg instanceof Identifier || arg instanceof Number) {
      return arg.toString();
    }
    if (arg instanceof VmClass clazz) return clazz.getDisplayName();
    if (arg instanceof VmTypeAlias alias) return alias.toString();
    if (arg instanceof VmValue value) return VmValueRenderer.render(value);
    return arg.toString();
  }

  public VmExceptionBuilder evalError(String key, Object... args) {
    kind = VmException.Kind.EVAL_ERROR;
    message = formatMessage(key, args);
    return this;
  }

  /** An error whose text is given directly (e.g. the message of {@code throw}). */
  public VmExceptionBuilder adhocEvalError(String message) {
    kind = VmException.Kind.EVAL_ERROR;
    this.message = message;
    return this;
  }

  public VmExceptionBuilder adhocEvalError(String format, Object... args) {
    return adhocEvalError(String.format(format, args));
  }

  /** A fault of the interpreter. */
  public VmExceptionBuilder bug(String format, Object... args) {
    kind = VmException.Kind.BUG;
    // The formatted text becomes the single argument of the internalError pattern.
    message = formatMessage("internalError", String.format(format, args));
    return this;
  }

  /** Reports a value of the wrong class. */
  public VmExceptionBuilder typeMismatch(Object value, VmClass expected) {
    // Message arguments are the expected class then the value's actual class; the value itself is
    // attached as a program value.
    evalError("typeMismatch", expected, VmUtils.getClass(value));
    return withProgramValue("Value", value);
  }

  public VmExceptionBuilder withProgramValue(String name, Object value) {
    programValues.add(new VmException.ProgramValue(name, value));
    return this;
  }

  /** Locates the error at the node, or its nearest ancestor with a source section. */
  public VmExceptionBuilder withLocation(@Nullable Node node) {
    location = node;
    return this;
  }

  public VmExceptionBuilder withSourceSection(@Nullable SourceSection section) {
    sourceSection = section;
    return this;
  }

  public VmExceptionBuilder withHint(String hint) {
    this.hint = hint;
    return this;
  }

  public VmExceptionBuilder withCause(Throwable cause) {
    this.cause = cause;
    return this;
  }

  @TruffleBoundary
  public VmException build() {
    if (message == null) throw new IllegalStateException("No message given.");
    var section = sourceSection;
    // An explicit source section wins over the node; otherwise the parent chain is searched for
    // the first available section, and the section stays null when none has one.
    if (section == null) {
      for (var node = location; node != null; node = node.getParent()) {
        var nodeSection = node.getSourceSection();
        if (nodeSection != null && nodeSection.isAvailable()) {
          section = nodeSection;
          break;
        }
      }
    }
    // Program values are copied so later builder calls leave the built exception unchanged.
    return new VmException(kind, message, cause, section, List.copyOf(programValues), hint);
  }
}
