/*
 * Implements the Module method relativePathTo. It returns the path from this module's directory to
 * another module as a list of segments. It raises an evaluation error when the argument is not a
 * module or lies outside that directory.
 */
package org.zallano.core.stdlib.base;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.Specialization;

import java.net.URI;

import org.zallano.core.runtime.VmList;
import org.zallano.core.runtime.VmObjectLike;
import org.zallano.core.runtime.VmUtils;
import org.zallano.core.stdlib.ExternalMethod1Node;
import org.zallano.core.stdlib.PklName;

@PklName("Module")
public final class ModuleClassNodes {
  private ModuleClassNodes() {}

  public abstract static class relativePathTo extends ExternalMethod1Node {
    @Specialization
    @CompilerDirectives.TruffleBoundary
    protected VmList eval(VmObjectLike self, VmObjectLike other) {
      // TruffleBoundary keeps this URI string work out of compiled code.
      URI selfUri = VmUtils.getModuleInfo(self).getModuleKey().getUri();

      if (!other.isModuleObject()) {
        throw exceptionBuilder().evalError("expectedModule").build();
      }
      URI otherUri = VmUtils.getModuleInfo(other).getModuleKey().getUri();

      // The base is the receiver's URI cut after its last '/': one ending in a/b/main.pkl gives a
      // base ending in a/b/, and a URI with no '/' skips to the error.
      int index = selfUri.toString().lastIndexOf('/');

      if (index != -1) {
        URI baseUri = URI.create(selfUri.toString().substring(0, index + 1));
        URI relativizedUri = baseUri.relativize(otherUri);
        // an absolute result means the other module is not below this module's directory
        if (!relativizedUri.isAbsolute()) {
          // For a relative path c/d/x.pkl the split gives three segments and the count passed is
          // 2; a module in the same directory gives one segment and a count of 0.
          var pathElements = relativizedUri.getPath().split("/");
          return VmList.create(pathElements, pathElements.length - 1);
        }
      }
      throw exceptionBuilder().evalError("noDescendentPathBetweenModules", selfUri, otherUri).build();
    }
  }
}
