package org.zallano.core.ast.expression.generator;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.UnmodifiableEconomicMap;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmValueRenderer;

/**
 * The members an object body with generators produces while it runs. Elements are keyed from the
 * parent's length on. A member produced inside a {@code for} keeps the generator's frame, so its
 * body sees the loop variables of that iteration.
 */
public final class ObjectData {
  private final EconomicMap<Object, ObjectMember> members = EconomicMap.create();
  private final int parentLength;
  /**
   * Counts only the elements this body adds, not the parent's.
   */
  private int elementCount;

  public ObjectData(int parentLength) {
    this.parentLength = parentLength;
  }

  public int getParentLength() {
    return parentLength;
  }

  /** The length of the new object: the parent's elements plus the ones added. */
  public int getLength() {
    return parentLength + elementCount;
  }

  public UnmodifiableEconomicMap<Object, ObjectMember> getMembers() {
    return members;
  }

  public boolean hasMember(Object key) {
    return members.containsKey(key);
  }

  public void addElement(VirtualFrame frame, ObjectMember member, boolean isFrameStored) {
    // Keys continue the parent's indices: with parentLength 2 the first two added elements get 2
    // and 3. The long cast keeps keys Long, matching element keys elsewhere.
    var key = (long) (parentLength + elementCount++);
    // The materialized frame lets the member's body see this iteration's loop variables later.
    members.put(key, isFrameStored ? member.withCapturedFrame(frame.materialize()) : member);
  }

  /** Adds a property or entry; a key defined twice by the same body is an error. */
  @TruffleBoundary
  public void addMember(
      VirtualFrame frame, Object key, ObjectMember member, boolean isFrameStored) {
    // Elements cannot collide, since their index only grows; this check guards properties and
    // entries.
    if (members.containsKey(key)) {
      throw new VmExceptionBuilder()
          .evalError("duplicateDefinition", VmValueRenderer.renderSafely(key))
          .withSourceSection(member.getHeaderSection())
          .build();
    }
    members.put(key, isFrameStored ? member.withCapturedFrame(frame.materialize()) : member);
  }
}
