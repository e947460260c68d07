package org.zallano.core.parser.syntax;

import java.util.List;
import java.util.Set;
import org.zallano.core.util.Nullable;

/** A whole module: its header (all parts optional), imports and members in source order. */
public record ModuleDecl(
    Span span,
    @Nullable String docComment,
    List<Annotation> annotations,
    Set<Modifier> modifiers,
    @Nullable String name,
    @Nullable ParentClause parent,
    List<ImportClause> imports,
    List<Member> members) {
  /**
   * List.copyOf keeps the source order of imports and members. The modifier set keeps no order,
   * and a null element in any of them throws.
   */
  public ModuleDecl {
    annotations = List.copyOf(annotations);
    modifiers = Set.copyOf(modifiers);
    imports = List.copyOf(imports);
    members = List.copyOf(members);
  }

  /** `amends "uri"` or `extends "uri"`. */
  public record ParentClause(Span span, String uri, boolean amends) {}

  /** `import "uri"`, `import* "glob"`, optionally `as alias`. */
  public record ImportClause(Span span, String uri, boolean glob, @Nullable String alias) {}
}
