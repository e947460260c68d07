/*
 * Defines the resolved type nodes, which check values and supply property defaults. A check either
 * returns the value or throws a typeMismatch error built from the type's description. The matches
 * method turns a check into a yes or no answer for unions and aliases. Listing and Mapping types
 * are where lazy and eager checks differ: the lazy check returns a child that checks member values
 * when they are read, while the eager check walks every member now. The createCheckCallTarget
 * method runs a deep copy of a type as a call target. Listing and Mapping defaults carry a default
 * member built from their member type.
 */
package org.zallano.core.ast.type;

import com.oracle.truffle.api.CallTarget;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.source.SourceSection;
import java.util.HashSet;
import java.util.Set;
import org.graalvm.collections.EconomicMap;
import org.zallano.core.ast.VmNode;
import org.zallano.core.ast.lambda.JavaFunctionRootNode;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmCollection;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmException;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmMapping;
import org.zallano.core.runtime.VmModifier;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmPair;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTypeAlias;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.runtime.VmValue;
import org.zallano.core.runtime.VmValueRenderer;
import org.zallano.core.util.Nullable;

/**
 * A resolved type: checks values and supplies the default value of properties of this type. A
 * lazy check lets a Listing or Mapping through as a child that checks each member value when it
 * is first read; an eager check checks every nested value now.
 */
public abstract class TypeNode extends VmNode {
  protected TypeNode(@Nullable SourceSection sourceSection) {
    super(sourceSection);
  }

  /** Checks the value; returns it, or for Listing and Mapping types a checking child of it. */
  protected abstract Object executeLazily(VirtualFrame frame, Object value);

  /** Checks the value and every nested value; returns the value. */
  public abstract Object executeEagerly(VirtualFrame frame, Object value);

  /**
   * The entry point for callers: a plain check is the lazy one.
   */
  public final Object execute(VirtualFrame frame, Object value) {
    return executeLazily(frame, value);
  }

  /** Whether every value passes this type (Any, unknown, type variables). */
  public boolean isNoopTypeCheck() {
    // Types that accept everything return true, so callers can skip building and calling a check.
    return false;
  }

  /** The value a property of this type has when nothing sets it, or null for none. */
  public @Nullable Object createDefaultValue() {
    return null;
  }

  /** The type as written in source code, for messages. */
  public abstract String describe();

  @Override
  public String toString() {
    return describe();
  }

  /** The description of a generic type: {@code Name<A, B>}. */
  protected static String describeGeneric(String name, TypeNode... arguments) {
    // Example: name Mapping with String and Int arguments gives Mapping<String, Int>; with no
    // arguments the result is Name<>.
    var builder = new StringBuilder(name).append('<');
    for (var i = 0; i < arguments.length; i++) {
      if (i > 0) builder.append(", ");
      builder.append(arguments[i].describe());
    }
    return builder.append('>').toString();
  }

  /** A type whose lazy check is its eager one (values without members to check later). */
  public abstract static class EagerTypeNode extends TypeNode {
    protected EagerTypeNode(@Nullable SourceSection sourceSection) {
      super(sourceSection);
    }

    /**
     * Final, so subclasses implement only executeEagerly, and both modes run the same check.
     */
    @Override
    protected final Object executeLazily(VirtualFrame frame, Object value) {
      return executeEagerly(frame, value);
    }
  }

  /** A call target that checks a value (called with {@code [value]}) and returns it. */
  public CallTarget createCheckCallTarget(boolean eager) {
    // The copy gives the new root its own node tree, since a node can have only one parent. The
    // eager flag decides which check the root runs.
    return new TypeCheckRootNode((TypeNode) deepCopy(), eager).getCallTarget();
  }

  @TruffleBoundary
  protected VmException typeMismatch(Object value) {
    return new VmExceptionBuilder()
        .evalError("typeMismatch", describe(), VmUtils.getClass(value))
        .withProgramValue("Value", value)
        .withLocation(this)
        .build();
  }

