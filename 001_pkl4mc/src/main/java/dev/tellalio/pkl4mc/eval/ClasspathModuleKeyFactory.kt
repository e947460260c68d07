/*
 * Creates classpath module keys for URIs whose scheme is classpath and declines every other URI.
 */
package dev.tellalio.pkl4mc.eval

import java.net.URI
import java.util.Optional

import org.zallano.core.module.ModuleKey
import org.zallano.core.module.ModuleKeyFactory

/**
 * Resolves `classpath:/<resource-path>` URIs against this mod's classloader.
 */
class ClasspathModuleKeyFactory(private val classLoader: ClassLoader) : ModuleKeyFactory {
    override fun create(uri: URI): Optional<ModuleKey> {
        // An empty result leaves the URI to other factories.
        if (uri.scheme != "classpath") return Optional.empty()
        return Optional.of(ClasspathModuleKey(uri, classLoader))
    }
}
