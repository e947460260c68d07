/*
 * Binds the reflect module's external members to node factories drawn from four factory classes,
 * split by where each member is declared. Methods on Class, DeclaredType and Type come from their
 * own factories. Module-level members all come from ReflectNodesFactory.
 */
package org.zallano.core.stdlib.registry;

import org.zallano.core.stdlib.reflect.ClassNodesFactory;
import org.zallano.core.stdlib.reflect.DeclaredTypeNodesFactory;
import org.zallano.core.stdlib.reflect.ReflectNodesFactory;
import org.zallano.core.stdlib.reflect.TypeNodesFactory;

/** Must correspond to {@code pkl/reflect.pkl}. */
final class ReflectMemberRegistry extends ExternalMemberRegistry {
  ReflectMemberRegistry() {
    register("pkl.reflect#Class.isSubclassOf", ClassNodesFactory.isSubclassOfNodeGen::create);
    // withTypeArgument and withTypeArguments are distinct members with distinct node classes, even
    // though their keys differ by one letter.
    register(
        "pkl.reflect#DeclaredType.withTypeArgument",
        DeclaredTypeNodesFactory.withTypeArgumentNodeGen::create);
    register(
        "pkl.reflect#DeclaredType.withTypeArguments",
        DeclaredTypeNodesFactory.withTypeArgumentsNodeGen::create);
    // Keys with no dot after the hash, such as Class and UnionType, are module-level members named
    // after reflected types, and their node classes keep the capital letter, as in ClassNodeGen.
    register("pkl.reflect#Class", ReflectNodesFactory.ClassNodeGen::create);
    register("pkl.reflect#DeclaredType", ReflectNodesFactory.DeclaredTypeNodeGen::create);
    register("pkl.reflect#FunctionType", ReflectNodesFactory.FunctionTypeNodeGen::create);
    register("pkl.reflect#Module", ReflectNodesFactory.ModuleNodeGen::create);
    register("pkl.reflect#StringLiteralType", ReflectNodesFactory.StringLiteralTypeNodeGen::create);
    register("pkl.reflect#TypeAlias", ReflectNodesFactory.TypeAliasNodeGen::create);
    register("pkl.reflect#TypeVariable", ReflectNodesFactory.TypeVariableNodeGen::create);
    register("pkl.reflect#UnionType", ReflectNodesFactory.UnionTypeNodeGen::create);
    // moduleOf, moduleType, nothingType and unknownType are lower-case module-level members that
    // share ReflectNodesFactory with the capitalised ones above.
    register("pkl.reflect#moduleOf", ReflectNodesFactory.moduleOfNodeGen::create);
    register("pkl.reflect#moduleType", ReflectNodesFactory.moduleTypeNodeGen::create);
    register("pkl.reflect#nothingType", ReflectNodesFactory.nothingTypeNodeGen::create);
    register("pkl.reflect#unknownType", ReflectNodesFactory.unknownTypeNodeGen::create);
    // nullable is declared on Type itself, so its node comes from the separate TypeNodesFactory.
    register("pkl.reflect#Type.nullable", TypeNodesFactory.nullableNodeGen::create);
  }
}