  /** Checks without wrapping: whether the value passes, for unions. */
  protected boolean matches(VirtualFrame frame, Object value) {
    // Any VmException from the eager check counts as no match, including a failure deep inside a
    // nested value. Literal, class, nullable, alias and union types override this with direct
    // tests that throw nothing.
    try {
      executeEagerly(frame, value);
      return true;
    } catch (VmException e) {
      return false;
    }
  }

  /** A new, empty object amending the class's prototype. */
  protected static Object createEmptyInstance(VmClass clazz) {
    var prototype = clazz.getPrototype();
    // Capacity 0: the instance starts with no members of its own.
    var members = EconomicMap.<Object, ObjectMember>create(0);
    // The prototype's kind decides the kind of object. A prototype that is not a Listing, Mapping
    // or Dynamic gives a typed object of the class.
    if (prototype instanceof VmListing) return new VmListing(null, prototype, members, 0);
    if (prototype instanceof VmMapping) return new VmMapping(null, prototype, members);
    if (prototype instanceof VmDynamic) return new VmDynamic(null, prototype, members, 0);
    return new VmTyped(null, prototype, clazz, members);
  }

  /**
   * An empty Listing or Mapping whose {@code default} gives the default of the member type, so
   * {@code new { ... }} members amend it; without such a default, the class's own one applies.
   */
  @TruffleBoundary
  private static Object createWithDefault(VmClass clazz, TypeNode memberType) {
    var defaultMember = createDefaultMember(memberType);
    // When the member type has no default, this gives the same object createEmptyInstance would.
    if (defaultMember == null) return createEmptyInstance(clazz);
    var members = EconomicMap.<Object, ObjectMember>create(1);
    members.put(Identifier.DEFAULT, defaultMember);
    var prototype = clazz.getPrototype();
    // Only the Listing and Mapping classes are passed in here, so any prototype that is not a
    // Listing is built as a Mapping.
    return prototype instanceof VmListing
        ? new VmListing(null, prototype, members, 0)
        : new VmMapping(null, prototype, members);
  }

  /** A {@code default} member giving the member type's default, or null when it has none. */
  @TruffleBoundary
  static @Nullable ObjectMember createDefaultMember(TypeNode memberType) {
    // This computes the default only to test whether one exists. The function below recomputes it
    // on every call rather than reusing this value.
    if (memberType.createDefaultValue() == null) return null;
    var defaultFunction =
        JavaFunctionRootNode.createFunction(
            "default", 1, arguments -> memberType.createDefaultValue());
    var section = memberType.getSourceSection();
    // A type without a source section still needs a location for the member.
    if (section == null) section = VmUtils.unavailableSourceSection();
    // A hidden member named default, whose value is the function as a constant, so no member node
    // is needed.
    var member =
        new ObjectMember(section, section, VmModifier.HIDDEN, Identifier.DEFAULT, "default");
    member.initConstantValue(defaultFunction);
    return member;
  }

  /**
   * The default member a checked Listing or Mapping gets: the member type's, unless the object
   * already has a {@code default} of its own (not the class's).
   */
  @TruffleBoundary
  static @Nullable ObjectMember typedDefaultMember(VmObjectLike object, TypeNode memberType) {
    var current = object.findMember(Identifier.DEFAULT);
    // The class prototype's own default member, compared below by identity.
    var builtIn = object.getVmClass().getPrototype().getMember(Identifier.DEFAULT);
    // If the found member is the class prototype's, nothing overrides it, so the member type's
    // default is added. An object with its own default keeps that default, and the result is null.
    return current == builtIn ? createDefaultMember(memberType) : null;
  }

  /** {@code unknown}, {@code Any} and type variables: every value passes. */
  public static final class UnknownTypeNode extends TypeNode {
    private final String description;

    public UnknownTypeNode(@Nullable SourceSection sourceSection, String description) {
      super(sourceSection);
      this.description = description;
    }

    @Override
    protected Object executeLazily(VirtualFrame frame, Object value) {
      // The value comes back unchanged, so a Listing or Mapping is never wrapped.
      return value;
    }

