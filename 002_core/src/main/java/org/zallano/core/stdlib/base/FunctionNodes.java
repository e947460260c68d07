/*
 * Provides applyToList, which calls a VmFunction with the elements of a VmList as its arguments,
 * through a single IndirectCallNode.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.IndirectCallNode;
import com.oracle.truffle.api.nodes.Node;

import org.zallano.core.runtime.VmFunction;
import org.zallano.core.runtime.VmList;
import org.zallano.core.stdlib.ExternalMethod1Node;

public final class FunctionNodes {
  private FunctionNodes() {}

  public abstract static class applyToList extends ExternalMethod1Node {
    @Node.Child private IndirectCallNode callNode = IndirectCallNode.create();

    @Specialization
    protected Object eval(VmFunction self, VmList argList) {
      int argCount = argList.getLength();
      // Slot 0 holds the function's this value, slot 1 the function itself, and the list elements
      // follow in iteration order. Three elements give length 5; an empty list gives just the two
      // leading slots.
      var args = new Object[2 + argCount];
      args[0] = self.getThisValue();
      args[1] = self;

      var i = 2;
      for (Object arg : argList) {
        args[i++] = arg;
      }

      return callNode.call(self.getCallTarget(), args);
    }
  }
}
