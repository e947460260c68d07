/*
 * An import runs importModule or importGlob, then resolveImportUri, createKey, checkImportable and
 * loadModule. loadModule checks the security manager, serves standard modules from StdLibModules
 * and cached keys from this loader's map, and only then reads, parses and builds. The loading set
 * tracks URIs being built, so reaching a module again while its own load is in progress raises an
 * error instead of recursing. Standard modules reach buildModule through loadStdLibModule, which
 * the static initializer registers with StdLibModules.
 */
package org.zallano.core.runtime;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.source.Source;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.zallano.core.SecurityManager;
import org.zallano.core.SecurityManagerException;
import org.zallano.core.ast.builder.AstBuilder;
import org.zallano.core.module.ModuleKey;
import org.zallano.core.module.ModuleKeyFactory;
import org.zallano.core.module.ModuleKeys;
import org.zallano.core.module.ResolvedModuleKey;
import org.zallano.core.parser.Parser;
import org.zallano.core.parser.SyntaxException;
import org.zallano.core.util.Nullable;

/**
 * Loads modules for one evaluator: finds a key for a URI (the first factory that knows it),
 * checks it against the security manager, reads, parses and builds the module, and caches it by
 * URI. Standard modules are loaded once per JVM (see {@link StdLibModules}).
 */
public final class ModuleLoader {
  private final List<ModuleKeyFactory> factories;
  private final SecurityManager securityManager;
  private final Map<URI, VmTyped> cache = new HashMap<>();
  /**
   * URIs whose load is in progress; an entry lives only for one loadModule call and is removed in
   * its finally block.
   */
  private final Set<URI> loading = new HashSet<>();

  static {
    // Runs when this class is initialized, giving StdLibModules a static way to load standard
    // modules without any evaluator's loader.
    StdLibModules.setLoader(ModuleLoader::loadStdLibModule);
  }

  public ModuleLoader(List<ModuleKeyFactory> factories, SecurityManager securityManager) {
    this.factories = List.copyOf(factories);
    this.securityManager = securityManager;
  }

  /** The key for a URI from the first factory that knows it. */
  @TruffleBoundary
  public ModuleKey createKey(URI uri, @Nullable Node location) {
    // Factories are tried in list order; a factory that throws URISyntaxException stops the search
    // at once, and later factories are not tried.
    for (var factory : factories) {
      try {
        var key = factory.create(uri);
        if (key.isPresent()) return key.get();
      } catch (URISyntaxException e) {
        throw new VmExceptionBuilder()
            .evalError("invalidModuleUri", uri.toString())
            .withHint(String.valueOf(e.getMessage()))
            .withLocation(location)
            .build();
      }
    }
    throw new VmExceptionBuilder()
        .evalError("noModuleKeyFactory", uri.toString())
        .withLocation(location)
        .build();
  }

  /** The module a module imports ({@code import}, {@code amends}, {@code extends}). */
  @TruffleBoundary
  public VmTyped importModule(ModuleKey importingModule, String uriString, @Nullable Node location) {
    // A relative URI is resolved against the importing module first, and the import rule is
    // checked before anything is loaded.
    var key = createKey(resolveImportUri(importingModule, uriString, location), location);
    checkImportable(importingModule, key, location);
    return loadModule(key, location);
  }

  /** A module that is not local (e.g. one from the web) may import no local module. */
  private static void checkImportable(ModuleKey importingModule, ModuleKey key, @Nullable Node location) {
    // Standard library modules are exempt, so any module may import them whatever its origin.
    if (!importingModule.isLocal() && key.isLocal() && !ModuleKeys.isStdLibModule(key)) {
      throw new VmExceptionBuilder()
          .evalError("cannotImportLocalModule", key.getUri().toString())
          .withLocation(location)
          .build();
    }
  }

  /** {@code import*}: the modules whose {@code file:} URIs match the glob, keyed by GlobResolver. */
  @TruffleBoundary
  public VmMapping importGlob(ModuleKey importingModule, String glob, @Nullable Node location) {
    // The glob is escaped before resolving because braces and brackets would make URI parsing
    // fail; GlobResolver still gets the original glob for building keys.
    var pattern = resolveImportUri(importingModule, GlobResolver.toUriString(glob), location);
    return GlobResolver.collect(
        pattern,
        glob,
        importingModule.getUri(),
        location,
        uri -> {
          // Each match goes through the same key lookup, import check and load as a single import.
          var key = createKey(uri, location);
          checkImportable(importingModule, key, location);
          return loadModule(key, location);
        });
  }

