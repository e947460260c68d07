/*
 * Parses a whole module or a single expression from the token list the Lexer builds up front.
 * index only moves forward, except when module() rewinds after finding no header. module(),
 * member(), classDecl(), property() and method() read declarations, and objectBody() and
 * objectMember() read object bodies. Expressions go from binary() through unary(), postfix() and
 * primary(), and types through type(), postfixType() and primaryType(). The shared inObjectBody
 * flag is set by objectBody() and cleared inside parentheses, brackets and argument lists by
 * enterNested() or nested(), each restoring the saved value. next() records lastEnd, which
 * spanFrom() uses to end each node's span.
 */
package org.zallano.core.parser;

import static org.zallano.core.parser.syntax.Modifier.ABSTRACT;
import static org.zallano.core.parser.syntax.Modifier.CONST;
import static org.zallano.core.parser.syntax.Modifier.EXTERNAL;
import static org.zallano.core.parser.syntax.Modifier.FIXED;
import static org.zallano.core.parser.syntax.Modifier.HIDDEN;
import static org.zallano.core.parser.syntax.Modifier.LOCAL;
import static org.zallano.core.parser.syntax.Modifier.OPEN;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import org.zallano.core.parser.Token.Kind;
import org.zallano.core.parser.syntax.Annotation;
import org.zallano.core.parser.syntax.Expr;
import org.zallano.core.parser.syntax.Expr.BinaryOperator;
import org.zallano.core.parser.syntax.Expr.InterpolatedString;
import org.zallano.core.parser.syntax.Expr.StringConstant;
import org.zallano.core.parser.syntax.Member;
import org.zallano.core.parser.syntax.Member.ClassDecl;
import org.zallano.core.parser.syntax.Member.MethodDecl;
import org.zallano.core.parser.syntax.Member.PropertyDecl;
import org.zallano.core.parser.syntax.Member.TypeAliasDecl;
import org.zallano.core.parser.syntax.Modifier;
import org.zallano.core.parser.syntax.ModuleDecl;
import org.zallano.core.parser.syntax.ModuleDecl.ImportClause;
import org.zallano.core.parser.syntax.ModuleDecl.ParentClause;
import org.zallano.core.parser.syntax.ObjectBody;
import org.zallano.core.parser.syntax.ObjectMember;
import org.zallano.core.parser.syntax.Parameter;
import org.zallano.core.parser.syntax.Span;
import org.zallano.core.parser.syntax.Type;
import org.zallano.core.parser.syntax.Type.DeclaredType;
import org.zallano.core.parser.syntax.TypeParameter;
import org.zallano.core.util.Nullable;

/**
 * Recursive-descent parser from source text to the syntax tree of {@link
 * org.zallano.core.parser.syntax}. Throws {@link SyntaxException} on the first error.
 *
 * <p>Newline rules: directly inside an object body (not nested in parentheses, brackets, argument
 * lists or interpolation), a `(`, `[` or `-` that starts a new line begins a new member instead of
 * continuing the previous expression as a call, type constraint, subscript or subtraction.
 * Elsewhere newlines do not matter.
 */
public final class Parser {
  /**
   * Keyword text to modifier. modifiers() consumes any run of these keywords, and checkModifiers()
   * decides which are allowed where.
   */
  private static final Map<String, Modifier> MODIFIERS =
      Map.of(
          "abstract",
          ABSTRACT,
          "open",
          OPEN,
          "external",
          EXTERNAL,
          "local",
          LOCAL,
          "hidden",
          HIDDEN,
          "fixed",
          FIXED,
          "const",
          CONST);

  /** Binary operators by precedence, loosest first; `is` and `as` take a type on the right. */
  private static final List<List<String>> LEVELS =
      List.of(
          List.of("??"),
          List.of("|>"),
          List.of("||"),
          List.of("&&"),
          List.of("==", "!="),
          List.of("is", "as"),
          List.of("<", "<=", ">", ">="),
          List.of("+", "-"),
          List.of("*", "/", "~/", "%"),
          List.of("**"));

  /**
   * Maps operator text from LEVELS to the tree's operator. `is` and `as` are absent because
   * binary() builds TypeTest and TypeCast for them.
   */
  private static final Map<String, BinaryOperator> BINARY_OPERATORS =
      Map.ofEntries(
          Map.entry("**", BinaryOperator.EXPONENT),
          Map.entry("*", BinaryOperator.MULTIPLY),
          Map.entry("/", BinaryOperator.DIVIDE),
          Map.entry("~/", BinaryOperator.TRUNCATING_DIVIDE),
          Map.entry("%", BinaryOperator.REMAINDER),
          Map.entry("+", BinaryOperator.ADD),
          Map.entry("-", BinaryOperator.SUBTRACT),
          Map.entry("<", BinaryOperator.LESS_THAN),
          Map.entry("<=", BinaryOperator.LESS_THAN_OR_EQUAL),
          Map.entry(">", BinaryOperator.GREATER_THAN),
          Map.entry(">=", BinaryOperator.GREATER_THAN_OR_EQUAL),
          Map.entry("==", BinaryOperator.EQUAL),
          Map.entry("!=", BinaryOperator.NOT_EQUAL),
          Map.entry("&&", BinaryOperator.AND),
          Map.entry("||", BinaryOperator.OR),
          Map.entry("|>", BinaryOperator.PIPE),
          Map.entry("??", BinaryOperator.NULL_COALESCE));