    @Override
    public Object executeEagerly(VirtualFrame frame, Object value) {
      return value;
    }

    @Override
    public boolean isNoopTypeCheck() {
      return true;
    }

    @Override
    public String describe() {
      return description;
    }
  }

  /** {@code nothing}: no value passes. */
  public static final class NothingTypeNode extends TypeNode {
    public NothingTypeNode(@Nullable SourceSection sourceSection) {
      super(sourceSection);
    }

    @Override
    protected Object executeLazily(VirtualFrame frame, Object value) {
      // Throws for every value, null included.
      throw typeMismatch(value);
    }

    @Override
    public Object executeEagerly(VirtualFrame frame, Object value) {
      throw typeMismatch(value);
    }

    @Override
    public String describe() {
      return "nothing";
    }
  }

  /** A string literal type such as {@code "a"}: only that String passes. */
  public static final class StringLiteralTypeNode extends EagerTypeNode {
    private final String literal;

    public StringLiteralTypeNode(@Nullable SourceSection sourceSection, String literal) {
      super(sourceSection);
      this.literal = literal;
    }

    public String getLiteral() {
      return literal;
    }

    @Override
    public Object executeEagerly(VirtualFrame frame, Object value) {
      // Comparing against a non-String gives false, so only an equal String passes.
      if (literal.equals(value)) return value;
      throw typeMismatch(value);
    }

    @Override
    protected boolean matches(VirtualFrame frame, Object value) {
      // Compares directly instead of catching the exception the eager check would throw.
      return literal.equals(value);
    }

    @Override
    public Object createDefaultValue() {
      // The literal itself is the default, so a property typed with a single literal needs no
      // value.
      return literal;
    }

    @Override
    public String describe() {
      // Described with quotes, as it is written in source.
      return VmValueRenderer.quote(literal);
    }
  }

  /** A class type. Instances of the class or of a subclass pass. */
  public abstract static class NonFinalClassTypeNode extends TypeNode {
    protected final VmClass clazz;

    protected NonFinalClassTypeNode(@Nullable SourceSection sourceSection, VmClass clazz) {
      super(sourceSection);
      this.clazz = clazz;
    }

    public VmClass getVmClass() {
      return clazz;
    }

    /**
     * Caches up to three value classes together with their subclass answer, so a cached class is
     * checked by one identity comparison.
     */
    @Specialization(guards = "value.getVmClass() == cachedClass", limit = "3")
    protected Object eval(
        VmValue value,
        @Cached("value.getVmClass()") VmClass cachedClass,
        @Cached("clazz.isSuperclassOf(cachedClass)") boolean isSuperclass) {
      if (isSuperclass) return value;
      throw typeMismatch(value);
    }

    /**
     * Replaces the cached form once more than three classes are seen, and asks the class hierarchy
     * on every call.
     */
    @Specialization(replaces = "eval")
    protected Object eval(VmValue value) {
      if (clazz.isSuperclassOf(value.getVmClass())) return value;
      throw typeMismatch(value);
    }

    /**
     * Values that are not VmValue get their class from VmUtils.getClass.
     */
    @Fallback
    protected Object eval(Object value) {
      if (clazz.isSuperclassOf(VmUtils.getClass(value))) return value;
      throw typeMismatch(value);
    }

    @Override
    protected boolean matches(VirtualFrame frame, Object value) {
      return clazz.isSuperclassOf(VmUtils.getClass(value));
    }

    @Override
    public @Nullable Object createDefaultValue() {
      // The Null class's default is a null that carries no default value.
      if (clazz == BaseModule.getNullClass()) return VmNull.withoutDefault();
      // && binds tighter than ||, so this reads: abstract, or external and not an Object subclass.
      // Either case has no default.
      if (clazz.isAbstract() || clazz.isExternal() && !isObjectClass(clazz)) return null;
      // Of the remaining classes, only Object subclasses get an empty instance; all others have no
      // default.
      return isObjectClass(clazz) ? createEmptyInstance(clazz) : null;
    }

