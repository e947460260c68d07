// SKELETON: temporary, replaced by the real class before anything lands
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.frame.VirtualFrame;
import org.zallano.core.ast.ExpressionNode;

public final class DynamicNodesFactory {
  public static final class getPropertyNodeGen extends DynamicNodes.getProperty {
    @Child private ExpressionNode receiverNode;
    @Child private ExpressionNode arg1Node;
    private getPropertyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }
    @Override protected ExpressionNode getReceiverNode() { return receiverNode; }
    @Override protected ExpressionNode getArg1Node() { return arg1Node; }
    @Override public Object executeGeneric(VirtualFrame frame) { throw new IllegalStateException("SKELETON"); }
    public static DynamicNodes.getProperty create(ExpressionNode receiverNode, ExpressionNode arg1Node) { return new getPropertyNodeGen(receiverNode, arg1Node); }
  }
  public static final class getPropertyOrNullNodeGen extends DynamicNodes.getPropertyOrNull {
    @Child private ExpressionNode receiverNode;
    @Child private ExpressionNode arg1Node;
    private getPropertyOrNullNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }
    @Override protected ExpressionNode getReceiverNode() { return receiverNode; }
    @Override protected ExpressionNode getArg1Node() { return arg1Node; }
    @Override public Object executeGeneric(VirtualFrame frame) { throw new IllegalStateException("SKELETON"); }
    public static DynamicNodes.getPropertyOrNull create(ExpressionNode receiverNode, ExpressionNode arg1Node) { return new getPropertyOrNullNodeGen(receiverNode, arg1Node); }
  }
  public static final class hasPropertyNodeGen extends DynamicNodes.hasProperty {
    @Child private ExpressionNode receiverNode;
    @Child private ExpressionNode arg1Node;
    private hasPropertyNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }
    @Override protected ExpressionNode getReceiverNode() { return receiverNode; }
    @Override protected ExpressionNode getArg1Node() { return arg1Node; }
    @Override public Object executeGeneric(VirtualFrame frame) { throw new IllegalStateException("SKELETON"); }
    public static DynamicNodes.hasProperty create(ExpressionNode receiverNode, ExpressionNode arg1Node) { return new hasPropertyNodeGen(receiverNode, arg1Node); }
  }
  public static final class lengthNodeGen extends DynamicNodes.length {
    @Child private ExpressionNode receiverNode;
    private lengthNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }
    @Override protected ExpressionNode getReceiverNode() { return receiverNode; }
    @Override public Object executeGeneric(VirtualFrame frame) { throw new IllegalStateException("SKELETON"); }
    public static DynamicNodes.length create(ExpressionNode receiverNode) { return new lengthNodeGen(receiverNode); }
  }
  public static final class toListNodeGen extends DynamicNodes.toList {
    @Child private ExpressionNode receiverNode;
    private toListNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }
    @Override protected ExpressionNode getReceiverNode() { return receiverNode; }
    @Override public Object executeGeneric(VirtualFrame frame) { throw new IllegalStateException("SKELETON"); }
    public static DynamicNodes.toList create(ExpressionNode receiverNode) { return new toListNodeGen(receiverNode); }
  }
  public static final class toMapNodeGen extends DynamicNodes.toMap {
    @Child private ExpressionNode receiverNode;
    private toMapNodeGen(ExpressionNode receiverNode) {
      this.receiverNode = receiverNode;
    }
    @Override protected ExpressionNode getReceiverNode() { return receiverNode; }
    @Override public Object executeGeneric(VirtualFrame frame) { throw new IllegalStateException("SKELETON"); }
    public static DynamicNodes.toMap create(ExpressionNode receiverNode) { return new toMapNodeGen(receiverNode); }
  }
  public static final class toTypedNodeGen extends DynamicNodes.toTyped {
    @Child private ExpressionNode receiverNode;
    @Child private ExpressionNode arg1Node;
    private toTypedNodeGen(ExpressionNode receiverNode, ExpressionNode arg1Node) {
      this.receiverNode = receiverNode;
      this.arg1Node = arg1Node;
    }
    @Override protected ExpressionNode getReceiverNode() { return receiverNode; }
    @Override protected ExpressionNode getArg1Node() { return arg1Node; }
    @Override public Object executeGeneric(VirtualFrame frame) { throw new IllegalStateException("SKELETON"); }
    public static DynamicNodes.toTyped create(ExpressionNode receiverNode, ExpressionNode arg1Node) { return new toTypedNodeGen(receiverNode, arg1Node); }
  }
}