  /**
   * Modifiers allowed on module and class properties. Methods lack HIDDEN and FIXED, and
   * object-body members allow LOCAL only.
   */
  private static final Set<Modifier> PROPERTY_MODIFIERS =
      EnumSet.of(LOCAL, HIDDEN, FIXED, CONST, EXTERNAL, ABSTRACT);
  private static final Set<Modifier> METHOD_MODIFIERS =
      EnumSet.of(LOCAL, CONST, ABSTRACT, EXTERNAL);

  /**
   * Where a member is parsed. Classes and typealiases are accepted only at MODULE scope, and
   * OBJECT scope narrows modifiers and type annotations.
   */
  private enum Scope {
    MODULE,
    CLASS,
    OBJECT
  }

  /**
   * Keeps each modifier's token so errors can point at the offending keyword.
   */
  private record ModifierToken(Modifier modifier, Token token) {}

  /**
   * A piece of a string literal: raw source text (starting at offset `start`), a resolved escape,
   * or an interpolation.
   */
  private record Piece(Token token, int start, boolean raw, String text, @Nullable Expr expr) {
    /**
     * trimIndent uses this to replace the text and start offset while keeping the token, whose
     * span still covers the whole original piece.
     */
    Piece withText(int start, String text) {
      return new Piece(token, start, raw, text, expr);
    }
  }

  private final String source;
  private final List<Token> tokens;
  /**
   * Position of the next token. It stays on EOF once reached, because next() does not advance past
   * it.
   */
  private int index;
  /**
   * End offset of the last consumed token; spanFrom() uses it as the end of every span.
   */
  private int lastEnd;

  /** Directly inside an object body, where the newline rules apply. */
  private boolean inObjectBody;

  private Parser(String source) {
    this.source = source;
    // Tokenizing happens here in full, so lexical errors are thrown from the constructor before
    // any parsing.
    tokens = Lexer.tokenize(source);
  }

  public static ModuleDecl parseModule(String source) {
    return new Parser(source).module();
  }

  public static Expr parseExpression(String source) {
    var parser = new Parser(source);
    var expr = parser.expression();
    // Leftover tokens, as in `1 2`, make the whole input an error.
    if (parser.peek().kind() != Kind.EOF) throw parser.unexpected("end of input");
    return expr;
  }

  // ---- declarations

  private ModuleDecl module() {
    // first is kept for its doc comment, which goes to the module only when a header follows.
    var first = peek();
    var annotations = annotations();
    var modifierTokens = modifiers();
    String docComment = null;
    Set<Modifier> modifiers = Set.of();
    String name = null;
    ParentClause parent = null;
    // Annotations and modifiers are read before this check because they may precede either a
    // module header or the first member.
    if (atKeyword("module") || atKeyword("amends") || atKeyword("extends")) {
      docComment = first.docComment();
      modifiers = checkModifiers(modifierTokens, EnumSet.of(OPEN, ABSTRACT), "a module");
      // A module name may be dotted, as in module a.b.c.
      if (acceptKeyword("module")) name = qualifiedName();
      if (atKeyword("amends") || atKeyword("extends")) {
        var start = next();
        var uri = stringConstant();
        // The flag is true for amends and false for extends; the parent URI must be a string
        // without interpolation.
        parent = new ParentClause(spanFrom(start), uri, start.text().equals("amends"));
      }
    } else {
      // no header: what was read belongs to the first member
      index = 0;
      annotations = List.of();
    }
    var imports = new ArrayList<ImportClause>();
    // Imports are read only right after the header. `import*` is a single keyword token produced
    // by the lexer.
    while (atKeyword("import") || atKeyword("import*")) {
      var start = next();
      var uri = stringConstant();
      var alias = acceptKeyword("as") ? name() : null;
      imports.add(new ImportClause(spanFrom(start), uri, start.text().equals("import*"), alias));
    }
    var members = new ArrayList<Member>();
    while (peek().kind() != Kind.EOF) {
      // Stray semicolons between members are skipped.
      if (accept(";")) continue;
      if (atKeyword("import") || atKeyword("import*")) {
        throw error(peek(), "Imports must come before the members of a module");
      }
      members.add(member(Scope.MODULE));
    }
    // The module's span covers the whole source, wherever its header or members begin.
    return new ModuleDecl(
        new Span(0, source.length()),
        docComment,
        annotations,
        modifiers,
        name,
        parent,
        imports,
        members);
  }

  private String qualifiedName() {
    var name = new StringBuilder(name());
    while (accept(".")) name.append('.').append(name());
    return name.toString();
  }

  private Member member(Scope scope) {
    var start = peek();
    var annotations = annotations();
    var modifiers = modifiers();
    // In a class body a nested `class` is not matched here and ends in the error below.
    if (scope == Scope.MODULE && atKeyword("class")) {
      return classDecl(start, annotations, modifiers);
    }
    if (scope == Scope.MODULE && atKeyword("typealias")) {
      // A typealias accepts only local.
      var checked = checkModifiers(modifiers, EnumSet.of(LOCAL), "a typealias");
      next();
      var name = name();
      var typeParameters = typeParameters();
      expect("=");
      var type = type();
      return new TypeAliasDecl(
          spanFrom(start), start.docComment(), annotations, checked, name, typeParameters, type);
    }
    if (atKeyword("function")) return method(scope, start, annotations, modifiers);
    if (peek().kind() == Kind.IDENTIFIER) return property(scope, start, annotations, modifiers);
    // A keyword followed by `=` or `:` looks like a property named by a keyword. name() then
    // throws its backtick hint instead of the generic message.
    if (peek().kind() == Kind.KEYWORD
        && (peek(1).is(Kind.OPERATOR, "=") || peek(1).is(Kind.OPERATOR, ":"))) {
      name(); // reports the keyword
    }
    throw unexpected(
        scope == Scope.MODULE ? "a property, method, class or typealias" : "a property or method");
  }

