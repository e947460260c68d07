package org.zallano.core.runtime;

import com.oracle.truffle.api.frame.MaterializedFrame;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.UnmodifiableEconomicMap;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.util.Nullable;

/**
 * An object: Typed (class instances and modules), Dynamic, Listing or Mapping. It holds its own
 * member definitions and amends its parent, which supplies every member it does not define. Member
 * values are computed on first read through a receiver and cached in that receiver. Keys are
 * {@link Identifier}s for properties, {@code Long} indices for elements and any value for entries.
 */
public abstract class VmObjectLike extends VmValue {
  protected final @Nullable MaterializedFrame enclosingFrame;
  protected final @Nullable VmObjectLike parent;
  protected final UnmodifiableEconomicMap<Object, ObjectMember> members;
  /**
   * A plain map with no locking, relying on a context being used by one thread at a time.
   */
  private final EconomicMap<Object, Object> cachedValues = EconomicMap.create();

  protected VmObjectLike(
      @Nullable MaterializedFrame enclosingFrame,
      @Nullable VmObjectLike parent,
      UnmodifiableEconomicMap<Object, ObjectMember> members) {
    this.enclosingFrame = enclosingFrame;
    this.parent = parent;
    this.members = members;
  }

  /** The frame this object's literal was evaluated in; its members' bodies are nested in it. */
  public @Nullable MaterializedFrame getEnclosingFrame() {
    return enclosingFrame;
  }

  public @Nullable VmObjectLike getParent() {
    return parent;
  }

  /** This object's own member definitions. */
  public UnmodifiableEconomicMap<Object, ObjectMember> getMembers() {
    return members;
  }

  public @Nullable ObjectMember getMember(Object key) {
    return members.get(key);
  }

  public boolean hasMember(Object key) {
    return members.containsKey(key);
  }

  /** The definition of the member in this object or its nearest ancestor that defines it. */
  public @Nullable ObjectMember findMember(Object key) {
    // Walks up the parent chain; the first definition found shadows those of ancestors. The result
    // is null only when no object in the chain defines the key.
    for (var owner = this; owner != null; owner = owner.parent) {
      var member = owner.members.get(key);
      if (member != null) return member;
    }
    return null;
  }

  public @Nullable Object getCachedValue(Object key) {
    return cachedValues.get(key);
  }

  public void setCachedValue(Object key, Object value) {
    cachedValues.put(key, value);
  }

  void removeCachedValue(Object key) {
    // Package-private, so only this package can drop a cached value.
    cachedValues.removeKey(key);
  }

  /** The member's value; fails when no such member exists. */
  public Object readMember(Object key) {
    return VmUtils.readMember(this, key);
  }

  /** The member's value, or null when no such member exists. */
  public @Nullable Object readMemberOrNull(Object key) {
    return VmUtils.readMemberOrNull(this, key);
  }

  /** Lets a receiver check or wrap a member value it has just computed (lazy type checks). */
  protected Object checkMemberValue(Object key, ObjectMember member, Object value) {
    return value;
  }

  /**
   * A final entry point, so every computed value passes through the subclass's check.
   */
  final Object checkComputedValue(Object key, ObjectMember member, Object value) {
    return checkMemberValue(key, member, value);
  }

  public boolean isDynamic() {
    return false;
  }

  public boolean isTyped() {
    return false;
  }

  public boolean isListing() {
    return false;
  }

  public boolean isMapping() {
    return false;
  }

  public boolean isModuleObject() {
    return false;
  }

  public boolean isPrototype() {
    return false;
  }

  /** The number of elements (Dynamic and Listing); 0 for other objects. */
  public int getLength() {
    return 0;
  }

  /**
   * Whether the member is left out of rendering, equality and forcing: hidden members, and the
   * external properties a class declares for all its instances (e.g. {@code Dynamic.length}).
   */
  protected boolean isHiddenMember(Object key, ObjectMember member) {
    return member.isHidden() || member.isExternal();
  }

