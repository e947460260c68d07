package org.zallano.core.parser.syntax;

import java.util.List;

/** `{ members }` of `new`, an amend expression, an amending property or entry, or a generator. */
public record ObjectBody(Span span, List<ObjectMember> members) {
  /**
   * The members are copied so the body cannot change after parsing. A null member throws
   * NullPointerException.
   */
  public ObjectBody {
    members = List.copyOf(members);
  }
}
