/*
 * Evaluates the URI expression, requires a String, and passes it with the module's URI to the
 * context's resource manager. The mode chooses a plain read, a read that allows the resource to be
 * absent, or a glob read. The type check runs in compiled code, while the resource lookup sits
 * behind a TruffleBoundary.
 */
package org.zallano.core.ast.expression.unary;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import java.net.URI;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.VmLanguage;

/**
 * {@code read(uri)}, {@code read?(uri)} (null when missing) and {@code read*(glob)} (a Mapping from
 * URI to resource). Relative URIs resolve against the module's URI.
 */
public final class ReadNode extends ExpressionNode {
  public enum Mode {
    READ,
    READ_OR_NULL,
    READ_GLOB
  }

  @Child private ExpressionNode uriNode;
  private final URI moduleUri;
  private final Mode mode;

  public ReadNode(SourceSection sourceSection, ExpressionNode uriNode, URI moduleUri, Mode mode) {
    super(sourceSection);
    this.uriNode = uriNode;
    this.moduleUri = moduleUri;
    this.mode = mode;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    var uri = uriNode.executeGeneric(frame);
    // Any non-String value, VmNull included, fails with a type mismatch against String before the
    // resource manager is reached.
    if (!(uri instanceof String string)) {
      throw exceptionBuilder().typeMismatch(uri, BaseModule.getStringClass()).build();
    }
    return read(string);
  }

  @TruffleBoundary
  private Object read(String uri) {
    var resources = VmLanguage.getContext(this).getResourceManager();
    return switch (mode) {
      // READ and READ_OR_NULL differ only in the boolean passed to read.
      case READ -> resources.read(moduleUri, uri, false, this);
      case READ_OR_NULL -> resources.read(moduleUri, uri, true, this);
      case READ_GLOB -> resources.readGlob(moduleUri, uri, this);
    };
  }
}
