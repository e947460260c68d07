package org.zallano.core.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.zallano.core.parser.syntax.Expr;
import org.zallano.core.parser.syntax.Member;
import org.zallano.core.parser.syntax.ModuleDecl;
import org.zallano.core.parser.syntax.Span;

class ParserTest {
  /** A node as `Name(component ...)`, leaving out spans, nulls, empty lists and false flags. */
  private static String show(Object node) {
    if (node instanceof Expr.IntLiteral literal) return Long.toString(literal.value());
    if (node instanceof Expr.FloatLiteral literal) return Double.toString(literal.value());
    if (node instanceof Expr.BooleanLiteral literal) return Boolean.toString(literal.value());
    if (node instanceof Expr.StringConstant string)
      return '"' + string.value().replace("\\", "\\\\").replace("\n", "\\n") + '"';
    if (node instanceof Expr.UnqualifiedAccess access) return access.name();
    if (node instanceof Collection<?> list) {
      var shown = list.stream().map(ParserTest::show);
      return (list instanceof Set ? shown.sorted() : shown)
          .collect(Collectors.joining(" ", "[", "]"));
    }
    if (!(node instanceof Record record)) return String.valueOf(node);
    var shown = new ArrayList<String>();
    for (var component : record.getClass().getRecordComponents()) {
      Object value;
      try {
        value = component.getAccessor().invoke(record);
      } catch (ReflectiveOperationException e) {
        throw new AssertionError(e);
      }
      if (value == null || value instanceof Span || Boolean.FALSE.equals(value)) continue;
      if (value instanceof Collection<?> list && list.isEmpty()) continue;
      shown.add(Boolean.TRUE.equals(value) ? component.getName() : show(value));
    }
    return record.getClass().getSimpleName() + "(" + String.join(" ", shown) + ")";
  }

  private static String expr(String source) {
    return show(Parser.parseExpression(source));
  }

  private static SyntaxException error(String source) {
    return assertThrows(SyntaxException.class, () -> Parser.parseModule(source));
  }

  @Test
  void precedenceAndAssociativity() {
    assertEquals(
        "Binary(SUBTRACT Binary(SUBTRACT Binary(ADD 1 Binary(MULTIPLY 2 3)) 4) 5)",
        expr("1 + 2 * 3 - 4 - 5"));
    assertEquals("Binary(NULL_COALESCE a Binary(NULL_COALESCE b c))", expr("a ?? b ?? c"));
    assertEquals("Binary(EXPONENT 2 Binary(EXPONENT 3 4))", expr("2 ** 3 ** 4"));
    assertEquals("Binary(EXPONENT Unary(MINUS x) 2)", expr("-x ** 2"));
    assertEquals(
        "Binary(PIPE Binary(OR Binary(AND Unary(NOT a) b) c) f)", expr("!a && b || c |> f"));
    assertEquals(
        "Binary(EQUAL TypeTest(Binary(LESS_THAN a b) DeclaredType([Boolean])) TypeCast(c"
            + " DeclaredType([Int])))",
        expr("a < b is Boolean == c as Int"));
    assertEquals(
        "Binary(REMAINDER Binary(TRUNCATING_DIVIDE Binary(DIVIDE a b) c) d)",
        expr("a / b ~/ c % d"));
    assertEquals(
        "Binary(NOT_EQUAL MemberAccess(output files) NullLiteral())", expr("output.files != null"));
    assertEquals(
        "MemberAccess(NonNull(Subscript(MethodCall(MemberAccess(a b) c [d 1] nullSafe) e)) f)",
        expr("a.b?.c(d, 1)[e]!!.f"));
    var call = (Expr.MethodCall) Parser.parseExpression("a.b?.c(d, 1)");
    assertEquals(new Span(0, 12), call.span());
    assertEquals(new Span(5, 1), call.nameSpan());
    // numbers
    assertEquals("-9223372036854775808", expr("-9223372036854775808"));
    assertEquals("Unary(MINUS MemberAccess(1 abs))", expr("-1.abs"));
    assertEquals(
        "[31 5 15 1000 0.0015 0.5 1000.0 10.25]",
        show(
            ((Expr.UnqualifiedCall)
                    Parser.parseExpression("f(0x1F, 0b101, 0o17, 1_000, 1.5e-3, .5, 1e3, 1_0.2_5)"))
                .arguments()));
    assertThrows(SyntaxException.class, () -> Parser.parseExpression("9223372036854775808"));
  }

