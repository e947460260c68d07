/*
 * Grants or refuses module imports and resource reads by testing the URI's string form against two
 * separate pattern lists, throwing a SecurityManagerException with a bundle message when no
 * pattern matches.
 */
package org.zallano.core.runtime;

import java.net.URI;
import java.util.List;
import java.util.regex.Pattern;
import org.zallano.core.SecurityManager;
import org.zallano.core.SecurityManagerException;

/** Allows the modules and resources whose URI starts with a match of one of the patterns. */
public final class StandardSecurityManager implements SecurityManager {
  private final List<Pattern> allowedModules;
  private final List<Pattern> allowedResources;

  public StandardSecurityManager(List<Pattern> allowedModules, List<Pattern> allowedResources) {
    // Copied so later changes to the caller's lists have no effect; List.copyOf also rejects null
    // elements.
    this.allowedModules = List.copyOf(allowedModules);
    this.allowedResources = List.copyOf(allowedResources);
  }

  @Override
  public void checkResolveModule(URI uri) throws SecurityManagerException {
    if (!matches(allowedModules, uri)) {
      throw new SecurityManagerException(
          VmExceptionBuilder.formatMessage("moduleNotAllowed", uri.toString()));
    }
  }

  @Override
  public void checkReadResource(URI uri) throws SecurityManagerException {
    if (!matches(allowedResources, uri)) {
      throw new SecurityManagerException(
          VmExceptionBuilder.formatMessage("resourceNotAllowed", uri.toString()));
    }
  }

  private static boolean matches(List<Pattern> patterns, URI uri) {
    var text = uri.toString();
    for (var pattern : patterns) {
      // lookingAt anchors at the start only, so a pattern matching a prefix allows every longer
      // URI; an empty list allows nothing.
      if (pattern.matcher(text).lookingAt()) return true;
    }
    return false;
  }
}
