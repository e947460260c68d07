/*
 * Represents class instances, prototypes and module objects. The first constructor sets the class
 * at once. The module constructor leaves the class null and records module info, so
 * lateInitVmClass must run once before getVmClass or isPrototype is relied on. An object counts as
 * a module exactly when its moduleInfo is non-null.
 */
package org.zallano.core.runtime;

import com.oracle.truffle.api.frame.MaterializedFrame;
import org.graalvm.collections.UnmodifiableEconomicMap;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.util.Nullable;

/** An instance of a class, a class prototype, or a module object. */
public final class VmTyped extends VmObjectLike {
  private VmClass clazz;
  private @Nullable ModuleInfo moduleInfo;

  public VmTyped(
      @Nullable MaterializedFrame enclosingFrame,
      @Nullable VmObjectLike parent,
      VmClass clazz,
      UnmodifiableEconomicMap<Object, ObjectMember> members) {
    super(enclosingFrame, parent, members);
    this.clazz = clazz;
  }

  /** Creates a module object; its class is set with {@link #lateInitVmClass} once created. */
  public VmTyped(
      @Nullable VmObjectLike parent,
      UnmodifiableEconomicMap<Object, ObjectMember> members,
      ModuleInfo moduleInfo) {
    super(null, parent, members);
    this.moduleInfo = moduleInfo;
    //noinspection ConstantConditions
    this.clazz = null;
  }

  public void lateInitVmClass(VmClass clazz) {
    // Only the module constructor leaves clazz null; the assertion allows a single late
    // initialization.
    assert this.clazz == null;
    this.clazz = clazz;
  }

  @Override
  public VmClass getVmClass() {
    return clazz;
  }

  public @Nullable ModuleInfo getModuleInfo() {
    return moduleInfo;
  }

  @Override
  public boolean isModuleObject() {
    return moduleInfo != null;
  }

  @Override
  public boolean isTyped() {
    return true;
  }

  @Override
  public boolean isPrototype() {
    return clazz.getPrototype() == this;
  }

  @Override
  protected boolean isHiddenMember(Object key, ObjectMember member) {
    if (member.isHidden() || member.isExternal()) return true;
    // Only identifier (property) keys are checked against class declarations. Entry and element
    // keys are hidden only by their own member's flags. A property counts as hidden if any class
    // up the superclass chain declares it hidden.
    if (!(key instanceof Identifier name)) return false;
    // a subclass overriding a hidden property keeps it hidden
    for (var current = clazz; current != null; current = current.getSuperclass()) {
      var property = current.getDeclaredProperty(name);
      if (property != null && property.isHidden()) return true;
    }
    return false;
  }
}