  @Test
  void keywordExpressions() {
    assertEquals("If(a b Binary(ADD c 1))", expr("if (a) b else c + 1"));
    assertEquals(
        "Let(Parameter(x DeclaredType([Int])) 1 Binary(ADD x 1))", expr("let (x: Int = 1) x + 1"));
    assertEquals(
        "FunctionLiteral([Parameter(a) Parameter(b DeclaredType([Int]))] a)",
        expr("(a, b: Int) -> a"));
    assertEquals("FunctionLiteral(1)", expr("() -> 1"));
    assertEquals("FunctionLiteral([Parameter(x)] x)", expr("(x) -> x"));
    assertEquals(
        "[Throw(\"m\") Trace(x) Read(READ_OR_NULL \"env:X\") Read(READ_GLOB \"file:*\")"
            + " ImportExpr(a/*.pkl glob) SuperCall(foo [1]) SuperSubscript(0) SuperAccess(bar)"
            + " This() MemberAccess(Outer() x) MemberAccess(ModuleExpr() x) for]",
        show(
            ((Expr.UnqualifiedCall)
                    Parser.parseExpression(
                        "f(throw(\"m\"), trace(x), read?(\"env:X\"), read*(\"file:*\"),"
                            + " import*(\"a/*.pkl\"), super.foo(1), super[0], super.bar, this,"
                            + " outer.x, module.x, `for`)"))
                .arguments()));
    assertEquals(
        "Amend(New(DeclaredType([Listing] [DeclaredType([Any])]) ObjectBody([Element(1)"
            + " Element(\"a\")])) ObjectBody([Element(2)]))",
        expr("new Listing<Any> { 1 \"a\" } { 2 }"));
    assertEquals("Amend(x ObjectBody([PropertyDecl(a 1)]))", expr("(x) { a = 1 }"));
    assertEquals("New(ObjectBody())", expr("new {}"));
  }

  @Test
  void strings() {
    assertEquals("\"a\\n\t\r\"\\\\\uD83D\uDE00\"", expr("\"a\\n\\t\\r\\\"\\\\\\u{1F600}\""));
    assertEquals(
        "InterpolatedString([\"x\" Binary(ADD a 1) \"y\" \"z\"])",
        expr("\"x\\(a + 1)y\\(\"z\")\""));
    assertEquals(
        "InterpolatedString([\"\\\\n\"\\\\(x)\" y \"\t\"])", expr("#\"\\n\"\\(x)\\#(y)\\#t\"#"));
    var multiline = "\"\"\"\n    a\n      b\\(x)\n\n  \n    c\\n\n    \"\"\"";
    assertEquals("InterpolatedString([\"a\\n  b\" x \"\\n\\n\\nc\\n\"])", expr(multiline));
    assertEquals("\"\"", expr("\"\"\"\n  \"\"\""));
    assertEquals("\"a \"\"\" \\\\(b)\"", expr("#\"\"\"\n  a \"\"\" \\(b)\n  \"\"\"#"));
    assertEquals("\"CRLF\\nlines\"", expr("\"\"\"\r\n  CRLF\r\n  lines\r\n  \"\"\""));
  }

  @Test
  void objectBodiesAndGenerators() {
    var module =
        Parser.parseModule(
            """
            x = new Dynamic {
              a = 1 b = 2
              local c: Int = 3
              local function f(y) = y
              ["k"] = "v"
              ["m"] { z = 1 } { z = 2 }
              [[this > 1]] = 0
              ...list
              ...?maybe
              for (k, v in m) { [k] = v }
              for (v: Int in l) { v }
              when (c) { 1 } else { 2 }
              "e"; 3
            }
            """);
    var body = ((Expr.New) ((Member.PropertyDecl) module.members().get(0)).value()).body();
    assertEquals(
        "[PropertyDecl(a 1) PropertyDecl(b 2) PropertyDecl([LOCAL] c DeclaredType([Int]) 3)"
            + " MethodDecl([LOCAL] f [Parameter(y)] y) Entry(\"k\" \"v\") Entry(\"m\""
            + " [ObjectBody([PropertyDecl(z 1)]) ObjectBody([PropertyDecl(z 2)])])"
            + " MemberPredicate(Binary(GREATER_THAN This() 1) 0) Spread(list) Spread(maybe"
            + " nullable) ForGenerator(Parameter(k) Parameter(v) m ObjectBody([Entry(k v)]))"
            + " ForGenerator(Parameter(v DeclaredType([Int])) l ObjectBody([Element(v)]))"
            + " WhenGenerator(c ObjectBody([Element(1)]) ObjectBody([Element(2)])) Element(\"e\")"
            + " Element(3)]",
        show(body.members()));
  }

