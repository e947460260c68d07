/*
 * Evaluates a subscript by computing the receiver, then the key, and choosing a lookup from their
 * runtime types. A Long key on a List, Listing, String or Bytes is range-checked through
 * checkIndex and then read by position. A Map is read by key, and a Mapping or Dynamic through its
 * member lookup; both fail through missingKey when nothing is found. Any other pairing, including
 * a non-Long key on a list-like receiver, ends in an operator-not-defined error naming both
 * classes.
 */
package org.zallano.core.ast.expression.member;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.NodeInfo;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.VmBytes;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.runtime.VmValueRenderer;
import org.zallano.core.stdlib.base.StringNodes;

/** {@code receiver[key]}: an element of a List, Listing, String or Bytes; an entry's value. */
@NodeInfo(shortName = "[]")
public final class SubscriptNode extends ExpressionNode {
  @Child private ExpressionNode receiverNode;
  @Child private ExpressionNode keyNode;

  public SubscriptNode(
      SourceSection sourceSection, ExpressionNode receiverNode, ExpressionNode keyNode) {
    super(sourceSection);
    this.receiverNode = receiverNode;
    this.keyNode = keyNode;
  }

  @Override
  public Object executeGeneric(VirtualFrame frame) {
    // The receiver is evaluated before the key, so its side effects and errors come first.
    return subscript(receiverNode.executeGeneric(frame), keyNode.executeGeneric(frame));
  }

  @TruffleBoundary
  private Object subscript(Object receiver, Object key) {
    // Only a Long key selects positional access; a Long key on a Map falls through to the map
    // lookup below.
    if (key instanceof Long index) {
      if (receiver instanceof VmList list) {
        checkIndex(index, list.getLength());
        return list.get(index);
      }
      if (receiver instanceof VmListing listing) {
        checkIndex(index, listing.getLength());
        return listing.readMember(key);
      }
      if (receiver instanceof String string) {
        checkIndex(index, StringNodes.length(string));
        return StringNodes.characterAt(string, index);
      }
      if (receiver instanceof VmBytes bytes) {
        checkIndex(index, bytes.getLength());
        // The double cast unboxes the Long and then narrows it to int; checkIndex has already
        // bounded the index by the length.
        return bytes.get((int) (long) index);
      }
    }
    if (receiver instanceof VmMap map) {
      var result = map.get(key);
      // A null result is treated as a missing key, so the subscript never returns null from a Map.
      if (result != null) return result;
      throw missingKey(receiver, key);
    }
    if (receiver instanceof VmMapping || receiver instanceof VmDynamic) {
      var object = (VmObjectLike) receiver;
      // Mapping and Dynamic share VmObjectLike member lookup, which also evaluates the member's
      // value if needed.
      var result = object.readMemberOrNull(key);
      if (result != null) return result;
      throw missingKey(receiver, key);
    }
    throw exceptionBuilder()
        .evalError(
            "operatorNotDefined2", getShortName(), VmUtils.getClass(receiver), VmUtils.getClass(key))
        .withProgramValue("Receiver", receiver)
        .withProgramValue("Key", key)
        .build();
  }

  /**
   * Valid indexes run from 0 to length - 1. For length 3, index 3 or -1 fails with the range 0..2
   * in the message; for length 0, every index fails and the message shows 0..-1.
   */
  private void checkIndex(long index, long length) {
    if (index < 0 || index >= length) {
      throw exceptionBuilder().evalError("elementIndexOutOfRange", index, 0, length - 1).build();
    }
  }

  private RuntimeException missingKey(Object receiver, Object key) {
    return exceptionBuilder()
        .evalError("cannotFindKey", VmValueRenderer.renderSafely(key), VmUtils.getClass(receiver))
        .build();
  }
}
