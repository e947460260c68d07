package org.zallano.core.stdlib.registry;

import java.util.HashMap;
import java.util.Map;
import org.zallano.core.ast.ExpressionNode;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalMethod2Node;
import org.zallano.core.stdlib.ExternalMethod3Node;
import org.zallano.core.stdlib.ExternalMethod4Node;
import org.zallano.core.stdlib.ExternalMethod5Node;
import org.zallano.core.stdlib.ExternalPropertyNode;
import org.zallano.core.util.Nullable;

/**
 * The node factories of one standard module's external members, by key {@code
 * <module>#<Class>.<member>} (or {@code <module>#<member>} at module level). Properties and
 * methods are kept apart, so one key may name both (e.g. {@code IntSeq.step}); the overloads of
 * {@code register} tell them apart by the factory's node type.
 */
public abstract class ExternalMemberRegistry {
  public interface PropertyFactory {
    ExternalPropertyNode create(ExpressionNode receiverNode);
  }

  public interface Method0Factory {
    ExternalMethod0Node create(ExpressionNode receiverNode);
  }

  public interface Method1Factory {
    ExternalMethod1Node create(ExpressionNode receiverNode, ExpressionNode arg1Node);
  }

  public interface Method2Factory {
    ExternalMethod2Node create(
        ExpressionNode receiverNode, ExpressionNode arg1Node, ExpressionNode arg2Node);
  }

  public interface Method3Factory {
    ExternalMethod3Node create(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node,
        ExpressionNode arg2Node,
        ExpressionNode arg3Node);
  }

  public interface Method4Factory {
    ExternalMethod4Node create(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node,
        ExpressionNode arg2Node,
        ExpressionNode arg3Node,
        ExpressionNode arg4Node);
  }

  public interface Method5Factory {
    ExternalMethod5Node create(
        ExpressionNode receiverNode,
        ExpressionNode arg1Node,
        ExpressionNode arg2Node,
        ExpressionNode arg3Node,
        ExpressionNode arg4Node,
        ExpressionNode arg5Node);
  }

  /** Creates a method node from its receiver and argument nodes. */
  private interface MethodFactory {
    /**
     * The adapters read argumentNodes[0] to [arity - 1]. A shorter array fails with an index
     * error, and extra nodes are ignored.
     */
    ExpressionNode create(ExpressionNode receiverNode, ExpressionNode[] argumentNodes);
  }

  private final Map<String, PropertyFactory> propertyFactories = new HashMap<>();
  /**
   * Kept in step with methodArities: registerMethod always writes both under the same key.
   */
  private final Map<String, MethodFactory> methodFactories = new HashMap<>();
  private final Map<String, Integer> methodArities = new HashMap<>();

  /**
   * Registering a key again replaces the earlier property factory. A property and a method may
   * share one key.
   */
  protected void register(String key, PropertyFactory factory) {
    propertyFactories.put(key, factory);
  }

  protected void register(String key, Method0Factory factory) {
    // A zero-argument method ignores the argument array entirely.
    registerMethod(key, 0, (receiver, args) -> factory.create(receiver));
  }

  protected void register(String key, Method1Factory factory) {
    registerMethod(key, 1, (receiver, args) -> factory.create(receiver, args[0]));
  }

  protected void register(String key, Method2Factory factory) {
    registerMethod(key, 2, (receiver, args) -> factory.create(receiver, args[0], args[1]));
  }

  protected void register(String key, Method3Factory factory) {
    registerMethod(
        key, 3, (receiver, args) -> factory.create(receiver, args[0], args[1], args[2]));
  }

  protected void register(String key, Method4Factory factory) {
    registerMethod(
        key, 4, (receiver, args) -> factory.create(receiver, args[0], args[1], args[2], args[3]));
  }

  protected void register(String key, Method5Factory factory) {
    registerMethod(
        key,
        5,
        (receiver, args) -> factory.create(receiver, args[0], args[1], args[2], args[3], args[4]));
  }

  /**
   * A later registration under the same key replaces both the factory and the arity.
   */
  private void registerMethod(String key, int arity, MethodFactory factory) {
    methodFactories.put(key, factory);
    methodArities.put(key, arity);
  }

  /** The node of an external property, or null when none is registered under the key. */
  public @Nullable ExpressionNode createPropertyNode(String key, ExpressionNode receiverNode) {
    var factory = propertyFactories.get(key);
    return factory == null ? null : factory.create(receiverNode);
  }

  /** The number of parameters of the external method's node, or -1 when none is registered. */
  public int getMethodArity(String key) {
    var arity = methodArities.get(key);
    // -1 tells "not registered" apart from a registered method with no parameters.
    return arity == null ? -1 : arity;
  }

  /** The node of an external method, or null when none is registered under the key. */
  public @Nullable ExpressionNode createMethodNode(
      String key, ExpressionNode receiverNode, ExpressionNode[] argumentNodes) {
    var factory = methodFactories.get(key);
    // Unknown keys give null rather than an error. The caller decides how to report them.
    return factory == null ? null : factory.create(receiverNode, argumentNodes);
  }
}
