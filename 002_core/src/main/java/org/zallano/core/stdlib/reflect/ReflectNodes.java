/*
 * Implements the module-level external members of a reflection module. Each nested node receives a
 * runtime value, such as a module object, class, typealias or list of type mirrors, and hands it
 * to Mirrors, which builds the mirror object. Mirrors of declarations come from VmObjectFactory
 * instances whose property lambdas read either the runtime declaration or its syntax. That syntax
 * comes from the module's source text, parsed once per ModuleInfo, with classes, aliases,
 * properties and methods matched to it by kind and name. Declaration mirrors are held weakly per
 * declaration, type mirrors are built by walking resolved TypeNode trees, and moduleObject locates
 * the module object that owns a class or typealias.
 */
package org.zallano.core.stdlib.reflect;

import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.Truffle;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.frame.FrameInstance;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.RootNode;
import com.oracle.truffle.api.source.Source;
import com.oracle.truffle.api.source.SourceSection;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import org.graalvm.collections.UnmodifiableEconomicMap;
import org.zallano.core.ast.ParameterBinder;
import org.zallano.core.ast.builder.AstBuilder;
import org.zallano.core.ast.member.ClassMethod;
import org.zallano.core.ast.member.ClassProperty;
import org.zallano.core.ast.type.TypeNode;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.parser.Parser;
import org.zallano.core.parser.syntax.Annotation;
import org.zallano.core.parser.syntax.Member;
import org.zallano.core.parser.syntax.Modifier;
import org.zallano.core.parser.syntax.ModuleDecl;
import org.zallano.core.parser.syntax.TypeParameter;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.MirrorFactories;
import org.zallano.core.runtime.ModuleInfo;
import org.zallano.core.runtime.ReflectModule;
import org.zallano.core.runtime.StdLibModules;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmMap;
import org.zallano.core.runtime.VmModifier;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmObjectBuilder;
import org.zallano.core.runtime.VmObjectFactory;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmSet;
import org.zallano.core.runtime.VmTypeAlias;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalMethod2Node;
import org.zallano.core.stdlib.ExternalPropertyNode;
import org.zallano.core.util.Nullable;

/** The module-level members of {@code pkl:reflect}: mirrors of modules, classes and types. */
public final class ReflectNodes {
  /**
   * Only holds nested node classes, so it is never instantiated.
   */
  private ReflectNodes() {}

