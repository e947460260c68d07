/*
 * Turns a parsed module declaration into runtime objects and Truffle node trees, and does the same
 * for an expression evaluated against a module that has already been built. buildModule first
 * records every name into the module scope: imports, class and typealias names, and local members.
 * It then builds classes and typealiases, and after them properties and methods. Finally it either
 * runs an amend node against the parent module or creates a VmTyped with its own VmClass. The
 * mutable scope field is replaced by child, frame and generator scopes while nested bodies are
 * built, and restored in finally blocks. resolveStatically walks that chain to turn names into
 * frame-slot, local-member or module-member reads, and leaves any other name to nodes that resolve
 * it at run time.
 */
package org.zallano.core.ast.builder;

import com.oracle.truffle.api.frame.FrameDescriptor;
import com.oracle.truffle.api.frame.MaterializedFrame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.source.Source;
import com.oracle.truffle.api.source.SourceSection;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import org.graalvm.collections.EconomicMap;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.ast.MemberLookupMode;
import org.zallano.core.ast.ParameterBinder;
import org.zallano.core.ast.VmRootNode;
import org.zallano.core.ast.expression.binary.AdditionNodeGen;
import org.zallano.core.ast.expression.binary.ComparisonNode;
import org.zallano.core.ast.expression.binary.DivisionNodeGen;
import org.zallano.core.ast.expression.binary.EqualNodeGen;
import org.zallano.core.ast.expression.binary.ExponentiationNodeGen;
import org.zallano.core.ast.expression.binary.LessThanOrEqualNodeGen;
import org.zallano.core.ast.expression.binary.LogicalAndNodeGen;
import org.zallano.core.ast.expression.binary.LogicalOrNodeGen;
import org.zallano.core.ast.expression.binary.MultiplicationNodeGen;
import org.zallano.core.ast.expression.binary.NotEqualNodeGen;
import org.zallano.core.ast.expression.binary.NullCoalescingNode;
import org.zallano.core.ast.expression.binary.RemainderNodeGen;
import org.zallano.core.ast.expression.binary.SubtractionNodeGen;
import org.zallano.core.ast.expression.binary.TruncatingDivisionNodeGen;
import org.zallano.core.ast.expression.generator.GeneratorElementNodeGen;
import org.zallano.core.ast.expression.generator.GeneratorEntryNodeGen;
import org.zallano.core.ast.expression.generator.GeneratorForNode;
import org.zallano.core.ast.expression.generator.GeneratorForNodeGen;
import org.zallano.core.ast.expression.generator.GeneratorMemberNode;
import org.zallano.core.ast.expression.generator.GeneratorObjectLiteralNodeGen;
import org.zallano.core.ast.expression.generator.GeneratorPredicateMemberNodeGen;
import org.zallano.core.ast.expression.generator.GeneratorPropertyNode;
import org.zallano.core.ast.expression.generator.GeneratorSpreadNode;
import org.zallano.core.ast.expression.generator.GeneratorWhenNode;
import org.zallano.core.ast.expression.literal.AmendModuleNodeGen;
import org.zallano.core.ast.expression.literal.ConstantEntriesLiteralNodeGen;
import org.zallano.core.ast.expression.literal.ElementsEntriesLiteralNodeGen;
import org.zallano.core.ast.expression.literal.ElementsLiteralNodeGen;
import org.zallano.core.ast.expression.literal.EmptyObjectLiteralNodeGen;
import org.zallano.core.ast.expression.literal.PropertiesLiteralNodeGen;
import org.zallano.core.ast.expression.member.InferParentWithinPropertyNodeGen;
import org.zallano.core.ast.expression.member.InvokeMethodVirtualNodeGen;
import org.zallano.core.ast.expression.member.InvokeSuperMethodNodeGen;
import org.zallano.core.ast.expression.member.NullSafeNode;
import org.zallano.core.ast.expression.member.ReadPropertyNodeGen;
import org.zallano.core.ast.expression.member.SubscriptNode;
import org.zallano.core.ast.expression.primary.BaseModuleMemberNode;
import org.zallano.core.ast.expression.primary.ConstantValueNode;
import org.zallano.core.ast.expression.primary.GetReceiverNode;
import org.zallano.core.ast.expression.primary.IfNode;
import org.zallano.core.ast.expression.primary.InferParentWithinObjectNode;
import org.zallano.core.ast.expression.primary.InterpolationNode;
import org.zallano.core.ast.expression.primary.LetNode;
import org.zallano.core.ast.expression.primary.ModuleExprNode;
import org.zallano.core.ast.expression.primary.NewParentNode;
import org.zallano.core.ast.expression.primary.OuterNode;
import org.zallano.core.ast.expression.primary.ReadArgumentNode;
import org.zallano.core.ast.expression.primary.ReadLocalMemberNode;
import org.zallano.core.ast.expression.primary.ReadModuleMemberNode;
import org.zallano.core.ast.expression.primary.ReadSuperMemberNode;
import org.zallano.core.ast.expression.primary.ResolveMethodNode;
import org.zallano.core.ast.expression.primary.ResolveTypeNameNode;
import org.zallano.core.ast.expression.primary.ResolveVariableNode;
import org.zallano.core.ast.expression.primary.TypeTestNode;
import org.zallano.core.ast.expression.primary.VarArgsNode;
import org.zallano.core.ast.expression.unary.ImportNode;
import org.zallano.core.ast.expression.unary.NonNullNode;
import org.zallano.core.ast.expression.unary.NotNode;
import org.zallano.core.ast.expression.unary.ReadNode;
import org.zallano.core.ast.expression.unary.ReadOrNullStdLibNodeGen;
import org.zallano.core.ast.expression.unary.ThrowNodeGen;
import org.zallano.core.ast.expression.unary.TraceNode;
import org.zallano.core.ast.expression.unary.UnaryMinusNodeGen;
import org.zallano.core.ast.frame.ReadEnclosingFrameSlotNodeGen;
import org.zallano.core.ast.frame.ReadFrameSlotNodeGen;
import org.zallano.core.ast.internal.GetClassNodeGen;
import org.zallano.core.ast.internal.ToStringNodeGen;
import org.zallano.core.ast.lambda.ApplyFunctionNode;
import org.zallano.core.ast.lambda.ApplyVmFunction1NodeGen;
import org.zallano.core.ast.lambda.FunctionLiteralNode;
import org.zallano.core.ast.lambda.FunctionRootNode;
import org.zallano.core.ast.lambda.JavaFunctionRootNode;
import org.zallano.core.ast.member.ClassMethod;
import org.zallano.core.ast.member.ClassProperty;
import org.zallano.core.ast.member.MemberNode;
import org.zallano.core.ast.member.MethodRootNode;
import org.zallano.core.ast.member.ObjectMember;
import org.zallano.core.ast.member.PropertyDefaultNode;
import org.zallano.core.ast.member.TypeCheckedPropertyNodeGen;
import org.zallano.core.ast.member.UntypedMemberNode;
import org.zallano.core.ast.type.ConstraintsRootNode;
import org.zallano.core.ast.type.TypeConstraintNode;
import org.zallano.core.ast.type.TypeConstraintNodeGen;
import org.zallano.core.ast.type.UnresolvedTypeNode;
import org.zallano.core.ast.type.UnresolvedTypes;
import org.zallano.core.module.ModuleKey;
import org.zallano.core.module.ModuleKeys;
import org.zallano.core.module.ResolvedModuleKey;
import org.zallano.core.parser.syntax.Expr;
import org.zallano.core.parser.syntax.Member;
import org.zallano.core.parser.syntax.Modifier;
import org.zallano.core.parser.syntax.ModuleDecl;
import org.zallano.core.parser.syntax.ObjectBody;
import org.zallano.core.parser.syntax.ObjectMember.Element;
import org.zallano.core.parser.syntax.ObjectMember.Entry;
import org.zallano.core.parser.syntax.ObjectMember.ForGenerator;
import org.zallano.core.parser.syntax.ObjectMember.MemberPredicate;
import org.zallano.core.parser.syntax.ObjectMember.Spread;
import org.zallano.core.parser.syntax.ObjectMember.WhenGenerator;
import org.zallano.core.parser.syntax.Parameter;
import org.zallano.core.parser.syntax.Span;
import org.zallano.core.parser.syntax.Type;
import org.zallano.core.parser.syntax.TypeParameter;
import org.zallano.core.runtime.BaseModule;
import org.zallano.core.runtime.Identifier;
import org.zallano.core.runtime.ModuleInfo;
import org.zallano.core.runtime.ModuleReference;
import org.zallano.core.runtime.VmClass;
import org.zallano.core.runtime.VmDynamic;
import org.zallano.core.runtime.VmException;
import org.zallano.core.runtime.VmExceptionBuilder;
import org.zallano.core.runtime.VmLanguage;
import org.zallano.core.runtime.VmModifier;
import org.zallano.core.runtime.VmNull;
import org.zallano.core.runtime.VmTypeAlias;
import org.zallano.core.runtime.VmTyped;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.registry.ExternalMemberRegistry;
import org.zallano.core.stdlib.registry.MemberRegistryFactory;
import org.zallano.core.util.Nullable;