    private static boolean isObjectClass(VmClass clazz) {
      return clazz.isSubclassOf(BaseModule.getObjectClass());
    }

    @Override
    public String describe() {
      return clazz.getDisplayName();
    }
  }

  /** A typealias used as a type: checks with the aliased type. */
  public static final class TypeAliasTypeNode extends TypeNode {
    private final VmTypeAlias typeAlias;
    @Child private TypeNode aliasedTypeNode;

    public TypeAliasTypeNode(
        @Nullable SourceSection sourceSection, VmTypeAlias typeAlias, TypeNode aliasedTypeNode) {
      super(sourceSection);
      this.typeAlias = typeAlias;
      this.aliasedTypeNode = aliasedTypeNode;
    }

    public VmTypeAlias getTypeAlias() {
      return typeAlias;
    }

    public TypeNode getAliasedTypeNode() {
      return aliasedTypeNode;
    }

    @Override
    protected Object executeLazily(VirtualFrame frame, Object value) {
      // Checked before delegating, so a value outside an aliased union is reported with this
      // node's description rather than the union's spelled-out alternatives.
      checkUnion(frame, value);
      return aliasedTypeNode.executeLazily(frame, value);
    }

    @Override
    public Object executeEagerly(VirtualFrame frame, Object value) {
      checkUnion(frame, value);
      return aliasedTypeNode.executeEagerly(frame, value);
    }

    /** A value outside an aliased union is reported with the alias's name. */
    private void checkUnion(VirtualFrame frame, Object value) {
      // Only unions are checked first; any other aliased type reports its own mismatch.
      if (aliasedTypeNode instanceof UnionTypeNode && !aliasedTypeNode.matches(frame, value)) {
        throw typeMismatch(value);
      }
    }

    @Override
    protected boolean matches(VirtualFrame frame, Object value) {
      return aliasedTypeNode.matches(frame, value);
    }

    @Override
    public boolean isNoopTypeCheck() {
      return aliasedTypeNode.isNoopTypeCheck();
    }

    @Override
    public @Nullable Object createDefaultValue() {
      return aliasedTypeNode.createDefaultValue();
    }

    @Override
    public String describe() {
      return typeAlias.toString();
    }
  }

  /** {@code T?}: null, or a value of T. The default is a null whose default is T's default. */
  public static final class NullableTypeNode extends TypeNode {
    @Child private TypeNode elementTypeNode;

    public NullableTypeNode(@Nullable SourceSection sourceSection, TypeNode elementTypeNode) {
      super(sourceSection);
      this.elementTypeNode = elementTypeNode;
    }

    public TypeNode getElementTypeNode() {
      return elementTypeNode;
    }

    @Override
    protected Object executeLazily(VirtualFrame frame, Object value) {
      // Null passes as is. Any other value goes to the element type, which may wrap it.
      return value instanceof VmNull ? value : elementTypeNode.executeLazily(frame, value);
    }

    @Override
    public Object executeEagerly(VirtualFrame frame, Object value) {
      return value instanceof VmNull ? value : elementTypeNode.executeEagerly(frame, value);
    }

    @Override
    protected boolean matches(VirtualFrame frame, Object value) {
      return value instanceof VmNull || elementTypeNode.matches(frame, value);
    }

    @Override
    public boolean isNoopTypeCheck() {
      // When T accepts every value it also accepts null, so T? checks nothing more.
      return elementTypeNode.isNoopTypeCheck();
    }

    @Override
    public Object createDefaultValue() {
      var elementDefault = elementTypeNode.createDefaultValue();
      // For Listing<Int>? the null carries the Listing default that ListingTypeNode builds. An
      // element type without a default gives a plain null.
      return elementDefault == null ? VmNull.withoutDefault() : VmNull.withDefault(elementDefault);
    }

    @Override
    public String describe() {
      var element = elementTypeNode.describe();
      // Parentheses make a union element read as (A|B)? rather than A|B?.
      return (elementTypeNode instanceof UnionTypeNode ? "(" + element + ")" : element) + "?";
    }
  }