  @Test
  void newlinesInObjectBodiesSeparateMembers() {
    var module =
        Parser.parseModule(
            """
            x = new Listing {
              foo
              (bar)
              [0] = 1
              y
              -1
              a - 1 f(2) g[3]
              (b
                - 1)
              c
                .d
            }
            z = a
              - 1
            """);
    var x = (Member.PropertyDecl) module.members().get(0);
    assertEquals(
        "[Element(foo) Element(bar) Entry(0 1) Element(y) Element(-1) Element(Binary(SUBTRACT a 1))"
            + " Element(UnqualifiedCall(f [2])) Element(Subscript(g 3)) Element(Binary(SUBTRACT b"
            + " 1)) Element(MemberAccess(c d))]",
        show(((Expr.New) x.value()).body().members()));
    assertEquals(
        "Binary(SUBTRACT a 1)", show(((Member.PropertyDecl) module.members().get(1)).value()));
  }

  @Test
  void types() {
    var module =
        Parser.parseModule(
            """
            typealias T = *"a"|"b"
              | "c"
            a: (Int, String) -> List<Int?>?
            b: Int(this > 0, isEven)|mod.Foo
            c: unknown|nothing|module
            d: ((Int) -> Int)?
            """);
    assertEquals(
        "[TypeAliasDecl(T UnionType([StringLiteralType(a) StringLiteralType(b)"
            + " StringLiteralType(c)] 0)) PropertyDecl(a FunctionType([DeclaredType([Int])"
            + " DeclaredType([String])] NullableType(DeclaredType([List]"
            + " [NullableType(DeclaredType([Int]))])))) PropertyDecl(b"
            + " UnionType([ConstrainedType(DeclaredType([Int]) [Binary(GREATER_THAN This() 0)"
            + " isEven]) DeclaredType([mod Foo])] -1)) PropertyDecl(c UnionType([UnknownType()"
            + " NothingType() ModuleType()] -1)) PropertyDecl(d"
            + " NullableType(FunctionType([DeclaredType([Int])] DeclaredType([Int]))))]",
        show(module.members()));
  }

  @Test
  void moduleHeaderAndDeclarations() {
    var module =
        Parser.parseModule(
            """
            #!/usr/bin/env pkl
            /// The module.
            @ModuleInfo { minPklVersion = "0.25.0" }
            open module a.b.c

            extends "base.pkl"
            import "foo.pkl"
            import* "*.pkl" as all

            /// A class.
            /// Second line.
            abstract class Foo<in A, out B> extends Bar<A> {
              hidden fixed name: String = "x"
              abstract function f(a: A, b): B
            }
            local typealias Id = String
            external function List<E>(elements: E...): List<E>
            @Deprecated
            const function g() = 1
            output { renderer = new JsonRenderer {} }
            `my-key` = 1
            """);
    assertEquals(
        "ModuleDecl(The module. [Annotation(DeclaredType([ModuleInfo])"
            + " ObjectBody([PropertyDecl(minPklVersion \"0.25.0\")]))] [OPEN] a.b.c"
            + " ParentClause(base.pkl) [ImportClause(foo.pkl) ImportClause(*.pkl glob all)]"
            + " [ClassDecl(A class.\n"
            + "Second line. [ABSTRACT] Foo [TypeParameter(A IN) TypeParameter(B OUT)]"
            + " DeclaredType([Bar] [DeclaredType([A])]) [PropertyDecl([FIXED HIDDEN] name"
            + " DeclaredType([String]) \"x\") MethodDecl([ABSTRACT] f [Parameter(a"
            + " DeclaredType([A])) Parameter(b)] DeclaredType([B]))]) TypeAliasDecl([LOCAL] Id"
            + " DeclaredType([String])) MethodDecl([EXTERNAL] List [TypeParameter(E INVARIANT)]"
            + " [Parameter(elements DeclaredType([E]))] varargs DeclaredType([List]"
            + " [DeclaredType([E])])) MethodDecl([Annotation(DeclaredType([Deprecated]))] [CONST] g"
            + " 1) PropertyDecl(output [ObjectBody([PropertyDecl(renderer"
            + " New(DeclaredType([JsonRenderer]) ObjectBody()))])]) PropertyDecl(my-key 1)])",
        show(module));
    var amends =
        Parser.parseModule(
            "amends \"pkl:Project\"\npackage { name = \"reg\" }\n"
                + "dependencies {\n  [\"pkl4mc\"] = import(\"schemas/PklProject\")\n}");
    assertEquals("ParentClause(pkl:Project amends)", show(amends.parent()));
    assertEquals(2, amends.members().size());
  }

