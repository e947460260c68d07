/*
 * Runs the micro, output and parser benchmark kinds of pkl:Benchmark through one evaluator. It
 * calls run() on one entry of each kind defined in an inline module and checks the shape of the
 * result map each returns. Each passing entry has two iterations of 2 ms, so the runs stay short.
 * The same module also holds a microbenchmark whose expression throws and a parser benchmark with
 * unparseable source, and both must surface as PklException.
 */
package org.zallano.core.stdlib.benchmark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.zallano.core.EvaluatorBuilder;
import org.zallano.core.ModuleSource;
import org.zallano.core.PklException;

class BenchmarkTest {
  @Test
  void eachKindOfBenchmarkRunsItsRounds() {
    // The evaluator serves every expression below and is closed by try-with-resources only after
    // the last one.
    try (var evaluator = EvaluatorBuilder.preconfigured().build()) {
      // Both microbenchmarks amend the local quick object, so each inherits two iterations of 2 ms
      // and no warmup.
      var module =
          ModuleSource.text(
              """
              amends "pkl:Benchmark"
              import "pkl:Benchmark"
              output { text = "rendered" }
              local quick = new Benchmark.Microbenchmark {
                iterations = 2
                iterationTime = 2.ms
                warmupIterations = 0
              }
              microbenchmarks {
                ["sum"] = (quick) { expression = new Dynamic { a = 1 + 2 } }
                ["failing"] = (quick) { expression = new Dynamic { a = throw("bad") } }
              }
              outputBenchmarks {
                ["self"] = new Benchmark.OutputBenchmark {
                  sourceModule = module
                  iterations = 2
                  iterationTime = 2.ms
                  warmupIterationTime = 1.ms
                }
              }
              parserBenchmarks {
                ["text"] = new Benchmark.ParserBenchmark {
                  sourceText = "a = 1\\nb = a + 1"
                  iterations = 2
                  iterationTime = 2.ms
                  warmupIterationTime = 1.ms
                }
                ["broken"] = new Benchmark.ParserBenchmark { sourceText = "a = (" }
              }
              """);
      // Each expression picks one entry by key and appends .run(). The result arrives as a Java
      // Map keyed by the property names of the result.
      for (var benchmark :
          List.of(
              "microbenchmarks[\"sum\"]",
              "outputBenchmarks[\"self\"]",
              "parserBenchmarks[\"text\"]")) {
        @SuppressWarnings("unchecked")
        var result =
            (Map<String, Object>) evaluator.evaluateExpression(module, benchmark + ".run()");
        // iterations must echo the configured 2. The samples list must hold one duration per
        // iteration.
        assertEquals(2L, result.get("iterations"), benchmark);
        // A repetition count of at least 1 means each iteration evaluated the subject at least
        // once.
        assertTrue((Long) result.get("repetitions") >= 1, benchmark);
        @SuppressWarnings("unchecked")
        var samples = (List<Duration>) result.get("samples");
        assertEquals(2, samples.size(), benchmark);
        var min = (Duration) result.get("min");
        var max = (Duration) result.get("max");
        // Every sample must lie between min and max, inclusive.
        assertTrue(samples.stream().allMatch(s -> s.compareTo(min) >= 0 && s.compareTo(max) <= 0));
        // A strictly positive min shows the measured time is never zero.
        assertTrue(min.compareTo(Duration.ZERO) > 0, benchmark);
      }
      var error =
          assertThrows(
              PklException.class,
              () -> evaluator.evaluateExpression(module, "microbenchmarks[\"failing\"].run()"));
      // The failure carries the message of the throw inside the benchmarked expression.
      assertTrue(error.getMessage().contains("bad"), error.getMessage());
      error =
          assertThrows(
              PklException.class,
              () -> evaluator.evaluateExpression(module, "parserBenchmarks[\"broken\"].run()"));
      // For unparseable source, the error must name the sourceText property.
      assertTrue(error.getMessage().contains("sourceText"), error.getMessage());
    }
  }
}
