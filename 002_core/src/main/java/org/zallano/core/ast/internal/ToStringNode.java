/*
 * Turns the operand into a String. Strings pass through, Ints and Floats are rendered as text, and
 * Booleans become true or false. Typed objects run their own toString method, and anything else
 * goes through VmValueRenderer.render. The toString call uses a virtual invocation node that is
 * created once per specialization instance and driven with the object and its class, and its
 * result must itself be a String.
 */
package org.zallano.core.ast.internal;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.NodeChild;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.MemberLookupMode;
import org.zallano.core.ast.expression.member.InvokeMethodVirtualNode;
import org.zallano.core.ast.expression.member.InvokeMethodVirtualNodeGen;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmValueRenderer;

/** Converts a value to a String, as string interpolation does: Typed objects call toString(). */
@NodeChild(value = "operandNode", type = ExpressionNode.class)
public abstract class ToStringNode extends ExpressionNode {
  protected ToStringNode(SourceSection sourceSection) {
    super(sourceSection);
  }

  @Specialization
  protected String evalString(String value) {
    return value;
  }

  @TruffleBoundary
  @Specialization
  protected String evalInt(long value) {
    return Long.toString(value);
  }

  @TruffleBoundary
  @Specialization
  protected String evalFloat(double value) {
    return VmValueRenderer.renderFloat(value);
  }

  @Specialization
  protected String evalBoolean(boolean value) {
    return value ? "true" : "false";
  }

  @Specialization
  protected Object evalTyped(
      VirtualFrame frame,
      VmTyped value,
      @Cached("createInvokeNode()") InvokeMethodVirtualNode invokeNode) {
    // Passing the object's own class makes the lookup of toString start from that class.
    var result = invokeNode.executeWith(frame, value, value.getVmClass());
    // A toString that returns a non-String, such as an Int, is reported as a type mismatch against
    // String instead of being rendered.
    if (result instanceof String) return result;
    throw new VmExceptionBuilder()
        .withLocation(this)
        .typeMismatch(result, BaseModule.getStringClass())
        .build();
  }

  @TruffleBoundary
  @Fallback
  protected Object fallback(Object value) {
    return VmValueRenderer.render(value);
  }

  /**
   * The receiver and its class arrive through executeWith on each call, so the receiver and class
   * children are left null and the argument list is empty.
   */
  protected InvokeMethodVirtualNode createInvokeNode() {
    return InvokeMethodVirtualNodeGen.create(
        sourceSection,
        Identifier.TO_STRING,
        new ExpressionNode[0],
        MemberLookupMode.EXPLICIT_RECEIVER,
        // the node is only called through executeWith, with receiver and class given
        null,
        null);
  }
}
