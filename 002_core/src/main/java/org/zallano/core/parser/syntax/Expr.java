package org.zallano.core.parser.syntax;

import java.util.List;
import org.zallano.core.util.Nullable;

/** An expression. Parentheses leave no node of their own. */
public sealed interface Expr {
  /**
   * Every node carries the span it was parsed from, and error positions come from it.
   */
  Span span();

  record NullLiteral(Span span) implements Expr {}

  record BooleanLiteral(Span span, boolean value) implements Expr {}

  record IntLiteral(Span span, long value) implements Expr {}

  record FloatLiteral(Span span, double value) implements Expr {}

  /** A string without interpolation, escapes resolved and multi-line indentation removed. */
  record StringConstant(Span span, String value) implements Expr {}

  /**
   * A string with interpolation: its parts are {@link StringConstant}s and interpolated
   * expressions.
   */
  record InterpolatedString(Span span, List<Expr> parts) implements Expr {
    /**
     * List.copyOf stores an unmodifiable copy, so later changes to the caller's list never reach
     * the node. A null part throws NullPointerException.
     */
    public InterpolatedString {
      parts = List.copyOf(parts);
    }
  }

  record This(Span span) implements Expr {}

  record Outer(Span span) implements Expr {}

  /** `module` as an expression. */
  record ModuleExpr(Span span) implements Expr {}

  /** A bare name: a local, parameter, let or for variable, or a property of an enclosing scope. */
  record UnqualifiedAccess(Span span, String name) implements Expr {}

  /** `name(args)` */
  record UnqualifiedCall(Span span, String name, List<Expr> arguments) implements Expr {
    /**
     * The arguments are copied as in InterpolatedString: they are fixed at construction and may
     * not contain null.
     */
    public UnqualifiedCall {
      arguments = List.copyOf(arguments);
    }
  }

  /** `receiver.name` or, when `nullSafe`, `receiver?.name`. */
  record MemberAccess(Span span, Expr receiver, String name, Span nameSpan, boolean nullSafe)
      implements Expr {}

  /** `receiver.name(args)` or, when `nullSafe`, `receiver?.name(args)`. */
  record MethodCall(
      Span span, Expr receiver, String name, Span nameSpan, List<Expr> arguments, boolean nullSafe)
      implements Expr {
    /**
     * The copy is unmodifiable and rejects null arguments, as in UnqualifiedCall.
     */
    public MethodCall {
      arguments = List.copyOf(arguments);
    }
  }

  record SuperAccess(Span span, String name) implements Expr {}

  record SuperCall(Span span, String name, List<Expr> arguments) implements Expr {
    /**
     * The arguments are copied unmodifiable, as in the other calls.
     */
    public SuperCall {
      arguments = List.copyOf(arguments);
    }
  }

  record SuperSubscript(Span span, Expr key) implements Expr {}

  record Subscript(Span span, Expr receiver, Expr key) implements Expr {}

  /** `operand!!` */
  record NonNull(Span span, Expr operand) implements Expr {}

  record Unary(Span span, UnaryOperator operator, Expr operand) implements Expr {}

  record Binary(Span span, BinaryOperator operator, Expr left, Expr right) implements Expr {}

  /** `operand is type` */
  record TypeTest(Span span, Expr operand, Type type) implements Expr {}

  /** `operand as type` */
  record TypeCast(Span span, Expr operand, Type type) implements Expr {}

  /** `new Type { body }`, or `new { body }` when `type` is null. */
  record New(Span span, Type.@Nullable DeclaredType type, ObjectBody body) implements Expr {}

  /** `(parent) { body }`, and each further body of `new T { } { }`. */
  record Amend(Span span, Expr parent, ObjectBody body) implements Expr {}

  record If(Span span, Expr condition, Expr thenBranch, Expr elseBranch) implements Expr {}

  /** `let (binding = value) body` */
  record Let(Span span, Parameter binding, Expr value, Expr body) implements Expr {}

  record FunctionLiteral(Span span, List<Parameter> parameters, Expr body) implements Expr {
    /**
     * The parameters are copied, so the literal's parameter list cannot change after construction.
     */
    public FunctionLiteral {
      parameters = List.copyOf(parameters);
    }
  }

  record Throw(Span span, Expr message) implements Expr {}

  record Trace(Span span, Expr value) implements Expr {}

  /** `read(uri)`, `read?(uri)`, `read*(glob)` */
  record Read(Span span, ReadMode mode, Expr uri) implements Expr {}

  /** `import("uri")` or, when `glob`, `import*("glob")`; the URI is a string constant. */
  record ImportExpr(Span span, String uri, boolean glob) implements Expr {}

  enum UnaryOperator {
    MINUS,
    NOT
  }

  /**
   * Each operator is a constant here; the enum order is not used for precedence in this file.
   */
  enum BinaryOperator {
    EXPONENT,
    MULTIPLY,
    DIVIDE,
    TRUNCATING_DIVIDE,
    REMAINDER,
    ADD,
    SUBTRACT,
    LESS_THAN,
    LESS_THAN_OR_EQUAL,
    GREATER_THAN,
    GREATER_THAN_OR_EQUAL,
    EQUAL,
    NOT_EQUAL,
    AND,
    OR,
    PIPE,
    NULL_COALESCE
  }

  /**
   * READ is `read`, READ_OR_NULL is `read?` and READ_GLOB is `read*`, matching the forms on Read.
   */
  enum ReadMode {
    READ,
    READ_OR_NULL,
    READ_GLOB
  }
}
