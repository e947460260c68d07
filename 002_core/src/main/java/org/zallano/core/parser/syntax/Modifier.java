/*
 * Declaration modifiers, held as a set on each member and module.
 */
package org.zallano.core.parser.syntax;

public enum Modifier {
  ABSTRACT,
  OPEN,
  EXTERNAL,
  LOCAL,
  HIDDEN,
  FIXED,
  CONST
}
