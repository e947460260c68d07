package org.zallano.core.stdlib.benchmark;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import java.util.ArrayList;
import org.zallano.core.runtime.DurationUnit;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.StdLibModules;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDuration;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmObjectBuilder;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalMethod0Node;

/** {@code Microbenchmark.run()}: times evaluating the benchmark's {@code expression}. */
public final class MicrobenchmarkNodes {
  private MicrobenchmarkNodes() {}

  private static final Identifier EXPRESSION = Identifier.get("expression");

  public abstract static class run extends ExternalMethod0Node {
    @Specialization
    @TruffleBoundary
    protected VmTyped eval(VmTyped self) {
      // read once through the object, so that an error shows before anything is timed
      VmUtils.force(VmUtils.readMember(self, EXPRESSION));
      // Walks up the parents to the object that defines expression, since its body is evaluated
      // against that object and the frame it captured.
      for (VmObjectLike owner = self; owner != null; owner = owner.getParent()) {
        var member = owner.getMember(EXPRESSION);
        if (member == null) continue;
        // A constant member has nothing to evaluate again, so only the timing loop itself is
        // measured.
        if (member.getConstantValue() != null) return measure(self, () -> {});
        var target = member.getCallTarget();
        var frame = member.getCapturedFrame();
        // A copy of the loop variable, which the lambda cannot capture because it changes.
        var definingObject = owner;
        // the member's body anew each time: the value cached in the object is not reused
        return measure(
            self, () -> VmUtils.force(target.call(self, definingObject, EXPRESSION, frame)));
      }
      // Reached only when no object in the parent chain defines the member.
      throw exceptionBuilder()
          .evalError("cannotFindProperty", EXPRESSION, self.getVmClass())
          .build();
    }
  }

  /**
   * Runs the benchmark's rounds: warm-up rounds repeat the work for {@code warmupIterationTime}
   * each and give its pace, from which the repetitions that fill {@code iterationTime} follow; each
   * measured round then runs that many and gives one sample, the time of one repetition.
   */
  @TruffleBoundary
  static VmTyped measure(VmTyped benchmark, Runnable work) {
    var iterations = (Long) VmUtils.readMember(benchmark, Identifier.get("iterations"));
    var iterationTime = (VmDuration) VmUtils.readMember(benchmark, Identifier.get("iterationTime"));
    var warmupIterations = (Long) VmUtils.readMember(benchmark, Identifier.get("warmupIterations"));
    var warmupIterationTime =
        (VmDuration) VmUtils.readMember(benchmark, Identifier.get("warmupIterationTime"));

    var nanosPerRepetition = 0.0;
    for (var round = 0L; round < warmupIterations; round++) {
      // end is taken before start, and the do-while runs the work at least once, so count is never
      // zero. Only the last warm-up round's pace is kept.
      var end = System.nanoTime() + (long) warmupIterationTime.getValue(DurationUnit.NANOS);
      var start = System.nanoTime();
      var count = 0L;
      do {
        work.run();
        count++;
      } while (System.nanoTime() < end);
      nanosPerRepetition = (double) (System.nanoTime() - start) / count;
    }
    // Without warm-up rounds, the pace comes from a single run of the work.
    if (warmupIterations == 0) {
      var start = System.nanoTime();
      work.run();
      nanosPerRepetition = System.nanoTime() - start;
    }
    // The pace is floored at 1 ns so a zero reading cannot divide by zero, and at least one
    // repetition always runs. E.g. an iterationTime of 1 s at 250 ns per repetition gives
    // 4,000,000.
    var repetitions =
        Math.max(
            1L,
            (long)
                (iterationTime.getValue(DurationUnit.NANOS) / Math.max(1.0, nanosPerRepetition)));

    var samples = new ArrayList<Object>();
    var min = Double.POSITIVE_INFINITY;
    var max = 0.0;
    var total = 0.0;
    for (var round = 0L; round < iterations; round++) {
      var start = System.nanoTime();
      for (var repetition = 0L; repetition < repetitions; repetition++) work.run();
      // Each sample is the mean time of one repetition within its round.
      var sample = (double) (System.nanoTime() - start) / repetitions;
      samples.add(duration(sample));
      min = Math.min(min, sample);
      max = Math.max(max, sample);
      total += sample;
    }
    var resultClass =
        (VmClass)
            VmUtils.readMember(
                StdLibModules.getModule("Benchmark"), Identifier.get("BenchmarkResult"));
    return new VmObjectBuilder()
        .addProperty(Identifier.get("iterations"), iterations)
        .addProperty(Identifier.get("repetitions"), repetitions)
        .addProperty(Identifier.get("samples"), VmList.wrap(samples))
        .addProperty(Identifier.get("min"), duration(min))
        .addProperty(Identifier.get("max"), duration(max))
        .addProperty(Identifier.get("mean"), duration(total / iterations))
        .toTyped(resultClass);
  }

  /** A Duration in the largest unit (up to seconds) that keeps its value at least 1. */
  private static VmDuration duration(double nanos) {
    var unit = DurationUnit.NANOS;
    for (var candidate :
        new DurationUnit[] {DurationUnit.MICROS, DurationUnit.MILLIS, DurationUnit.SECONDS}) {
      // E.g. 1500 ns becomes 1.5 microseconds, while 999 ns stays in nanoseconds.
      if (nanos >= candidate.getNanos()) unit = candidate;
    }
    return new VmDuration(nanos, DurationUnit.NANOS).convertTo(unit);
  }
}
