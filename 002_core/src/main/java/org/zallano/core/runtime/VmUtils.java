package org.zallano.core.runtime;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.Truffle;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.FrameSlotKind;
import com.oracle.truffle.api.frame.MaterializedFrame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import com.oracle.truffle.api.source.Source;
import com.oracle.truffle.api.source.SourceSection;
import java.net.URI;
import org.zallano.core.util.Nullable;

/** Helpers shared by the runtime and the nodes. */
public final class VmUtils {
  private VmUtils() {}

  /** The frame slot that holds a frame's lexically enclosing frame (see {@code VmRootNode}). */
  public static final int PARENT_FRAME_SLOT = 0;

  /**
   * This descriptor holds only the parent-frame slot.
   */
  private static final FrameDescriptor EMPTY_DESCRIPTOR = createFrameDescriptorBuilder().build();

  private static final SourceSection UNAVAILABLE_SECTION =
      Source.newBuilder(VmLanguage.ID, "", "<internal>").build().createUnavailableSection();

  /** A frame descriptor builder with the parent-frame slot already added. */
  public static FrameDescriptor.Builder createFrameDescriptorBuilder() {
    var builder = FrameDescriptor.newBuilder();
    builder.addSlot(FrameSlotKind.Object, "<parent>", null);
    return builder;
  }

  public static FrameDescriptor getEmptyFrameDescriptor() {
    return EMPTY_DESCRIPTOR;
  }

  /** A frame with no arguments and no variables, for code that runs outside any member. */
  public static VirtualFrame createEmptyFrame() {
    // The frame has no arguments, so getReceiver and getOwner cannot be used on it.
    return Truffle.getRuntime().createVirtualFrame(new Object[0], EMPTY_DESCRIPTOR);
  }

  public static SourceSection unavailableSourceSection() {
    return UNAVAILABLE_SECTION;
  }

  /** The receiver ({@code this}) of the frame's member, method or function. */
  public static Object getReceiver(Frame frame) {
    return frame.getArguments()[0];
  }

  /** The owner of the frame's member or method, or the function itself for a function body. */
  public static Object getOwner(Frame frame) {
    return frame.getArguments()[1];
  }

  public static @Nullable MaterializedFrame getParentFrame(Frame frame) {
    return (MaterializedFrame) frame.getObject(PARENT_FRAME_SLOT);
  }

  /** The frame {@code levelsUp} lexical levels above the given one. */
  public static Frame getEnclosingFrame(Frame frame, int levelsUp) {
    var result = frame;
    // With levelsUp 0 the given frame is returned. A missing parent is reported with the 1-based
    // level where the chain ended.
    for (var i = 0; i < levelsUp; i++) {
      var parent = getParentFrame(result);
      if (parent == null) {
        throw new VmExceptionBuilder().bug("Frame has no parent at level %d.", i + 1).build();
      }
      result = parent;
    }
    return result;
  }

  /**
   * A new frame with the given arguments whose first {@code slotCount} slots hold the values of
   * the source frame's slots (generators bind their variables in such copies).
   */
  public static VirtualFrame copyFrame(
      Frame source, Object[] arguments, FrameDescriptor descriptor, int slotCount) {
    var result = Truffle.getRuntime().createVirtualFrame(arguments, descriptor);
    // For example, slotCount 5 with a 3-slot source copies slots 0 to 2. Slot 0, the parent frame,
    // is included whenever anything is copied.
    var count = Math.min(slotCount, source.getFrameDescriptor().getNumberOfSlots());
    for (var slot = 0; slot < count; slot++) result.setObject(slot, source.getValue(slot));
    return result;
  }

  /** The member's value read through the receiver; fails when the member does not exist. */
  @TruffleBoundary
  public static Object readMember(VmObjectLike receiver, Object key) {
    var result = readMemberOrNull(receiver, key);
    if (result == null) {
      // Property names and other keys get different messages. Other keys are rendered safely, so a
      // failing key cannot hide the original error.
      if (key instanceof Identifier) {
        throw new VmExceptionBuilder()
            .evalError("cannotFindProperty", key, receiver.getVmClass())
            .build();
      }
      throw new VmExceptionBuilder()
          .evalError("cannotFindKey", VmValueRenderer.renderSafely(key), receiver.getVmClass())
          .build();
    }
    return result;
  }

  /**
   * The member's value read through the receiver, or null when neither it nor an ancestor defines
   * the member. The value is computed by the nearest definition with the receiver as {@code this}
   * and cached in the receiver.
   */
  @TruffleBoundary
  public static @Nullable Object readMemberOrNull(VmObjectLike receiver, Object key) {
    return readMemberOrNull(receiver, key, null);
  }

