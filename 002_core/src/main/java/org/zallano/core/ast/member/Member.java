/*
 * Keeps the source location, header location, modifiers and qualified name that ObjectMember,
 * ClassProperty and ClassMethod share. Each modifier query hands the stored int to the matching
 * VmModifier test, and the fields are final, so a member's answers are fixed once it is
 * constructed.
 */
package org.zallano.core.ast.member;

import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.runtime.VmModifier;

/** What object members and class members have in common: where they are and their modifiers. */
public abstract class Member {
  protected final SourceSection sourceSection;
  protected final SourceSection headerSection;
  /**
   * The modifier set is read only through the VmModifier tests below, never compared as a raw
   * number here.
   */
  protected final int modifiers;
  protected final String qualifiedName;

  protected Member(
      SourceSection sourceSection, SourceSection headerSection, int modifiers, String qualifiedName) {
    this.sourceSection = sourceSection;
    this.headerSection = headerSection;
    this.modifiers = modifiers;
    this.qualifiedName = qualifiedName;
  }

  public SourceSection getSourceSection() {
    return sourceSection;
  }

  /** The part of the definition before its value (its name), where errors point. */
  public SourceSection getHeaderSection() {
    return headerSection;
  }

  public int getModifiers() {
    return modifiers;
  }

  public String getQualifiedName() {
    return qualifiedName;
  }

  public boolean isLocal() {
    return VmModifier.isLocal(modifiers);
  }

  public boolean isHidden() {
    return VmModifier.isHidden(modifiers);
  }

  public boolean isConst() {
    return VmModifier.isConst(modifiers);
  }

  public boolean isFixed() {
    return VmModifier.isFixed(modifiers);
  }

  public boolean isExternal() {
    return VmModifier.isExternal(modifiers);
  }

  public boolean isAbstract() {
    return VmModifier.isAbstract(modifiers);
  }

  /**
   * Messages and debug output show the member by its qualified name alone.
   */
  @Override
  public String toString() {
    return qualifiedName;
  }
}
