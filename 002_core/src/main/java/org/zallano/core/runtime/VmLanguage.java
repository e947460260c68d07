package org.zallano.core.runtime;

import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.TruffleLanguage.ContextPolicy;
import com.oracle.truffle.api.nodes.Node;

/**
 * The Truffle language. Registered through {@link VmLanguageProvider}, since no annotation
 * processor runs. One instance is shared by all contexts, so standard modules built once serve
 * every evaluator. A context may be used by any thread, one at a time.
 */
@TruffleLanguage.Registration(
    id = VmLanguage.ID,
    name = VmLanguage.NAME,
    version = VmLanguage.VERSION,
    characterMimeTypes = VmLanguage.MIME_TYPE,
    contextPolicy = ContextPolicy.SHARED)
public final class VmLanguage extends TruffleLanguage<VmContext> {
  public static final String ID = "pkl";
  public static final String NAME = "Pkl";
  public static final String VERSION = "1.0.0";
  public static final String MIME_TYPE = "application/x-pkl";

  /**
   * These references are cached statically for looking up the language and context from a node.
   */
  private static final LanguageReference<VmLanguage> REFERENCE =
      LanguageReference.create(VmLanguage.class);
  private static final ContextReference<VmContext> CONTEXT_REFERENCE =
      ContextReference.create(VmLanguage.class);

  @Override
  protected VmContext createContext(Env env) {
    // Each context starts empty and keeps nothing from Env.
    return new VmContext();
  }

  @Override
  protected boolean isThreadAccessAllowed(Thread thread, boolean singleThreaded) {
    // Every thread is allowed, whether or not the context is single-threaded. Callers keep to one
    // thread at a time per context.
    return true;
  }

  public static VmLanguage get(Node node) {
    return REFERENCE.get(node);
  }

  public static VmContext getContext(Node node) {
    return CONTEXT_REFERENCE.get(node);
  }
}
