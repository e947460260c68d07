package org.zallano.core.ast;

/** How a property or method name was written, which decides where it is looked up. */
public enum MemberLookupMode {
  /** {@code receiver.name}: only visible members of the receiver. */
  EXPLICIT_RECEIVER,
  /** An unqualified name found in {@code this} (local members of this object included). */
  IMPLICIT_THIS,
  /** An unqualified name found in a lexically enclosing object or module. */
  IMPLICIT_LEXICAL,
  /** An unqualified name found in the base module. */
  IMPLICIT_BASE
}
