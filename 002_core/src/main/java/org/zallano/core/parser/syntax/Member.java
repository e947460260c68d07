package org.zallano.core.parser.syntax;

import java.util.List;
import java.util.Set;
import org.zallano.core.parser.syntax.Type.DeclaredType;
import org.zallano.core.util.Nullable;

/** A declaration in a module or class body; properties and methods also appear in object bodies. */
public sealed interface Member {
  Span span();

  /** The text of the `///` lines before the declaration, without `///` and one following space. */
  @Nullable
  String docComment();

  List<Annotation> annotations();

  Set<Modifier> modifiers();

  String name();

  record ClassDecl(
      Span span,
      @Nullable String docComment,
      List<Annotation> annotations,
      Set<Modifier> modifiers,
      String name,
      List<TypeParameter> typeParameters,
      @Nullable DeclaredType superclass,
      List<Member> members)
      implements Member {
    /**
     * The copies make the declaration immutable and reject null elements. Members keep their
     * source order.
     */
    public ClassDecl {
      annotations = List.copyOf(annotations);
      // Set.copyOf keeps one of any duplicate modifier and drops the source order.
      modifiers = Set.copyOf(modifiers);
      typeParameters = List.copyOf(typeParameters);
      members = List.copyOf(members);
    }
  }

  record TypeAliasDecl(
      Span span,
      @Nullable String docComment,
      List<Annotation> annotations,
      Set<Modifier> modifiers,
      String name,
      List<TypeParameter> typeParameters,
      Type type)
      implements Member {
    /**
     * The aliased type is stored as given. Only the lists and the modifier set are copied.
     */
    public TypeAliasDecl {
      annotations = List.copyOf(annotations);
      modifiers = Set.copyOf(modifiers);
      typeParameters = List.copyOf(typeParameters);
    }
  }

  /**
   * `name: Type`, `name = value`, `name: Type = value`, or `name { body } { body }` (amending: then
   * `value` is null and `bodies` is not empty).
   */
  record PropertyDecl(
      Span span,
      @Nullable String docComment,
      List<Annotation> annotations,
      Set<Modifier> modifiers,
      String name,
      @Nullable Type type,
      @Nullable Expr value,
      List<ObjectBody> bodies)
      implements Member, ObjectMember {
    /**
     * The constructor does not check that an amending property has a null value and non-empty
     * bodies. The parser keeps that rule.
     */
    public PropertyDecl {
      annotations = List.copyOf(annotations);
      modifiers = Set.copyOf(modifiers);
      bodies = List.copyOf(bodies);
    }
  }

  /** `function name<T>(params): Type = body`; `body` is null for external and abstract methods. */
  record MethodDecl(
      Span span,
      @Nullable String docComment,
      List<Annotation> annotations,
      Set<Modifier> modifiers,
      String name,
      List<TypeParameter> typeParameters,
      List<Parameter> parameters,
      boolean varargs,
      @Nullable Type returnType,
      @Nullable Expr body)
      implements Member, ObjectMember {
    /**
     * Varargs is a separate flag, so the parameter list does not mark which parameter is variadic.
     */
    public MethodDecl {
      annotations = List.copyOf(annotations);
      modifiers = Set.copyOf(modifiers);
      typeParameters = List.copyOf(typeParameters);
      parameters = List.copyOf(parameters);
    }
  }
}
