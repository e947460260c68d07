package org.zallano.core;

/** One entry of a module's {@code output.files}. */
public interface FileOutput {
  /** The rendered text of this file. */
  String getText();
}
