package org.zallano.core.ast.member;

import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.frame.MaterializedFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmModifier;
import org.zallano.core.util.Nullable;

/**
 * One member definition of an object: a property, element or entry. Its value comes from a
 * constant or from its member node, called with {@code [receiver, owner, key, capturedFrame]}.
 * Members produced by a {@code for} generator are copies that capture the generator's frame.
 */
public final class ObjectMember extends Member {
  private final @Nullable Identifier name;
  /**
   * Exclusive with memberNode (the init methods assert it): a member gets its value from one or
   * the other.
   */
  private @Nullable Object constantValue;
  private @Nullable MemberNode memberNode;
  /**
   * Non-null only on copies made by withCapturedFrame. It is passed as the fourth call argument,
   * and MemberNode prefers it as the lexical parent.
   */
  private final @Nullable MaterializedFrame capturedFrame;

  public ObjectMember(
      SourceSection sourceSection,
      SourceSection headerSection,
      int modifiers,
      @Nullable Identifier name,
      String qualifiedName) {
    this(sourceSection, headerSection, modifiers, name, qualifiedName, null);
  }

  private ObjectMember(
      SourceSection sourceSection,
      SourceSection headerSection,
      int modifiers,
      @Nullable Identifier name,
      String qualifiedName,
      @Nullable MaterializedFrame capturedFrame) {
    super(sourceSection, headerSection, modifiers, qualifiedName);
    this.name = name;
    this.capturedFrame = capturedFrame;
  }

  /** A copy of this member whose body sees {@code frame} as its lexical parent. */
  public ObjectMember withCapturedFrame(MaterializedFrame frame) {
    // The copy shares the constant value and member node, so every generator iteration runs the
    // same call target; only the captured frame differs.
    var result =
        new ObjectMember(sourceSection, headerSection, modifiers, name, qualifiedName, frame);
    result.constantValue = constantValue;
    result.memberNode = memberNode;
    return result;
  }

  public void initConstantValue(Object value) {
    assert memberNode == null;
    constantValue = value;
  }

  public void initMemberNode(MemberNode node) {
    assert constantValue == null;
    memberNode = node;
  }

  public @Nullable Object getConstantValue() {
    return constantValue;
  }

  public @Nullable MemberNode getMemberNode() {
    return memberNode;
  }

  public RootCallTarget getCallTarget() {
    if (memberNode == null) {
      // A member holding a constant value has no body, so asking it for one is reported as an
      // interpreter bug rather than a program error.
      throw new VmExceptionBuilder().bug("Member `%s` has no body.", qualifiedName).build();
    }
    return memberNode.getCallTarget();
  }

  public @Nullable MaterializedFrame getCapturedFrame() {
    return capturedFrame;
  }

  /** The property name; null for elements and entries. */
  public @Nullable Identifier getName() {
    return name;
  }

  /**
   * Only properties carry a name; elements and entries are told apart by their modifiers.
   */
  public boolean isProp() {
    return name != null;
  }

  public boolean isElement() {
    return VmModifier.isElement(modifiers);
  }

  public boolean isEntry() {
    return VmModifier.isEntry(modifiers);
  }

  public boolean isClassOrTypeAlias() {
    return VmModifier.isClassOrTypeAlias(modifiers);
  }

}
