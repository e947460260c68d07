/*
 * Supplies one schema module's source from a classloader resource: resolve reads
 * pkl/schema/<schemaName> as UTF-8 and returns a resolved key that gives back that text under the
 * given pklmc URI.
 */
package dev.tellalio.pkl4mc.eval

import java.io.IOException
import java.net.URI
import org.zallano.core.SecurityManager
import org.zallano.core.module.ModuleKey
import org.zallano.core.module.ResolvedModuleKey

/**
 * [ModuleKey] for a `pklmc:` URI whose source is read from `pkl/schema/<schemaName>`
 * on the given classloader.
 */
internal class PklmcModuleKey(
    private val uri: URI,
    private val classLoader: ClassLoader,
    schemaName: String,
) : ModuleKey {

    private val resourcePath = "pkl/schema/$schemaName"

    override fun getUri(): URI = uri

    override fun hasHierarchicalUris(): Boolean = true
    override fun isGlobbable(): Boolean = false
    override fun isLocal(): Boolean = true
    override fun isCached(): Boolean = true

    override fun resolve(securityManager: SecurityManager): ResolvedModuleKey {
        // A missing resource fails resolution with an IOException instead of producing an empty
        // module.
        val resource = classLoader.getResource(resourcePath)
            ?: throw IOException("pklmc schema not found: $resourcePath")
        // The text is read once here, so every loadSource call returns the same content.
        val content = resource.readBytes().toString(Charsets.UTF_8)
        return object : ResolvedModuleKey {
            override fun getOriginal(): ModuleKey = this@PklmcModuleKey
            override fun getUri(): URI = this@PklmcModuleKey.uri
            override fun loadSource(): String = content
        }
    }
}