  private ClassDecl classDecl(
      Token start, List<Annotation> annotations, List<ModifierToken> modifiers) {
    var checked = checkModifiers(modifiers, EnumSet.of(OPEN, ABSTRACT, EXTERNAL), "a class");
    next();
    var name = name();
    var typeParameters = typeParameters();
    // The superclass may carry type arguments, as in extends Listing<Int>.
    var superclass = acceptKeyword("extends") ? declaredType(true) : null;
    var members = new ArrayList<Member>();
    // Without `{` the class has no members. Inside the braces, semicolons between members are
    // skipped.
    if (accept("{")) {
      while (!accept("}")) {
        if (!accept(";")) members.add(member(Scope.CLASS));
      }
    }
    return new ClassDecl(
        spanFrom(start),
        start.docComment(),
        annotations,
        checked,
        name,
        typeParameters,
        superclass,
        members);
  }

  private PropertyDecl property(
      Scope scope, Token start, List<Annotation> annotations, List<ModifierToken> modifierTokens) {
    var modifiers =
        scope == Scope.OBJECT
            ? checkModifiers(modifierTokens, EnumSet.of(LOCAL), "an object member")
            : checkModifiers(modifierTokens, PROPERTY_MODIFIERS, "a property");
    var local = modifiers.contains(LOCAL);
    var name = name();
    Type type = null;
    if (at(":")) {
      // In an object body only local properties may carry a type: local x: Int = 1 is accepted, x:
      // Int = 1 is rejected.
      if (scope == Scope.OBJECT && !local) {
        throw error(peek(), "Only local properties of an object body can have a type annotation");
      }
      next();
      type = type();
    }
    Expr value = null;
    var bodies = new ArrayList<ObjectBody>();
    // There are three forms. `= value`; one or more amending bodies `{…}{…}`, allowed only when
    // untyped and not local; or a bare declaration like x: Int, allowed only outside object
    // bodies.
    if (accept("=")) {
      value = expression();
    } else if (at("{") && type == null && !local) {
      while (at("{")) bodies.add(objectBody());
    } else if (type == null || scope == Scope.OBJECT) {
      // The expected-token text depends on what was read: after local or a type only `=` can
      // follow.
      throw unexpected(local || type != null ? "`=`" : "`:`, `=` or `{`");
    }
    // external and abstract need a type and forbid a value or bodies: abstract x: Int passes,
    // abstract x = 1 fails.
    if ((modifiers.contains(EXTERNAL) || modifiers.contains(ABSTRACT))
        && (type == null || value != null || !bodies.isEmpty())) {
      throw error(spanFrom(start), "An external or abstract property has a type and no value");
    }
    return new PropertyDecl(
        spanFrom(start), start.docComment(), annotations, modifiers, name, type, value, bodies);
  }

  private MethodDecl method(
      Scope scope, Token start, List<Annotation> annotations, List<ModifierToken> modifierTokens) {
    var modifiers =
        scope == Scope.OBJECT
            ? checkModifiers(modifierTokens, EnumSet.of(LOCAL), "an object member")
            : checkModifiers(modifierTokens, METHOD_MODIFIERS, "a method");
    expectKeyword("function");
    var name = name();
    var typeParameters = typeParameters();
    expect("(");
    // Parameters are parsed with the newline rules off, and the saved setting is restored after
    // the closing `)`.
    var outer = enterNested();
    var parameters = new ArrayList<Parameter>();
    var varargs = false;
    if (!at(")")) {
      do {
        // varargs was set by an earlier parameter's `...`, so any parameter after a variadic one
        // fails here.
        if (varargs) throw error(peek(), "Only the last parameter can be variadic");
        parameters.add(parameter());
        if (at("...")) {
          var dots = next();
          // A variadic parameter needs both the external modifier and a type, as in external
          // function f(xs: Int...).
          if (!modifiers.contains(EXTERNAL)
              || parameters.get(parameters.size() - 1).type() == null) {
            throw error(dots, "Only a typed parameter of an external method can be variadic");
          }
          varargs = true;
        }
      } while (accept(","));
    }
    expect(")");
    inObjectBody = outer;
    var returnType = accept(":") ? type() : null;
    // external and abstract methods must not have `= body`; every other method must have one.
    var bodiless = modifiers.contains(EXTERNAL) || modifiers.contains(ABSTRACT);
    Expr body = null;
    if (!bodiless) {
      if (!accept("=")) throw unexpected(returnType == null ? "`:` or `=`" : "`=`");
      body = expression();
    } else if (at("=")) {
      throw error(peek(), "An external or abstract method has no body");
    }
    return new MethodDecl(
        spanFrom(start),
        start.docComment(),
        annotations,
        modifiers,
        name,
        typeParameters,
        parameters,
        varargs,
        returnType,
        body);
  }

  private Parameter parameter() {
    var start = peek();
    var name = name();
    var type = accept(":") ? type() : null;
    return new Parameter(spanFrom(start), name, type);
  }

  /** `<in A, out B, C>` if present. */
  private List<TypeParameter> typeParameters() {
    var result = new ArrayList<TypeParameter>();
    if (!accept("<")) return result;
    do {
      var start = peek();
      // A leading in or out sets the variance; without either the parameter is invariant.
      var variance =
          acceptKeyword("in")
              ? TypeParameter.Variance.IN
              : acceptKeyword("out")
                  ? TypeParameter.Variance.OUT
                  : TypeParameter.Variance.INVARIANT;
      var name = name();
      result.add(new TypeParameter(spanFrom(start), name, variance));
    } while (accept(","));
    expect(">");
    return result;
  }