  /**
   * Every visible member definition (local members and class declarations left out, hidden ones
   * included), in declaration order: an ancestor's members first, a member redefined by an
   * amending object keeping its first position. The consumer gets the nearest definition, except
   * that an element amended by index ({@code [0] = x}, an entry member) keeps its element
   * definition, so it still counts as an element.
   */
  public final LinkedHashMap<Object, ObjectMember> collectMembers() {
    var chain = new ArrayList<VmObjectLike>();
    // The chain runs from this object to the root. The loop below walks it backwards so ancestors'
    // members are inserted first.
    for (var object = this; object != null; object = object.parent) chain.add(object);
    var result = new LinkedHashMap<Object, ObjectMember>();
    for (var i = chain.size() - 1; i >= 0; i--) {
      var cursor = chain.get(i).members.getEntries();
      while (cursor.advance()) {
        var member = cursor.getValue();
        // Local members and class or typealias declarations are skipped at every level of the
        // chain.
        if (member.isLocal() || member.isClassOrTypeAlias()) continue;
        // Putting an existing key into a LinkedHashMap keeps its first position and replaces only
        // the value.
        var previous = result.put(cursor.getKey(), member);
        // Only element definitions are restored. A redefined entry or property always takes the
        // nearer definition.
        if (previous != null && previous.isElement()) result.put(cursor.getKey(), previous);
      }
    }
    return result;
  }

  public interface MemberConsumer {
    /** Returns false to stop iterating. */
    boolean accept(Object key, ObjectMember member);
  }

  public interface MemberValueConsumer {
    /** Returns false to stop iterating. */
    boolean accept(Object key, ObjectMember member, Object value);
  }

  /** Visits every visible member definition, hidden ones included; see {@link #collectMembers}. */
  public final boolean iterateMembers(MemberConsumer consumer) {
    // The full map is built first, so members are visited in collectMembers order even if the
    // consumer stops early.
    for (var entry : collectMembers().entrySet()) {
      if (!consumer.accept(entry.getKey(), entry.getValue())) return false;
    }
    return true;
  }

  /** Visits every visible, non-hidden member with its value, evaluating it if needed. */
  public final boolean iterateMemberValues(MemberValueConsumer consumer) {
    for (var entry : collectMembers().entrySet()) {
      var key = entry.getKey();
      var member = entry.getValue();
      if (isHiddenMember(key, member)) continue;
      // readMember may evaluate the member and may throw. Returning false stops before later
      // members are evaluated.
      if (!consumer.accept(key, member, readMember(key))) return false;
    }
    return true;
  }

  /** The non-hidden members' values by key, in order. */
  public final Map<Object, Object> toMemberMap() {
    var result = new LinkedHashMap<Object, Object>();
    iterateMemberValues(
        (key, member, value) -> {
          result.put(key, value);
          return true;
        });
    return result;
  }

  @Override
  public void force() {
    for (var entry : collectMembers().entrySet()) {
      var key = entry.getKey();
      // Hidden members are skipped, so forcing never evaluates them.
      if (isHiddenMember(key, entry.getValue())) continue;
      VmUtils.force(readMember(key));
    }
  }

  @Override
  public Object export() {
    var result = new LinkedHashMap<Object, @Nullable Object>();
    iterateMemberValues(
        (key, member, value) -> {
          // Property keys become plain strings; element and entry keys are exported like any
          // value.
          result.put(
              key instanceof Identifier identifier ? identifier.toString() : VmUtils.export(key),
              VmUtils.export(value));
          return true;
        });
    return result;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) return true;
    // The exact Java class must match, so a Dynamic never equals a Listing even with the same
    // members.
    if (other == null || other.getClass() != getClass()) return false;
    var that = (VmObjectLike) other;
    // Objects of the same Java class but of different classes, such as two Typed classes, are
    // unequal.
    if (getVmClass() != that.getVmClass()) return false;
    // Compares the evaluated non-hidden member values, so equality evaluates members. Map.equals
    // ignores order.
    return toMemberMap().equals(that.toMemberMap());
  }

  @Override
  public int hashCode() {
    // Built from the same member map as equals, so equal objects hash alike; hashing also
    // evaluates members.
    return toMemberMap().hashCode();
  }
}
