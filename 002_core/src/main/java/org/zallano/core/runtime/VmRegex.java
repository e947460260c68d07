/*
 * Wraps a compiled Java pattern as a runtime value. Equality and hashing use only the pattern's
 * source text, so two patterns with the same text compare equal even if they were compiled with
 * different flags.
 */
package org.zallano.core.runtime;

import java.util.regex.Pattern;
import org.zallano.core.util.Nullable;

public final class VmRegex extends VmValue {
  private final Pattern pattern;

  public VmRegex(Pattern pattern) {
    this.pattern = pattern;
  }

  public Pattern getPattern() {
    return pattern;
  }

  @Override
  public VmClass getVmClass() {
    return BaseModule.getRegexClass();
  }

  @Override
  public Object export() {
    return pattern;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    return other instanceof VmRegex regex && pattern.pattern().equals(regex.pattern.pattern());
  }

  @Override
  public int hashCode() {
    return pattern.pattern().hashCode();
  }
}