  private List<Annotation> annotations() {
    var result = new ArrayList<Annotation>();
    while (at("@")) {
      // An annotation is `@` and a dotted type name without type arguments, optionally followed by
      // one object body.
      var start = next();
      var type = declaredType(false);
      var body = at("{") ? objectBody() : null;
      result.add(new Annotation(spanFrom(start), type, body));
    }
    return result;
  }

  private List<ModifierToken> modifiers() {
    var result = new ArrayList<ModifierToken>();
    // Modifier keywords are taken in any order. Whether they fit is checked later by
    // checkModifiers, once the member kind is known.
    while (peek().kind() == Kind.KEYWORD && MODIFIERS.containsKey(peek().text())) {
      var token = next();
      result.add(new ModifierToken(MODIFIERS.get(token.text()), token));
    }
    return result;
  }

  private Set<Modifier> checkModifiers(
      List<ModifierToken> modifiers, Set<Modifier> allowed, String what) {
    // Modifiers are checked in token order, so in `local local x` the second local is the reported
    // duplicate. A disallowed modifier is reported before any later duplicate.
    var result = EnumSet.noneOf(Modifier.class);
    for (var modifier : modifiers) {
      var text = modifier.token().text();
      if (!allowed.contains(modifier.modifier())) {
        throw error(modifier.token(), "Modifier `" + text + "` is not allowed on " + what);
      }
      if (!result.add(modifier.modifier())) {
        throw error(modifier.token(), "Duplicate modifier `" + text + "`");
      }
    }
    return result;
  }

  // ---- object bodies

  private ObjectBody objectBody() {
    // inObjectBody is set for the members and restored before the closing `}` is consumed, so
    // tokens after the body use the outer setting.
    var start = expect("{");
    var outer = inObjectBody;
    inObjectBody = true;
    var members = new ArrayList<ObjectMember>();
    while (!at("}")) {
      // A missing `}` is reported at end of input.
      if (peek().kind() == Kind.EOF) throw unexpected("`}`");
      if (!accept(";")) members.add(objectMember());
    }
    inObjectBody = outer;
    next();
    return new ObjectBody(spanFrom(start), members);
  }

  private ObjectMember objectMember() {
    var start = peek();
    // A leading modifier keyword means a property or method with modifiers. Annotations are not
    // parsed in object bodies, so an empty list is passed.
    if (start.kind() == Kind.KEYWORD && MODIFIERS.containsKey(start.text())) {
      var modifiers = modifiers();
      return atKeyword("function")
          ? method(Scope.OBJECT, start, List.of(), modifiers)
          : property(Scope.OBJECT, start, List.of(), modifiers);
    }
    // Two tokens of lookahead tell properties (x = 1, x { }, x: T) apart from elements that begin
    // with an identifier, such as x + 1 or f(x).
    if (start.kind() == Kind.IDENTIFIER
        && (peek(1).is(Kind.OPERATOR, "=")
            || peek(1).is(Kind.OPERATOR, "{")
            || peek(1).is(Kind.OPERATOR, ":"))) {
      return property(Scope.OBJECT, start, List.of(), List.of());
    }
    // [key] starts an entry and [[pred]] a member predicate. The key is parsed with the newline
    // rules off.
    if (accept("[")) {
      var predicate = accept("[");
      var key = nested(this::expression);
      expect("]");
      if (predicate) expect("]");
      Expr value = null;
      var bodies = new ArrayList<ObjectBody>();
      if (accept("=")) {
        value = expression();
      } else {
        if (!at("{")) throw unexpected("`=` or `{`");
        while (at("{")) bodies.add(objectBody());
      }
      return predicate
          ? new ObjectMember.MemberPredicate(spanFrom(start), key, value, bodies)
          : new ObjectMember.Entry(spanFrom(start), key, value, bodies);
    }
    // `...?` marks a spread that accepts null.
    if (at("...") || at("...?")) {
      var nullable = next().text().equals("...?");
      var value = expression();
      return new ObjectMember.Spread(spanFrom(start), value, nullable);
    }
    if (acceptKeyword("for")) {
      expect("(");
      var outer = enterNested();
      // With one parameter it binds the value; with two, as in for (k, v in m), the first binds
      // the key.
      Parameter key = null;
      var value = parameter();
      if (accept(",")) {
        key = value;
        value = parameter();
      }
      expectKeyword("in");
      var iterable = expression();
      expect(")");
      inObjectBody = outer;
      var body = objectBody();
      return new ObjectMember.ForGenerator(spanFrom(start), key, value, iterable, body);
    }
    if (acceptKeyword("when")) {
      // when (cond) { } with an optional else { }. parenthesized() turns the newline rules off
      // inside the condition.
      var condition = parenthesized();
      var body = objectBody();
      var elseBody = acceptKeyword("else") ? objectBody() : null;
      return new ObjectMember.WhenGenerator(spanFrom(start), condition, body, elseBody);
    }
    // Anything else is an element, parsed as a full expression.
    var value = expression();
    return new ObjectMember.Element(spanFrom(start), value);
  }

  // ---- expressions

  private Expr expression() {
    return binary(0);
  }