/**
 * Builds a module from its syntax tree: the module object (with its class, classes, typealiases,
 * imports and members) and the node trees of every body. Names are resolved here where scoping
 * decides them (variables, local members, imports, type names); other names are looked up at run
 * time through the receivers in scope (see {@link ResolveVariableNode}).
 */
public final class AstBuilder {
  /**
   * Only a standard-library module with this exact name is treated as the base module.
   */
  private static final String BASE_MODULE_NAME = "pkl.base";

  private final VmLanguage language;
  private final Source source;
  private final ModuleKey moduleKey;
  private final ResolvedModuleKey resolvedModuleKey;
  /**
   * Empty until the end of buildModule, so every node built earlier holds the reference and reads
   * the module only when it runs.
   */
  private final ModuleReference moduleReference = new ModuleReference();
  /**
   * Classes declared in this module, keyed by simple name; filled as each class is built so that
   * superclass resolution and baseClass can find them before the module object exists.
   */
  private final Map<String, VmClass> localClasses = new HashMap<>();
  /**
   * Prefix of every qualified name and external key built here; it stays empty until buildModule
   * or buildExpressionRoot sets it.
   */
  private String moduleName = "";
  private boolean isBaseModule;
  /**
   * Set only for standard-library modules; while it is null, every external member gets an
   * ExternalMemberMissingNode body.
   */
  private @Nullable ExternalMemberRegistry registry;
  /**
   * The innermost scope in effect. Every method that replaces it keeps the old value and puts it
   * back in finally, so a failed build never leaves a nested scope behind.
   */
  private Scope scope = Scope.module();
  /** The type parameters of the typealias being built, which its uses replace with type arguments. */
  private List<String> typeAliasParameters = List.of();

  public AstBuilder(
      VmLanguage language, Source source, ModuleKey moduleKey, ResolvedModuleKey resolvedModuleKey) {
    // Building happens only in buildModule or buildExpressionRoot; an instance carries state for a
    // single module.
    this.language = language;
    this.source = source;
    this.moduleKey = moduleKey;
    this.resolvedModuleKey = resolvedModuleKey;
  }

  // ---------------------------------------------------------------------------------------------
  // modules, classes and their members

  public VmTyped buildModule(ModuleDecl declaration) {
    var uri = moduleKey.getUri();
    // A module without a declared name is named after its URI; for example, the key URI
    // "repl:text" gives "text".
    moduleName = declaration.name() != null ? declaration.name() : deriveModuleName(uri);
    isBaseModule = ModuleKeys.isStdLibModule(moduleKey) && moduleName.equals(BASE_MODULE_NAME);
    // Only standard-library modules get a registry to supply their external properties and
    // methods.
    if (ModuleKeys.isStdLibModule(moduleKey)) registry = MemberRegistryFactory.get(moduleKey);
    var parentClause = declaration.parent();
    var isAmend = parentClause != null && parentClause.amends();
    var moduleSection = section(declaration.span());
    // The header section is the amends or extends clause when there is one, and the whole module
    // otherwise.
    var moduleInfo =
        new ModuleInfo(
            moduleSection,
            parentClause != null ? section(parentClause.span()) : moduleSection,
            moduleKey,
            resolvedModuleKey,
            moduleName,
            isAmend);

    var moduleScope = scope;
    var members = EconomicMap.<Object, ObjectMember>create();
    // Each import becomes a local property whose body is an ImportNode, registered under its alias
    // or derived name both as a local member and in the imports map that typeReferent consults.
    for (var clause : declaration.imports()) {
      // Without an alias the name comes from the import URI; "modules/util.pkl" gives "util".
      var name = clause.alias() != null ? clause.alias() : deriveModuleName(URI.create(clause.uri()));
      var key = Identifier.localProperty(name);
      moduleScope.localMembers.put(name, key);
      moduleScope.imports.put(name, clause.uri());
      var section = section(clause.span());
      var member =
          new ObjectMember(section, section, VmModifier.LOCAL, key, moduleName + "." + name);
      member.initMemberNode(
          new UntypedMemberNode(
              language,
              Scope.emptyDescriptor(),
              member,
              new ImportNode(section, moduleKey, clause.uri(), clause.glob())));
      members.put(key, member);
    }
    // This pre-pass registers names before any body is built, so a body can refer statically to a
    // type or local member declared further down.
    for (var member : declaration.members()) {
      if (member instanceof Member.ClassDecl || member instanceof Member.TypeAliasDecl) {
        moduleScope.typeNames.add(member.name());
      } else if (member.modifiers().contains(Modifier.LOCAL) || isAmend) {
        if (member instanceof Member.MethodDecl) {
          moduleScope.localMembers.put(member.name(), Identifier.localProperty(member.name()));
          moduleScope.localFunctions.add(member.name());
        } else if (member.modifiers().contains(Modifier.LOCAL)) {
          moduleScope.localMembers.put(member.name(), Identifier.localProperty(member.name()));
        }
      }
    }

    // classes and typealiases first, so properties and methods can refer to them
    for (var member : declaration.members()) {
      if (member instanceof Member.ClassDecl classDecl) {
        var built =
            constantMember(classDecl, buildClass(classDecl, moduleInfo), VmModifier.CLASS_OR_TYPEALIAS);
        checkUnique(members, built.getName(), built);
        members.put(built.getName(), built);
      } else if (member instanceof Member.TypeAliasDecl aliasDecl) {
        var built =
            constantMember(aliasDecl, buildTypeAlias(aliasDecl, moduleInfo), VmModifier.CLASS_OR_TYPEALIAS);
        checkUnique(members, built.getName(), built);
        members.put(built.getName(), built);
      }
    }

    VmTyped module;
    if (isAmend) {
      // In an amending module a property has no owner class, so no ClassProperty is declared, and
      // each method, local or not, becomes a local function under the key recorded in the
      // pre-pass.
      for (var member : declaration.members()) {
        if (member instanceof Member.PropertyDecl property) {
          var built = buildProperty(property, null, moduleName);
          checkUnique(members, built.getName(), built);
          members.put(built.getName(), built);
        } else if (member instanceof Member.MethodDecl method) {
          var key = moduleScope.localMembers.get(method.name());
          var built = buildLocalFunction(method, key, moduleName);
          checkUnique(members, key, built);
          members.put(key, built);
        }
      }
      // The amend node receives every member built above and an ImportNode for the parent;
      // parentClause cannot be null here because isAmend requires it.
      var amendNode =
          AmendModuleNodeGen.create(
              moduleSection,
              language,
              new ExpressionNode[0],
              members,
              moduleInfo,
              new ImportNode(section(parentClause.span()), moduleKey, parentClause.uri(), false));
      // The amended module is produced by running the amend node once, through a root that takes
      // no arguments.
      module = (VmTyped) new ExpressionRootNode(language, amendNode).getCallTarget().call();
    } else {
      var modifiers = modifiers(declaration.modifiers());
      // The class's simple name is the last dotted segment of the module name, and its header
      // section is the one chosen for ModuleInfo.
      var moduleClass =
          new VmClass(
              moduleSection,
              moduleInfo.getHeaderSection(),
              modifiers,
              simpleName(moduleName),
              moduleName,
              moduleInfo,
              List.of());
      VmTyped parentModule = null;
      if (parentClause != null) {
        // The parent of an extending module is imported now, at build time, through the shared
        // module loader.
        try {
          parentModule =
              VmLanguage.getContext(null)
                  .getModuleLoader()
                  .importModule(moduleKey, parentClause.uri(), null);
        } catch (VmException e) {
          // A failure to import the parent is tied to the extends clause's section before it is
          // rethrown.
          throw e.fillInSourceSection(section(parentClause.span()));
        }
      }
      if (parentModule != null) {
        // A module may only extend a module whose class is open or abstract.
        checkExtensible(
            parentModule.getVmClass(), "cannotExtendFinalModule", section(parentClause.span()));
      }
      var extended = parentModule;
      // The supertype is given as an initializer instead of being set here; without a parent
      // module it is the base Module class.
      moduleClass.setSupertypeInitializer(
          () ->
              moduleClass.initSupertype(
                  extended != null ? extended.getVmClass() : baseClass("Module")));
      // A property of a non-amending module is declared on the module class; a non-local method
      // becomes a ClassMethod, after a check against methods already declared on that class.
      for (var member : declaration.members()) {
        if (member instanceof Member.PropertyDecl property) {
          var built = buildProperty(property, moduleClass, moduleName);
          checkUnique(members, built.getName(), built);
          members.put(built.getName(), built);
        } else if (member instanceof Member.MethodDecl method) {
          if (method.modifiers().contains(Modifier.LOCAL)) {
            var key = moduleScope.localMembers.get(method.name());
            var built = buildLocalFunction(method, key, moduleName);
            checkUnique(members, key, built);
            members.put(key, built);
          } else {
            checkUniqueMethod(moduleClass, method);
            buildMethod(method, moduleClass, null);
          }
        }
      }
      // The new module's prototype parent is the extended module, or the base Module class's
      // prototype, and the module itself then becomes its class's prototype.
      var parentObject = extended != null ? extended : baseClass("Module").getPrototype();
      module = new VmTyped(parentObject, members, moduleInfo);
      module.lateInitVmClass(moduleClass);
      moduleClass.initPrototype(module);
    }
    // Set only now, after every node has been built, which is why nodes read the module through
    // the reference at run time.
    moduleReference.set(module);
    // The names recorded here let buildExpressionRoot rebuild this module scope for a later
    // expression.
    moduleInfo.initScopeNames(
        moduleScope.localMembers, moduleScope.localFunctions, moduleScope.imports.keySet());
    return module;
  }