  @Test
  void textsTheModGenerates() {
    // PklConverter and RegistryModuleRenderer output
    ModuleDecl converted =
        Parser.parseModule(
            """
            output { renderer = new JsonRenderer {} }

            `my-key` = 1
            `class` = "x"
            x = new Dynamic {
              ["k"] = "v\\n\\"q\\""
              ["list"] = new Listing<Any> {
                1
                -2.5
                "a"
                new Dynamic {
                  ["n"] = true
                }
              }
            }
            """);
    assertEquals(4, converted.members().size());
    ModuleDecl registry =
        Parser.parseModule(
            """
            // generated by /pkl dump - do not edit, re-run the command instead
            typealias Id = "minecraft:3d"
              | "minecraft:stone"

            class Ns0 {
              `3d` = "minecraft:3d"
              stone = "minecraft:stone"
            }

            `minecraft`: Ns0 = new {}
            """);
    assertEquals(
        "[TypeAliasDecl(Id UnionType([StringLiteralType(minecraft:3d)"
            + " StringLiteralType(minecraft:stone)] -1)) ClassDecl(Ns0 [PropertyDecl(3d"
            + " \"minecraft:3d\") PropertyDecl(stone \"minecraft:stone\")]) PropertyDecl(minecraft"
            + " DeclaredType([Ns0]) New(ObjectBody()))]",
        show(registry.members()));
  }

  @Test
  void syntaxErrorsReportTheirPosition() {
    record Case(String source, int line, int column, String message) {}
    for (var c :
        new Case[] {
          new Case("x = 1 +\n", 2, 1, "Unexpected end of input; expected an expression"),
          new Case("foo {\n  bar: Int = 1\n}", 2, 6, "Only local properties"),
          new Case("a = 1\nfor = 2", 2, 1, "`for` is a keyword"),
          new Case("record = 2", 1, 1, "`record` is a keyword"),
          new Case("x = \"abc\ny = 1", 1, 5, "Unterminated string literal"),
          new Case("x = \"a\\qb\"", 1, 7, "Invalid escape sequence `\\q`"),
          new Case(
              "x = \"\"\"\n    a\n  b\n    \"\"\"",
              3,
              3,
              "indented less than the closing delimiter"),
          new Case("x = \"\"\"a\n  \"\"\"", 1, 5, "starts on the line after"),
          new Case("x = \"\"\"\n  a\"\"\"", 2, 4, "must be on a line of its own"),
          new Case("import \"a\\(b)\"", 1, 12, "cannot contain interpolation"),
          new Case("x = 1\nimport \"a\"", 2, 1, "Imports must come before"),
          new Case("hidden class A", 1, 1, "Modifier `hidden` is not allowed on a class"),
          new Case("external function f(a: Int..., b: Int): Int", 1, 32, "Only the last parameter"),
          new Case(
              "function f(a: Int...) = a", 1, 18, "Only a typed parameter of an external method"),
          new Case("function f()", 1, 13, "expected `:` or `=`"),
          new Case("x = new Foo\n", 2, 1, "expected `{`"),
          new Case("x: *Int", 1, 4, "belongs in a union type"),
          new Case("x = 1 /* open", 1, 7, "Unterminated block comment"),
          new Case("x = \"\\(1 + 2", 1, 5, "Unterminated string interpolation"),
        }) {
      var error = error(c.source);
      assertTrue(error.getMessage().contains(c.message), c.source + ": " + error.getMessage());
      assertEquals(c.line + ":" + c.column, error.getLine() + ":" + error.getColumn(), c.source);
    }
  }
}