  /** {@code A|B|C}: a value of any alternative. The alternative marked {@code *} gives the default. */
  public static final class UnionTypeNode extends TypeNode {
    @Children private final TypeNode[] alternatives;
    /**
     * Index of the alternative marked *, or negative when none is marked.
     */
    private final int defaultIndex;

    /** The string literal alternatives, checked by lookup (unions of many literals are common). */
    private final Set<String> literals = new HashSet<>();

    public UnionTypeNode(
        @Nullable SourceSection sourceSection, TypeNode[] alternatives, int defaultIndex) {
      super(sourceSection);
      this.alternatives = alternatives;
      this.defaultIndex = defaultIndex;
      for (var alternative : alternatives) {
        // Repeated literals collapse into one set entry.
        if (alternative instanceof StringLiteralTypeNode literal) literals.add(literal.literal);
      }
    }

    @Override
    @ExplodeLoop
    protected boolean matches(VirtualFrame frame, Object value) {
      // A String found in the set passes at once. Other strings still try the non-literal
      // alternatives.
      if (value instanceof String string && literals.contains(string)) return true;
      for (var alternative : alternatives) {
        // Literal alternatives are skipped here, since the set lookup above already covered them.
        if (!(alternative instanceof StringLiteralTypeNode) && alternative.matches(frame, value)) {
          return true;
        }
      }
      return false;
    }

    public TypeNode[] getAlternatives() {
      return alternatives;
    }

    @Override
    @ExplodeLoop
    protected Object executeLazily(VirtualFrame frame, Object value) {
      // Otherwise, the first matching alternative in declared order does the lazy check. For
      // Listing<Int>|Listing<String>, a Listing of strings fails the first eager match and is
      // wrapped by the second alternative.
      if (value instanceof String string && literals.contains(string)) return value;
      for (var alternative : alternatives) {
        if (alternative.matches(frame, value)) return alternative.executeLazily(frame, value);
      }
      throw typeMismatch(value);
    }

    @Override
    public Object executeEagerly(VirtualFrame frame, Object value) {
      // The eager path returns the value itself, so a match is enough.
      if (matches(frame, value)) return value;
      throw typeMismatch(value);
    }

    @Override
    public @Nullable Object createDefaultValue() {
      // There is no default without a * mark; with one, the marked alternative supplies it.
      return defaultIndex < 0 ? null : alternatives[defaultIndex].createDefaultValue();
    }

    @Override
    public String describe() {
      var builder = new StringBuilder();
      for (var i = 0; i < alternatives.length; i++) {
        if (i > 0) builder.append('|');
        // The * goes before the default alternative: literals "a" and "b" with defaultIndex 1 give
        // "a"|*"b".
        if (i == defaultIndex) builder.append('*');
        builder.append(alternatives[i].describe());
      }
      return builder.toString();
    }
  }

  /** {@code Listing<E>}: a Listing whose elements are checked as they are read. */
  public static final class ListingTypeNode extends TypeNode {
    @Child private TypeNode elementTypeNode;
    /**
     * Built on the first lazy check and reused on later ones.
     */
    private @Nullable CallTarget elementCheck;

    public ListingTypeNode(@Nullable SourceSection sourceSection, TypeNode elementTypeNode) {
      super(sourceSection);
      this.elementTypeNode = elementTypeNode;
    }

    public TypeNode getElementTypeNode() {
      return elementTypeNode;
    }

    @Override
    protected Object executeLazily(VirtualFrame frame, Object value) {
      if (!(value instanceof VmListing listing)) throw typeMismatch(value);
      // If the element type accepts everything, the Listing itself is returned without a checking
      // child.
      if (elementTypeNode.isNoopTypeCheck()) return value;
      if (elementCheck == null) elementCheck = elementTypeNode.createCheckCallTarget(false);
      // New elements get the element type's default, unless the Listing has a default of its own.
      return listing.withElementTypeCheck(
          elementCheck, typedDefaultMember(listing, elementTypeNode));
    }