  /** A base module class: from the module being built when that is the base module. */
  private VmClass baseClass(String name) {
    // Inside the base module its own classes come from localClasses rather than BaseModule. All
    // classes are built before properties, so baseClass("Module") at the end of buildModule finds
    // the class whatever its position in the file.
    if (isBaseModule) {
      var result = localClasses.get(name);
      if (result == null) throw new VmExceptionBuilder().bug("No class %s in base module.", name).build();
      return result;
    }
    return BaseModule.getClass(name);
  }

  private ObjectMember constantMember(Member declaration, Object value, int modifiers) {
    // A constant member's header is just the name within the declaration's span.
    var section = section(declaration.span());
    var member =
        new ObjectMember(
            section,
            nameSection(declaration.span(), declaration.name()),
            modifiers,
            Identifier.get(declaration.name()),
            moduleName + "." + declaration.name());
    member.initConstantValue(value);
    return member;
  }

  private VmClass buildClass(Member.ClassDecl declaration, ModuleInfo moduleInfo) {
    // The qualified name uses '#' between module and class, for example a class Bar in module foo
    // gives "foo#Bar".
    var clazz =
        new VmClass(
            section(declaration.span()),
            nameSection(declaration.span(), declaration.name()),
            modifiers(declaration.modifiers()),
            declaration.name(),
            moduleName + "#" + declaration.name(),
            moduleInfo,
            typeParameterNames(declaration.typeParameters()));
    // The class is registered before its members are built, so members and later superclass
    // lookups can find it by name.
    localClasses.put(declaration.name(), clazz);
    var saved = scope;
    // A class scope carries the class's type parameters and local member names; the finally block
    // below restores the outer scope.
    scope = scope.child(Scope.Kind.CLASS);
    scope.typeParameters.addAll(clazz.getTypeParameterNames());
    try {
      for (var member : declaration.members()) {
        // Local members are registered before any body is built, so a body can refer to a local
        // member declared later in the class.
        if (member.modifiers().contains(Modifier.LOCAL)) {
          scope.localMembers.put(member.name(), Identifier.localProperty(member.name()));
          if (member instanceof Member.MethodDecl) scope.localFunctions.add(member.name());
        }
      }
      var prototypeMembers = EconomicMap.<Object, ObjectMember>create();
      for (var member : declaration.members()) {
        if (member instanceof Member.PropertyDecl property) {
          var built = buildProperty(property, clazz, moduleName + "#" + declaration.name());
          checkUnique(prototypeMembers, built.getName(), built);
          prototypeMembers.put(built.getName(), built);
          // Each property is kept in prototypeMembers, which is used only for the duplicate check,
          // and is also added to the class.
          clazz.addPrototypeMember(built.getName(), built);
        } else if (member instanceof Member.MethodDecl method) {
          if (method.modifiers().contains(Modifier.LOCAL)) {
            var key = scope.localMembers.get(method.name());
            var built = buildLocalFunction(method, key, moduleName + "#" + declaration.name());
            checkUnique(prototypeMembers, key, built);
            prototypeMembers.put(key, built);
            clazz.addPrototypeMember(key, built);
          } else {
            // A non-local method becomes a ClassMethod; declaring the same name twice in one class
            // fails.
            checkUniqueMethod(clazz, method);
            buildMethod(method, clazz, declaration.name());
          }
        }
      }
    } finally {
      scope = saved;
    }
    var superclass = declaration.superclass();
    // The superclass is resolved later, when the initializer runs, not while the class is being
    // built.
    clazz.setSupertypeInitializer(() -> clazz.initSupertype(resolveSuperclass(declaration, superclass)));
    return clazz;
  }

  private @Nullable VmClass resolveSuperclass(
      Member.ClassDecl declaration, Type.@Nullable DeclaredType superclass) {
    if (superclass == null) {
      // With no extends clause, the base module's Any has no superclass, and every other class
      // extends Typed.
      return isBaseModule && declaration.name().equals("Any") ? null : baseClass("Typed");
    }
    VmClass result = null;
    // A single-segment name that matches a class of this module is used directly, even when that
    // class is declared later.
    if (superclass.name().size() == 1) result = localClasses.get(superclass.name().get(0));
    if (result == null) {
      // Any other name is resolved by running the typeReferent node in an empty frame; a module
      // object in that position counts as its module class.
      var value = typeReferent(superclass.name(), section(superclass.span())).executeGeneric(VmUtils.createEmptyFrame());
      if (value instanceof VmClass clazz) result = clazz;
      if (value instanceof VmTyped module && module.isModuleObject()) result = module.getVmClass();
    }
    if (result != null) {
      checkExtensible(result, "cannotExtendFinalClass", section(superclass.span()));
      return result;
    }
    // A value that is neither a class nor a module is rejected, with the dotted name in the
    // message; for example "foo.Bar".
    throw new VmExceptionBuilder()
        .evalError("notAClass", String.join(".", superclass.name()))
        .withSourceSection(section(superclass.span()))
        .build();
  }

  private static void checkExtensible(VmClass clazz, String errorKey, SourceSection section) {
    // A class that is neither open nor abstract cannot be extended; errorKey selects the message
    // for a module or a class.
    if (!clazz.isOpen() && !clazz.isAbstract()) {
      throw new VmExceptionBuilder().evalError(errorKey, clazz).withSourceSection(section).build();
    }
  }

  private VmTypeAlias buildTypeAlias(Member.TypeAliasDecl declaration, ModuleInfo moduleInfo) {
    var saved = scope;
    // A typealias gets its own class scope so that its type parameters are recognised while its
    // type is built.
    scope = scope.child(Scope.Kind.CLASS);
    var typeParameters = typeParameterNames(declaration.typeParameters());
    scope.typeParameters.addAll(typeParameters);
    // While this is set, buildType maps each use of a parameter to its position; in Pair<A, B>, B
    // becomes TypeAliasParameter index 1. The finally block clears it again.
    typeAliasParameters = typeParameters;
    try {
      return new VmTypeAlias(
          section(declaration.span()),
          nameSection(declaration.span(), declaration.name()),
          modifiers(declaration.modifiers()),
          declaration.name(),
          moduleName + "#" + declaration.name(),
          moduleInfo,
          typeParameters,
          buildType(declaration.type()));
    } finally {
      scope = saved;
      typeAliasParameters = List.of();
    }
  }

  /**
   * A property of a module or class (with {@code owner}), or of an amending module (no owner): its
   * member and, for a class, its declaration.
   */
  private ObjectMember buildProperty(
      Member.PropertyDecl declaration, @Nullable VmClass owner, String qualifier) {
    var isLocal = declaration.modifiers().contains(Modifier.LOCAL);
    // A local property's key comes from the name the pre-pass registered in the current scope; the
    // assert relies on that pre-pass having run.
    var name = isLocal ? scope.localMembers.get(declaration.name()) : Identifier.get(declaration.name());
    assert name != null;
    var modifiers = modifiers(declaration.modifiers());
    var section = section(declaration.span());
    var header = nameSection(declaration.span(), declaration.name());
    var qualifiedName = qualifier + "." + declaration.name();
    var member = new ObjectMember(section, header, modifiers, name, qualifiedName);
    var type = declaration.type();
    // A local property gets an untyped member node whose type check happens inside localValue, and
    // it declares no ClassProperty.
    if (isLocal) {
      member.initMemberNode(
          buildMemberNode(member, false, () -> localValue(declaration, name, type)));
      return member;
    }
    // Only the base module's "default" property with no value, on a class, gets this built-in
    // function of one argument, which returns a new empty Dynamic each time.
    if (owner != null && isBaseModule && declaration.value() == null && declaration.name().equals("default")) {
      // Listing's and Mapping's default: a new Dynamic for every key, until amended
      member.initConstantValue(
          JavaFunctionRootNode.createFunction("default", 1, arguments -> VmDynamic.empty()));
    } else if (declaration.modifiers().contains(Modifier.EXTERNAL)) {
      // An external property's body comes from the registry with the receiver as input; when there
      // is no registry or no node for the key, an ExternalMemberMissingNode takes its place.
      var key = externalKey(owner, declaration.name());
      var body = registry == null ? null : registry.createPropertyNode(key, new GetReceiverNode(null));
      var node = body != null ? body : new ExternalMemberMissingNode(header, key);
      member.initMemberNode(new UntypedMemberNode(language, Scope.emptyDescriptor(), member, node));
    } else {
      // The value is taken, in this order, from an explicit value, from the bodies amending the
      // inherited value, or from the default that the declared type gives.
      member.initMemberNode(
          buildMemberNode(
              member,
              true,
              () -> {
                if (declaration.value() != null) {
                  return memberValue(declaration.value(), ValueKind.PROPERTY, name, null);
                }
                if (!declaration.bodies().isEmpty()) {
                  return amendChain(
                      new ReadSuperMemberNode(section, name, null, true), declaration.bodies());
                }
                return new PropertyDefaultNode(header, name, type == null ? null : buildType(type));
              }));
    }
    // On a class the property is also declared, together with its declared type, so the class
    // knows its properties apart from the prototype member.
    if (owner != null) {
      owner.addProperty(
          new ClassProperty(
              section,
              header,
              modifiers,
              name,
              qualifiedName,
              owner,
              type == null ? null : buildType(type),
              member));
    }
    return member;
  }