  private Expr binary(int level) {
    // Levels run from the loosest (0) to the tightest; past the last one the operand is a unary
    // expression.
    if (level == LEVELS.size()) return unary();
    var start = peek();
    var left = binary(level + 1);
    while (true) {
      var operator = peek();
      // Stops at any token that is not an operator of this level. In an object body a `-` that
      // starts a line ends the expression, so `1` newline `-2` gives two elements.
      if (operator.kind() != Kind.OPERATOR && operator.kind() != Kind.KEYWORD
          || !LEVELS.get(level).contains(operator.text())
          || operator.text().equals("-") && !continuesLine(operator)) {
        return left;
      }
      next();
      if (operator.kind() == Kind.KEYWORD) {
        // `is` and `as` take a type on the right and can chain, as in x as Int is Int.
        var type = type();
        left =
            operator.text().equals("is")
                ? new Expr.TypeTest(spanFrom(start), left, type)
                : new Expr.TypeCast(spanFrom(start), left, type);
      } else {
        // ?? and ** recurse at the same level, so a ?? b ?? c groups as a ?? (b ?? c) and 2 ** 3
        // ** 2 as 2 ** 9. The loop makes the other operators left-associative.
        var rightAssociative = operator.text().equals("??") || operator.text().equals("**");
        var right = binary(rightAssociative ? level : level + 1);
        left = new Expr.Binary(spanFrom(start), BINARY_OPERATORS.get(operator.text()), left, right);
      }
    }
  }

  private Expr unary() {
    var start = peek();
    // The minus is folded into the literal because 9223372036854775808 does not fit a long, while
    // -9223372036854775808 does. Folding is skipped before a postfix operator: -1.foo negates the
    // member access.
    if (at("-") && peek(1).kind() == Kind.INT && !startsPostfix(peek(2))) {
      // folded so that the smallest Int can be written
      next();
      var value = intValue(next(), true);
      return new Expr.IntLiteral(spanFrom(start), value);
    }
    // Unary operators nest through recursion: --1 gives a MINUS applied to the folded literal -1.
    if (at("-") || at("!")) {
      next();
      var operand = unary();
      var operator = start.text().equals("-") ? Expr.UnaryOperator.MINUS : Expr.UnaryOperator.NOT;
      return new Expr.Unary(spanFrom(start), operator, operand);
    }
    return postfix();
  }

  private static boolean startsPostfix(Token token) {
    return token.kind() == Kind.OPERATOR
        && (token.text().equals(".")
            || token.text().equals("?.")
            || token.text().equals("!!")
            || token.text().equals("["));
  }

  private Expr postfix() {
    var start = peek();
    var expr = primary();
    while (true) {
      var token = peek();
      if (at(".") || at("?.")) {
        next();
        var nameToken = peek();
        var name = name();
        var nameSpan = spanFrom(nameToken);
        var nullSafe = token.text().equals("?.");
        // A `(` after a member name makes a call only if it continues the line. Otherwise this is
        // a property access, and the `(` starts the next member.
        if (at("(") && continuesLine(peek())) {
          var arguments = arguments();
          expr = new Expr.MethodCall(spanFrom(start), expr, name, nameSpan, arguments, nullSafe);
        } else {
          expr = new Expr.MemberAccess(spanFrom(start), expr, name, nameSpan, nullSafe);
        }
      } else if (at("[") && continuesLine(token)) {
        next();
        var key = nested(this::expression);
        expect("]");
        expr = new Expr.Subscript(spanFrom(start), expr, key);
      } else if (accept("!!")) {
        expr = new Expr.NonNull(spanFrom(start), expr);
      } else {
        return expr;
      }
    }
  }

  private Expr primary() {
    var token = peek();
    switch (token.kind()) {
      case INT:
        next();
        return new Expr.IntLiteral(spanFrom(token), intValue(token, false));
      case FLOAT:
        next();
        return new Expr.FloatLiteral(
            spanFrom(token), Double.parseDouble(token.text().replace("_", "")));
      case STRING_START:
        return string();
      case IDENTIFIER:
        next();
        // As with method calls, a name followed by `(` on a new line in an object body stays a
        // plain access.
        if (at("(") && continuesLine(peek())) {
          var arguments = arguments();
          return new Expr.UnqualifiedCall(spanFrom(token), token.text(), arguments);
        }
        return new Expr.UnqualifiedAccess(spanFrom(token), token.text());
      case KEYWORD:
        return keywordExpression(token);
      default:
        // A `(` starts either a function literal or a parenthesized expression; any other token
        // here is an error.
        if (at("(")) return functionOrParenthesized();
        throw unexpected("an expression");
    }
  }