    @Override
    public Object executeEagerly(VirtualFrame frame, Object value) {
      if (!(value instanceof VmListing listing)) throw typeMismatch(value);
      checkMembers(frame, listing, elementTypeNode);
      return value;
    }

    @Override
    public Object createDefaultValue() {
      return createWithDefault(BaseModule.getListingClass(), elementTypeNode);
    }

    @Override
    public String describe() {
      return describeGeneric("Listing", elementTypeNode);
    }
  }

  /** {@code Mapping<K, V>}: a Mapping whose keys are checked now and values as they are read. */
  public static final class MappingTypeNode extends TypeNode {
    @Child private TypeNode keyTypeNode;
    @Child private TypeNode valueTypeNode;
    private @Nullable CallTarget valueCheck;

    public MappingTypeNode(
        @Nullable SourceSection sourceSection, TypeNode keyTypeNode, TypeNode valueTypeNode) {
      super(sourceSection);
      this.keyTypeNode = keyTypeNode;
      this.valueTypeNode = valueTypeNode;
    }

    public TypeNode getValueTypeNode() {
      return valueTypeNode;
    }

    @Override
    protected Object executeLazily(VirtualFrame frame, Object value) {
      if (!(value instanceof VmMapping mapping)) throw typeMismatch(value);
      // Keys are checked at once on both paths; only the values are deferred.
      checkKeys(frame, mapping);
      if (valueTypeNode.isNoopTypeCheck()) return value;
      if (valueCheck == null) valueCheck = valueTypeNode.createCheckCallTarget(false);
      return mapping.withValueTypeCheck(valueCheck, typedDefaultMember(mapping, valueTypeNode));
    }

    @Override
    public Object executeEagerly(VirtualFrame frame, Object value) {
      if (!(value instanceof VmMapping mapping)) throw typeMismatch(value);
      checkKeys(frame, mapping);
      checkMembers(frame, mapping, valueTypeNode);
      return value;
    }

    @TruffleBoundary
    private void checkKeys(VirtualFrame frame, VmMapping mapping) {
      if (keyTypeNode.isNoopTypeCheck()) return;
      // Identifier keys, as used for named members such as default, are skipped; every other key
      // must pass the key type.
      for (var key : mapping.collectMembers().keySet()) {
        if (!(key instanceof Identifier)) {
          keyTypeNode.executeEagerly(frame, key);
        }
      }
    }

    @Override
    public Object createDefaultValue() {
      return createWithDefault(BaseModule.getMappingClass(), valueTypeNode);
    }

    @Override
    public String describe() {
      return describeGeneric("Mapping", keyTypeNode, valueTypeNode);
    }
  }

  @TruffleBoundary
  private static void checkMembers(VirtualFrame frame, VmObjectLike object, TypeNode valueType) {
    if (valueType.isNoopTypeCheck()) return;
    object.iterateMemberValues(
        (key, member, value) -> {
          // Properties are skipped, so only elements and entries are checked against the member
          // type.
          if (!member.isProp()) valueType.executeEagerly(frame, value);
          return true;
        });
  }

  /** {@code List<E>} and {@code Collection<E>}: every element is checked. */
  public static final class ListTypeNode extends EagerTypeNode {
    @Child private TypeNode elementTypeNode;
    private final boolean isCollection;

    public ListTypeNode(
        @Nullable SourceSection sourceSection, TypeNode elementTypeNode, boolean isCollection) {
      super(sourceSection);
      this.elementTypeNode = elementTypeNode;
      this.isCollection = isCollection;
    }

    @Override
    @TruffleBoundary
    public Object executeEagerly(VirtualFrame frame, Object value) {
      // Collection accepts any VmCollection, while List requires a VmList.
      if (!(isCollection ? value instanceof VmCollection : value instanceof VmList)) {
        throw typeMismatch(value);
      }
      if (!elementTypeNode.isNoopTypeCheck()) {
        // Each element is checked eagerly, and the first failing element throws.
        for (var element : (VmCollection) value) elementTypeNode.executeEagerly(frame, element);
      }
      return value;
    }

