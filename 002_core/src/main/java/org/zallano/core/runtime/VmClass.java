package org.zallano.core.runtime;

import com.oracle.truffle.api.source.SourceSection;
import java.util.ArrayList;
import java.util.List;
import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.UnmodifiableEconomicMap;
import org.zallano.core.ast.member.ClassMethod;
import org.zallano.core.ast.member.ClassProperty;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.util.Nullable;

/**
 * A class. Its prototype is the object every instance amends: it holds the property defaults
 * (one member per declared or amended property) and amends the superclass's prototype. A module's
 * class has the module object as its prototype.
 */
public final class VmClass extends VmTypeDeclaration {
  private final EconomicMap<Identifier, ClassProperty> declaredProperties = EconomicMap.create();
  private final EconomicMap<Identifier, ClassMethod> declaredMethods = EconomicMap.create();
  private final EconomicMap<Object, ObjectMember> prototypeMembers = EconomicMap.create();
  private @Nullable VmClass superclass;
  /**
   * A separate flag is needed because a null superclass is a valid final state (no superclass).
   */
  private boolean isSupertypeInitialized;
  private @Nullable Runnable supertypeInitializer;
  private @Nullable VmObjectLike prototype;

  public VmClass(
      SourceSection sourceSection,
      SourceSection headerSection,
      int modifiers,
      String simpleName,
      String qualifiedName,
      ModuleInfo moduleInfo,
      List<String> typeParameterNames) {
    super(
        sourceSection,
        headerSection,
        modifiers,
        simpleName,
        qualifiedName,
        moduleInfo,
        typeParameterNames);
  }

  public void initSupertype(@Nullable VmClass superclass) {
    this.superclass = superclass;
    isSupertypeInitialized = true;
  }

  /**
   * Resolves the superclass on first use (it may live in a module not loaded yet); the
   * initializer calls {@link #initSupertype}.
   */
  public void setSupertypeInitializer(Runnable initializer) {
    supertypeInitializer = initializer;
  }

  private void ensureSupertype() {
    // Clears the initializer before running it, so a call that re-enters this class during the run
    // doesn't start it again. If the initializer never calls initSupertype, the superclass stays
    // null and is not retried.
    if (!isSupertypeInitialized && supertypeInitializer != null) {
      var initializer = supertypeInitializer;
      supertypeInitializer = null;
      initializer.run();
    }
  }

  public void addProperty(ClassProperty property) {
    declaredProperties.put(property.getName(), property);
  }

  public void addMethod(ClassMethod method) {
    declaredMethods.put(method.getName(), method);
  }

  /** Adds a member of the prototype: a property default or an amended property. */
  public void addPrototypeMember(Object key, ObjectMember member) {
    // A later member with the same key replaces the earlier one.
    prototypeMembers.put(key, member);
  }

  /** Uses the given object (a module object) as this class's prototype. */
  public void initPrototype(VmObjectLike prototype) {
    // Must come before the first getPrototype, or that call builds a prototype of its own. A later
    // call replaces whatever prototype is set.
    this.prototype = prototype;
  }

  public @Nullable VmClass getSuperclass() {
    ensureSupertype();
    return superclass;
  }

  public boolean isAbstract() {
    return VmModifier.isAbstract(modifiers);
  }

  public boolean isOpen() {
    return VmModifier.isOpen(modifiers);
  }

  public boolean isExternal() {
    return VmModifier.isExternal(modifiers);
  }

  public boolean isModuleClass() {
    // False until a prototype has been set or built.
    return prototype != null && prototype.isModuleObject();
  }

  public UnmodifiableEconomicMap<Identifier, ClassProperty> getDeclaredProperties() {
    return declaredProperties;
  }

  public UnmodifiableEconomicMap<Identifier, ClassMethod> getDeclaredMethods() {
    return declaredMethods;
  }

  public @Nullable ClassProperty getDeclaredProperty(Identifier name) {
    return declaredProperties.get(name);
  }

