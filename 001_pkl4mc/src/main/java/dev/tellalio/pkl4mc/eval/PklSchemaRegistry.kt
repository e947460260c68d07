package dev.tellalio.pkl4mc.eval

/**
 * Maps mod IDs to their schema ClassLoaders so that [PklmcModuleKeyFactory]
 * can serve `mod_id:module.pkl` module names to any evaluator.
 */
internal object PklSchemaRegistry {

    private val schemaClassLoaders = mutableMapOf<String, ClassLoader>()

    fun register(modId: String, classLoader: ClassLoader) {
        // A second registration for the same mod ID replaces the earlier classloader; the last
        // caller wins.
        schemaClassLoaders[modId] = classLoader
    }

    fun resolve(modId: String): ClassLoader? = schemaClassLoaders[modId]
}
