package org.zallano.core.ast.member;

import com.oracle.truffle.api.CallTarget;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.type.TypeNode;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.util.Nullable;

/**
 * A property declared by a class or module: its modifiers, its type (resolved on first use) and
 * the prototype member that gives its default value.
 */
public final class ClassProperty extends Member {
  private final Identifier name;
  private final VmClass owner;
  /**
   * Null when the property declares no type; then getTypeNode and getTypeCheckCallTarget both
   * return null.
   */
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
    super(sourceSection, headerSection, modifiers, qualifiedName);
    this.name = name;
    this.owner = owner;
    this.unresolvedTypeNode = unresolvedTypeNode;
    this.initializer = initializer;
  }

  public boolean hasDeclaredType() {
    return unresolvedTypeNode != null;
  }

  /** The declared type, or null when the property has none. */
  public @Nullable TypeNode getTypeNode() {
    // Resolved in an empty frame on the first call, then cached in typeNode.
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
      // Nothing is cached in this case, so every later call walks this path again and returns null
      // again.
      if (type == null || type.isNoopTypeCheck()) return null;
      // The lazy check returns a Listing or Mapping as a checking child instead of walking its
      // members now.
      typeCheckCallTarget = type.createCheckCallTarget(false);
    }
    return typeCheckCallTarget;
  }

  public Identifier getName() {
    return name;
  }

  public VmClass getOwner() {
    return owner;
  }

  /** The prototype member giving this property's default value. */
  public ObjectMember getInitializer() {
    return initializer;
  }

}
