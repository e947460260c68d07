package org.zallano.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import org.zallano.core.module.ModuleKeyFactory;
import org.zallano.core.module.ModuleKeys;

/** Configures and builds an {@link Evaluator}. */
public final class EvaluatorBuilder {
  /**
   * Each pattern is a quoted scheme prefix. The getters return these same lists, so changing a
   * list through a getter changes the builder.
   */
  private final List<Pattern> allowedModules = new ArrayList<>();
  private final List<Pattern> allowedResources = new ArrayList<>();
  private final List<ModuleKeyFactory> moduleKeyFactories = new ArrayList<>();
  private final Map<String, String> externalProperties = new HashMap<>();

  /**
   * Instances come only from preconfigured.
   */
  private EvaluatorBuilder() {}

  /**
   * The standard setup: standard modules ({@code pkl:}), text modules ({@code repl:}), {@code
   * file:} modules and the URLs the JVM opens ({@code jar:}, {@code https:}); resources from {@code
   * env:}, {@code prop:}, {@code file:}, {@code jar:} and {@code https:}.
   */
  public static EvaluatorBuilder preconfigured() {
    var builder = new EvaluatorBuilder();
    // Pattern.quote makes each scheme match as literal text.
    for (var prefix : List.of("pkl:", "repl:", "file:", "jar:", "https:")) {
      builder.allowedModules.add(Pattern.compile(Pattern.quote(prefix)));
    }
    for (var prefix : List.of("env:", "prop:", "file:", "jar:", "https:")) {
      builder.allowedResources.add(Pattern.compile(Pattern.quote(prefix)));
    }
    // Order matters, because the first factory that knows a URI creates its key.
    builder.moduleKeyFactories.add(ModuleKeys.standardLibraryFactory());
    builder.moduleKeyFactories.add(ModuleKeys.fileFactory());
    builder.moduleKeyFactories.add(ModuleKeys.urlFactory());
    return builder;
  }

  public Evaluator build() {
    return new EvaluatorImpl(
        allowedModules, allowedResources, moduleKeyFactories, externalProperties);
  }

  /**
   * Replaces the whole list, dropping the schemes that preconfigured added.
   */
  public EvaluatorBuilder setAllowedModules(Collection<Pattern> patterns) {
    allowedModules.clear();
    allowedModules.addAll(patterns);
    return this;
  }

  /**
   * This is the builder's own list, so adding to it changes what build passes on.
   */
  public List<Pattern> getAllowedModules() {
    return allowedModules;
  }

  public EvaluatorBuilder setAllowedResources(Collection<Pattern> patterns) {
    allowedResources.clear();
    allowedResources.addAll(patterns);
    return this;
  }

  public List<Pattern> getAllowedResources() {
    return allowedResources;
  }

  /** Factories are asked in order; the first that knows a URI creates its key. */
  public EvaluatorBuilder setModuleKeyFactories(Collection<ModuleKeyFactory> factories) {
    moduleKeyFactories.clear();
    moduleKeyFactories.addAll(factories);
    return this;
  }

  public List<ModuleKeyFactory> getModuleKeyFactories() {
    return moduleKeyFactories;
  }

  /** Properties read by {@code read("prop:<name>")}. */
  public EvaluatorBuilder addExternalProperties(Map<String, String> properties) {
    // Merges into the existing properties, and a later value replaces an earlier one with the same
    // name.
    externalProperties.putAll(properties);
    return this;
  }

  public Map<String, String> getExternalProperties() {
    return externalProperties;
  }
}
