/*
 * Evaluates an object body with no members against its parent value, choosing the result by the
 * parent's runtime type. A class parent yields a fresh instance whose parent is the class
 * prototype. An object-like parent is returned unchanged, since an empty amendment adds nothing. A
 * null parent is replaced by its default value. No frame is captured, because an empty body has no
 * member that could read the surrounding scope.
 */
package org.zallano.core.ast.expression.literal;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.source.SourceSection;
import org.graalvm.collections.EconomicMap;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;

/** An empty object body: {@code new C {}} instantiates the class, {@code (o) {}} is o itself. */
@NodeChild(value = "parentNode", type = ExpressionNode.class)
public abstract class EmptyObjectLiteralNode extends ExpressionNode {
  protected EmptyObjectLiteralNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  protected abstract ExpressionNode getParentNode();

  @TruffleBoundary
  @Specialization
  protected Object eval(VmClass parent) {
    // Capacity 0: the object gets no members of its own, so the null frame passed below is never
    // read.
    var members = EconomicMap.<Object, ObjectMember>create(0);
    var prototype = parent.getPrototype();
    // The kinds are tested in this order. A class that is not Listing, Mapping, Dynamic or a Typed
    // subclass falls through to cannotInstantiateClass. Listing and Dynamic instances start at
    // length 0.
    if (parent.isListingClass()) return new VmListing(null, prototype, members, 0);
    if (parent.isMappingClass()) return new VmMapping(null, prototype, members);
    if (parent.isDynamicClass()) return new VmDynamic(null, prototype, members, 0);
    if (ObjectLiteralNode.isTypedObjectClass(parent)) {
      if (parent.isAbstract()) {
        throw exceptionBuilder().evalError("cannotInstantiateAbstractClass", parent).build();
      }
      return new VmTyped(null, prototype, parent, members);
    }
    throw exceptionBuilder().evalError("cannotInstantiateClass", parent).build();
  }

  @Specialization
  protected Object eval(VmObjectLike parent) {
    return parent;
  }

  @Specialization
  protected Object eval(VmNull parent) {
    var defaultValue = parent.getDefaultValue();
    if (defaultValue == null) throw exceptionBuilder().evalError("cannotAmendNull").build();
    return defaultValue;
  }

  @TruffleBoundary
  @Fallback
  protected void fallback(Object parent) {
    throw exceptionBuilder()
        .evalError("cannotAmendValue", VmUtils.getClass(parent))
        .withProgramValue("Value", parent)
        .build();
  }
}