  /** Like {@link #readMemberOrNull(VmObjectLike, Object)}, calling member bodies through the node. */
  @TruffleBoundary
  public static @Nullable Object readMemberOrNull(
      VmObjectLike receiver, Object key, @Nullable IndirectCallNode callNode) {
    var cached = receiver.getCachedValue(key);
    // Finding the marker means this member's own computation read it again.
    if (cached == EVALUATING) {
      var member = receiver.findMember(key);
      throw new VmExceptionBuilder()
          .evalError("circularReference", key instanceof Identifier ? key : VmValueRenderer.renderSafely(key))
          .withSourceSection(member == null ? null : member.getHeaderSection())
          .build();
    }
    // A cached value is returned without checking it again.
    if (cached != null) return cached;
    // The nearest owner that defines the key wins. Ancestors further up are never consulted once
    // it is found.
    for (var owner = receiver; owner != null; owner = owner.getParent()) {
      var member = owner.getMember(key);
      if (member == null) continue;
      // A constant value skips the call and the cycle marker, but it is still checked and cached.
      var value = member.getConstantValue();
      if (value == null) {
        var target = member.getCallTarget();
        var capturedFrame = member.getCapturedFrame();
        // The marker goes in before the call so that a recursive read inside the body fails
        // instead of recursing.
        receiver.setCachedValue(key, EVALUATING);
        try {
          value =
              callNode == null
                  ? target.call(receiver, owner, key, capturedFrame)
                  : callNode.call(target, receiver, owner, key, capturedFrame);
        } finally {
          // The marker is always removed, so a failed computation is retried on the next read
          // instead of being reported as a cycle.
          receiver.removeCachedValue(key);
        }
      }
      // The check comes before caching, so a value that fails the check is never cached.
      value = receiver.checkComputedValue(key, member, value);
      receiver.setCachedValue(key, value);
      return value;
    }
    return null;
  }

  /** Marks a member being computed, so reading it again meanwhile is reported as a cycle. */
  private static final Object EVALUATING = new Object();

  /** Evaluates every nested member of the value. */
  public static void force(Object value) {
    if (value instanceof VmValue vmValue) vmValue.force();
  }

  /** The value as plain Java: Long, Double, Boolean, String, lists, sets and maps; null for null. */
  public static @Nullable Object export(Object value) {
    return value instanceof VmValue vmValue ? vmValue.export() : value;
  }

  /** The class of any value. */
  public static VmClass getClass(Object value) {
    if (value instanceof VmValue vmValue) return vmValue.getVmClass();
    if (value instanceof String) return BaseModule.getStringClass();
    if (value instanceof Long) return BaseModule.getIntClass();
    if (value instanceof Double) return BaseModule.getFloatClass();
    if (value instanceof Boolean) return BaseModule.getBooleanClass();
    // Only the value kinds listed above exist. Any other Java type is a bug, and null fails here
    // with a NullPointerException.
    throw new VmExceptionBuilder().bug("Unknown value of Java type `%s`.", value.getClass()).build();
  }

  /** The module info of a module object; fails for other objects. */
  public static ModuleInfo getModuleInfo(VmObjectLike module) {
    if (module instanceof VmTyped typed && typed.getModuleInfo() != null) {
      return typed.getModuleInfo();
    }
    throw new VmExceptionBuilder().evalError("expectedModule").build();
  }

  /**
   * Resolves a URI written in a module (an import or resource) against the module's URI. Opaque
   * {@code jar:} URIs resolve within the archive.
   */
  public static URI resolveUri(URI baseUri, URI uri) {
    if (uri.isAbsolute()) return uri;
    // Only a jar URI with a "!/" separator is resolved inside the archive. Without the separator
    // it falls through to the opaque-URI error.
    if ("jar".equals(baseUri.getScheme())) {
      var text = baseUri.toString();
      var separator = text.indexOf("!/");
      if (separator >= 0) {
        // For example, base "jar:file:/a.jar!/x/y.pkl" with "z.pkl" resolves "/x/y.pkl" to
        // "/x/z.pkl", giving "jar:file:/a.jar!/x/z.pkl".
        var inner = URI.create(text.substring(separator + 1)).resolve(uri);
        return URI.create(text.substring(0, separator + 1) + inner);
      }
    }
    // Other opaque bases cannot resolve a relative URI.
    if (baseUri.isOpaque()) {
      throw new VmExceptionBuilder()
          .evalError("cannotResolveRelativeUri", uri.toString(), baseUri.toString())
          .build();
    }
    return baseUri.resolve(uri);
  }

  /** Whether the value is an Int or Float. */
  public static boolean isNumber(Object value) {
    return value instanceof Long || value instanceof Double;
  }
}
