package org.zallano.core;

import java.util.Map;

/** Evaluates modules to their output. Built by {@link EvaluatorBuilder}; close it when done. */
public interface Evaluator extends AutoCloseable {
  /** Evaluates the module and returns the text of its {@code output}. */
  String evaluateOutputText(ModuleSource moduleSource);

  /** Evaluates the module and returns its {@code output.files}, keyed by relative path. */
  Map<String, FileOutput> evaluateOutputFiles(ModuleSource moduleSource);

  /** Evaluates {@code expression} within the module and returns the result as a Java value. */
  Object evaluateExpression(ModuleSource moduleSource, String expression);

  /**
   * Declared without throws, so callers need not handle the checked exception of
   * AutoCloseable.close.
   */
  @Override
  void close();
}