  private static URI resolveImportUri(ModuleKey importingModule, String uriString, @Nullable Node location) {
    URI uri;
    try {
      uri = new URI(uriString);
    } catch (URISyntaxException e) {
      throw new VmExceptionBuilder()
          .evalError("invalidModuleUri", uriString)
          .withHint(String.valueOf(e.getMessage()))
          .withLocation(location)
          .build();
    }
    try {
      return VmUtils.resolveUri(importingModule.getUri(), uri);
    } catch (VmException e) {
      // Resolution errors get the import's source section when a location node is given.
      throw e.fillInSourceSection(location == null ? null : location.getSourceSection());
    }
  }

  @TruffleBoundary
  public VmTyped loadModule(ModuleKey key, @Nullable Node location) {
    var uri = key.getUri();
    try {
      // The security check comes first, so standard and cached modules are also refused when the
      // manager rejects the URI.
      securityManager.checkResolveModule(uri);
    } catch (SecurityManagerException e) {
      throw new VmExceptionBuilder()
          .adhocEvalError(String.valueOf(e.getMessage()))
          .withLocation(location)
          .build();
    }
    if (ModuleKeys.isStdLibModule(key)) {
      try {
        // Standard modules bypass this loader's cache and cycle tracking; StdLibModules supplies
        // them by scheme-specific part, e.g. base for pkl:base.
        return StdLibModules.getModule(uri.getSchemeSpecificPart());
      } catch (VmException e) {
        throw e.fillInSourceSection(location == null ? null : location.getSourceSection());
      }
    }
    if (key.isCached()) {
      var cached = cache.get(uri);
      if (cached != null) return cached;
    }
    // Checked for non-cached keys too: add returns false when this URI is already being loaded
    // further up the call stack.
    if (!loading.add(uri)) {
      throw new VmExceptionBuilder()
          .evalError("cyclicModuleInheritance", uri.toString())
          .withLocation(location)
          .build();
    }
    try {
      ResolvedModuleKey resolved;
      String text;
      try {
        resolved = key.resolve(securityManager);
        text = resolved.loadSource();
      } catch (IOException e) {
        throw new VmExceptionBuilder()
            .evalError("cannotLoadModule", uri.toString())
            .withHint(String.valueOf(e.getMessage()))
            .withLocation(location)
            .build();
      } catch (SecurityManagerException e) {
        throw new VmExceptionBuilder()
            .adhocEvalError(String.valueOf(e.getMessage()))
            .withLocation(location)
            .build();
      }
      // the same module may be reached through different URIs (e.g. file:/x and file:///x)
      var resolvedUri = resolved.getUri();
      // If another URI already led to the same resolved module, that module is reused and also
      // recorded under the URI asked for.
      var known = key.isCached() ? cache.get(resolvedUri) : null;
      if (known != null) {
        cache.put(uri, known);
        return known;
      }
      var module = buildModule(VmLanguage.get(null), key, resolved, text);
      if (key.isCached()) {
        // Cached under both the requested and the resolved URI so either form hits next time;
        // non-cached keys are rebuilt on every load.
        cache.put(uri, module);
        cache.put(resolvedUri, module);
      }
      return module;
    } finally {
      // Removing in finally keeps a failed load from leaving the URI marked, which would make a
      // retry report a cycle.
      loading.remove(uri);
    }
  }

  /** Parses and builds a module; its members are evaluated only when read. */
  @TruffleBoundary
  public static VmTyped buildModule(
      VmLanguage language, ModuleKey key, ResolvedModuleKey resolved, String text) {
    var source = Source.newBuilder(VmLanguage.ID, text, key.getUri().toString()).build();
    try {
      var declaration = Parser.parseModule(text);
      return new AstBuilder(language, source, key, resolved).buildModule(declaration);
    } catch (SyntaxException e) {
      throw syntaxError(source, e);
    }
  }

  /** A syntax error as an evaluation error located at its span. */
  public static VmException syntaxError(Source source, SyntaxException e) {
    var span = e.getSpan();
    // Clamped so an out-of-range span still yields a valid section: with a 10-char source, span
    // (12, 5) becomes offset 10, length 0, and span (8, 5) becomes offset 8, length 2.
    var offset = Math.min(span.offset(), source.getLength());
    var length = Math.min(span.length(), source.getLength() - offset);
    return new VmExceptionBuilder()
        .adhocEvalError(e.getMessage())
        .withSourceSection(source.createSection(offset, length))
        .build();
  }

  private static VmTyped loadStdLibModule(String name) {
    var key = ModuleKeys.standardLibrary(URI.create("pkl:" + name));
    try {
      // Resolved with a fresh StandardSecurityManager built from two empty lists rather than an
      // evaluator's manager; failures carry no source location.
      var resolved = key.resolve(new StandardSecurityManager(List.of(), List.of()));
      return buildModule(VmLanguage.get(null), key, resolved, resolved.loadSource());
    } catch (IOException | SecurityManagerException e) {
      throw new VmExceptionBuilder()
          .evalError("cannotLoadModule", key.getUri().toString())
          .withHint(String.valueOf(e.getMessage()))
          .build();
    }
  }
}
