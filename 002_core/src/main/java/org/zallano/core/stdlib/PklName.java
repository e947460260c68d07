package org.zallano.core.stdlib;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The name a class or module has in the language, where the Java name of the node holder differs
 * (e.g. {@code ModuleClassNodes} holds the members of class {@code Module}).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PACKAGE})
public @interface PklName {
  // The name in the language, for example "Module" for ModuleClassNodes. It is retained at runtime
  // so reflection can read it.
  String value();
}
