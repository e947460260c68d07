/*
 * Times evaluating a module and rendering its output. It reads the source text and module keys of
 * `sourceModule` and renders that module once, so that an error shows before any timing starts. It
 * then passes MicrobenchmarkNodes.measure a repetition that builds a new module from the same text
 * and reads its `output.text`.
 */
package org.zallano.core.stdlib.benchmark;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.ModuleLoader;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalMethod0Node;

/**
 * {@code OutputBenchmark.run()}: times evaluating {@code sourceModule} and rendering its output.
 */
public final class OutputBenchmarkNodes {
  private OutputBenchmarkNodes() {}

  public abstract static class run extends ExternalMethod0Node {
    @Specialization
    @TruffleBoundary
    protected VmTyped eval(VmTyped self) {
      var module = (VmObjectLike) VmUtils.readMember(self, Identifier.get("sourceModule"));
      var info = VmUtils.getModuleInfo(module);
      // The whole source text, which is built again on each repetition, together with the two
      // module keys read from `info`.
      var text = info.getSourceSection().getSource().getCharacters().toString();
      var language = VmLanguage.get(this);
      outputText(module);
      // the given module has its output cached: each repetition builds the module anew
      return MicrobenchmarkNodes.measure(
          self,
          () ->
              outputText(
                  ModuleLoader.buildModule(
                      language, info.getModuleKey(), info.getResolvedModuleKey(), text)));
    }
  }

  /**
   * Reading `output.text` makes the module render; the rendered string is thrown away, because
   * only the time it takes matters.
   */
  private static void outputText(VmObjectLike module) {
    VmUtils.readMember(
        (VmObjectLike) VmUtils.readMember(module, Identifier.OUTPUT), Identifier.TEXT);
  }
}