  public abstract static class Module extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, VmTyped module) {
      // Any typed object that is not a module object is rejected with the "expectedModule"
      // evaluation error before Mirrors.module, which reads its ModuleInfo, is reached.
      if (!module.isModuleObject()) throw exceptionBuilder().evalError("expectedModule").build();
      return Mirrors.module(module);
    }
  }

  public abstract static class moduleOf extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, VmTyped declaration) {
      // Reads the enclosingDeclaration property of the given mirror. For class and typealias
      // mirrors built by Mirrors, that property is the mirror of their module.
      return VmUtils.readMember(declaration, Identifier.get("enclosingDeclaration"));
    }
  }

  public abstract static class Class extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, VmClass clazz) {
      // The mirror is cached per class, so asking twice for the same class yields the identical
      // object.
      return Mirrors.clazz(clazz);
    }
  }

  public abstract static class TypeAlias extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, VmTypeAlias alias) {
      return Mirrors.typeAlias(alias);
    }
  }

  public abstract static class DeclaredType extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, VmTyped referent) {
      // No type arguments are attached, and the result is built fresh on every call rather than
      // cached.
      return Mirrors.declaredType(referent, VmList.EMPTY);
    }
  }

  public abstract static class FunctionType extends ExternalMethod2Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, VmList parameterTypes, VmTyped returnType) {
      // The parameter and return type mirrors are stored as given; nothing checks their classes
      // here.
      return Mirrors.functionType(parameterTypes, returnType);
    }
  }

  public abstract static class StringLiteralType extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, String value) {
      return Mirrors.stringLiteralType(value);
    }
  }

  public abstract static class UnionType extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, VmList members) {
      // Each call builds a new union mirror from the given list of member type mirrors.
      return Mirrors.unionType(members);
    }
  }

  public abstract static class TypeVariable extends ExternalMethod1Node {
    @Specialization
    @TruffleBoundary
    protected Object eval(VmTyped self, VmTyped referent) {
      return Mirrors.typeVariable(referent);
    }
  }

  public abstract static class moduleType extends ExternalPropertyNode {
    @Specialization
    @TruffleBoundary
    protected VmTyped eval(VmTyped self) {
      // These type mirrors carry no properties, so an empty instance of the mirror class is all
      // they need. A new instance is built on each read.
      return Mirrors.empty(ReflectModule.getModuleTypeClass());
    }
  }

  public abstract static class unknownType extends ExternalPropertyNode {
    @Specialization
    @TruffleBoundary
    protected VmTyped eval(VmTyped self) {
      return Mirrors.empty(ReflectModule.getUnknownTypeClass());
    }
  }

  public abstract static class nothingType extends ExternalPropertyNode {
    @Specialization
    @TruffleBoundary
    protected VmTyped eval(VmTyped self) {
      return Mirrors.empty(ReflectModule.getNothingTypeClass());
    }
  }

  /**
   * Builds mirrors. Mirrors of declarations compute their properties on first read, since they
   * refer to each other (a class to its module, the module to its classes). What the runtime does
   * not keep (doc comments, annotations, parameter names, variance, imports) is read from the
   * module's source text, parsed again once per module.
   */
  static final class Mirrors {
    /**
     * Only holds static helpers.
     */
    private Mirrors() {}

    /**
     * Parsed source per module. The keys are weak, so an entry goes away once its ModuleInfo is no
     * longer reachable, and the synchronized wrapper guards the WeakHashMap, which has no locking
     * of its own.
     */
    private static final Map<ModuleInfo, ModuleDecl> declarations =
        Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Module objects already seen, by ModuleInfo. Values are weak references, so this map does not
     * by itself keep a module object alive.
     */
    private static final Map<ModuleInfo, WeakReference<VmTyped>> moduleObjects =
        Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Declaration mirrors, keyed by ModuleInfo, VmClass or VmTypeAlias. This is a plain
     * WeakHashMap: every access goes through synchronized (mirrors) in cached.
     */
    private static final Map<Object, WeakReference<VmTyped>> mirrors = new WeakHashMap<>();

    /**
     * MODIFIER_NAMES and MODIFIER_FLAGS are parallel: index i of one names the flag at index i of
     * the other. The list order is also the order in which modifier sets are reported, so a new
     * modifier must be added to both at the same position.
     */
    private static final List<String> MODIFIER_NAMES =
        List.of("abstract", "open", "external", "local", "hidden", "fixed", "const");
    private static final int[] MODIFIER_FLAGS = {
      VmModifier.ABSTRACT,
      VmModifier.OPEN,
      VmModifier.EXTERNAL,
      VmModifier.LOCAL,
      VmModifier.HIDDEN,
      VmModifier.FIXED,
      VmModifier.CONST
    };

    /**
     * Properties of a module mirror. Most read the module's ModuleInfo or its parsed declaration.
     * supermodule is a mirror only when the module's parent is itself a module object; otherwise
     * it is null.
     */
    private static final VmObjectFactory<VmTyped> moduleFactory =
        new VmObjectFactory<VmTyped>(ReflectModule::getModuleClass)
            .addProperty("name", module -> info(module).getModuleName())
            .addProperty("docComment", module -> nullable(declaration(info(module)).docComment()))
            .addProperty(
                "annotations",
                module -> evaluateAnnotations(module, declaration(info(module)).annotations()))
            .addProperty(
                "modifiers", module -> modifierNames(declaration(info(module)).modifiers()))
            .addProperty(
                "location", module -> location(info(module).getHeaderSection(), info(module)))
            .addProperty("uri", module -> info(module).getUri().toString())
            .addProperty("reflectee", module -> module)
            .addProperty(
                "supermodule",
                module ->
                    module.getParent() instanceof VmTyped parent && parent.isModuleObject()
                        ? module(parent)
                        : VmNull.withoutDefault())
            .addProperty("isAmend", module -> info(module).isAmend())
            .addProperty("imports", Mirrors::imports)
            .addProperty("classes", module -> declaredTypes(module, true))
            .addProperty("typeAliases", module -> declaredTypes(module, false))
            .addProperty("moduleClass", module -> clazz(module.getVmClass()));

    /**
     * Properties of a class mirror. For a module class, classSyntax gives null, so the doc comment
     * and annotations come from the module header instead. superclass and supertype are null when
     * there is no superclass, and supertype wraps the superclass mirror with no type arguments.
     */
    private static final VmObjectFactory<VmClass> classFactory =
        new VmObjectFactory<VmClass>(ReflectModule::getClassClass)
            .addProperty("name", VmClass::getSimpleName)
            .addProperty(
                "docComment",
                clazz ->
                    clazz.isModuleClass()
                        ? nullable(declaration(clazz.getModuleInfo()).docComment())
                        : docComment(classSyntax(clazz)))
            .addProperty(
                "annotations",
                clazz ->
                    clazz.isModuleClass()
                        ? evaluateAnnotations(
                            moduleObject(clazz.getModuleInfo()),
                            declaration(clazz.getModuleInfo()).annotations())
                        : annotations(clazz.getModuleInfo(), classSyntax(clazz)))
            .addProperty("modifiers", clazz -> modifierNames(clazz.getModifiers()))
            .addProperty(
                "location", clazz -> location(clazz.getHeaderSection(), clazz.getModuleInfo()))
            .addProperty(
                "typeParameters",
                clazz -> typeParameters(clazz.getTypeParameterNames(), classSyntax(clazz)))
            .addProperty(
                "enclosingDeclaration", clazz -> module(moduleObject(clazz.getModuleInfo())))
            .addProperty("reflectee", clazz -> clazz)
            .addProperty(
                "superclass",
                clazz ->
                    clazz.getSuperclass() == null
                        ? VmNull.withoutDefault()
                        : clazz(clazz.getSuperclass()))
            .addProperty(
                "supertype",
                clazz ->
                    clazz.getSuperclass() == null
                        ? VmNull.withoutDefault()
                        : declaredType(clazz(clazz.getSuperclass()), VmList.EMPTY))
            .addProperty("properties", Mirrors::properties)
            .addProperty("methods", Mirrors::methods);

    /**
     * Properties of a typealias mirror. Syntax is found by the alias's simple name among the
     * module's top-level members, and referent mirrors the alias's resolved type node through
     * type().
     */
    private static final VmObjectFactory<VmTypeAlias> typeAliasFactory =
        new VmObjectFactory<VmTypeAlias>(ReflectModule::getTypeAliasClass)
            .addProperty("name", VmTypeAlias::getSimpleName)
            .addProperty("docComment", alias -> docComment(aliasSyntax(alias)))
            .addProperty(
                "annotations", alias -> annotations(alias.getModuleInfo(), aliasSyntax(alias)))
            .addProperty("modifiers", alias -> modifierNames(alias.getModifiers()))
            .addProperty(
                "location", alias -> location(alias.getHeaderSection(), alias.getModuleInfo()))
            .addProperty(
                "typeParameters",
                alias -> typeParameters(alias.getTypeParameterNames(), aliasSyntax(alias)))
            .addProperty(
                "enclosingDeclaration", alias -> module(moduleObject(alias.getModuleInfo())))
            .addProperty("reflectee", alias -> alias)
            .addProperty("referent", alias -> type(alias.getTypeNode()));

    /**
     * Properties of a property mirror. Its syntax is looked up by name in the body of the owning
     * class, or of the module for a module class.
     */
    private static final VmObjectFactory<ClassProperty> propertyFactory =
        new VmObjectFactory<ClassProperty>(ReflectModule::getPropertyClass)
            .addProperty("name", property -> property.getName().toString())
            .addProperty("docComment", property -> docComment(propertySyntax(property)))
            .addProperty(
                "annotations",
                property ->
                    annotations(property.getOwner().getModuleInfo(), propertySyntax(property)))
            .addProperty("modifiers", property -> modifierNames(property.getModifiers()))
            .addProperty(
                "location",
                property ->
                    location(property.getHeaderSection(), property.getOwner().getModuleInfo()))
            .addProperty("type", Mirrors::propertyType);

    /**
     * Properties of a method mirror. parameters and returnType are read from the method's compiled
     * body rather than from its syntax alone.
     */
    private static final VmObjectFactory<ClassMethod> methodFactory =
        new VmObjectFactory<ClassMethod>(ReflectModule::getMethodClass)
            .addProperty("name", method -> method.getName().toString())
            .addProperty("docComment", method -> docComment(methodSyntax(method)))
            .addProperty(
                "annotations",
                method -> annotations(method.getOwner().getModuleInfo(), methodSyntax(method)))
            .addProperty("modifiers", method -> modifierNames(method.getModifiers()))
            .addProperty(
                "location",
                method -> location(method.getHeaderSection(), method.getOwner().getModuleInfo()))
            .addProperty(
                "typeParameters",
                method -> typeParameters(method.getTypeParameterNames(), methodSyntax(method)))
            .addProperty("parameters", Mirrors::parameters)
            .addProperty("returnType", Mirrors::returnType);

    static VmTyped module(VmTyped module) {
      // The module object is recorded before the mirror is built, so a later moduleObject call for
      // one of its classes finds it without walking stack frames.
      var info = info(module);
      moduleObjects.put(info, new WeakReference<>(module));
      // The cache is keyed by ModuleInfo, so while a mirror lives, later calls with another module
      // object sharing that info get the mirror whose reflectee is the earlier module.
      return cached(info, module, moduleFactory);
    }

    static VmTyped clazz(VmClass clazz) {
      return cached(clazz, clazz, classFactory);
    }

    static VmTyped typeAlias(VmTypeAlias alias) {
      return cached(alias, alias, typeAliasFactory);
    }

    /**
     * One mirror per declaration while it is in use, so that mirrors of the same declaration are
     * the same object (comparing two would compare their members, which refer back to them).
     */
    private static <T> VmTyped cached(Object key, T declaration, VmObjectFactory<T> factory) {
      // Lookup and insert happen under one lock, so two threads cannot create two mirrors for the
      // same key.
      synchronized (mirrors) {
        var reference = mirrors.get(key);
        // A reference whose mirror has been collected counts as missing, and the new mirror
        // replaces it.
        var result = reference == null ? null : reference.get();
        if (result == null) {
          result = factory.create(declaration);
          mirrors.put(key, new WeakReference<>(result));
        }
        return result;
      }
    }

    /**
     * Type mirrors below are built directly and not cached, so two calls with equal arguments give
     * distinct objects.
     */
    static VmTyped declaredType(VmTyped referent, VmList typeArguments) {
      return new VmObjectBuilder()
          .addProperty(Identifier.get("referent"), referent)
          .addProperty(Identifier.get("typeArguments"), typeArguments)
          .toTyped(ReflectModule.getDeclaredTypeClass());
    }

    static VmTyped functionType(VmList parameterTypes, VmTyped returnType) {
      return new VmObjectBuilder()
          .addProperty(Identifier.get("parameterTypes"), parameterTypes)
          .addProperty(Identifier.get("returnType"), returnType)
          .toTyped(ReflectModule.getFunctionTypeClass());
    }

    static VmTyped stringLiteralType(String value) {
      return new VmObjectBuilder()
          .addProperty(Identifier.VALUE, value)
          .toTyped(ReflectModule.getStringLiteralTypeClass());
    }

    static VmTyped unionType(VmList members) {
      return new VmObjectBuilder()
          .addProperty(Identifier.get("members"), members)
          .toTyped(ReflectModule.getUnionTypeClass());
    }

    static VmTyped typeVariable(VmTyped referent) {
      return new VmObjectBuilder()
          .addProperty(Identifier.get("referent"), referent)
          .toTyped(ReflectModule.getTypeVariableClass());
    }

    /**
     * Gives an instance of the mirror class with no properties, used for types such as unknown and
     * nothing.
     */
    static VmTyped empty(VmClass clazz) {
      return new VmObjectBuilder().toTyped(clazz);
    }

    private static ModuleInfo info(VmTyped module) {
      return VmUtils.getModuleInfo(module);
    }

    /**
     * Maps a Java null to the language's null value so it can be stored as a property.
     */
    private static Object nullable(@Nullable Object value) {
      return value == null ? VmNull.withoutDefault() : value;
    }

    // -------------------------------------------------------------------------------------------
    // source syntax

    private static ModuleDecl declaration(ModuleInfo info) {
      // Parses the module's entire source text on the first request for a ModuleInfo and reuses
      // the result afterwards.
      var result = declarations.get(info);
      if (result == null) {
        result = Parser.parseModule(info.getSourceSection().getSource().getCharacters().toString());
        declarations.put(info, result);
      }
      return result;
    }

    private static @Nullable Member find(
        List<Member> members, java.lang.Class<?> kind, String name) {
      for (var member : members) {
        // The kind check keeps declarations apart: a property and a method both named x resolve to
        // their own syntax. If several match, the first in source order wins.
        if (kind.isInstance(member) && member.name().equals(name)) return member;
      }
      return null;
    }

    /**
     * The class's declaration, or null for a module class (the module declaration stands for it).
     */
    private static @Nullable Member classSyntax(VmClass clazz) {
      // A module class has no class declaration; callers use the module declaration for it
      // instead.
      if (clazz.isModuleClass()) return null;
      return find(
          declaration(clazz.getModuleInfo()).members(),
          Member.ClassDecl.class,
          clazz.getSimpleName());
    }

    private static @Nullable Member aliasSyntax(VmTypeAlias alias) {
      return find(
          declaration(alias.getModuleInfo()).members(),
          Member.TypeAliasDecl.class,
          alias.getSimpleName());
    }

    /** The members declared in the body of a class, or of the module for a module class. */
    private static List<Member> bodyOf(VmClass clazz) {
      if (clazz.isModuleClass()) return declaration(clazz.getModuleInfo()).members();
      // If no class declaration is found, the body is empty, so property and method syntax lookups
      // return null.
      return classSyntax(clazz) instanceof Member.ClassDecl decl ? decl.members() : List.of();
    }

    private static @Nullable Member propertySyntax(ClassProperty property) {
      return find(
          bodyOf(property.getOwner()), Member.PropertyDecl.class, property.getName().toString());
    }

    private static @Nullable Member methodSyntax(ClassMethod method) {
      return find(bodyOf(method.getOwner()), Member.MethodDecl.class, method.getName().toString());
    }

    private static Object docComment(@Nullable Member syntax) {
      // Both a missing declaration and a declaration without a doc comment give null.
      return syntax == null ? VmNull.withoutDefault() : nullable(syntax.docComment());
    }

    private static VmList annotations(ModuleInfo info, @Nullable Member syntax) {
      // Returning early when there is nothing to evaluate avoids moduleObject, which may walk
      // stack frames or load the module.
      return syntax == null || syntax.annotations().isEmpty()
          ? VmList.EMPTY
          : evaluateAnnotations(moduleObject(info), syntax.annotations());
    }

    /**
     * Evaluates each annotation ({@code @Name { ... }}) as {@code new Name { ... }} in its module.
     */
    private static VmList evaluateAnnotations(VmTyped module, List<Annotation> annotations) {
      if (annotations.isEmpty()) return VmList.EMPTY;
      var info = info(module);
      // Annotation spans are offsets into this text, so it must be the same source the declaration
      // was parsed from.
      var text = info.getSourceSection().getSource().getCharacters();
      var result = new ArrayList<Object>();
      for (var annotation : annotations) {
        var span = annotation.span();
        // The character at the span's start is skipped. For example, @Foo { bar = 1 } becomes "new
        // Foo { bar = 1 }", and @Foo with no body becomes "new Foo {}", since new needs a body.
        var expression =
            "new "
                + text.subSequence(span.offset() + 1, span.end()).toString().strip()
                + (annotation.body() == null ? " {}" : "");
        var source =
            Source.newBuilder(VmLanguage.ID, expression, info.getUri() + " (annotation)").build();
        var root =
            AstBuilder.buildExpressionRoot(
                VmLanguage.get(null), module, source, Parser.parseExpression(expression));
        // The module is passed as the first two call arguments. Each annotation is evaluated
        // eagerly, in declaration order.
        result.add(root.getCallTarget().call(module, module, null, null));
      }
      return VmList.wrap(result);
    }

    private static VmSet modifierNames(Set<Modifier> modifiers) {
      var result = new ArrayList<Object>();
      // Syntax modifiers become lower-case names. Sorting by position in MODIFIER_NAMES turns
      // {local, abstract} into abstract, local. A name missing from that list has index -1 and so
      // sorts first.
      for (var modifier : modifiers) result.add(modifier.name().toLowerCase(Locale.ROOT));
      result.sort((a, b) -> MODIFIER_NAMES.indexOf(a) - MODIFIER_NAMES.indexOf(b));
      return VmSet.create(result);
    }

    private static VmSet modifierNames(int modifiers) {
      var result = new ArrayList<Object>();
      // Flags are tested in list order, so the result is already ordered. For example, OPEN |
      // HIDDEN gives open, hidden.
      for (var i = 0; i < MODIFIER_FLAGS.length; i++) {
        if ((modifiers & MODIFIER_FLAGS[i]) != 0) result.add(MODIFIER_NAMES.get(i));
      }
      return VmSet.create(result);
    }

    private static VmTyped location(SourceSection section, ModuleInfo info) {
      // When the section is not available, line and column are both 0. The conditional widens the
      // int start line and column to long.
      var available = section.isAvailable();
      return new VmObjectBuilder()
          .addProperty(Identifier.get("line"), available ? section.getStartLine() : 0L)
          .addProperty(Identifier.get("column"), available ? section.getStartColumn() : 0L)
          .addProperty(Identifier.get("displayUri"), info.getUri().toString())
          .toTyped(ReflectModule.getClass("SourceLocation"));
    }

    /** The type parameters, with the variance the declaration's syntax gives them. */
    private static VmList typeParameters(List<String> names, @Nullable Member declaration) {
      // Variance comes only from class, typealias or method syntax. Any other declaration, or
      // null, leaves this list empty, and every parameter then counts as invariant.
      List<TypeParameter> syntax = List.of();
      if (declaration instanceof Member.ClassDecl decl) syntax = decl.typeParameters();
      if (declaration instanceof Member.TypeAliasDecl decl) syntax = decl.typeParameters();
      if (declaration instanceof Member.MethodDecl decl) syntax = decl.typeParameters();
      var result = new ArrayList<Object>();
      for (var i = 0; i < names.size(); i++) {
        // Names are matched to syntax by position, and positions past the syntax list count as
        // invariant. An invariant parameter has a null variance; any other variance becomes its
        // constant's name in lower case.
        var variance =
            i < syntax.size() ? syntax.get(i).variance() : TypeParameter.Variance.INVARIANT;
        result.add(
            typeParameter(
                names.get(i),
                variance == TypeParameter.Variance.INVARIANT
                    ? VmNull.withoutDefault()
                    : variance.name().toLowerCase(Locale.ROOT)));
      }
      return VmList.wrap(result);
    }

    private static VmTyped typeParameter(String name, Object variance) {
      return new VmObjectBuilder()
          .addProperty(Identifier.get("name"), name)
          .addProperty(Identifier.get("variance"), variance)
          .toTyped(ReflectModule.getTypeParameterClass());
    }

    // -------------------------------------------------------------------------------------------
    // modules

    /**
     * The module object a class or typealias belongs to: a module seen before (mirrored, or running
     * on the stack), a standard module, or one the loader has cached.
     */
    private static VmTyped moduleObject(ModuleInfo info) {
      // A remembered module object is used while it is still alive.
      var reference = moduleObjects.get(info);
      var result = reference == null ? null : reference.get();
      if (result != null) return result;
      // Standard modules are looked up by the scheme-specific part of their URI.
      if (info.isStdLib()) return StdLibModules.getModule(info.getUri().getSchemeSpecificPart());
      // Walks the Truffle stack from the innermost frame. For each object-like argument, it
      // follows the parent chain looking for a module object whose ModuleInfo is this very
      // instance, not just an equal one. iterateFrames stops at the first non-null result.
      result =
          Truffle.getRuntime()
              .iterateFrames(
                  frameInstance -> {
                    var frame = frameInstance.getFrame(FrameInstance.FrameAccess.READ_ONLY);
                    for (var argument : frame.getArguments()) {
                      for (var object = argument instanceof VmObjectLike like ? like : null;
                          object != null;
                          object = object.getParent()) {
                        if (object instanceof VmTyped typed
                            && typed.isModuleObject()
                            && typed.getModuleInfo() == info) {
                          return typed;
                        }
                      }
                    }
                    return null;
                  });
      if (result == null) {
        var loaded =
            VmLanguage.getContext(null).getModuleLoader().loadModule(info.getModuleKey(), null);
        if (loaded.getModuleInfo() == info) result = loaded;
      }
      if (result == null) {
        // Reaching this point is reported as an internal bug rather than a user error.
        throw new VmExceptionBuilder().bug("No module object for `%s`.", info.getUri()).build();
      }
      // Remembering the result spares later calls the frame walk or loading.
      moduleObjects.put(info, new WeakReference<>(result));
      return result;
    }

    private static VmMap imports(VmTyped module) {
      var info = info(module);
      var result = new LinkedHashMap<Object, Object>();
      for (var clause : declaration(info).imports()) {
        // Each import URI is resolved against the importing module's URI. Two imports with the
        // same name leave one entry: the later value is stored, at the earlier position.
        var uri = VmUtils.resolveUri(info.getUri(), URI.create(clause.uri()));
        var name = clause.alias() != null ? clause.alias() : lastSegment(clause.uri());
        result.put(name, uri.toString());
      }
      return VmMap.wrap(result);
    }

    /** The name an import without {@code as} gets: its URI's last segment without {@code .pkl}. */
    private static String lastSegment(String uri) {
      // Trailing slashes are dropped first, and the name starts after the last / or : before that
      // end. For example, "a/b/c.pkl" gives "c", "lib:math" gives "math", and "a/b/" gives "b". An
      // empty URI gives an empty name.
      var end = uri.length();
      while (end > 0 && uri.charAt(end - 1) == '/') end--;
      var start = Math.max(uri.lastIndexOf('/', end - 1), uri.lastIndexOf(':', end - 1)) + 1;
      var name = uri.substring(start, end);
      return name.endsWith(".pkl") ? name.substring(0, name.length() - 4) : name;
    }

    /** The module's classes or typealiases by name, in declaration order. */
    private static VmMap declaredTypes(VmTyped module, boolean classes) {
      var result = new LinkedHashMap<Object, Object>();
      for (var member : declaration(info(module)).members()) {
        // Only classes, or only typealiases, are kept, depending on the flag.
        if (classes
            ? !(member instanceof Member.ClassDecl)
            : !(member instanceof Member.TypeAliasDecl)) {
          continue;
        }
        // The runtime value is read from the module object by its declared name. A value that is
        // not a VmClass is taken as a VmTypeAlias.
        var value = VmUtils.readMember(module, Identifier.get(member.name()));
        result.put(
            member.name(),
            value instanceof VmClass clazz ? clazz(clazz) : typeAlias((VmTypeAlias) value));
      }
      return VmMap.wrap(result);
    }

    // -------------------------------------------------------------------------------------------
    // members

    private static VmMap properties(VmClass clazz) {
      // Only properties declared in this class are included; inherited ones are not.
      return memberMirrors(clazz.getDeclaredProperties(), propertyFactory);
    }

    private static VmMap methods(VmClass clazz) {
      return memberMirrors(clazz.getDeclaredMethods(), methodFactory);
    }

    /** The mirrors of a class's declared properties or methods, by name. */
    private static <T> VmMap memberMirrors(
        UnmodifiableEconomicMap<Identifier, T> members, VmObjectFactory<T> factory) {
      var result = new LinkedHashMap<Object, Object>();
      var cursor = members.getEntries();
      while (cursor.advance()) {
        // Member mirrors are created on every call and not cached, so two reads of properties or
        // methods give distinct mirror objects.
        result.put(cursor.getKey().toString(), factory.create(cursor.getValue()));
      }
      return VmMap.wrap(result);
    }

    /** The declared type; a property set without one has the type its superclass declares. */
    private static VmTyped propertyType(ClassProperty property) {
      var type = property.getTypeNode();
      if (type == null) {
        // An untyped property's type is taken from the property of the same name found through the
        // owner class. If none is found there either, the result is unknown.
        var inherited = property.getOwner().getProperty(property.getName());
        type = inherited == null ? null : inherited.getTypeNode();
      }
      return type == null ? empty(ReflectModule.getUnknownTypeClass()) : type(type);
    }

    /** The method's body, which checks its parameters and result; null for an abstract method. */
    private static @Nullable RootNode methodRoot(ClassMethod method) {
      try {
        // Any runtime exception while obtaining the call target is treated as having no body, and
        // callers then report unknown types.
        return method.getCallTarget(null).getRootNode();
      } catch (RuntimeException e) {
        return null;
      }
    }

    /**
     * The parameter types, read from the method body's parameter checks and matched to the
     * parameters by their position in the source; untyped (and variadic) parameters are unknown.
     */
    private static VmMap parameters(ClassMethod method) {
      var types = new ArrayList<UnresolvedTypeNode>();
      var root = methodRoot(method);
      if (root != null) {
        // Only direct children of the root that are ParameterBinder nodes are searched. Their
        // UnresolvedTypeNode children are collected in order.
        for (var child : root.getChildren()) {
          if (!(child instanceof ParameterBinder binder)) continue;
          for (var type : binder.getChildren()) {
            if (type instanceof UnresolvedTypeNode unresolved) types.add(unresolved);
          }
        }
      }
      var result = new LinkedHashMap<Object, Object>();
      // Without the method's syntax there are no parameter names, so the map stays empty.
      if (!(methodSyntax(method) instanceof Member.MethodDecl decl)) return VmMap.wrap(result);
      for (var parameter : decl.parameters()) {
        Object type = empty(ReflectModule.getUnknownTypeClass());
        if (parameter.type() != null) {
          for (var unresolved : types) {
            var section = unresolved.getSourceSection();
            // A type node belongs to a parameter when its source starts at that parameter's type
            // annotation offset. For f(a: Int, b), the node starting at Int types a, while b stays
            // unknown.
            if (section != null && section.getCharIndex() == parameter.type().span().offset()) {
              // The unresolved node is executed with an empty frame to get its resolved TypeNode,
              // which is then mirrored.
              type = type(unresolved.execute(VmUtils.createEmptyFrame()));
            }
          }
        }
        result.put(
            parameter.name(),
            new VmObjectBuilder()
                .addProperty(Identifier.get("name"), parameter.name())
                .addProperty(Identifier.get("type"), type)
                .toTyped(ReflectModule.getMethodParameterClass()));
      }
      return VmMap.wrap(result);
    }

    private static VmTyped returnType(ClassMethod method) {
      var root = methodRoot(method);
      if (root != null) {
        for (var child : root.getChildren()) {
          // The first UnresolvedTypeNode directly under the root is taken as the return type. With
          // none, or no body, the return type is unknown.
          if (child instanceof UnresolvedTypeNode unresolved) {
            return type(unresolved.execute(VmUtils.createEmptyFrame()));
          }
        }
      }
      return empty(ReflectModule.getUnknownTypeClass());
    }

    // -------------------------------------------------------------------------------------------
    // types

    private static List<TypeNode> childTypes(Node node) {
      // Collects only direct children that are type nodes, in child order.
      var result = new ArrayList<TypeNode>();
      for (var child : node.getChildren()) {
        if (child instanceof TypeNode type) result.add(type);
      }
      return result;
    }

    private static VmList types(List<TypeNode> nodes) {
      var result = new ArrayList<Object>(nodes.size());
      for (var node : nodes) result.add(type(node));
      return VmList.wrap(result);
    }

    private static VmTyped declared(VmClass clazz, List<TypeNode> typeArguments) {
      return declaredType(clazz(clazz), types(typeArguments));
    }

    /** The mirror of a resolved type; constraints are left out. */
    static VmTyped type(TypeNode node) {
      if (node instanceof TypeNode.UnknownTypeNode unknown) {
        // An unknown type node's description tells the cases apart: "unknown", "Any", or otherwise
        // a type parameter name. A type parameter becomes a type variable over a new parameter
        // mirror with null variance.
        var name = unknown.describe();
        if (name.equals("unknown")) return empty(ReflectModule.getUnknownTypeClass());
        if (name.equals("Any")) return declared(BaseModule.getAnyClass(), List.of());
        return typeVariable(typeParameter(name, VmNull.withoutDefault()));
      }
      if (node instanceof TypeNode.NothingTypeNode)
        return empty(ReflectModule.getNothingTypeClass());
      if (node instanceof TypeNode.StringLiteralTypeNode literal) {
        return stringLiteralType(literal.getLiteral());
      }
      if (node instanceof TypeNode.NonFinalClassTypeNode classType) {
        return declared(classType.getVmClass(), List.of());
      }
      if (node instanceof TypeNode.TypeAliasTypeNode aliasType) {
        return declaredType(typeAlias(aliasType.getTypeAlias()), VmList.EMPTY);
      }
      if (node instanceof TypeNode.NullableTypeNode nullableType) {
        // The element type is mirrored first and then wrapped by the nullable-type factory.
        return MirrorFactories.nullableTypeFactory.create(type(nullableType.getElementTypeNode()));
      }
      if (node instanceof TypeNode.UnionTypeNode union) {
        return unionType(types(List.of(union.getAlternatives())));
      }
      // The first child type is the underlying type; its constraints are dropped.
      if (node instanceof TypeNode.ConstrainedTypeNode) return type(childTypes(node).get(0));
      var children = childTypes(node);
      if (node instanceof TypeNode.FunctionTypeNode) {
        // The last child is the return type and the rest are parameters. For (Int, String) ->
        // Boolean, the children Int, String and Boolean give two parameters returning Boolean.
        return functionType(
            types(children.subList(0, children.size() - 1)),
            type(children.get(children.size() - 1)));
      }
      VmClass clazz;
      if (node instanceof TypeNode.ListingTypeNode) {
        clazz = BaseModule.getListingClass();
      } else if (node instanceof TypeNode.MappingTypeNode) {
        clazz = BaseModule.getMappingClass();
      } else if (node instanceof TypeNode.ListTypeNode) {
        // The same node kind serves both List and Collection, so the node's description decides
        // which class to use.
        clazz =
            node.describe().startsWith("Collection<")
                ? BaseModule.getCollectionClass()
                : BaseModule.getListClass();
      } else if (node instanceof TypeNode.SetTypeNode) {
        clazz = BaseModule.getSetClass();
      } else if (node instanceof TypeNode.MapTypeNode) {
        clazz = BaseModule.getMapClass();
      } else if (node instanceof TypeNode.PairTypeNode) {
        clazz = BaseModule.getPairClass();
      } else if (node instanceof TypeNode.FunctionClassTypeNode) {
        clazz = BaseModule.getFunctionClass();
      } else if (node instanceof TypeNode.FunctionNClassTypeNode) {
        // The arity is one less than the number of child types, so three children select the
        // Function class for two parameters.
        clazz = BaseModule.getFunctionNClass(children.size() - 1);
      } else {
        // A node kind not handled above is reported as an internal bug.
        throw new VmExceptionBuilder().bug("Unknown type node `%s`.", node.getClass()).build();
      }
      // The child type nodes become type arguments. For example, Mapping<String, Int> gives a
      // declared type of Mapping with two argument mirrors.
      return declared(clazz, children);
    }
  }
}