    @Override
    public String describe() {
      return describeGeneric(isCollection ? "Collection" : "List", elementTypeNode);
    }
  }

  /** {@code Set<E>}: every element is checked. */
  public abstract static class SetTypeNode extends TypeNode {
    @Child protected TypeNode elementTypeNode;

    protected SetTypeNode(@Nullable SourceSection sourceSection, TypeNode elementTypeNode) {
      super(sourceSection);
      this.elementTypeNode = elementTypeNode;
    }

    @TruffleBoundary
    @Specialization
    protected Object eval(VirtualFrame frame, VmSet value) {
      if (!elementTypeNode.isNoopTypeCheck()) {
        // Elements are checked in the set's iteration order, and the first failure throws.
        for (var element : value) elementTypeNode.executeEagerly(frame, element);
      }
      return value;
    }

    @Fallback
    protected Object fallback(Object value) {
      throw typeMismatch(value);
    }

    @Override
    public String describe() {
      return describeGeneric("Set", elementTypeNode);
    }
  }

  /** {@code Map<K, V>}: every key and value is checked. */
  public static final class MapTypeNode extends EagerTypeNode {
    @Child private TypeNode keyTypeNode;
    @Child private TypeNode valueTypeNode;

    public MapTypeNode(
        @Nullable SourceSection sourceSection, TypeNode keyTypeNode, TypeNode valueTypeNode) {
      super(sourceSection);
      this.keyTypeNode = keyTypeNode;
      this.valueTypeNode = valueTypeNode;
    }

    @Override
    @TruffleBoundary
    public Object executeEagerly(VirtualFrame frame, Object value) {
      if (!(value instanceof VmMap map)) throw typeMismatch(value);
      // Every key and value is checked. A no-op type simply returns the value.
      for (var entry : map) {
        keyTypeNode.executeEagerly(frame, entry.getKey());
        valueTypeNode.executeEagerly(frame, entry.getValue());
      }
      return value;
    }

    @Override
    public String describe() {
      return describeGeneric("Map", keyTypeNode, valueTypeNode);
    }
  }

  /** {@code Pair<A, B>}: both elements are checked. */
  public static final class PairTypeNode extends EagerTypeNode {
    @Child private TypeNode firstTypeNode;
    @Child private TypeNode secondTypeNode;

    public PairTypeNode(
        @Nullable SourceSection sourceSection, TypeNode firstTypeNode, TypeNode secondTypeNode) {
      super(sourceSection);
      this.firstTypeNode = firstTypeNode;
      this.secondTypeNode = secondTypeNode;
    }

    @Override
    public Object executeEagerly(VirtualFrame frame, Object value) {
      if (!(value instanceof VmPair pair)) throw typeMismatch(value);
      // The first element is checked before the second, so a pair with two wrong elements reports
      // the first.
      firstTypeNode.executeEagerly(frame, pair.getFirst());
      secondTypeNode.executeEagerly(frame, pair.getSecond());
      return value;
    }

    @Override
    public String describe() {
      return describeGeneric("Pair", firstTypeNode, secondTypeNode);
    }
  }

  /** {@code (A, B) -> R}: a function taking that many parameters. */
  public abstract static class FunctionTypeNode extends TypeNode {
    @Children protected final TypeNode[] parameterTypeNodes;
    @Child protected TypeNode returnTypeNode;

    protected FunctionTypeNode(
        @Nullable SourceSection sourceSection,
        TypeNode[] parameterTypeNodes,
        TypeNode returnTypeNode) {
      super(sourceSection);
      this.parameterTypeNodes = parameterTypeNodes;
      this.returnTypeNode = returnTypeNode;
    }

    protected VmClass getFunctionNClass() {
      // The parameter count picks the FunctionN class: (A, B) -> R looks up the class for 2.
      return BaseModule.getFunctionNClass(parameterTypeNodes.length);
    }

    /**
     * Only the function's class is tested; the parameter and return types are not applied to the
     * value.
     */
    @Specialization(guards = "value.getVmClass() == getFunctionNClass()")
    protected Object eval(VmFunction value) {
      return value;
    }

