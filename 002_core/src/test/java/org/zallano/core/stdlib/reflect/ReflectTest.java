/*
 * Exercises the pkl:reflect mirrors against one fixed module, shapes. It declares a documented,
 * deprecated, open generic class Point, a subclass Point3, a type alias and two local class
 * mirrors, p and p3. A shared evaluator is built before the tests and closed after them. evaluate
 * compiles MODULE on each call, so every expression can use p, p3 and the imports. A Listing
 * result comes back as a Java list compared element by element.
 */
package org.zallano.core.stdlib.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.zallano.core.Evaluator;
import org.zallano.core.EvaluatorBuilder;
import org.zallano.core.ModuleSource;
import org.zallano.core.PklException;

class ReflectTest {
  private static Evaluator evaluator;

  @BeforeAll
  static void setUp() {
    evaluator = EvaluatorBuilder.preconfigured().build();
  }

  @AfterAll
  static void tearDown() {
    evaluator.close();
  }

  private static final String MODULE =
      """
      /// Shapes.
      module shapes
      import "pkl:reflect"
      import "pkl:math" as m

      /// A point.
      @Deprecated { message = "old" }
      open class Point<out T> {
        /// The x.
        hidden x: Int(this > 0) = 1
        y: String?
        z: Listing<T>
        function dist(other: Point, scale): Float = 1.0
      }
      class Point3 extends Point { w: *"a"|"b" }
      typealias Pairs = Map<String, (Int) -> Boolean>
      local p = reflect.Class(Point)
      local p3 = reflect.Class(Point3)
      """;

  private static Object evaluate(String expression) {
    return evaluator.evaluateExpression(ModuleSource.text(MODULE), expression);
  }

  @Test
  void mirrorsOfModulesClassesMembersAndTypes() {
    // Arrays.asList is used because the supermodule of a module that neither extends nor amends is
    // null. The modifiers come back as a set holding open, and the variance of T as out. Subclass
    // checks go one way: Point3 is a subclass of Point, but Point is not a subclass of Point3.
    assertEquals(
        Arrays.asList(
            "shapes",
            "Shapes.",
            false,
            Map.of("reflect", "pkl:reflect", "m", "pkl:math"),
            null,
            "Point",
            "A point.",
            "old",
            Set.of("open"),
            8L,
            "T",
            "out",
            "shapes",
            true,
            false,
            true),
        evaluate(
            """
            new Listing {
              local mod = reflect.Module(module)
              mod.name; mod.docComment; mod.isAmend; mod.imports; mod.supermodule
              mod.classes["Point"].name; p.docComment; (p.annotations[0] as Deprecated).message
              p.modifiers; p.location.line; p.typeParameters[0].name; p.typeParameters[0].variance
              reflect.moduleOf(p).name; p3.isSubclassOf(p); p.isSubclassOf(p3); p3.superclass == p
            }
            """));
    // The constraint on x is stripped, leaving the referent Int, and the nullable type of y
    // reaches String through member. The unannotated scale parameter becomes reflect.UnknownType.
    // The union on w yields its two string literals in order. Inside Pairs, the function type has
    // an Int parameter and a Boolean return.
    assertEquals(
        Arrays.asList(
            "The x.",
            Set.of("hidden"),
            "Int",
            "String",
            "T",
            "Listing",
            "dist",
            "Point",
            "unknown",
            "Float",
            "a",
            "b",
            "String",
            "Int",
            "Boolean",
            "Any",
            "Int"),
        evaluate(
            """
            new Listing {
              local x = p.properties["x"]
              local map = reflect.TypeAlias(Pairs).referent
              local fn = map.typeArguments[1]
              x.docComment; x.modifiers; x.type.referent.name
              p.properties["y"].type.member.referent.name
              p.properties["z"].type.typeArguments[0].referent.name
              p.properties["z"].type.referent.name
              p.methods["dist"].name; p.methods["dist"].parameters["other"].type.referent.name
              if (p.methods["dist"].parameters["scale"].type is reflect.UnknownType) "unknown" else "?"
              p.methods["dist"].returnType.referent.name
              p3.properties["w"].type.members[0].value; p3.properties["w"].type.members[1].value
              map.typeArguments[0].referent.name; fn.parameterTypes[0].referent.name
              fn.returnType.referent.name
              reflect.DeclaredType(reflect.Class(Any)).referent.name
              reflect.DeclaredType(reflect.Class(Listing)).withTypeArgument(x.type).typeArguments[0].referent.name
            }
            """));
    // Point3 declares no type parameters of its own, so the function type built from them has an
    // empty parameter list.
    assertEquals(
        List.of(true, true, true, "s", List.of()),
        evaluate(
            """
            new Listing {
              reflect.moduleType is reflect.ModuleType
              reflect.unknownType is reflect.UnknownType
              reflect.nothingType.nullable is reflect.NullableType
              reflect.StringLiteralType("s").value
              reflect.FunctionType(p3.typeParameters, reflect.nothingType).parameterTypes
            }
            """));
  }

  @Test
  void typeArgumentsMustMatchTheTypeParameters() {
    // Point declares one type parameter while p3.typeParameters is empty, so withTypeArguments
    // gets zero arguments and must fail with a count mismatch.
    var error =
        assertThrows(
            PklException.class,
            () -> evaluate("reflect.DeclaredType(p).withTypeArguments(p3.typeParameters)"));
    assertTrue(
        error.getMessage().contains("`Point` takes 1 type argument(s), but was given 0."),
        error.getMessage());
  }
}
