package org.zallano.core.parser.syntax;

import org.zallano.core.parser.syntax.Type.DeclaredType;
import org.zallano.core.util.Nullable;

/** `@Name` or `@Name { body }`. */
public record Annotation(Span span, DeclaredType type, @Nullable ObjectBody body) {}