  private Expr keywordExpression(Token token) {
    switch (token.text()) {
      case "null":
        next();
        return new Expr.NullLiteral(spanFrom(token));
      case "true":
      case "false":
        next();
        return new Expr.BooleanLiteral(spanFrom(token), token.text().equals("true"));
      case "this":
        next();
        return new Expr.This(spanFrom(token));
      case "outer":
        next();
        return new Expr.Outer(spanFrom(token));
      case "module":
        next();
        return new Expr.ModuleExpr(spanFrom(token));
      case "super":
        {
          next();
          // super[key] or super.name, with a call when arguments follow on the same line.
          if (accept("[")) {
            var key = nested(this::expression);
            expect("]");
            return new Expr.SuperSubscript(spanFrom(token), key);
          }
          expect(".");
          var name = name();
          if (at("(") && continuesLine(peek())) {
            var arguments = arguments();
            return new Expr.SuperCall(spanFrom(token), name, arguments);
          }
          return new Expr.SuperAccess(spanFrom(token), name);
        }
      case "new":
        {
          next();
          // The type after new is optional; new { } gives a null type.
          var type = peek().kind() == Kind.IDENTIFIER ? declaredType(true) : null;
          if (!at("{")) throw unexpected("`{`");
          var body = objectBody();
          // Further bodies, as in new Foo { } { }, wrap the New node in Amend nodes.
          return amendments(token, new Expr.New(spanFrom(token), type, body));
        }
      case "if":
        {
          next();
          var condition = parenthesized();
          var thenBranch = expression();
          expectKeyword("else");
          var elseBranch = expression();
          return new Expr.If(spanFrom(token), condition, thenBranch, elseBranch);
        }
      case "let":
        {
          next();
          expect("(");
          // let (x = 1) body: the binding is parsed with the newline rules off, and the body with
          // the outer setting.
          var outer = enterNested();
          var binding = parameter();
          expect("=");
          var value = expression();
          expect(")");
          inObjectBody = outer;
          var body = expression();
          return new Expr.Let(spanFrom(token), binding, value, body);
        }
      case "throw":
        {
          next();
          var message = parenthesized();
          return new Expr.Throw(spanFrom(token), message);
        }
      case "trace":
        {
          next();
          var value = parenthesized();
          return new Expr.Trace(spanFrom(token), value);
        }
      case "read":
      case "read?":
      case "read*":
        {
          next();
          var uri = parenthesized();
          var mode =
              token.text().equals("read")
                  ? Expr.ReadMode.READ
                  : token.text().equals("read?")
                      ? Expr.ReadMode.READ_OR_NULL
                      : Expr.ReadMode.READ_GLOB;
          return new Expr.Read(spanFrom(token), mode, uri);
        }
      case "import":
      case "import*":
        {
          next();
          expect("(");
          // The URI of an import expression must be a string without interpolation, like that of
          // an import clause.
          var uri = stringConstant();
          expect(")");
          return new Expr.ImportExpr(spanFrom(token), uri, token.text().equals("import*"));
        }
      default:
        throw unexpected("an expression");
    }
  }

  /** `(expr)`, newline rules off inside. */
  private Expr parenthesized() {
    expect("(");
    var expr = nested(this::expression);
    expect(")");
    return expr;
  }

  private Expr functionOrParenthesized() {
    var start = peek();
    var second = peek(2);
    // Decided by lookahead alone. `()`, `(x,`, `(x:` and `(x) ->` start a function literal, while
    // (x) and (x + 1) are parenthesized. So (a) -> a is a function and (a) is not.
    var isFunction =
        peek(1).is(Kind.OPERATOR, ")")
            || peek(1).kind() == Kind.IDENTIFIER
                && (second.is(Kind.OPERATOR, ",")
                    || second.is(Kind.OPERATOR, ":")
                    || second.is(Kind.OPERATOR, ")") && peek(3).is(Kind.OPERATOR, "->"));
    // A parenthesized expression may be amended, as in (foo) { x = 1 }.
    if (!isFunction) return amendments(start, parenthesized());
    next();
    var outer = enterNested();
    var parameters = new ArrayList<Parameter>();
    if (!at(")")) {
      do parameters.add(parameter());
      while (accept(","));
    }
    expect(")");
    inObjectBody = outer;
    expect("->");
    var body = expression();
    return new Expr.FunctionLiteral(spanFrom(start), parameters, body);
  }

  /** The bodies of `(expr) { } { }` and of `new T { } { }` after the first. */
  private Expr amendments(Token start, Expr expr) {
    while (at("{")) {
      var body = objectBody();
      expr = new Expr.Amend(spanFrom(start), expr, body);
    }
    return expr;
  }

  private List<Expr> arguments() {
    expect("(");
    // Arguments are parsed with the newline rules off, so a line break between arguments does not
    // matter.
    var outer = enterNested();
    var result = new ArrayList<Expr>();
    if (!at(")")) {
      do result.add(expression());
      while (accept(","));
    }
    expect(")");
    inObjectBody = outer;
    return result;
  }

  private long intValue(Token token, boolean negative) {
    // Underscores are dropped and the radix comes from the prefix: 0x1F gives 31 and 0b101 gives
    // 5.
    var text = token.text().replace("_", "");
    var radix =
        text.startsWith("0x") ? 16 : text.startsWith("0b") ? 2 : text.startsWith("0o") ? 8 : 10;
    var digits = radix == 10 ? text : text.substring(2);
    try {
      // The sign is attached before parsing, so -0x8000000000000000 gives the smallest long.
      // Out-of-range values or bad digits such as 0xG raise NumberFormatException, reported as a
      // syntax error.
      return Long.parseLong(negative ? "-" + digits : digits, radix);
    } catch (NumberFormatException e) {
      throw error(
          token, "Int literal `" + token.text() + "` is malformed or does not fit in 64 bits");
    }
  }

  // ---- strings

  private Expr string() {
    // Consumes tokens up to STRING_END and turns each one into a Piece. Interpolations are parsed
    // in place with the newline rules off.
    var start = next();
    var pieces = new ArrayList<Piece>();
    Token end;
    while (true) {
      var token = next();
      if (token.kind() == Kind.STRING_END) {
        end = token;
        break;
      }
      if (token.kind() == Kind.INTERPOLATION_START) {
        var expr = nested(this::expression);
        // The closing `)` is an ordinary OPERATOR token, and reading it made the lexer pop the
        // interpolation frame.
        expect(")");
        pieces.add(new Piece(token, token.start(), false, "", expr));
      } else {
        pieces.add(
            new Piece(token, token.start(), token.kind() == Kind.STRING_TEXT, token.text(), null));
      }
    }
    // Multi-line strings are trimmed before adjacent text pieces are merged.
    var multiline = start.text().endsWith("\"\"\"");
    var parts = new ArrayList<Expr>();
    var text = new StringBuilder();
    var textStart = start.end();
    var textEnd = start.end();
    // Consecutive text and escape pieces merge into one StringConstant, spanning from the first
    // piece's token start to the last piece's end. Each interpolation flushes the pending text
    // first. For "a\nb\(x)c" the parts are "a" + newline + "b", then x, then "c".
    for (var piece : multiline ? trimIndent(start, pieces, end) : pieces) {
      if (piece.expr() == null) {
        if (text.length() == 0) textStart = piece.token().start();
        text.append(piece.text());
        textEnd = piece.token().end();
        continue;
      }
      if (text.length() > 0)
        parts.add(new StringConstant(new Span(textStart, textEnd - textStart), text.toString()));
      text.setLength(0);
      parts.add(piece.expr());
    }
    // Without interpolation the result is a plain StringConstant spanning the whole literal, empty
    // for "".
    if (parts.isEmpty()) return new StringConstant(spanFrom(start), text.toString());
    if (text.length() > 0)
      parts.add(new StringConstant(new Span(textStart, textEnd - textStart), text.toString()));
    return new InterpolatedString(spanFrom(start), parts);
  }

