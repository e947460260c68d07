package org.zallano.core.ast.member;

import com.oracle.truffle.api.CallTarget;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.type.TypeNode;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmModifier;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.util.Nullable;

/**
 * A property declared by a class or module: its modifiers, its type (resolved on first use) and
 * the prototype member that gives its default value.
 */
public final class ClassProperty {
  private final SourceSection sourceSection;
  private final SourceSection headerSection;
  private final int modifiers;
  private final Identifier name;
  private final String qualifiedName;
  private final VmClass owner;
  private final @Nullable UnresolvedTypeNode unresolvedTypeNode;
  private final ObjectMember initializer;
  private @Nullable TypeNode typeNode;
  private @Nullable CallTarget typeCheckCallTarget;

  public ClassProperty(
      SourceSection sourceSection,
      SourceSection headerSection,
      int modifiers,
      Identifier name,
      String qualifiedName,
      VmClass owner,
      @Nullable UnresolvedTypeNode unresolvedTypeNode,
      ObjectMember initializer) {
    this.sourceSection = sourceSection;
    this.headerSection = headerSection;
    this.modifiers = modifiers;
    this.name = name;
    this.qualifiedName = qualifiedName;
    this.owner = owner;
    this.unresolvedTypeNode = unresolvedTypeNode;
    this.initializer = initializer;
  }

  public boolean hasDeclaredType() {
    return unresolvedTypeNode != null;
  }

  /** The declared type, or null when the property has none. */
  public @Nullable TypeNode getTypeNode() {
    if (typeNode == null && unresolvedTypeNode != null) {
      typeNode = unresolvedTypeNode.execute(VmUtils.createEmptyFrame());
    }
    return typeNode;
  }

  /**
   * A call target that checks a value against the declared type (called with {@code [value]},
   * returns the checked value), or null when there is nothing to check.
   */
  public @Nullable CallTarget getTypeCheckCallTarget() {
    if (typeCheckCallTarget == null) {
      var type = getTypeNode();
      if (type == null || type.isNoopTypeCheck()) return null;
      typeCheckCallTarget = type.createCheckCallTarget(false);
    }
    return typeCheckCallTarget;
  }

  public SourceSection getSourceSection() {
    return sourceSection;
  }

  public SourceSection getHeaderSection() {
    return headerSection;
  }

  public int getModifiers() {
    return modifiers;
  }

  public Identifier getName() {
    return name;
  }

  public String getQualifiedName() {
    return qualifiedName;
  }

  public VmClass getOwner() {
    return owner;
  }

  /** The prototype member giving this property's default value. */
  public ObjectMember getInitializer() {
    return initializer;
  }

  public boolean isHidden() {
    return VmModifier.isHidden(modifiers);
  }

  public boolean isLocal() {
    return VmModifier.isLocal(modifiers);
  }

  public boolean isExternal() {
    return VmModifier.isExternal(modifiers);
  }

  public boolean isAbstract() {
    return VmModifier.isAbstract(modifiers);
  }

  public boolean isFixed() {
    return VmModifier.isFixed(modifiers);
  }

  public boolean isConst() {
    return VmModifier.isConst(modifiers);
  }

  @Override
  public String toString() {
    return qualifiedName;
  }
}
