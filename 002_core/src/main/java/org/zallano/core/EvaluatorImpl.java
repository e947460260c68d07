/*
 * Runs module evaluations inside one polyglot context per evaluator, built on an engine that all
 * evaluators share and that is created on first use. The constructor enters the context once to
 * install a module loader and a resource manager into the language's VmContext; after that, every
 * public method hands its work to run. run enters the context, loads the module and reads its
 * output or evaluates an expression, then leaves the context. Failures reach the caller as
 * PklException carrying rendered text. The public methods are synchronized, so only one call at a
 * time uses the context.
 */
package org.zallano.core;

import com.oracle.truffle.api.source.Source;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Engine;
import org.zallano.core.ast.builder.AstBuilder;
import org.zallano.core.module.ModuleKeyFactory;
import org.zallano.core.module.ModuleKeys;
import org.zallano.core.parser.Parser;
import org.zallano.core.parser.SyntaxException;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.ModuleLoader;
import org.zallano.core.runtime.ResourceManager;
import org.zallano.core.runtime.StandardSecurityManager;
import org.zallano.core.runtime.VmContext;
import org.zallano.core.runtime.VmException;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmExceptionRenderer;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;

/**
 * An evaluator: one polyglot context on an engine shared by all evaluators (so the standard
 * modules, built once, serve them all). Calls are serialized; any thread may make them.
 */
final class EvaluatorImpl implements Evaluator {
  /**
   * Guarded by the class lock in engine(); it is never cleared, so closing an evaluator closes
   * only its own context and leaves the engine for later evaluators.
   */
  private static Engine sharedEngine;

  private final Context context;
  private final VmContext vmContext;

  EvaluatorImpl(
      List<Pattern> allowedModules,
      List<Pattern> allowedResources,
      List<ModuleKeyFactory> moduleKeyFactories,
      Map<String, String> externalProperties) {
    context = Context.newBuilder(VmLanguage.ID).engine(engine()).build();
    // The language must be initialized and the context entered before VmLanguage.getContext can
    // return this context's VmContext.
    context.initialize(VmLanguage.ID);
    context.enter();
    try {
      // getContext(null) reads the context of the thread that has entered it, which is why enter()
      // has to come first.
      vmContext = VmLanguage.getContext(null);
      var securityManager = new StandardSecurityManager(allowedModules, allowedResources);
      vmContext.initialize(
          new ModuleLoader(moduleKeyFactories, securityManager),
          new ResourceManager(securityManager, Map.copyOf(externalProperties)));
    } finally {
      // Leaving in finally keeps the thread from staying entered when initialization throws.
      context.leave();
    }
  }

  /**
   * Synchronized on the class, so two evaluators constructed at the same time still get the same
   * engine.
   */
  private static synchronized Engine engine() {
    if (sharedEngine == null) {
      sharedEngine = Engine.newBuilder().option("engine.WarnInterpreterOnly", "false").build();
    }
    return sharedEngine;
  }

  @Override
  public synchronized String evaluateOutputText(ModuleSource moduleSource) {
    return run(
        () -> {
          var output = readOutput(loadModule(moduleSource));
          // The output object's text member is cast straight to String.
          return (String) VmUtils.readMember(output, Identifier.TEXT);
        });
  }

  @Override
  public synchronized Map<String, FileOutput> evaluateOutputFiles(ModuleSource moduleSource) {
    return run(
        () -> {
          var files = VmUtils.readMember(readOutput(loadModule(moduleSource)), Identifier.FILES);
          var result = new LinkedHashMap<String, FileOutput>();
          // A module whose output has null files yields an empty map rather than an error.
          if (files instanceof VmNull) return result;
          ((VmMapping) files)
              .iterateMemberValues(
                  (key, member, value) -> {
                    // The text is read inside the callback while the context is entered, and the
                    // FileOutput only returns the captured string, so getText works after run has
                    // left the context.
                    var text = (String) VmUtils.readMember((VmObjectLike) value, Identifier.TEXT);
                    result.put((String) key, () -> text);
                    return true;
                  });
          return result;
        });
  }

  @Override
  public synchronized Object evaluateExpression(ModuleSource moduleSource, String expression) {
    return run(
        () -> {
          var module = loadModule(moduleSource);
          var source = Source.newBuilder(VmLanguage.ID, expression, "repl:expression").build();
          try {
            var expr = Parser.parseExpression(expression);
            var root = AstBuilder.buildExpressionRoot(VmLanguage.get(null), module, source, expr);
            // The module is passed as both receiver and owner; ExpressionRootNode describes this
            // argument layout.
            var result = root.getCallTarget().call(module, module, null, null);
            // Forcing happens inside run, so any VmException it raises is rendered like any other
            // evaluation error.
            VmUtils.force(result);
            return VmUtils.export(result);
          } catch (SyntaxException e) {
            // The syntax error is turned into the exception that ModuleLoader.syntaxError builds
            // for the expression's source, and run then handles it.
            throw ModuleLoader.syntaxError(source, e);
          }
        });
  }

  @Override
  public synchronized void close() {
    // Only this evaluator's context is closed; the shared engine stays alive.
    context.close();
  }

  private VmTyped loadModule(ModuleSource moduleSource) {
    var loader = vmContext.getModuleLoader();
    // The returned base module is discarded; the call only makes sure it is obtained before the
    // user module is loaded.
    BaseModule.getModule();
    var contents = moduleSource.getContents();
    var uri = moduleSource.getUri();
    // Text passed in directly gets a synthetic key built from the URI and the text, while a
    // URI-only source is resolved by the loader.
    var key = contents != null ? ModuleKeys.synthetic(uri, contents) : loader.createKey(uri, null);
    return loader.loadModule(key, null);
  }

  private static VmObjectLike readOutput(VmTyped module) {
    return (VmObjectLike) VmUtils.readMember(module, Identifier.OUTPUT);
  }

  private <T> T run(Supplier<T> action) {
    context.enter();
    try {
      return action.get();
    } catch (VmException e) {
      throw new PklException(VmExceptionRenderer.render(e), e);
    } catch (StackOverflowError e) {
      var error = new VmExceptionBuilder().evalError("stackOverflow").build();
      throw new PklException(VmExceptionRenderer.render(error), e);
    } catch (PklException e) {
      throw e;
    } catch (RuntimeException e) {
      var message = VmExceptionBuilder.formatMessage("internalError", String.valueOf(e));
      throw new PklException(VmExceptionRenderer.render(message), e);
    } finally {
      context.leave();
    }
  }
}
