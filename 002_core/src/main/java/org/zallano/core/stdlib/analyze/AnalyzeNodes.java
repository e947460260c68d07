/*
 * Implements importGraph of the analyze stdlib module as a breadth-first walk over module URIs.
 * Each module is loaded through the context's module loader, and its source is parsed again to
 * read its parent and import clauses. The resolved, normalized targets are then queued in turn.
 * Results go into two insertion-ordered maps keyed by the module's URI text: one maps to the
 * module's Import objects, the other to its resolved URI.
 */
package org.zallano.core.stdlib.analyze;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import org.zallano.core.module.ModuleKey;
import org.zallano.core.parser.Parser;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.ModuleLoader;
import org.zallano.core.runtime.StdLibModules;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmObjectBuilder;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalMethod1Node;

/** {@code pkl:analyze}: static analysis of modules. */
public final class AnalyzeNodes {
  private AnalyzeNodes() {}

  /**
   * The modules reachable from the given ones through {@code import}, {@code import*}, {@code
   * amends} and {@code extends}, each with the absolute URIs it imports and the URI it was loaded
   * from. Every module is loaded (so the security manager and module loaders apply) but not
   * evaluated.
   */
  public abstract static class importGraph extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, VmSet moduleUris) {
      var loader = VmLanguage.getContext(this).getModuleLoader();
      var imports = new LinkedHashMap<Object, Object>();
      var resolvedImports = new LinkedHashMap<Object, Object>();
      var pending = new ArrayDeque<URI>();
      // Input URIs are normalized before queueing, so a file written two ways is visited once.
      for (var uri : moduleUris) pending.add(normalize(parseUri((String) uri)));
      while (!pending.isEmpty()) {
        var uri = pending.poll();
        // A module already in imports is skipped; this ends cycles, and the first visit's entry is
        // kept.
        if (imports.containsKey(uri.toString())) continue;
        var key = loader.createKey(uri, this);
        var info = VmUtils.getModuleInfo(loader.loadModule(key, this));
        var declaration =
            Parser.parseModule(info.getSourceSection().getSource().getCharacters().toString());
        var targets = new ArrayList<URI>();
        // The parent URI is resolved against the current module's URI, in the same way as a plain
        // import.
        if (declaration.parent() != null) targets.add(resolve(uri, declaration.parent().uri()));
        for (var clause : declaration.imports()) {
          if (clause.glob()) {
            // The loader expands a glob against this module's key, and each matched module
            // contributes the URI from its module info.
            for (var module : globMatches(loader, key, clause.uri())) targets.add(module);
          } else {
            targets.add(resolve(uri, clause.uri()));
          }
        }
        var moduleImports = new ArrayList<Object>();
        // Targets are normalized before they are recorded and queued, so they match the keys that
        // imports uses.
        targets.replaceAll(AnalyzeNodes::normalize);
        for (var target : targets) {
          moduleImports.add(
              new VmObjectBuilder()
                  .addProperty(Identifier.URI, target.toString())
                  .toTyped(analyzeClass("Import")));
        }
        imports.put(uri.toString(), VmSet.create(moduleImports));
        // The key is the requested URI, and the value is the URI of the key the loader resolved.
        resolvedImports.put(uri.toString(), info.getResolvedModuleKey().getUri().toString());
        pending.addAll(targets);
      }
      return new VmObjectBuilder()
          .addProperty(Identifier.get("imports"), VmMap.wrap(imports))
          .addProperty(Identifier.get("resolvedImports"), VmMap.wrap(resolvedImports))
          .toTyped(analyzeClass("ImportGraph"));
    }

    private URI parseUri(String text) {
      try {
        return new URI(text);
      } catch (URISyntaxException e) {
        // A malformed URI becomes an invalidModuleUri error with the parser's message as hint;
        // String.valueOf covers a null message.
        throw exceptionBuilder()
            .evalError("invalidModuleUri", text)
            .withHint(String.valueOf(e.getMessage()))
            .build();
      }
    }

    private URI resolve(URI base, String uri) {
      return VmUtils.resolveUri(base, parseUri(uri));
    }

    private ArrayList<URI> globMatches(ModuleLoader loader, ModuleKey key, String glob) {
      var result = new ArrayList<URI>();
      loader
          .importGlob(key, glob, this)
          .iterateMemberValues(
              (entryKey, member, module) -> {
                result.add(VmUtils.getModuleInfo((VmTyped) module).getUri());
                return true;
              });
      return result;
    }
  }

  /** One spelling per module: {@code file:/a} and {@code file:///a} are the same file. */
  private static URI normalize(URI uri) {
    return "file".equals(uri.getScheme()) && uri.getAuthority() == null
        ? Path.of(uri).toUri()
        : uri.normalize();
  }

  private static VmClass analyzeClass(String name) {
    return (VmClass) VmUtils.readMember(StdLibModules.getModule("analyze"), Identifier.get(name));
  }
}
