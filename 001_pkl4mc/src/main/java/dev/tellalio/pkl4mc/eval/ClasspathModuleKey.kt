/*
 * Loads Pkl module source from the given class loader's resources. The URI path, minus its leading
 * slash, names the resource, and resolving the key reads it whole as UTF-8 text.
 */
package dev.tellalio.pkl4mc.eval

import java.io.IOException
import java.net.URI

import org.zallano.core.SecurityManager
import org.zallano.core.module.ModuleKey
import org.zallano.core.module.ResolvedModuleKey

/**
 * A [ModuleKey] for resources on the JVM classpath.
 *
 * URI format: `classpath:/<path>` scoped to this mod's classloader.
 */
internal class ClasspathModuleKey(private val uri: URI, private val classLoader: ClassLoader) : ModuleKey {
    override fun getUri() = uri
    override fun hasHierarchicalUris() = true
    override fun isGlobbable() = false
    override fun isLocal() = true
    override fun isCached() = false

    override fun resolve(securityManager: SecurityManager): ResolvedModuleKey {
        // For example, classpath:/foo/bar.pkl has the path /foo/bar.pkl, which becomes
        // foo/bar.pkl, since getResource takes no leading slash.
        val resourcePath = uri.path.removePrefix("/")
        val url = classLoader.getResource(resourcePath)
            ?: throw IOException("Classpath resource not found: $resourcePath")
        // The resolved URI is the class loader's own URL for the resource, not the classpath: URI.
        val resolvedUri = url.toURI()
        // The content is read once here, so loadSource only returns the stored text.
        val content = url.readBytes().toString(Charsets.UTF_8)
        return object : ResolvedModuleKey {
            override fun getOriginal() = this@ClasspathModuleKey
            override fun getUri() = resolvedUri
            override fun loadSource() = content
        }
    }
}