  /**
   * Drops the newline after the opening delimiter and the last newline with the closing delimiter's
   * indentation, and removes that indentation from every line.
   */
  private List<Piece> trimIndent(Token start, List<Piece> pieces, Token end) {
    // CRLF in raw text becomes LF before any newline is searched for. Escapes are not raw, so a CR
    // written as an escape is kept.
    pieces.replaceAll(
        piece ->
            piece.raw()
                ? piece.withText(piece.start(), piece.text().replace("\r\n", "\n"))
                : piece);
    // The first piece must be raw text containing a newline, with only whitespace before it.
    var first = pieces.isEmpty() ? "" : pieces.get(0).raw() ? pieces.get(0).text() : "";
    var firstNewline = first.indexOf('\n');
    if (firstNewline < 0 || !first.substring(0, firstNewline).isBlank()) {
      throw error(
          start, "The text of a multi-line string starts on the line after its opening delimiter");
    }
    // pieces is non-empty here, since an empty list failed the check above. The text after the
    // last newline is the indent, and it must be only spaces and tabs.
    var last = pieces.get(pieces.size() - 1);
    var lastNewline = last.raw() ? last.text().lastIndexOf('\n') : -1;
    var indent = last.text().substring(lastNewline + 1);
    if (lastNewline < 0 || !indent.chars().allMatch(c -> c == ' ' || c == '\t')) {
      throw error(end, "The closing delimiter of a multi-line string must be on a line of its own");
    }
    // With a single piece, first and last are the same text. If both newline positions coincide,
    // nothing lies between the delimiters' lines and the string is empty.
    if (pieces.size() == 1) {
      if (firstNewline == lastNewline) return List.of();
      pieces.set(
          0,
          last.withText(
              last.start() + firstNewline + 1, first.substring(firstNewline + 1, lastNewline)));
    } else {
      // Otherwise the first piece loses its opening line and the last piece loses its final
      // newline and indent.
      pieces.set(
          0,
          pieces
              .get(0)
              .withText(
                  pieces.get(0).start() + firstNewline + 1, first.substring(firstNewline + 1)));
      pieces.set(
          pieces.size() - 1, last.withText(last.start(), last.text().substring(0, lastNewline)));
    }
    var result = new ArrayList<Piece>();
    var atLineStart = true;
    var matched = 0;
    // Strips the indent from each line character by character, across piece boundaries; matched
    // counts the indent characters already removed on the current line. A newline is always kept,
    // so blank lines need no indent.
    for (var piece : pieces) {
      if (!piece.raw()) {
        // An escape or interpolation that starts a line before the full indent is matched is an
        // error, such as \(x) at column 0 under a four-space indent.
        if (atLineStart && matched < indent.length()) {
          throw error(piece.token(), "Line is indented less than the closing delimiter");
        }
        atLineStart = false;
        result.add(piece);
        continue;
      }
      var text = new StringBuilder();
      for (var i = 0; i < piece.text().length(); i++) {
        var c = piece.text().charAt(i);
        if (atLineStart && c != '\n' && matched < indent.length()) {
          // Each character must equal the indent's character at that column, so a tab where the
          // closing line has a space fails.
          if (c != indent.charAt(matched)) {
            throw error(
                new Span(piece.start() + i, 1), "Line is indented less than the closing delimiter");
          }
          matched++;
          continue;
        }
        atLineStart = c == '\n';
        if (atLineStart) matched = 0;
        text.append(c);
      }
      result.add(piece.withText(piece.start(), text.toString()));
    }
    return result;
  }

  private String stringConstant() {
    // Requires a string literal. If it contains interpolation, the error points at the first
    // non-constant part.
    if (peek().kind() != Kind.STRING_START) throw unexpected("a string");
    var string = string();
    if (string instanceof StringConstant constant) return constant.value();
    var interpolation =
        ((InterpolatedString) string)
            .parts().stream().filter(part -> !(part instanceof StringConstant)).findFirst();
    throw error(
        interpolation.orElseThrow().span(),
        "A string constant is required here; it cannot contain interpolation");
  }

  // ---- types

  private Type type() {
    var start = peek();
    // A leading `*` marks the first alternative as the default of a union.
    var isDefault = accept("*");
    var first = postfixType();
    if (!at("|") && !isDefault) return first;
    var alternatives = new ArrayList<Type>(List.of(first));
    var defaultIndex = isDefault ? 0 : -1;
    while (accept("|")) {
      if (at("*")) {
        if (defaultIndex >= 0)
          throw error(peek(), "A union type has at most one default marked `*`");
        next();
        defaultIndex = alternatives.size();
      }
      alternatives.add(postfixType());
    }
    // A starred type with no `|` after it, like *Int, is rejected.
    if (alternatives.size() == 1)
      throw error(start, "A default marked `*` belongs in a union type");
    // defaultIndex is the position of the starred alternative, or -1: *A | B gives 0 and A | *B
    // gives 1.
    return new Type.UnionType(spanFrom(start), alternatives, defaultIndex);
  }

