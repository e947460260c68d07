/*
 * Turns types as written in source into checkable TypeNode trees, one resolver class per syntactic
 * kind of type. Each execute first resolves its nested unresolved types with the same frame, then
 * builds a new TypeNode of the matching kind from the results. So every call yields fresh nodes
 * rather than reusing earlier ones. Declared evaluates a name expression at resolution time, so
 * resolution needs a frame in which that expression can run. TypeAliasParameter reads its type
 * argument from the frame's arguments, so the frame must carry the argument array of the alias use
 * being resolved.
 */
package org.zallano.core.ast.type;

import com.oracle.truffle.api.CallTarget;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.SourceSection;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.ModuleReference;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmTypeAlias;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;

/** The kinds of types as written in source; each resolves to a new {@link TypeNode}. */
public final class UnresolvedTypes {
  private UnresolvedTypes() {}

  /**
   * Resolves the nodes in order with one frame, keeping their indices, so an empty input gives an
   * empty array.
   */
  private static TypeNode[] resolveAll(VirtualFrame frame, UnresolvedTypeNode[] nodes) {
    var result = new TypeNode[nodes.length];
    for (var i = 0; i < nodes.length; i++) result[i] = nodes[i].execute(frame);
    return result;
  }

  /**
   * A class, typealias or module type named in source: {@code referentNode} evaluates the name to
   * the class, typealias or module object.
   */
  public static final class Declared extends UnresolvedTypeNode {
    @Child private ExpressionNode referentNode;
    @Children private final UnresolvedTypeNode[] typeArguments;

    public Declared(
        SourceSection sourceSection,
        ExpressionNode referentNode,
        UnresolvedTypeNode[] typeArguments) {
      super(sourceSection);
      this.referentNode = referentNode;
      this.typeArguments = typeArguments;
    }

    @Override
    @TruffleBoundary
    public TypeNode execute(VirtualFrame frame) {
      // The referent is evaluated before the type arguments, and the arguments are resolved even
      // when the referent then turns out to be a module or not a type at all.
      var referent = referentNode.executeGeneric(frame);
      var arguments = resolveAll(frame, typeArguments);
      // The alias builds its aliased type from these arguments, and the result is wrapped so the
      // alias itself stays attached to its expansion.
      if (referent instanceof VmTypeAlias alias) {
        return new TypeNode.TypeAliasTypeNode(sourceSection, alias, alias.getTypeNode(arguments));
      }
      // Only a module object stands for its own class, and any type arguments written on it are
      // dropped; other VmTyped values fall through to the error below.
      if (referent instanceof VmTyped module && module.isModuleObject()) {
        return TypeNodeFactory.NonFinalClassTypeNodeGen.create(sourceSection, module.getVmClass());
      }
      if (referent instanceof VmClass clazz) return forClass(clazz, arguments);
      // Any other value, such as a string, raises a notAType error naming that value's class.
      throw exceptionBuilder().evalError("notAType", VmUtils.getClass(referent)).build();
    }

    /**
     * A missing type argument defaults to unknown, and extra ones are never read. For example,
     * Mapping<String> gives one argument, so index 1 yields an unknown value type.
     */
    private TypeNode argument(TypeNode[] arguments, int index) {
      return index < arguments.length
          ? arguments[index]
          : new TypeNode.UnknownTypeNode(sourceSection, "unknown");
    }

