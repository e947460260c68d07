/*
 * Binds the run method of each of three benchmark classes, Microbenchmark, OutputBenchmark and
 * ParserBenchmark, to its own generated node class, so each benchmark kind gets a separate
 * implementation.
 */
package org.zallano.core.stdlib.registry;

import org.zallano.core.stdlib.benchmark.MicrobenchmarkNodesFactory;
import org.zallano.core.stdlib.benchmark.OutputBenchmarkNodesFactory;
import org.zallano.core.stdlib.benchmark.ParserBenchmarkNodesFactory;

/** Must correspond to {@code pkl/Benchmark.pkl}. */
final class BenchmarkMemberRegistry extends ExternalMemberRegistry {
  /**
   * Keys take the form module#Class.member and name the class and method exactly as the module
   * file declares them.
   */
  BenchmarkMemberRegistry() {
    register("pkl.Benchmark#Microbenchmark.run", MicrobenchmarkNodesFactory.runNodeGen::create);
    register(
        "pkl.Benchmark#OutputBenchmark.run", OutputBenchmarkNodesFactory.runNodeGen::create);
    register("pkl.Benchmark#ParserBenchmark.run", ParserBenchmarkNodesFactory.runNodeGen::create);
  }
}
