package org.zallano.core.ast.expression.unary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.module.ModuleKey;
import org.zallano.core.runtime.VmContext;
import org.zallano.core.runtime.VmLanguage;

/**
 * {@code read?} in a standard module: the resource, or null when it does not exist. The URI
 * resolves against the standard module's own URI.
 */
@NodeInfo(shortName = "read?")
public abstract class ReadOrNullStdLibNode extends UnaryExpressionNode {
  /**
   * Relative URIs resolve against this key's URI, whichever module evaluates the call.
   */
  private final ModuleKey moduleKey;

  protected ReadOrNullStdLibNode(SourceSection sourceSection, ModuleKey moduleKey) {
    super(sourceSection);
    this.moduleKey = moduleKey;
  }

  /**
   * Only String operands have a specialization. The true flag asks the resource manager for null
   * rather than an error when the resource is missing.
   */
  @TruffleBoundary
  @Specialization
  protected Object read(String uri) {
    VmContext context = VmLanguage.getContext(this);
    return context.getResourceManager().read(moduleKey.getUri(), uri, true, this);
  }
}
