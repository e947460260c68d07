package org.zallano.core.ast.expression.unary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.module.ModuleKey;
import org.zallano.core.runtime.VmLanguage;

/**
 * {@code import("uri")} (and an import clause's module): the module object, loaded on first use;
 * {@code import*("glob")} gives a Mapping from URI to module.
 */
public final class ImportNode extends ExpressionNode {
  private final ModuleKey importingModule;
  private final String uri;
  private final boolean isGlob;

  public ImportNode(
      SourceSection sourceSection, ModuleKey importingModule, String uri, boolean isGlob) {
    super(sourceSection);
    this.importingModule = importingModule;
    this.uri = uri;
    this.isGlob = isGlob;
  }

  @Override
  @TruffleBoundary
  public Object executeGeneric(VirtualFrame frame) {
    // Loading runs behind the boundary, so it is never compiled. isGlob picks a Mapping of matches
    // over a single module; both calls receive this node.
    var loader = VmLanguage.getContext(this).getModuleLoader();
    return isGlob
        ? loader.importGlob(importingModule, uri, this)
        : loader.importModule(importingModule, uri, this);
  }
}
