/*
 * Truffle nodes backing the IntSeq members. The three properties read the receiver's start, end
 * and step fields, and stepMethod builds a new sequence from them. fold, map, toList and toListing
 * walk the receiver with its iterator. fold and map call the user's function through a child apply
 * node held by the node instance, so one apply node serves every element of a call.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;
import java.util.ArrayList;
import org.zallano.core.ast.lambda.ApplyVmFunction1Node;
import org.zallano.core.ast.lambda.ApplyVmFunction1NodeGen;
import org.zallano.core.ast.lambda.ApplyVmFunction2Node;
import org.zallano.core.ast.lambda.ApplyVmFunction2NodeGen;
import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmIntSeq;
import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmListing;
import org.zallano.core.stdlib.ExternalMethod0Node;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.ExternalMethod2Node;
import org.zallano.core.stdlib.ExternalPropertyNode;

/** Members of IntSeq: the Ints from start towards end (inclusive) in steps of step. */
public final class IntSeqNodes {
  private IntSeqNodes() {}

  public abstract static class start extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmIntSeq self) {
      return self.start;
    }
  }

  public abstract static class end extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmIntSeq self) {
      return self.end;
    }
  }

  public abstract static class step extends ExternalPropertyNode {
    @Specialization
    protected long eval(VmIntSeq self) {
      return self.step;
    }
  }

  /** The same start and end with another step; the declared type rules out a step of 0. */
  public abstract static class stepMethod extends ExternalMethod1Node {
    @Specialization
    protected Object eval(VmIntSeq self, long step) {
      // Builds a fresh VmIntSeq from the receiver's bounds instead of changing self, so the
      // receiver keeps its old step.
      return new VmIntSeq(self.start, self.end, step);
    }
  }

  public abstract static class fold extends ExternalMethod2Node {
    /**
     * Declared as a Truffle child so the node tree adopts it; the same apply node is reused for
     * every element of the loop below.
     */
    @Node.Child private ApplyVmFunction2Node applyLambdaNode = ApplyVmFunction2NodeGen.create();

    @Specialization
    protected Object eval(VmIntSeq self, Object initial, VmFunction operator) {
      var result = initial;
      // The accumulator is threaded through as operator(result, element): for the Ints 1, 2, 3
      // with initial 0 and an adding operator it goes 0, 1, 3, 6, and an empty sequence returns
      // initial unchanged.
      for (var element : self) result = applyLambdaNode.execute(operator, result, element);
      return result;
    }
  }

  public abstract static class map extends ExternalMethod1Node {
    @Node.Child
    private ApplyVmFunction1Node applyLambdaNode = ApplyVmFunction1NodeGen.create(null, null);

    @Specialization
    protected Object eval(VmIntSeq self, VmFunction transform) {
      var result = new ArrayList<Object>();
      // Results are kept in sequence order, one per element; an empty sequence gives an empty
      // list.
      for (var element : self) result.add(applyLambdaNode.execute(transform, element));
      return VmList.wrap(result);
    }
  }

  public abstract static class toList extends ExternalMethod0Node {
    @Specialization
    protected VmList eval(VmIntSeq self) {
      return VmList.create(self);
    }
  }

  public abstract static class toListing extends ExternalMethod0Node {
    @Specialization
    protected VmListing eval(VmIntSeq self) {
      // Same builder path as List.toListing, fed by the sequence's elements.
      return CollectionNodes.elementsBuilder(self).toListing();
    }
  }
}
