/*
 * Holds the members of an object body and checks them against the kind of object being amended
 * before that object is built. Each check walks the members in map order and skips locals. It
 * either returns true or throws an error placed at the offending member's header, so it can act as
 * a specialization guard and still report the first bad member. checkPropertyOf is the shared rule
 * for properties: the class must declare the name, and the property must be neither fixed nor
 * const.
 */
package org.zallano.core.ast.expression.literal;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.source.SourceSection;
import org.graalvm.collections.UnmodifiableEconomicMap;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.util.Nullable;

/**
 * An object body without generators: its members with constant keys (properties, and entries
 * whose keys are literals) are known when the literal is built, so they are checked against the
 * parent once, when the node first runs.
 */
public abstract class SpecializedObjectLiteralNode extends ObjectLiteralNode {
  /**
   * Properties have Identifier keys. The checks below treat any other key as an entry or element
   * and tell them apart by its type.
   */
  protected final UnmodifiableEconomicMap<Object, ObjectMember> members;

  protected SpecializedObjectLiteralNode(
      SourceSection sourceSection,
      VmLanguage language,
      String qualifiedScopeName,
      boolean isCustomThisScope,
      @Nullable FrameDescriptor parametersDescriptor,
      UnresolvedTypeNode[] parameterTypes,
      UnmodifiableEconomicMap<Object, ObjectMember> members) {
    super(
        sourceSection,
        language,
        qualifiedScopeName,
        isCustomThisScope,
        parametersDescriptor,
        parameterTypes);
    this.members = members;
  }

  /** Every property the body sets must be declared by the class, and no elements or entries. */
  @TruffleBoundary
  protected boolean checkIsValidTypedAmendment(VmClass clazz) {
    var cursor = members.getEntries();
    while (cursor.advance()) {
      var member = cursor.getValue();
      if (member.isLocal()) continue;
      // The first key that is not an Identifier aborts with objectCannotHaveEntry, and the error
      // names the class.
      if (!(cursor.getKey() instanceof Identifier name)) {
        throw memberError(member, "objectCannotHaveEntry", clazz);
      }
      checkPropertyOf(clazz, name, member);
    }
    return true;
  }

  protected boolean checkIsValidTypedAmendment(VmTyped parent) {
    return checkIsValidTypedAmendment(parent.getVmClass());
  }

  /** Properties must be ones Listing declares, entry keys must be Ints. */
  @TruffleBoundary
  protected boolean checkIsValidListingAmendment() {
    var cursor = members.getEntries();
    while (cursor.advance()) {
      var member = cursor.getValue();
      if (member.isLocal()) continue;
      if (cursor.getKey() instanceof Identifier name) {
        checkPropertyOf(BaseModule.getListingClass(), name, member);
      } else if (!(cursor.getKey() instanceof Long)) {
        throw memberError(member, "listingKeyMustBeInt", cursor.getKey());
      }
    }
    return true;
  }

  /** Properties must be ones Mapping declares. */
  @TruffleBoundary
  protected boolean checkIsValidMappingAmendment() {
    var cursor = members.getEntries();
    while (cursor.advance()) {
      var member = cursor.getValue();
      // A Mapping accepts entries with keys of any type, so only members with Identifier keys are
      // checked.
      if (!member.isLocal() && cursor.getKey() instanceof Identifier name) {
        checkPropertyOf(BaseModule.getMappingClass(), name, member);
      }
    }
    return true;
  }

  /** Entries of a Listing may only replace existing elements. */
  @TruffleBoundary
  protected boolean checkMaxListingMemberIndex(int parentLength) {
    var cursor = members.getEntries();
    while (cursor.advance()) {
      if (cursor.getKey() instanceof Long index) checkListingIndex(index, parentLength, cursor.getValue());
    }
    return true;
  }

  protected void checkListingIndex(long index, int parentLength, ObjectMember member) {
    // Valid indices run from 0 to parentLength - 1. With parentLength 3, index 3 fails and the
    // message gives the range 0 to 2. With parentLength 0, every index fails.
    if (index < 0 || index >= parentLength) {
      throw memberError(member, "elementIndexOutOfRange", index, 0, parentLength - 1);
    }
  }

  private void checkPropertyOf(VmClass clazz, Identifier name, ObjectMember member) {
    var property = clazz.getProperty(name);
    if (property == null) throw memberError(member, "cannotFindProperty", name, clazz);
    if (property.isFixed() || property.isConst()) {
      throw memberError(member, "cannotAssignFixedProperty", name);
    }
  }

  /**
   * The error is located at the member's header section, not at this node, so the report points at
   * the offending member.
   */
  protected static RuntimeException memberError(ObjectMember member, String key, Object... args) {
    return new VmExceptionBuilder()
        .evalError(key, args)
        .withSourceSection(member.getHeaderSection())
        .build();
  }
}