  private Type postfixType() {
    var start = peek();
    var type = primaryType();
    while (true) {
      // Suffixes apply left to right, so Int?(c)? wraps nullable, then constrained, then nullable
      // again.
      if (accept("?")) {
        type = new Type.NullableType(spanFrom(start), type);
      } else if (at("(") && continuesLine(peek())) {
        next();
        var outer = enterNested();
        var constraints = new ArrayList<Expr>();
        do constraints.add(expression());
        while (accept(","));
        expect(")");
        inObjectBody = outer;
        type = new Type.ConstrainedType(spanFrom(start), type, constraints);
      } else {
        return type;
      }
    }
  }

  private Type primaryType() {
    var start = peek();
    if (start.kind() == Kind.STRING_START) {
      var value = stringConstant();
      return new Type.StringLiteralType(spanFrom(start), value);
    }
    if (acceptKeyword("unknown")) return new Type.UnknownType(spanFrom(start));
    if (acceptKeyword("nothing")) return new Type.NothingType(spanFrom(start));
    if (acceptKeyword("module")) return new Type.ModuleType(spanFrom(start));
    if (start.kind() == Kind.IDENTIFIER) return declaredType(true);
    // Parentheses give either a function type (A, B) -> C or one grouped type such as (A | B). ()
    // or (A, B) without `->` is an error.
    if (!accept("(")) throw unexpected("a type");
    var outer = enterNested();
    var types = new ArrayList<Type>();
    if (!at(")")) {
      do types.add(type());
      while (accept(","));
    }
    expect(")");
    inObjectBody = outer;
    if (accept("->")) {
      var returnType = type();
      return new Type.FunctionType(spanFrom(start), types, returnType);
    }
    if (types.size() != 1) throw unexpected("`->`");
    return types.get(0);
  }

  private DeclaredType declaredType(boolean withArguments) {
    var start = peek();
    var parts = new ArrayList<String>();
    // Dotted names such as foo.Bar are kept as separate parts.
    do parts.add(name());
    while (accept("."));
    var arguments = new ArrayList<Type>();
    // Annotations pass false, so a `<` after an annotation name is not read as type arguments.
    if (withArguments && accept("<")) {
      var outer = enterNested();
      do arguments.add(type());
      while (accept(","));
      expect(">");
      inObjectBody = outer;
    }
    return new DeclaredType(spanFrom(start), parts, arguments);
  }

  // ---- tokens

  private Token peek() {
    return tokens.get(index);
  }

  private Token peek(int ahead) {
    // Lookahead past the end returns the last token, which is EOF, instead of throwing.
    return tokens.get(Math.min(index + ahead, tokens.size() - 1));
  }

  private Token next() {
    var token = tokens.get(index);
    // index stays on EOF, so repeated next() calls at the end keep returning EOF.
    if (token.kind() != Kind.EOF) index++;
    lastEnd = token.end();
    return token;
  }

  private boolean at(String operator) {
    return peek().is(Kind.OPERATOR, operator);
  }

  private boolean atKeyword(String keyword) {
    return peek().is(Kind.KEYWORD, keyword);
  }

  private boolean accept(String operator) {
    if (!at(operator)) return false;
    next();
    return true;
  }

  private boolean acceptKeyword(String keyword) {
    if (!atKeyword(keyword)) return false;
    next();
    return true;
  }

  private Token expect(String operator) {
    if (!at(operator)) throw unexpected("`" + operator + "`");
    return next();
  }

  private void expectKeyword(String keyword) {
    if (!acceptKeyword(keyword)) throw unexpected("`" + keyword + "`");
  }

  /**
   * A keyword is reported with a backtick hint; backticked words arrive as IDENTIFIER tokens and
   * pass.
   */
  private String name() {
    var token = peek();
    if (token.kind() == Kind.KEYWORD) {
      throw error(
          token, "`" + token.text() + "` is a keyword; write it in backticks to use it as a name");
    }
    if (token.kind() != Kind.IDENTIFIER) throw unexpected("a name");
    next();
    return token.text();
  }

  /**
   * Whether `token` (a `(`, `[` or `-`) continues the expression before it: see the class comment.
   */
  private boolean continuesLine(Token token) {
    // False only for a token that starts a new line while directly inside an object body.
    return !(inObjectBody && token.newlineBefore());
  }

  /** Turns the newline rules off; returns the setting to restore. */
  private boolean enterNested() {
    var outer = inObjectBody;
    inObjectBody = false;
    return outer;
  }

  private <T> T nested(Supplier<T> parse) {
    var outer = enterNested();
    var result = parse.get();
    inObjectBody = outer;
    return result;
  }

  private Span spanFrom(Token start) {
    // The span ends at the last consumed token, so it must be built after the node's final token
    // has been consumed.
    return new Span(start.start(), lastEnd - start.start());
  }

  private SyntaxException unexpected(String expected) {
    var token = peek();
    // A string is described by kind, because a STRING_START token's text is only its opening
    // delimiter.
    var found =
        switch (token.kind()) {
          case EOF -> "end of input";
          case STRING_START -> "string";
          default -> "`" + token.text() + "`";
        };
    return error(token, "Unexpected " + found + "; expected " + expected);
  }

  private SyntaxException error(Token token, String message) {
    return error(new Span(token.start(), token.end() - token.start()), message);
  }

  private SyntaxException error(Span span, String message) {
    return new SyntaxException(message, span, source);
  }
}