    /**
     * Base classes that need element-aware checks are matched by identity to dedicated nodes; any
     * other class becomes a plain class check.
     */
    private TypeNode forClass(VmClass clazz, TypeNode[] arguments) {
      // Any admits every value, so it resolves to an unchecked type described as Any.
      if (clazz == BaseModule.getAnyClass()) {
        return new TypeNode.UnknownTypeNode(sourceSection, "Any");
      }
      if (clazz == BaseModule.getListingClass()) {
        return new TypeNode.ListingTypeNode(sourceSection, argument(arguments, 0));
      }
      if (clazz == BaseModule.getMappingClass()) {
        return new TypeNode.MappingTypeNode(
            sourceSection, argument(arguments, 0), argument(arguments, 1));
      }
      if (clazz == BaseModule.getListClass()) {
        // List and Collection share one node kind, and the flag is true only for Collection.
        return new TypeNode.ListTypeNode(sourceSection, argument(arguments, 0), false);
      }
      if (clazz == BaseModule.getCollectionClass()) {
        return new TypeNode.ListTypeNode(sourceSection, argument(arguments, 0), true);
      }
      if (clazz == BaseModule.getSetClass()) {
        return TypeNodeFactory.SetTypeNodeGen.create(sourceSection, argument(arguments, 0));
      }
      if (clazz == BaseModule.getMapClass()) {
        return new TypeNode.MapTypeNode(
            sourceSection, argument(arguments, 0), argument(arguments, 1));
      }
      if (clazz == BaseModule.getPairClass()) {
        return new TypeNode.PairTypeNode(
            sourceSection, argument(arguments, 0), argument(arguments, 1));
      }
      if (clazz == BaseModule.getFunctionClass()) {
        return TypeNodeFactory.FunctionClassTypeNodeGen.create(
            sourceSection, argument(arguments, 0));
      }
      // Matches Function0 through Function5, whose nodes take count parameter types plus one
      // return type. For example, Function2<Int> gives count 2 and three slots: slot 0 is Int, and
      // slots 1 and 2 are unknown.
      for (var count = 0; count <= 5; count++) {
        if (clazz == BaseModule.getFunctionNClass(count)) {
          var all = new TypeNode[count + 1];
          for (var i = 0; i <= count; i++) all[i] = argument(arguments, i);
          return TypeNodeFactory.FunctionNClassTypeNodeGen.create(sourceSection, all);
        }
      }
      // An unmatched class ignores any type arguments written on it.
      return TypeNodeFactory.NonFinalClassTypeNodeGen.create(sourceSection, clazz);
    }
  }

  /** {@code unknown} or a type parameter of the enclosing class, method or typealias: not checked. */
  public static final class Unknown extends UnresolvedTypeNode {
    /**
     * Passed unchanged to each unknown node built from this one.
     */
    private final String description;

    public Unknown(SourceSection sourceSection, String description) {
      super(sourceSection);
      this.description = description;
    }

    @Override
    public TypeNode execute(VirtualFrame frame) {
      return new TypeNode.UnknownTypeNode(sourceSection, description);
    }
  }

  /**
   * A type parameter of a typealias: the type argument of the use being resolved (see {@link
   * VmTypeAlias#getTypeNode(TypeNode[])}), or unknown when the use gives none.
   */
  public static final class TypeAliasParameter extends UnresolvedTypeNode {
    private final String name;
    /**
     * Position of this parameter in the alias's parameter list, used to pick from the use's type
     * arguments.
     */
    private final int index;

    public TypeAliasParameter(SourceSection sourceSection, String name, int index) {
      super(sourceSection);
      this.name = name;
      this.index = index;
    }

    @Override
    public TypeNode execute(VirtualFrame frame) {
      // The frame must hold exactly one argument, a TypeNode array. Any other frame shape, or an
      // index past the supplied arguments, gives unknown named after the parameter. For example, a
      // use passing one argument leaves index 1 unknown, since 1 is not below 1.
      var frameArguments = frame.getArguments();
      if (frameArguments.length == 1
          && frameArguments[0] instanceof TypeNode[] typeArguments
          && index < typeArguments.length) {
        // A Truffle node has a single parent, so each place the parameter appears gets its own
        // copy of the argument node instead of a shared one.
        return (TypeNode) typeArguments[index].deepCopy();
      }
      return new TypeNode.UnknownTypeNode(sourceSection, name);
    }
  }

  public static final class Nothing extends UnresolvedTypeNode {
    public Nothing(SourceSection sourceSection) {
      super(sourceSection);
    }

