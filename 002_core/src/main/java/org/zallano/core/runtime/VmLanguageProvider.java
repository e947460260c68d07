package org.zallano.core.runtime;

import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.TruffleLanguage.ContextPolicy;
import com.oracle.truffle.api.provider.TruffleLanguageProvider;
import java.util.Collection;
import java.util.List;

/**
 * Registers {@link VmLanguage} with the polyglot engine in place of the class an annotation
 * processor would generate. Carries the same registration as the language.
 */
@TruffleLanguage.Registration(
    id = VmLanguage.ID,
    name = VmLanguage.NAME,
    version = VmLanguage.VERSION,
    characterMimeTypes = VmLanguage.MIME_TYPE,
    contextPolicy = ContextPolicy.SHARED)
public final class VmLanguageProvider extends TruffleLanguageProvider {
  @Override
  protected String getLanguageClassName() {
    // This name must match the class that create() returns.
    return VmLanguage.class.getName();
  }

  @Override
  protected Object create() {
    // A new instance per call. The SHARED policy lets one instance serve many contexts.
    return new VmLanguage();
  }

  @Override
  protected Collection<String> getServicesClassNames() {
    // Neither extra services nor file-type detectors are offered.
    return List.of();
  }

  @Override
  protected List<?> createFileTypeDetectors() {
    return List.of();
  }
}
