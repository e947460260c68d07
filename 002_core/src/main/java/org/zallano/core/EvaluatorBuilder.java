package org.zallano.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import org.zallano.core.module.ModuleKeyFactory;

/** Configures and builds an {@link Evaluator}. */
public final class EvaluatorBuilder {
  private final List<Pattern> allowedModules = new ArrayList<>();
  private final List<Pattern> allowedResources = new ArrayList<>();
  private final List<ModuleKeyFactory> moduleKeyFactories = new ArrayList<>();
  private final Map<String, String> externalProperties = new HashMap<>();

  private EvaluatorBuilder() {}

  // TEMP(evaluator issue): allowed patterns and factories of the standard setup
  public static EvaluatorBuilder preconfigured() {
    return new EvaluatorBuilder();
  }

  // TEMP(evaluator issue)
  public Evaluator build() {
    throw new UnsupportedOperationException("TEMP: evaluator not written yet");
  }

  public EvaluatorBuilder setAllowedModules(Collection<Pattern> patterns) {
    allowedModules.clear();
    allowedModules.addAll(patterns);
    return this;
  }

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
    externalProperties.putAll(properties);
    return this;
  }

  public Map<String, String> getExternalProperties() {
    return externalProperties;
  }
}