  private ExpressionNode localValue(
      Member.PropertyDecl declaration, Identifier name, @Nullable Type type) {
    ExpressionNode value;
    if (declaration.value() != null) {
      // A local value is checked against the declared type by the TypeTestNode at the end, not by
      // a type-checked member node.
      value = memberValue(declaration.value(), ValueKind.LOCAL, name, type);
    } else if (!declaration.bodies().isEmpty()) {
      // Bodies without a value amend a new instance of the declared type, or a Dynamic when there
      // is no type.
      ExpressionNode parent =
          type != null
              ? new NewParentNode(section(type.span()), buildType(type))
              : dynamicClass();
      value = amendChain(parent, declaration.bodies());
    } else {
      value = new PropertyDefaultNode(section(declaration.span()), name, type == null ? null : buildType(type));
    }
    // The final flag is true, as for a cast expression; an untyped local is not wrapped.
    return type == null ? value : new TypeTestNode(section(type.span()), value, buildType(type), true);
  }

  /** A {@code local function}: a local member whose value is the function. */
  private ObjectMember buildLocalFunction(Member.MethodDecl declaration, Identifier key, String qualifier) {
    var section = section(declaration.span());
    var member =
        new ObjectMember(
            section,
            nameSection(declaration.span(), declaration.name()),
            VmModifier.LOCAL,
            key,
            qualifier + "." + declaration.name());
    // The function literal is built inside the member's own frame, in a class scope that carries
    // the method's type parameters.
    member.initMemberNode(
        buildMemberNode(
            member,
            false,
            () -> {
              var saved = scope;
              scope = scope.child(Scope.Kind.CLASS);
              scope.typeParameters.addAll(typeParameterNames(declaration.typeParameters()));
              try {
                return functionLiteral(
                    section, declaration.parameters(), declaration.body(), declaration.returnType());
              } finally {
                scope = saved;
              }
            }));
    return member;
  }

  private void buildMethod(Member.MethodDecl declaration, VmClass owner, @Nullable String className) {
    var section = section(declaration.span());
    var name = Identifier.get(declaration.name());
    // A method of the module class is named moduleName.method, and a method of a class
    // moduleName#Class.method.
    var qualifiedName =
        (className == null ? moduleName : moduleName + "#" + className) + "." + declaration.name();
    var typeParameters = typeParameterNames(declaration.typeParameters());
    var parameters = declaration.parameters();
    var method =
        new ClassMethod(
            section,
            nameSection(declaration.span(), declaration.name()),
            modifiers(declaration.modifiers()),
            name,
            qualifiedName,
            owner,
            parameters.size(),
            declaration.varargs(),
            typeParameters);
    // The method is added to the class even when it has no body; an abstract method without the
    // external modifier returns here, with no root node.
    owner.addMethod(method);
    var isExternal = declaration.modifiers().contains(Modifier.EXTERNAL);
    if (declaration.body() == null && !isExternal) return;

    var saved = scope;
    scope = scope.child(Scope.Kind.CLASS);
    scope.typeParameters.addAll(typeParameters);
    // Parameters take frame slots in declaration order, in a fresh frame nested under a class
    // scope that carries the method's type parameters.
    scope = scope.frame(false);
    try {
      var types = new UnresolvedTypeNode[parameters.size()];
      for (var i = 0; i < parameters.size(); i++) {
        var parameter = parameters.get(i);
        scope.addVariable(parameter.name(), null);
        var isVarArgs = declaration.varargs() && i == parameters.size() - 1;
        // A variadic last parameter gets no type node; the binder skips it through varArgsFree.
        types[i] = parameter.type() == null || isVarArgs ? null : buildType(parameter.type());
      }
      ExpressionNode body;
      if (isExternal) {
        var key = externalKey(className == null ? null : owner, declaration.name());
        var arguments = new ExpressionNode[parameters.size()];
        // External method arguments are read from argument index 2 on, the same offset the binder
        // uses; a variadic last parameter is gathered by VarArgsNode.
        for (var i = 0; i < arguments.length; i++) {
          arguments[i] =
              declaration.varargs() && i == arguments.length - 1
                  ? new VarArgsNode(i + 2)
                  : new ReadArgumentNode(i + 2);
        }
        // A registry node is used only when the registry's arity for the key equals the declared
        // parameter count; otherwise the body becomes an ExternalMemberMissingNode.
        var node =
            registry == null || registry.getMethodArity(key) != arguments.length
                ? null
                : registry.createMethodNode(key, new GetReceiverNode(null), arguments);
        body = node != null ? node : new ExternalMemberMissingNode(section, key);
      } else {
        body = expression(declaration.body());
      }
      var returnType = declaration.returnType() == null ? null : buildType(declaration.returnType());
      // The binder starts at argument index 2 and stores parameters in the frame slots that
      // scope.addVariable assigned above.
      var binder = new ParameterBinder(varArgsFree(types, declaration.varargs()), 2);
      method.initRootNode(
          new MethodRootNode(
              language, scope.buildDescriptor(), section, qualifiedName, binder, body, returnType));
    } finally {
      scope = saved;
    }
  }

  /** The parameter types a binder checks: all but a variadic last parameter. */
  private static UnresolvedTypeNode[] varArgsFree(UnresolvedTypeNode[] types, boolean isVarArgs) {
    // For example, three types with a variadic last parameter give an array of the first two; with
    // no varargs, or no parameters, the same array is returned.
    if (!isVarArgs || types.length == 0) return types;
    var result = new UnresolvedTypeNode[types.length - 1];
    System.arraycopy(types, 0, result, 0, result.length);
    return result;
  }

  private String externalKey(@Nullable VmClass owner, String memberName) {
    // Module-level members get keys like "pkl.base#name", and class members like
    // "pkl.base#String.length"; a module class, whose qualified name is the module name, counts as
    // module level.
    return owner == null || owner.isModuleClass() || owner.getQualifiedName().equals(moduleName)
        ? moduleName + "#" + memberName
        : moduleName + "#" + owner.getSimpleName() + "." + memberName;
  }

