/*
 * Checks pkl:math with one evaluator: its integer and float limit constants, its functions on Int
 * and Float arguments, Int overflow in gcd and lcm, and the type error for a non-number argument.
 * Each group of calls is evaluated as one Listing, whose elements are compared in order with a
 * Java list.
 */
package org.zallano.core.stdlib.math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;
import org.zallano.core.EvaluatorBuilder;
import org.zallano.core.ModuleSource;
import org.zallano.core.PklException;

class MathTest {
  @Test
  void constantsFunctionsAndOverflow() {
    try (var evaluator = EvaluatorBuilder.preconfigured().build()) {
      var module = ModuleSource.text("import \"pkl:math\"\n");
      // Integer limits come back as Long. maxUInt equals Long.MAX_VALUE, while the unsigned 8, 16
      // and 32-bit maxima are 2^n - 1, e.g. 255 for 8 bits. minFiniteFloat is the negated largest
      // double, and minPositiveFloat equals Double.MIN_VALUE.
      assertEquals(
          List.of(
              Long.MIN_VALUE,
              Long.MAX_VALUE,
              -128L,
              127L,
              -32768L,
              32767L,
              -2147483648L,
              2147483647L,
              Long.MAX_VALUE,
              255L,
              65535L,
              4294967295L,
              -Double.MAX_VALUE,
              Double.MAX_VALUE,
              Double.MIN_VALUE,
              Math.E,
              Math.PI),
          evaluator.evaluateExpression(
              module,
              """
              new Listing { math.minInt; math.maxInt; math.minInt8; math.maxInt8; math.minInt16
                math.maxInt16; math.minInt32; math.maxInt32; math.maxUInt; math.maxUInt8
                math.maxUInt16; math.maxUInt32; math.minFiniteFloat; math.maxFiniteFloat
                math.minPositiveFloat; math.e; math.pi }
              """));
      // Roots, logarithms and trigonometric functions return Float even for Int input, e.g.
      // sqrt(9) gives 3.0. gcd and lcm return a non-negative Int: gcd(-12, 18) is 6, lcm(12, -18)
      // is 36, and gcd(0, 0) and lcm(0, 5) are both 0. isPowerOfTwo holds for 1024 and 8.0 but not
      // for 0 or 0.5. min and max give an Int only when both arguments are Int, so min(2, 3.0) is
      // 2.0.
      assertEquals(
          List.of(
              Math.exp(1),
              3.0,
              1.5,
              3.0,
              0.0,
              10.0,
              2.0,
              0.0,
              1.0,
              0.0,
              Math.PI / 2,
              0.0,
              Math.PI / 4,
              Math.PI / 4,
              Math.atan2(1, 2.5),
              6L,
              0L,
              36L,
              0L,
              true,
              false,
              true,
              false,
              2L,
              2.0,
              1.5,
              3L,
              3.5,
              2.0),
          evaluator.evaluateExpression(
              module,
              """
              new Listing { math.exp(1); math.sqrt(9); math.sqrt(2.25); math.cbrt(27); math.log(1)
                math.log2(1024); math.log10(100.0); math.sin(0); math.cos(0); math.tan(0)
                math.asin(1); math.acos(1.0); math.atan(1); math.atan2(1, 1); math.atan2(1, 2.5)
                math.gcd(-12, 18); math.gcd(0, 0); math.lcm(12, -18); math.lcm(0, 5)
                math.isPowerOfTwo(1024); math.isPowerOfTwo(0); math.isPowerOfTwo(8.0)
                math.isPowerOfTwo(0.5); math.min(2, 3); math.min(2, 3.0); math.min(1.5, 2)
                math.max(2, 3); math.max(3.5, 2.0); math.max(1, 2.0) }
              """));
      // lcm(maxInt, 2) would be twice maxInt, and gcd(minInt, 0) is the absolute value of minInt,
      // 2^63. Neither fits in a 64-bit Int, so both must report Int overflow.
      for (var call : List.of("math.lcm(math.maxInt, 2)", "math.gcd(math.minInt, 0)")) {
        var error =
            assertThrows(PklException.class, () -> evaluator.evaluateExpression(module, call));
        assertTrue(error.getMessage().contains("Int overflow"), error.getMessage());
      }
      // A String argument fails the parameter type check, and the message names Number as the
      // expected type.
      var error =
          assertThrows(
              PklException.class, () -> evaluator.evaluateExpression(module, "math.sqrt(\"4\")"));
      assertTrue(
          error.getMessage().contains("Expected value of type `Number`"), error.getMessage());
    }
  }
}
