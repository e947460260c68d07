/*
 * Times parsing `sourceText`. One parse runs first, so that invalid input fails with a syntax
 * error before timing starts; then measure repeats Parser.parseModule on the same string.
 */
package org.zallano.core.stdlib.benchmark;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.source.Source;
import org.zallano.core.parser.Parser;
import org.zallano.core.parser.SyntaxException;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.ModuleLoader;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalMethod0Node;

/** {@code ParserBenchmark.run()}: times parsing {@code sourceText} as a module. */
public final class ParserBenchmarkNodes {
  private ParserBenchmarkNodes() {}

  public abstract static class run extends ExternalMethod0Node {
    @Specialization
    @TruffleBoundary
    protected VmTyped eval(VmTyped self) {
      var text = (String) VmUtils.readMember(self, Identifier.get("sourceText"));
      try {
        Parser.parseModule(text);
      } catch (SyntaxException e) {
        // The source is built only on failure, named "sourceText", so the error can point at its
        // position within the benchmark's text.
        var source = Source.newBuilder(VmLanguage.ID, text, "sourceText").build();
        throw ModuleLoader.syntaxError(source, e);
      }
      return MicrobenchmarkNodes.measure(self, () -> Parser.parseModule(text));
    }
  }
}
