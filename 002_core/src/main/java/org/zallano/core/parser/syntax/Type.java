package org.zallano.core.parser.syntax;

import java.util.List;

/** A type annotation. */
public sealed interface Type {
  Span span();

  /** `Name`, `mod.Name`, `Name<A, B>`; `name` holds the dot-separated parts. */
  record DeclaredType(Span span, List<String> name, List<Type> typeArguments) implements Type {
    /**
     * Both lists are copied unmodifiable; List.copyOf throws on null elements.
     */
    public DeclaredType {
      name = List.copyOf(name);
      typeArguments = List.copyOf(typeArguments);
    }
  }

  /** `T?` */
  record NullableType(Span span, Type type) implements Type {}

  /** `A|B|C`; `defaultIndex` is the alternative marked `*`, or -1. */
  record UnionType(Span span, List<Type> alternatives, int defaultIndex) implements Type {
    /**
     * Only the alternatives are copied; defaultIndex is kept as given.
     */
    public UnionType {
      alternatives = List.copyOf(alternatives);
    }
  }

  /** `"a"` as a type. */
  record StringLiteralType(Span span, String value) implements Type {}

  /** `(A, B) -> C` */
  record FunctionType(Span span, List<Type> parameterTypes, Type returnType) implements Type {
    /**
     * Parameter types are copied into an unmodifiable list.
     */
    public FunctionType {
      parameterTypes = List.copyOf(parameterTypes);
    }
  }

  /** `Int(this > 0, isEven)` */
  record ConstrainedType(Span span, Type type, List<Expr> constraints) implements Type {
    /**
     * Constraints are copied unmodifiable, keeping their order.
     */
    public ConstrainedType {
      constraints = List.copyOf(constraints);
    }
  }

  record UnknownType(Span span) implements Type {}

  record NothingType(Span span) implements Type {}

  /** `module`: the type of the enclosing module. */
  record ModuleType(Span span) implements Type {}
}
