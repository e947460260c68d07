package org.zallano.core.parser.syntax;

import org.zallano.core.util.Nullable;

/** A parameter of a method or function literal, a `let` binding or a `for` variable. */
public record Parameter(Span span, String name, @Nullable Type type) {}
