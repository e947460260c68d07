/*
 * Checks pkl:test catch and catchOrNull within one evaluator. catch returns the message of the
 * error a function raises, even when it is raised while evaluating a nested property. catchOrNull
 * returns null when nothing is raised. catch itself fails when the function returns normally.
 */
package org.zallano.core.stdlib.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.zallano.core.EvaluatorBuilder;
import org.zallano.core.ModuleSource;
import org.zallano.core.PklException;

class TestModuleTest {
  @Test
  void catchGivesTheMessageOfTheRaisedError() {
    try (var evaluator = EvaluatorBuilder.preconfigured().build()) {
      var module =
          ModuleSource.text(
              """
              import "pkl:test"
              nested = new Dynamic { a { b = throw("deep") } }
              """);
      // Arrays.asList is needed for the null. The last element shows that a failed type check in a
      // let binding is caught like a throw, with a message naming the expected and actual types.
      assertEquals(
          Arrays.asList(
              "boom", "deep", null, "Expected value of type `Int`, but got type `String`."),
          evaluator.evaluateExpression(
              module,
              """
              new Listing { test.catch(() -> throw("boom")); test.catch(() -> nested)
                test.catchOrNull(() -> 1); test.catchOrNull(() -> let (x: Int = "a") x) }
              """));
      var error =
          assertThrows(
              PklException.class,
              () -> evaluator.evaluateExpression(module, "test.catch(() -> 1)"));
      // The function returns 1 without raising, so catch fails with a message containing "raised
      // none".
      assertTrue(error.getMessage().contains("raised none"), error.getMessage());
    }
  }
}
