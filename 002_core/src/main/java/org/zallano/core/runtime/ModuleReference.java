package org.zallano.core.runtime;

import com.oracle.truffle.api.frame.Frame;
import org.zallano.core.util.Nullable;

/**
 * The module object a module's code belongs to, for lexical references to module-level names;
 * set once the object exists. Nodes hold it since a module's nodes are built before its object.
 */
public final class ModuleReference {
  private @Nullable VmTyped module;

  public void set(VmTyped module) {
    this.module = module;
  }

  public VmTyped get() {
    var result = module;
    // Reading before set is a bug.
    if (result == null) throw new VmExceptionBuilder().bug("Module is not created yet.").build();
    return result;
  }

  /**
   * The module object code running in this frame sees as {@code module}: the receiver of its
   * outermost frame when that is a module amending (or being) this module, else this module.
   */
  public VmTyped getCurrent(Frame frame) {
    var top = frame;
    // Walks up to the outermost frame.
    for (var parent = VmUtils.getParentFrame(top); parent != null; parent = VmUtils.getParentFrame(top)) {
      top = parent;
    }
    var lexical = get();
    // The receiver counts only when this module is on its parent chain: if B amends A, code of A
    // running for B sees B.
    if (top.getArguments().length > 0 && top.getArguments()[0] instanceof VmTyped receiver) {
      for (VmObjectLike object = receiver; object != null; object = object.getParent()) {
        if (object == lexical) return receiver;
      }
    }
    return lexical;
  }
}