  /**
   * The property as declared by this class or its nearest superclass that declares it (with a
   * type, if any class declares one).
   */
  public @Nullable ClassProperty getProperty(Identifier name) {
    ensureSupertype();
    ClassProperty untyped = null;
    // getSuperclass resolves each ancestor's own supertype as the walk reaches it.
    for (var clazz = this; clazz != null; clazz = clazz.getSuperclass()) {
      var property = clazz.declaredProperties.get(name);
      if (property == null) continue;
      // a property set without a type in a subclass keeps the superclass's declaration
      if (property.hasDeclaredType()) return property;
      // Keeps only the nearest untyped declaration, returned when no class in the chain gives a
      // type. For example, if A declares x: Int and subclass B sets x without a type, A's
      // declaration is returned.
      if (untyped == null) untyped = property;
    }
    return untyped;
  }

  public @Nullable ClassMethod getDeclaredMethod(Identifier name) {
    return declaredMethods.get(name);
  }

  /** The method as declared by this class or its nearest superclass that declares it. */
  public @Nullable ClassMethod getMethod(Identifier name) {
    ensureSupertype();
    for (var clazz = this; clazz != null; clazz = clazz.getSuperclass()) {
      var method = clazz.declaredMethods.get(name);
      if (method != null) return method;
    }
    return null;
  }

  /** Every property name of this class and its superclasses, superclass properties first. */
  public List<Identifier> getAllPropertyNames() {
    ensureSupertype();
    var chain = new ArrayList<VmClass>();
    // Inserting at index 0 leaves the chain ordered root first.
    for (var clazz = this; clazz != null; clazz = clazz.getSuperclass()) chain.add(0, clazz);
    var result = new ArrayList<Identifier>();
    for (var clazz : chain) {
      for (var name : clazz.declaredProperties.getKeys()) {
        // A name redeclared in a subclass keeps the position it got from the superclass.
        if (!result.contains(name)) result.add(name);
      }
    }
    return result;
  }

  public boolean isSubclassOf(VmClass other) {
    ensureSupertype();
    for (var clazz = this; clazz != null; clazz = clazz.getSuperclass()) {
      // Compares by identity, and a class counts as a subclass of itself.
      if (clazz == other) return true;
    }
    return false;
  }

  public boolean isSuperclassOf(VmClass other) {
    return other.isSubclassOf(this);
  }

  // by name, since the base module's own classes need these before the base module is registered
  public boolean isListingClass() {
    return isBaseClass("Listing");
  }

  public boolean isMappingClass() {
    return isBaseClass("Mapping");
  }

  public boolean isDynamicClass() {
    return isBaseClass("Dynamic");
  }

  private boolean isBaseClass(String name) {
    // Also checks the module, so a user class with the same simple name is not treated as the base
    // class.
    return simpleName.equals(name) && moduleInfo.isBaseModule();
  }

  /** The object every instance of this class amends, created on first use. */
  public VmObjectLike getPrototype() {
    ensureSupertype();
    var result = prototype;
    if (result == null) {
      // Builds the superclass's prototype first, recursively up to the root, so that it becomes
      // this prototype's parent.
      var parent = superclass == null ? null : superclass.getPrototype();
      if (isDynamicClass()) {
        result = new VmDynamic(null, parent, prototypeMembers, 0);
      } else if (isListingClass()) {
        result = new VmListing(null, parent, prototypeMembers, 0);
      } else if (isMappingClass()) {
        result = new VmMapping(null, parent, prototypeMembers);
      } else {
        // Every other class, including a module class whose prototype was never set.
        result = new VmTyped(null, parent, this, prototypeMembers);
      }
      // Cached, so later calls return the same object, and later changes to the superclass or
      // members don't rebuild it.
      prototype = result;
    }
    return result;
  }

  @Override
  public VmClass getVmClass() {
    return BaseModule.getClassClass();
  }

}