  /** Builds a member's root node, compiling its body in a new frame. */
  private MemberNode buildMemberNode(
      ObjectMember member, boolean isTypeChecked, Supplier<ExpressionNode> bodyBuilder) {
    var saved = scope;
    // Each member body runs in its own frame; the descriptor is built after the body so it
    // includes every slot the body added.
    scope = scope.frame(false);
    try {
      var body = bodyBuilder.get();
      var descriptor = scope.buildDescriptor();
      return isTypeChecked
          ? TypeCheckedPropertyNodeGen.create(language, descriptor, member, body)
          : new UntypedMemberNode(language, descriptor, member, body);
    } finally {
      scope = saved;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // object bodies

  private enum ValueKind {
    /**
     * These kinds pick the parent of a `new { ... }` that names no type, as memberValue shows.
     */
    PROPERTY,
    LOCAL,
    ELEMENT,
    OTHER
  }

  /** A member's value; {@code new { ... }} gets its parent from the member's kind. */
  private ExpressionNode memberValue(
      Expr value, ValueKind kind, Identifier name, @Nullable Type localType) {
    // Only an untyped `new` gets an inferred parent; every other expression is built as usual.
    if (value instanceof Expr.New newExpr && newExpr.type() == null) {
      var section = section(newExpr.span());
      ExpressionNode parent =
          switch (kind) {
            // A property's parent is inferred from the property of that name on the current
            // receiver.
            case PROPERTY -> InferParentWithinPropertyNodeGen.create(section, name, new GetReceiverNode(null));
            case LOCAL ->
                localType == null
                    ? dynamicClass()
                    : new NewParentNode(section(localType.span()), buildType(localType));
            // Elements and entries infer their parent from the object they are in.
            case ELEMENT -> new InferParentWithinObjectNode(section);
            case OTHER -> dynamicClass();
          };
      return objectLiteral(section, parent, newExpr.body());
    }
    return expression(value);
  }

  private ExpressionNode dynamicClass() {
    return new BaseModuleMemberNode(null, Identifier.get("Dynamic"));
  }

  private ExpressionNode amendChain(ExpressionNode parent, List<ObjectBody> bodies) {
    var result = parent;
    // Each body amends the result of the one before it; for `x { a = 1 } { b = 2 }` the second
    // literal's parent is the first literal.
    for (var body : bodies) result = objectLiteral(section(body.span()), result, body);
    return result;
  }

  private ExpressionNode objectLiteral(SourceSection section, ExpressionNode parent, ObjectBody body) {
    var saved = scope;
    // An object body gets its own scope so that its local members shadow outer names only inside
    // the body.
    scope = scope.child(Scope.Kind.OBJECT_BODY);
    try {
      var hasGenerators = false;
      // This pre-pass registers local properties and every method (a method in an object body is
      // always a local function) and detects generator members.
      for (var member : body.members()) {
        if (member instanceof Member.PropertyDecl property
            && property.modifiers().contains(Modifier.LOCAL)) {
          scope.localMembers.put(property.name(), Identifier.localProperty(property.name()));
        } else if (member instanceof Member.MethodDecl method) {
          scope.localMembers.put(method.name(), Identifier.localProperty(method.name()));
          scope.localFunctions.add(method.name());
        } else if (member instanceof ForGenerator
            || member instanceof WhenGenerator
            || member instanceof Spread
            || member instanceof MemberPredicate) {
          hasGenerators = true;
        }
      }
      // entries with computed keys need the generator literal unless elements make it a Listing
      // or Dynamic (which the elements-and-entries literal handles)
      if (!hasGenerators) {
        var hasElements = false;
        var hasComputedKeys = false;
        for (var member : body.members()) {
          if (member instanceof Element) hasElements = true;
          if (member instanceof Entry entry && constantKey(entry.key()) == null) hasComputedKeys = true;
        }
        // Entries with computed keys and no elements also take the generator literal; for example
        // `{ [x] = 1 }` does, while `{ 1; [x] = 2 }` uses the elements-and-entries literal.
        hasGenerators = hasComputedKeys && !hasElements;
      }
      if (hasGenerators) {
        return GeneratorObjectLiteralNodeGen.create(
            section,
            language,
            moduleName,
            isInConstraint(),
            null,
            new UnresolvedTypeNode[0],
            generatorMembers(body.members(), false),
            parent);
      }
      // Properties are checked for duplicates by key; entries are kept in parallel lists of
      // constant key, key node and member, in source order.
      var properties = EconomicMap.<Object, ObjectMember>create();
      var elements = new ArrayList<ObjectMember>();
      var keyNodes = new ArrayList<ExpressionNode>();
      var keyValues = new ArrayList<Object>();
      var entryMembers = new ArrayList<ObjectMember>();
      var constantKeys = true;
      for (var member : body.members()) {
        if (member instanceof Member.PropertyDecl property) {
          var built = objectProperty(property);
          checkUnique(properties, built.getName(), built);
          properties.put(built.getName(), built);
        } else if (member instanceof Member.MethodDecl method) {
          var key = scope.localMembers.get(method.name());
          properties.put(key, buildLocalFunction(method, key, moduleName));
        } else if (member instanceof Element element) {
          elements.add(element(element));
        } else if (member instanceof Entry entry) {
          var constant = constantKey(entry.key());
          if (constant == null) constantKeys = false;
          keyValues.add(constant);
          keyNodes.add(expression(entry.key()));
          entryMembers.add(entry(entry.span(), entry.key().span(), entry.value(), entry.bodies()));
        }
      }
      var noTypes = new UnresolvedTypeNode[0];
      // The node type follows from what the body holds: nothing, only properties, properties and
      // elements, constant-keyed entries without elements, or the general elements-and-entries
      // case.
      if (properties.isEmpty() && elements.isEmpty() && entryMembers.isEmpty()) {
        return EmptyObjectLiteralNodeGen.create(section, parent);
      }
      if (entryMembers.isEmpty() && elements.isEmpty()) {
        return PropertiesLiteralNodeGen.create(
            section, language, moduleName, isInConstraint(), null, noTypes, properties, parent);
      }
      if (entryMembers.isEmpty()) {
        return ElementsLiteralNodeGen.create(
            section,
            language,
            moduleName,
            isInConstraint(),
            null,
            noTypes,
            properties,
            elements.toArray(new ObjectMember[0]),
            parent);
      }
      if (elements.isEmpty() && constantKeys) {
        // Constant entry keys share a map with the properties, keyed by raw values rather than
        // Identifiers, so an entry "a" does not clash with a property a, while two "a" entries do.
        var members = EconomicMap.<Object, ObjectMember>create(properties);
        for (var i = 0; i < entryMembers.size(); i++) {
          checkUnique(members, keyValues.get(i), entryMembers.get(i));
          members.put(keyValues.get(i), entryMembers.get(i));
        }
        return ConstantEntriesLiteralNodeGen.create(
            section, language, moduleName, isInConstraint(), null, noTypes, members, parent);
      }
      return ElementsEntriesLiteralNodeGen.create(
          section,
          language,
          moduleName,
          isInConstraint(),
          null,
          noTypes,
          properties,
          elements.toArray(new ObjectMember[0]),
          keyNodes.toArray(new ExpressionNode[0]),
          entryMembers.toArray(new ObjectMember[0]),
          parent);
    } finally {
      scope = saved;
    }
  }

  private void checkUniqueMethod(VmClass clazz, Member.MethodDecl method) {
    // Only methods already declared on this class count; an inherited method of the same name may
    // be redefined.
    if (clazz.getDeclaredMethod(Identifier.get(method.name())) != null) {
      throw new VmExceptionBuilder()
          .evalError("duplicateDefinition", method.name())
          .withSourceSection(nameSection(method.span(), method.name()))
          .build();
    }
  }

  private static void checkUnique(
      EconomicMap<Object, ObjectMember> members, Object key, ObjectMember member) {
    if (members.containsKey(key)) {
      // A String key is quoted in the message, so a duplicate entry "a" reads as "\"a\"" while a
      // duplicate property shows its Identifier.
      throw new VmExceptionBuilder()
          .evalError("duplicateDefinition", key instanceof String ? "\"" + key + "\"" : key)
          .withSourceSection(member.getHeaderSection())
          .build();
    }
  }

  /**
   * Only string, int, float and boolean literal keys are constant; anything else, null included,
   * counts as computed.
   */
  private static @Nullable Object constantKey(Expr key) {
    if (key instanceof Expr.StringConstant string) return string.value();
    if (key instanceof Expr.IntLiteral integer) return integer.value();
    if (key instanceof Expr.FloatLiteral number) return number.value();
    if (key instanceof Expr.BooleanLiteral bool) return bool.value();
    return null;
  }

  /** A property in an object body (amending, local, or a new one of a Dynamic). */
  private ObjectMember objectProperty(Member.PropertyDecl declaration) {
    var isLocal = declaration.modifiers().contains(Modifier.LOCAL);
    // Local property keys come from the scope's localMembers, filled by the body's pre-pass or by
    // generatorMembers.
    var name = isLocal ? scope.localMembers.get(declaration.name()) : Identifier.get(declaration.name());
    assert name != null;
    var section = section(declaration.span());
    var member =
        new ObjectMember(
            section,
            nameSection(declaration.span(), declaration.name()),
            modifiers(declaration.modifiers()),
            name,
            moduleName + "." + declaration.name());
    // Non-local properties are type-checked against the property they amend; local ones are
    // checked inside localValue.
    member.initMemberNode(
        buildMemberNode(
            member,
            !isLocal,
            () -> {
              if (isLocal) return localValue(declaration, name, declaration.type());
              if (declaration.value() != null) {
                return memberValue(declaration.value(), ValueKind.PROPERTY, name, null);
              }
              // Without a value the property amends its inherited value; with no bodies this is
              // just the read of the inherited value.
              return amendChain(new ReadSuperMemberNode(section, name, null, true), declaration.bodies());
            }));
    return member;
  }

  private ObjectMember element(Element element) {
    var section = section(element.span());
    // An element has no name, and its whole span serves as its header.
    var member = new ObjectMember(section, section, VmModifier.ELEMENT, null, moduleName + "[]");
    member.initMemberNode(
        buildMemberNode(
            member, false, () -> memberValue(element.value(), ValueKind.ELEMENT, Identifier.DEFAULT, null)));
    return member;
  }

  /** An entry or member predicate: its key comes from the frame when the member runs. */
  private ObjectMember entry(
      Span span, Span keySpan, @Nullable Expr value, List<ObjectBody> bodies) {
    var section = section(span);
    // Entries and member predicates have no name; the header is the key's or condition's section.
    var member =
        new ObjectMember(section, section(keySpan), VmModifier.ENTRY, null, moduleName + "[]");
    member.initMemberNode(
        buildMemberNode(
            member,
            false,
            () ->
                value != null
                    ? memberValue(value, ValueKind.ELEMENT, Identifier.DEFAULT, null)
                    : amendChain(new ReadSuperMemberNode(section, null, null, true), bodies)));
    return member;
  }

  private GeneratorMemberNode[] generatorMembers(
      List<org.zallano.core.parser.syntax.ObjectMember> members, boolean inFor) {
    var result = new ArrayList<GeneratorMemberNode>();
    for (var member : members) {
      if (member instanceof Member.PropertyDecl property) {
        // Members inside for or when bodies miss objectLiteral's pre-pass, so local names are
        // registered here if they are still absent.
        if (property.modifiers().contains(Modifier.LOCAL)
            && !scope.localMembers.containsKey(property.name())) {
          scope.localMembers.put(property.name(), Identifier.localProperty(property.name()));
        }
        result.add(new GeneratorPropertyNode(objectProperty(property), inFor));
      } else if (member instanceof Member.MethodDecl method) {
        var key = scope.localMembers.computeIfAbsent(method.name(), Identifier::localProperty);
        scope.localFunctions.add(method.name());
        result.add(new GeneratorPropertyNode(buildLocalFunction(method, key, moduleName), inFor));
      } else if (member instanceof Element element) {
        result.add(GeneratorElementNodeGen.create(element(element), inFor));
      } else if (member instanceof Entry entry) {
        result.add(
            GeneratorEntryNodeGen.create(
                expression(entry.key()),
                entry(entry.span(), entry.key().span(), entry.value(), entry.bodies()),
                inFor));
      } else if (member instanceof MemberPredicate predicate) {
        result.add(
            GeneratorPredicateMemberNodeGen.create(
                expression(predicate.condition()),
                entry(predicate.span(), predicate.condition().span(), predicate.value(), predicate.bodies()),
                inFor));
      } else if (member instanceof Spread spread) {
        result.add(
            new GeneratorSpreadNode(section(spread.span()), expression(spread.value()), spread.nullable()));
      } else if (member instanceof WhenGenerator when) {
        // Both branches of a when are built in the same scope and pass the same inFor flag; a
        // missing else gives an empty array.
        result.add(
            new GeneratorWhenNode(
                section(when.span()),
                expression(when.condition()),
                generatorMembers(when.body().members(), inFor),
                when.elseBody() == null
                    ? new GeneratorMemberNode[0]
                    : generatorMembers(when.elseBody().members(), inFor)));
      } else if (member instanceof ForGenerator generator) {
        result.add(forGenerator(generator));
      }
    }
    return result.toArray(new GeneratorMemberNode[0]);
  }

  private GeneratorMemberNode forGenerator(ForGenerator generator) {
    // The iterable and the parameter types are built in the outer scope, before the generator
    // scope exists, so they cannot see the loop variables.
    var iterable = expression(generator.iterable());
    var keyParameter = generator.keyParameter();
    var valueParameter = generator.valueParameter();
    var keyType = keyParameter == null || keyParameter.type() == null ? null : buildType(keyParameter.type());
    var valueType = valueParameter.type() == null ? null : buildType(valueParameter.type());
    var saved = scope;
    scope = scope.generator();
    try {
      // The key slot, when declared, is added before the value slot, and each is tagged with its
      // role for the for node.
      if (keyParameter != null) scope.addVariable(keyParameter.name(), GeneratorForNode.SlotRole.KEY);
      scope.addVariable(valueParameter.name(), GeneratorForNode.SlotRole.VALUE);
      var generatorScope = scope;
      // the body's members belong to the enclosing object body, seen from the generator's frame
      scope = generatorScope.child(Scope.Kind.OBJECT_BODY);
      scope.localMembers.putAll(enclosingObjectBody(saved).localMembers);
      scope.localFunctions.addAll(enclosingObjectBody(saved).localFunctions);
      var children = generatorMembers(generator.body().members(), true);
      return GeneratorForNodeGen.create(
          section(generator.span()),
          generatorScope.buildDescriptor(),
          iterable,
          keyType,
          valueType,
          children,
          null,
          null);
    } finally {
      scope = saved;
    }
  }

  private static Scope enclosingObjectBody(Scope start) {
    for (var current = start; current != null; current = current.parent) {
      if (current.kind == Scope.Kind.OBJECT_BODY) return current;
    }
    // A for generator is only ever built from an object body, so reaching the end of the chain is
    // reported as an internal bug.
    throw new VmExceptionBuilder().bug("Generator outside an object body.").build();
  }

  private boolean isInConstraint() {
    for (var current = scope; current != null; current = current.parent) {
      // A barrier scope is the constraint frame made by constrainedType, so a literal anywhere
      // inside a constraint is flagged.
      if (current.isBarrier) return true;
    }
    return false;
  }

  // ---------------------------------------------------------------------------------------------
  // expressions

  public ExpressionNode expression(Expr expr) {
    var section = section(expr.span());
    // A null literal becomes VmNull without a default value.
    if (expr instanceof Expr.NullLiteral) return new ConstantValueNode(section, VmNull.withoutDefault());
    if (expr instanceof Expr.BooleanLiteral literal) return new ConstantValueNode(section, literal.value());
    if (expr instanceof Expr.IntLiteral literal) return new ConstantValueNode(section, literal.value());
    if (expr instanceof Expr.FloatLiteral literal) return new ConstantValueNode(section, literal.value());
    if (expr instanceof Expr.StringConstant literal) return new ConstantValueNode(section, literal.value());
    if (expr instanceof Expr.InterpolatedString string) {
      var parts = new ExpressionNode[string.parts().size()];
      for (var i = 0; i < parts.length; i++) {
        var part = string.parts().get(i);
        // Constant parts stay constants, and every other part is converted to a string before the
        // interpolation node joins them.
        parts[i] =
            part instanceof Expr.StringConstant constant
                ? new ConstantValueNode(section(constant.span()), constant.value())
                : ToStringNodeGen.create(section(part.span()), expression(part));
      }
      return new InterpolationNode(section, parts);
    }
    if (expr instanceof Expr.This) return new GetReceiverNode(section);
    if (expr instanceof Expr.Outer) return new OuterNode(section);
    if (expr instanceof Expr.ModuleExpr) return new ModuleExprNode(section, moduleReference);
    if (expr instanceof Expr.UnqualifiedAccess access) return resolveName(access.name(), section);
    if (expr instanceof Expr.UnqualifiedCall call) {
      return resolveCall(call.name(), arguments(call.arguments()), section);
    }
    if (expr instanceof Expr.MemberAccess access) {
      var nameSection = section(access.nameSpan());
      var name = Identifier.get(access.name());
      if (access.nullSafe()) {
        // The receiver is evaluated once and stored in the holder; the property read takes its
        // receiver from the holder rather than evaluating it again.
        var holder = new NullSafeNode.ReceiverHolderNode();
        return new NullSafeNode(
            section,
            expression(access.receiver()),
            holder,
            ReadPropertyNodeGen.create(nameSection, name, holder));
      }
      return ReadPropertyNodeGen.create(nameSection, name, expression(access.receiver()));
    }
    if (expr instanceof Expr.MethodCall call) {
      var nameSection = section(call.nameSpan());
      var name = Identifier.get(call.name());
      var arguments = arguments(call.arguments());
      if (call.nullSafe()) {
        var holder = new NullSafeNode.ReceiverHolderNode();
        return new NullSafeNode(
            section,
            expression(call.receiver()),
            holder,
            invokeMethod(nameSection, name, arguments, holder));
      }
      return invokeMethod(nameSection, name, arguments, expression(call.receiver()));
    }
    if (expr instanceof Expr.SuperAccess access) {
      return new ReadSuperMemberNode(section, Identifier.get(access.name()), null, false);
    }
    if (expr instanceof Expr.SuperCall call) {
      return InvokeSuperMethodNodeGen.create(
          section, Identifier.get(call.name()), arguments(call.arguments()), false);
    }
    if (expr instanceof Expr.SuperSubscript subscript) {
      return new ReadSuperMemberNode(section, null, expression(subscript.key()), false);
    }
    if (expr instanceof Expr.Subscript subscript) {
      return new SubscriptNode(section, expression(subscript.receiver()), expression(subscript.key()));
    }
    // Non-null assertion, unary minus and not each wrap their single operand.
    if (expr instanceof Expr.NonNull nonNull) return new NonNullNode(section, expression(nonNull.operand()));
    if (expr instanceof Expr.Unary unary) {
      var operand = expression(unary.operand());
      return unary.operator() == Expr.UnaryOperator.MINUS
          ? UnaryMinusNodeGen.create(section, operand)
          : new NotNode(section, operand);
    }
    if (expr instanceof Expr.Binary binary) return binary(binary, section);
    if (expr instanceof Expr.TypeTest test) {
      return new TypeTestNode(section, expression(test.operand()), buildType(test.type()), false);
    }
    if (expr instanceof Expr.TypeCast cast) {
      // A cast and a type test use the same node; the last flag is true for a cast.
      return new TypeTestNode(section, expression(cast.operand()), buildType(cast.type()), true);
    }
    if (expr instanceof Expr.New newExpr) {
      var type = newExpr.type();
      // An untyped `new` amends Dynamic.
      if (type == null) return objectLiteral(section, dynamicClass(), newExpr.body());
      var object =
          objectLiteral(section, new NewParentNode(section(type.span()), buildType(type)), newExpr.body());
      // as for a typed property, the type's arguments check the members as they are read
      return new TypeTestNode(section(type.span()), object, buildType(type), true);
    }
    if (expr instanceof Expr.Amend amend) {
      return objectLiteral(section, expression(amend.parent()), amend.body());
    }
    if (expr instanceof Expr.If ifExpr) {
      return new IfNode(
          section,
          expression(ifExpr.condition()),
          expression(ifExpr.thenBranch()),
          expression(ifExpr.elseBranch()));
    }
    if (expr instanceof Expr.Let let) return let(let, section);
    if (expr instanceof Expr.FunctionLiteral function) {
      return functionLiteral(section, function.parameters(), function.body(), null);
    }
    if (expr instanceof Expr.Throw throwExpr) {
      return ThrowNodeGen.create(section, expression(throwExpr.message()));
    }
    if (expr instanceof Expr.Trace trace) return new TraceNode(section, expression(trace.value()));
    if (expr instanceof Expr.Read read) {
      // In a standard-library module, read-or-null uses its own node with the module key;
      // everywhere else the mode is passed to ReadNode with this module's URI.
      if (read.mode() == Expr.ReadMode.READ_OR_NULL && ModuleKeys.isStdLibModule(moduleKey)) {
        return ReadOrNullStdLibNodeGen.create(section, moduleKey, expression(read.uri()));
      }
      var mode =
          switch (read.mode()) {
            case READ -> ReadNode.Mode.READ;
            case READ_OR_NULL -> ReadNode.Mode.READ_OR_NULL;
            case READ_GLOB -> ReadNode.Mode.READ_GLOB;
          };
      return new ReadNode(section, expression(read.uri()), moduleKey.getUri(), mode);
    }
    if (expr instanceof Expr.ImportExpr importExpr) {
      return new ImportNode(section, moduleKey, importExpr.uri(), importExpr.glob());
    }
    // Any expression kind not handled above is reported as an internal bug.
    throw new VmExceptionBuilder().bug("Unknown expression %s.", expr.getClass()).build();
  }

  private ExpressionNode[] arguments(List<Expr> arguments) {
    var result = new ExpressionNode[arguments.size()];
    for (var i = 0; i < result.length; i++) result[i] = expression(arguments.get(i));
    return result;
  }

  private ExpressionNode invokeMethod(
      SourceSection section, Identifier name, ExpressionNode[] arguments, ExpressionNode receiver) {
    // An explicit method call looks members up on the receiver's class only, through
    // EXPLICIT_RECEIVER.
    return InvokeMethodVirtualNodeGen.create(
        section,
        name,
        arguments,
        MemberLookupMode.EXPLICIT_RECEIVER,
        receiver,
        GetClassNodeGen.create(null));
  }

  private ExpressionNode binary(Expr.Binary binary, SourceSection section) {
    var left = expression(binary.left());
    var right = expression(binary.right());
    return switch (binary.operator()) {
      case EXPONENT -> ExponentiationNodeGen.create(section, left, right);
      case MULTIPLY -> MultiplicationNodeGen.create(section, left, right);
      case DIVIDE -> DivisionNodeGen.create(section, left, right);
      case TRUNCATING_DIVIDE -> TruncatingDivisionNodeGen.create(section, left, right);
      case REMAINDER -> RemainderNodeGen.create(section, left, right);
      case ADD -> AdditionNodeGen.create(section, left, right);
      case SUBTRACT -> SubtractionNodeGen.create(section, left, right);
      case LESS_THAN -> new ComparisonNode(section, left, right, ComparisonNode.Operator.LESS_THAN);
      case LESS_THAN_OR_EQUAL -> LessThanOrEqualNodeGen.create(section, left, right);
      case GREATER_THAN -> new ComparisonNode(section, left, right, ComparisonNode.Operator.GREATER_THAN);
      case GREATER_THAN_OR_EQUAL ->
          new ComparisonNode(section, left, right, ComparisonNode.Operator.GREATER_THAN_OR_EQUAL);
      case EQUAL -> EqualNodeGen.create(section, left, right);
      case NOT_EQUAL -> NotEqualNodeGen.create(section, left, right);
      case AND -> LogicalAndNodeGen.create(section, right, left);
      case OR -> LogicalOrNodeGen.create(section, right, left);
      // `x |> f` applies the right-hand function to the left-hand value.
      case PIPE -> ApplyVmFunction1NodeGen.create(right, left);
      case NULL_COALESCE -> new NullCoalescingNode(section, left, right);
    };
  }

  private ExpressionNode let(Expr.Let let, SourceSection section) {
    // The bound value is built before the let frame exists, so the binding is not in scope in its
    // own value.
    var value = expression(let.value());
    var binding = let.binding();
    var saved = scope;
    scope = scope.frame(false);
    try {
      var type = binding.type() == null ? null : buildType(binding.type());
      // The single binding takes the first slot of the new frame.
      scope.addVariable(binding.name(), null);
      var body = expression(let.body());
      var root =
          new LetNode.LetRootNode(
              language,
              scope.buildDescriptor(),
              section,
              new ParameterBinder(new UnresolvedTypeNode[] {type}, 3),
              body);
      return new LetNode(section, value, root);
    } finally {
      scope = saved;
    }
  }

  private ExpressionNode functionLiteral(
      SourceSection section, List<Parameter> parameters, Expr bodyExpr, @Nullable Type returnType) {
    var saved = scope;
    scope = scope.frame(false);
    try {
      var types = new UnresolvedTypeNode[parameters.size()];
      for (var i = 0; i < types.length; i++) {
        var parameter = parameters.get(i);
        types[i] = parameter.type() == null ? null : buildType(parameter.type());
        scope.addVariable(parameter.name(), null);
      }
      ExpressionNode body = expression(bodyExpr);
      // A declared return type wraps the body in a cast-style check.
      if (returnType != null) body = new TypeTestNode(section(returnType.span()), body, buildType(returnType), true);
      var root =
          new FunctionRootNode(
              language,
              scope.buildDescriptor(),
              section,
              moduleName + ".<function>",
              new ParameterBinder(types, 2),
              body);
      return new FunctionLiteralNode(section, root, parameters.size());
    } finally {
      scope = saved;
    }
  }

  /** Where an unqualified name is declared: a variable, a local member, an import, or elsewhere. */
  private ExpressionNode resolveName(String name, SourceSection section) {
    var result = resolveStatically(name, section, false);
    // Names found in no scope are resolved at run time through the receivers in scope.
    return result != null ? result : new ResolveVariableNode(section, Identifier.get(name), moduleReference);
  }

  /** A call ({@code isCall}) finds local functions only, not local properties of the same name. */
  private @Nullable ExpressionNode resolveStatically(
      String name, SourceSection section, boolean isCall) {
    var frame = scope.enclosingFrame();
    // currentLevel is the depth of the nearest frame, or -1 when none is open.
    var currentLevel = frame == null ? -1 : frame.level;
    var framesReachable = true;
    for (var current = scope; current != null; current = current.parent) {
      switch (current.kind) {
        case FRAME, GENERATOR -> {
          // Once a barrier frame has been passed, variables in outer frames are skipped, and so
          // are the local members of outer object bodies and classes.
          if (!framesReachable) continue;
          var slot = current.variables.get(name);
          if (slot != null) {
            // levelsUp counts the parent-frame links to follow; a variable at level 1 read from a
            // frame at level 3 gives an enclosing read of 2.
            var levelsUp = currentLevel - current.level;
            return levelsUp == 0
                ? ReadFrameSlotNodeGen.create(section, slot)
                : ReadEnclosingFrameSlotNodeGen.create(section, slot, levelsUp);
          }
          if (current.isBarrier) framesReachable = false;
        }
        case OBJECT_BODY, CLASS -> {
          var key = localMember(current, name, isCall);
          var memberLevel = current.level + 1;
          // A local member of a body at level L is read from the frame at L + 1, so it resolves
          // only when the current frame is at least that deep; with body level 0 and frame level
          // 2, the read goes up 1.
          if (key != null && framesReachable && currentLevel >= memberLevel) {
            return new ReadLocalMemberNode(section, currentLevel - memberLevel, key);
          }
        }
        case MODULE -> {
          var key = localMember(current, name, isCall);
          // Module-level local members are always reachable, barrier or not, because they are read
          // through the module reference.
          if (key != null) return new ReadModuleMemberNode(section, moduleReference, key);
        }
      }
    }
    return null;
  }

  private static @Nullable Identifier localMember(Scope scope, String name, boolean isFunction) {
    // A call matches only local functions; a local property named f does not satisfy f(), which
    // then falls through to runtime resolution.
    return isFunction && !scope.localFunctions.contains(name) ? null : scope.localMembers.get(name);
  }

  private ExpressionNode resolveCall(String name, ExpressionNode[] arguments, SourceSection section) {
    var function = resolveStatically(name, section, true);
    // A statically found function is applied to the arguments; otherwise the method is resolved at
    // run time by name.
    if (function != null) return new ApplyFunctionNode(section, function, arguments);
    return new ResolveMethodNode(section, Identifier.get(name), arguments, moduleReference);
  }

  // ---------------------------------------------------------------------------------------------
  // types

  public UnresolvedTypeNode buildType(Type type) {
    var section = section(type.span());
    if (type instanceof Type.DeclaredType declared) {
      var name = declared.name();
      // A type-parameter name from any scope in the chain becomes an indexed parameter only in the
      // typealias being built; class and method type parameters become an unknown type.
      if (name.size() == 1 && isTypeParameter(name.get(0))) {
        var index = typeAliasParameters.indexOf(name.get(0));
        if (index >= 0) return new UnresolvedTypes.TypeAliasParameter(section, name.get(0), index);
        return new UnresolvedTypes.Unknown(section, name.get(0));
      }
      var arguments = new UnresolvedTypeNode[declared.typeArguments().size()];
      for (var i = 0; i < arguments.length; i++) arguments[i] = buildType(declared.typeArguments().get(i));
      // A declared type combines the node that yields its referent with the built type arguments.
      return new UnresolvedTypes.Declared(section, typeReferent(name, section), arguments);
    }
    if (type instanceof Type.NullableType nullable) {
      return new UnresolvedTypes.NullableType(section, buildType(nullable.type()));
    }
    if (type instanceof Type.UnionType union) {
      var alternatives = new UnresolvedTypeNode[union.alternatives().size()];
      for (var i = 0; i < alternatives.length; i++) alternatives[i] = buildType(union.alternatives().get(i));
      // The union keeps the index of its default alternative.
      return new UnresolvedTypes.Union(section, alternatives, union.defaultIndex());
    }
    if (type instanceof Type.StringLiteralType literal) {
      return new UnresolvedTypes.StringLiteral(section, literal.value());
    }
    if (type instanceof Type.FunctionType function) {
      var parameters = new UnresolvedTypeNode[function.parameterTypes().size()];
      for (var i = 0; i < parameters.length; i++) parameters[i] = buildType(function.parameterTypes().get(i));
      return new UnresolvedTypes.Function(section, parameters, buildType(function.returnType()));
    }
    if (type instanceof Type.ConstrainedType constrained) return constrainedType(constrained, section);
    // The unknown type is named "unknown".
    if (type instanceof Type.UnknownType) return new UnresolvedTypes.Unknown(section, "unknown");
    if (type instanceof Type.NothingType) return new UnresolvedTypes.Nothing(section);
    if (type instanceof Type.ModuleType) return new UnresolvedTypes.Module(section, moduleReference);
    throw new VmExceptionBuilder().bug("Unknown type %s.", type.getClass()).build();
  }

  private boolean isTypeParameter(String name) {
    for (var current = scope; current != null; current = current.parent) {
      if (current.typeParameters.contains(name)) return true;
    }
    return false;
  }

  /** Evaluates a type name to the class, typealias or module object it names. */
  private ExpressionNode typeReferent(List<String> name, SourceSection section) {
    var moduleScope = moduleScope();
    var first = name.get(0);
    ExpressionNode result;
    // A first segment that names an import is read from the module, and each further segment then
    // reads a property; `util.Config` reads the import util, then Config.
    var importKey = moduleScope.imports.containsKey(first) ? moduleScope.localMembers.get(first) : null;
    if (importKey != null) {
      result = new ReadModuleMemberNode(section, moduleReference, importKey);
    } else if (name.size() == 1 && moduleScope.typeNames.contains(first)) {
      return new ReadModuleMemberNode(section, moduleReference, Identifier.get(first));
    } else if (name.size() == 1) {
      // Any other single name is resolved at run time.
      return new ResolveTypeNameNode(section, Identifier.get(first), moduleReference);
    } else {
      // A dotted name whose first segment is not an import fails at build time.
      throw new VmExceptionBuilder()
          .evalError("cannotResolveName", first)
          .withSourceSection(section)
          .build();
    }
    for (var i = 1; i < name.size(); i++) {
      result = ReadPropertyNodeGen.create(section, Identifier.get(name.get(i)), result);
    }
    return result;
  }

  private Scope moduleScope() {
    var current = scope;
    while (current.parent != null) current = current.parent;
    return current;
  }

  private UnresolvedTypeNode constrainedType(Type.ConstrainedType type, SourceSection section) {
    // The base type is built outside the constraint frame; only the constraints run inside the
    // barrier frame.
    var base = buildType(type.type());
    var saved = scope;
    scope = scope.frame(true);
    try {
      var constraints = new TypeConstraintNode[type.constraints().size()];
      var text = new StringBuilder();
      for (var i = 0; i < constraints.length; i++) {
        var constraint = type.constraints().get(i);
        var constraintSection = section(constraint.span());
        constraints[i] = TypeConstraintNodeGen.create(constraintSection, expression(constraint));
        if (i > 0) text.append(", ");
        // The constraints' source texts are joined with ", "; `Int(isPositive, this < 10)` gives
        // "isPositive, this < 10".
        text.append(constraintSection.getCharacters());
      }
      var root = new ConstraintsRootNode(language, scope.buildDescriptor(), section, constraints);
      return new UnresolvedTypes.Constrained(section, base, root.getCallTarget(), text.toString());
    } finally {
      scope = saved;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // evaluating an expression within a module

  /** Builds an expression to evaluate with the module as receiver, as a call target of no arguments. */
  public static VmRootNode buildExpressionRoot(
      VmLanguage language, VmTyped module, Source source, Expr expr) {
    // Builds against a module that already exists, so the module reference is set at once instead
    // of at the end of buildModule.
    var info = VmUtils.getModuleInfo(module);
    var builder =
        new AstBuilder(language, source, info.getModuleKey(), info.getResolvedModuleKey());
    builder.moduleName = info.getModuleName();
    builder.moduleReference.set(module);
    // The module scope is rebuilt from ModuleInfo; imports map each name to itself, because
    // typeReferent only checks that the name is present and takes the key from localMembers.
    builder.scope.localMembers.putAll(info.getLocalMembers());
    builder.scope.localFunctions.addAll(info.getLocalFunctions());
    for (var name : info.getImportNames()) builder.scope.imports.put(name, name);
    // The expression gets its own frame, and the descriptor made afterwards covers any slots it
    // uses.
    builder.scope = builder.scope.frame(false);
    var body = builder.expression(expr);
    return new ExpressionRootNode(language, builder.scope.buildDescriptor(), body);
  }

  // ---------------------------------------------------------------------------------------------
  // helpers

  private SourceSection section(Span span) {
    var length = source.getLength();
    // Offset and length are clamped to the source; in a source of 100 characters, a span at 98 of
    // length 5 gives 98 with length 2, and one at 120 gives 100 with length 0.
    var offset = Math.min(span.offset(), length);
    return source.createSection(offset, Math.max(0, Math.min(span.length(), length - offset)));
  }

  /** The section of a declaration's name within its span (after annotations and modifiers). */
  private SourceSection nameSection(Span span, String name) {
    var text = source.getCharacters().subSequence(span.offset(), span.end()).toString();
    // The name must not touch word characters or backticks, though it may itself be in backticks;
    // in "class Foo extends Bar", Foo matches at offset 6. The first match is used.
    var matcher =
        Pattern.compile("(?<![\\w`])(`" + Pattern.quote(name) + "`|" + Pattern.quote(name) + ")(?![\\w`])")
            .matcher(text);
    if (matcher.find()) return source.createSection(span.offset() + matcher.start(), matcher.end() - matcher.start());
    // When the name is not found, the whole span is used.
    return section(span);
  }

  private static int modifiers(Set<Modifier> modifiers) {
    var result = 0;
    for (var modifier : modifiers) {
      // Each modifier sets its flag; local and hidden give LOCAL | HIDDEN, and an empty set gives
      // 0.
      result |=
          switch (modifier) {
            case ABSTRACT -> VmModifier.ABSTRACT;
            case OPEN -> VmModifier.OPEN;
            case EXTERNAL -> VmModifier.EXTERNAL;
            case LOCAL -> VmModifier.LOCAL;
            case HIDDEN -> VmModifier.HIDDEN;
            case FIXED -> VmModifier.FIXED;
            case CONST -> VmModifier.CONST;
          };
    }
    return result;
  }

  private static List<String> typeParameterNames(List<TypeParameter> parameters) {
    var result = new ArrayList<String>(parameters.size());
    for (var parameter : parameters) result.add(parameter.name());
    return result;
  }

  /** The module name a URI suggests: its last path segment without {@code .pkl}. */
  static String deriveModuleName(URI uri) {
    var text = uri.toString();
    var end = text.length();
    while (end > 0 && text.charAt(end - 1) == '/') end--;
    var start = Math.max(text.lastIndexOf('/', end - 1), text.lastIndexOf(':', end - 1)) + 1;
    var name = text.substring(start, end);
    return name.endsWith(".pkl") ? name.substring(0, name.length() - 4) : name;
  }

  private static String simpleName(String moduleName) {
    // The part after the last dot; "a.b.c" gives "c", and a name without dots is returned whole.
    return moduleName.substring(moduleName.lastIndexOf('.') + 1);
  }

  /**
   * Runs an expression outside any member: the body of an amending module (no arguments), or an
   * expression evaluated within a module (arguments {@code [module, module, null, null]}).
   */
  private static final class ExpressionRootNode extends VmRootNode {
    @Child private ExpressionNode bodyNode;

    ExpressionRootNode(VmLanguage language, ExpressionNode bodyNode) {
      // An amend body needs no slots, so it uses the empty descriptor.
      this(language, Scope.emptyDescriptor(), bodyNode);
    }

    ExpressionRootNode(VmLanguage language, FrameDescriptor descriptor, ExpressionNode bodyNode) {
      super(language, descriptor, bodyNode.getSourceSection(), "<module>");
      this.bodyNode = bodyNode;
    }

    @Override
    protected @Nullable MaterializedFrame getParentFrame(VirtualFrame frame) {
      // This body is not nested in another frame, so the parent-frame slot holds null.
      return null;
    }

    @Override
    protected Object executeImpl(VirtualFrame frame) {
      return bodyNode.executeGeneric(frame);
    }
  }
}
