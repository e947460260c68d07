package dev.tellalio.pkl4mc.eval

import java.net.URI
import java.util.Optional
import org.zallano.core.module.ModuleKey
import org.zallano.core.module.ModuleKeyFactory

/**
 * [ModuleKeyFactory] that resolves `pklmc:` URIs and pkl4mc `package://` URIs to
 * schema modules loaded from [classLoader], or from a mod's registered classloader
 * for `mod_id:module.pkl` names.
 *
 * Resource path inside the schema JAR: `pkl/schema/<moduleName>`.
 */
class PklmcModuleKeyFactory(private val classLoader: ClassLoader) : ModuleKeyFactory {

    override fun create(uri: URI): Optional<ModuleKey> {
        // Resolve the module name from the URI form.
        val name: String = when {
            // For example, "pklmc:/foo.pkl" gives the name "foo.pkl", and "pklmc:/mymod:foo.pkl"
            // gives "mymod:foo.pkl".
            uri.scheme == "pklmc" -> {
                // pklmc:/module.pkl  →  schemeSpecificPart = "/module.pkl"
                (uri.schemeSpecificPart ?: uri.path ?: return Optional.empty())
                    .removePrefix("/")
            }
            isOurPackageUri(uri) -> {
                // package://…/pkl4mc@<version>#/module.pkl
                // →  fragment = "/module.pkl"
                (uri.fragment ?: return Optional.empty())
                    .removePrefix("/")
            }
            else -> return Optional.empty()
        }

        // Namespaced name: `mod_id:module.pkl` — resolved via [PklSchemaRegistry]
        // so that a single evaluator can load any mod's schema.
        val colonIdx = name.indexOf(':')
        val targetClassLoader: ClassLoader
        val moduleName: String
        // Only the first colon splits the name, so "a:b:c.pkl" gives mod "a" and module "b:c.pkl".
        if (colonIdx >= 0) {
            val modId = name.substring(0, colonIdx)
            moduleName = name.substring(colonIdx + 1)
            // An unregistered mod ID yields empty rather than falling back to the default
            // classloader.
            targetClassLoader = PklSchemaRegistry.resolve(modId)
                ?: return Optional.empty()  // mod not registered
        } else {
            targetClassLoader = classLoader
            moduleName = name
        }

        // The key URI keeps the full name, mod prefix included, so two mods with the same module
        // name get distinct URIs.
        val hierarchicalUri = URI("pklmc", null, "/$name", null)
        return Optional.of(PklmcModuleKey(hierarchicalUri, targetClassLoader, moduleName))
    }

    /**
     * Only pkl4mc package URIs are matched, so other packages are left to other factories.
     */
    private fun isOurPackageUri(uri: URI): Boolean =
        uri.scheme == "package" &&
        uri.toString().startsWith("package://pkg.pkl-lang.org/github.com/sample-author/pkl4mc/pkl4mc@")
}
