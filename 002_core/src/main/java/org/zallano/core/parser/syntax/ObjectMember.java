package org.zallano.core.parser.syntax;

import java.util.List;
import org.zallano.core.util.Nullable;

/**
 * A member of an object body: a property or method (only local ones may carry a type or be
 * methods), or one of the members below.
 */
public sealed interface ObjectMember
    permits Member.PropertyDecl,
        Member.MethodDecl,
        ObjectMember.Element,
        ObjectMember.Entry,
        ObjectMember.MemberPredicate,
        ObjectMember.Spread,
        ObjectMember.ForGenerator,
        ObjectMember.WhenGenerator {
  Span span();

  record Element(Span span, Expr value) implements ObjectMember {}

  /** `[key] = value` or `[key] { body } { body }`. */
  record Entry(Span span, Expr key, @Nullable Expr value, List<ObjectBody> bodies)
      implements ObjectMember {
    /**
     * As with PropertyDecl, the amending form has a null value and non-empty bodies. This
     * constructor does not enforce it.
     */
    public Entry {
      bodies = List.copyOf(bodies);
    }
  }

  /** `[[condition]] = value` or `[[condition]] { body }`. */
  record MemberPredicate(Span span, Expr condition, @Nullable Expr value, List<ObjectBody> bodies)
      implements ObjectMember {
    /**
     * The bodies are copied unmodifiable. Value is null for the `{ body }` form.
     */
    public MemberPredicate {
      bodies = List.copyOf(bodies);
    }
  }

  /** `...value` or, when `nullable`, `...?value`. */
  record Spread(Span span, Expr value, boolean nullable) implements ObjectMember {}

  /** `for (value in iterable) { body }` or `for (key, value in iterable) { body }`. */
  record ForGenerator(
      Span span,
      @Nullable Parameter keyParameter,
      Parameter valueParameter,
      Expr iterable,
      ObjectBody body)
      implements ObjectMember {}

  /**
   * elseBody is null when the generator has no else branch.
   */
  record WhenGenerator(Span span, Expr condition, ObjectBody body, @Nullable ObjectBody elseBody)
      implements ObjectMember {}
}