    @Fallback
    protected Object fallback(Object value) {
      throw typeMismatch(value);
    }

    @Override
    public String describe() {
      var builder = new StringBuilder("(");
      for (var i = 0; i < parameterTypeNodes.length; i++) {
        if (i > 0) builder.append(", ");
        builder.append(parameterTypeNodes[i].describe());
      }
      return builder.append(") -> ").append(returnTypeNode.describe()).toString();
    }
  }

  /** {@code Function<R>}: any function. */
  public abstract static class FunctionClassTypeNode extends TypeNode {
    @Child protected TypeNode typeArgumentNode;

    protected FunctionClassTypeNode(
        @Nullable SourceSection sourceSection, TypeNode typeArgumentNode) {
      super(sourceSection);
      this.typeArgumentNode = typeArgumentNode;
    }

    /**
     * Any VmFunction passes, whatever its parameter count or type argument.
     */
    @Specialization
    protected Object eval(VmFunction value) {
      return value;
    }

    @Fallback
    protected Object fallback(Object value) {
      throw typeMismatch(value);
    }

    @Override
    public String describe() {
      return describeGeneric("Function", typeArgumentNode);
    }
  }

  /** {@code Function1<A, R>} etc.: a function taking N parameters (N type arguments minus one). */
  public abstract static class FunctionNClassTypeNode extends TypeNode {
    @Children protected final TypeNode[] typeArgumentNodes;

    protected FunctionNClassTypeNode(
        @Nullable SourceSection sourceSection, TypeNode[] typeArgumentNodes) {
      super(sourceSection);
      this.typeArgumentNodes = typeArgumentNodes;
    }

    protected VmClass getFunctionNClass() {
      // The last type argument is the return type, so Function1<A, R> has two type arguments and
      // looks up the class for 1.
      return BaseModule.getFunctionNClass(typeArgumentNodes.length - 1);
    }

    @Specialization(guards = "value.getVmClass() == getFunctionNClass()")
    protected Object eval(VmFunction value) {
      return value;
    }

    @Fallback
    protected Object fallback(Object value) {
      throw typeMismatch(value);
    }

    @Override
    public String describe() {
      return describeGeneric("Function" + (typeArgumentNodes.length - 1), typeArgumentNodes);
    }
  }

  /**
   * {@code T(c1, c2)}: a value of T for which every constraint holds. The constraints run in their
   * own body (called with {@code [value, value]}), where {@code this} is the value.
   */
  public static final class ConstrainedTypeNode extends TypeNode {
    @Child private TypeNode baseTypeNode;
    private final CallTarget constraintsCallTarget;
    private final String constraintsText;

    public ConstrainedTypeNode(
        @Nullable SourceSection sourceSection,
        TypeNode baseTypeNode,
        CallTarget constraintsCallTarget,
        String constraintsText) {
      super(sourceSection);
      this.baseTypeNode = baseTypeNode;
      this.constraintsCallTarget = constraintsCallTarget;
      this.constraintsText = constraintsText;
    }

    @Override
    protected Object executeLazily(VirtualFrame frame, Object value) {
      // The base check runs first, so constraints see only values of the base type. The
      // constraints get the original value, not a lazy child the base may return.
      var result = baseTypeNode.executeLazily(frame, value);
      // Its return value is ignored; a failing constraint throws.
      constraintsCallTarget.call(value, value);
      return result;
    }

    @Override
    public Object executeEagerly(VirtualFrame frame, Object value) {
      baseTypeNode.executeEagerly(frame, value);
      constraintsCallTarget.call(value, value);
      return value;
    }

    @Override
    public @Nullable Object createDefaultValue() {
      // The base type's default is used as is, without being checked against the constraints.
      return baseTypeNode.createDefaultValue();
    }

    @Override
    public String describe() {
      // Example: base Int with the constraint text isPositive gives Int(isPositive).
      return baseTypeNode.describe() + "(" + constraintsText + ")";
    }
  }
}