    @Override
    public TypeNode execute(VirtualFrame frame) {
      return new TypeNode.NothingTypeNode(sourceSection);
    }
  }

  /** {@code module}: the class of the module the type is written in. */
  public static final class Module extends UnresolvedTypeNode {
    private final ModuleReference moduleReference;

    public Module(SourceSection sourceSection, ModuleReference moduleReference) {
      super(sourceSection);
      this.moduleReference = moduleReference;
    }

    @Override
    public TypeNode execute(VirtualFrame frame) {
      // The module reference is resolved only when this type is, so the module must be obtainable
      // at that point.
      return TypeNodeFactory.NonFinalClassTypeNodeGen.create(
          sourceSection, moduleReference.get().getVmClass());
    }
  }

  public static final class StringLiteral extends UnresolvedTypeNode {
    private final String value;

    public StringLiteral(SourceSection sourceSection, String value) {
      super(sourceSection);
      this.value = value;
    }

    @Override
    public TypeNode execute(VirtualFrame frame) {
      return new TypeNode.StringLiteralTypeNode(sourceSection, value);
    }
  }

  public static final class NullableType extends UnresolvedTypeNode {
    @Child private UnresolvedTypeNode elementType;

    public NullableType(SourceSection sourceSection, UnresolvedTypeNode elementType) {
      super(sourceSection);
      this.elementType = elementType;
    }

    @Override
    public TypeNode execute(VirtualFrame frame) {
      // The element type is resolved first and then wrapped.
      return new TypeNode.NullableTypeNode(sourceSection, elementType.execute(frame));
    }
  }

  public static final class Union extends UnresolvedTypeNode {
    @Children private final UnresolvedTypeNode[] alternatives;
    /**
     * Passed through unchanged. Because resolveAll keeps order, the index still points at the same
     * alternative after resolution.
     */
    private final int defaultIndex;

    public Union(SourceSection sourceSection, UnresolvedTypeNode[] alternatives, int defaultIndex) {
      super(sourceSection);
      this.alternatives = alternatives;
      this.defaultIndex = defaultIndex;
    }

    @Override
    public TypeNode execute(VirtualFrame frame) {
      return new TypeNode.UnionTypeNode(
          sourceSection, resolveAll(frame, alternatives), defaultIndex);
    }
  }

  public static final class Function extends UnresolvedTypeNode {
    @Children private final UnresolvedTypeNode[] parameterTypes;
    @Child private UnresolvedTypeNode returnType;

    public Function(
        SourceSection sourceSection,
        UnresolvedTypeNode[] parameterTypes,
        UnresolvedTypeNode returnType) {
      super(sourceSection);
      this.parameterTypes = parameterTypes;
      this.returnType = returnType;
    }

    @Override
    public TypeNode execute(VirtualFrame frame) {
      // Parameter types are resolved before the return type.
      return TypeNodeFactory.FunctionTypeNodeGen.create(
          sourceSection, resolveAll(frame, parameterTypes), returnType.execute(frame));
    }
  }

  /** {@code T(constraints)}: the constraints run in their own root (see {@link ConstraintsRootNode}). */
  public static final class Constrained extends UnresolvedTypeNode {
    @Child private UnresolvedTypeNode baseType;
    /**
     * Kept and handed on, not called here, so every resolution of this type shares the same
     * compiled constraints.
     */
    private final CallTarget constraints;
    private final String constraintsText;

    public Constrained(
        SourceSection sourceSection,
        UnresolvedTypeNode baseType,
        CallTarget constraints,
        String constraintsText) {
      super(sourceSection);
      this.baseType = baseType;
      this.constraints = constraints;
      this.constraintsText = constraintsText;
    }

    @Override
    public TypeNode execute(VirtualFrame frame) {
      // Only the base type is resolved anew on each call; the constraints target and its text pass
      // through as they are.
      return new TypeNode.ConstrainedTypeNode(
          sourceSection, baseType.execute(frame), constraints, constraintsText);
    }
  }
}
