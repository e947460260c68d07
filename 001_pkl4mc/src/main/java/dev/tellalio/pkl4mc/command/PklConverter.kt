package dev.tellalio.pkl4mc.command

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import dev.tellalio.pkl4mc.Pkl4Mc

/**
 * Best-effort JSON → PKL converter used by /pkl convert.
 *
 * The result is a PKL file that renders as JSON. JSON values map to PKL
 * values, null values are dropped, and top-level keys that are PKL reserved
 * words or not plain identifiers are escaped using backtick quoting.
 */
object PklConverter {

    /** PKL keywords that must be quoted when used as property names. */
    private val PKL_RESERVED = setOf(
        "function", "import", "module", "class", "typealias", "extends",
        "abstract", "open", "external", "local", "hidden", "fixed", "const",
        "new", "unknown", "nothing", "as", "let", "if", "else", "when",
        "is", "in", "out", "for", "do", "throw", "trace", "read",
        "null", "true", "false", "this", "outer", "super", "amends", "augments",
        "case", "delete", "override", "protected", "record", "switch", "vararg",
    )

    private val IDENTIFIER_RE = Regex("[a-zA-Z_][a-zA-Z0-9_]*")

    /** Convert a raw JSON string to PKL source. */
    fun convert(json: String): String {
        // Malformed JSON makes the parser throw, which leaves convert without producing output.
        val root = JsonParser.parseString(json)
        val sb = StringBuilder()

        // Every output starts with this line so the module renders back to JSON when evaluated.
        sb.appendLine("""output { renderer = new JsonRenderer {} }""")

        if (root is JsonObject) {
            sb.appendLine()
            for ((key, value) in root.entrySet()) {
                // Top-level keys are written as module properties, the only place where backtick
                // quoting is used.
                appendEntry(sb, key, value, indent = 0, topLevel = true)
            }
        } else {
            // Only a top-level object is converted; anything else yields a
            // stub with an explanatory comment.
            Pkl4Mc.LOGGER.warn(
                "PKL convert: top-level JSON {} is not supported, output will be empty",
                root.javaClass.simpleName,
            )
            sb.appendLine()
            sb.appendLine("// top-level JSON ${root.javaClass.simpleName} is not supported by /pkl convert")
        }

        return sb.toString()
    }

    private fun appendEntry(sb: StringBuilder, key: String, value: JsonElement, indent: Int, topLevel: Boolean) {
        val pad = "  ".repeat(indent)
        // Top-level keys use backtick quoting where needed; nested keys use
        // bracketed string entry keys.
        val k = if (topLevel) topLevelKey(key) else "[\"${escapeString(key)}\"]"
        when (value) {
            is JsonPrimitive -> sb.appendLine("$pad$k = ${primitiveToString(value)}")
            is JsonNull -> { /* skip nulls */ }
            is JsonObject -> {
                // Objects become Dynamic so arbitrary keys and mixed value types are allowed.
                sb.appendLine("$pad$k = new Dynamic {")
                for ((ck, cv) in value.entrySet()) {
                    appendEntry(sb, ck, cv, indent + 1, false)
                }
                sb.appendLine("$pad}")
            }
            is JsonArray -> {
                // Arrays become Listing<Any> because JSON arrays may mix element types.
                sb.appendLine("$pad$k = new Listing<Any> {")
                appendArrayItems(sb, value, indent + 1)
                sb.appendLine("$pad}")
            }
        }
    }

    private fun appendArrayItems(sb: StringBuilder, arr: JsonArray, indent: Int) {
        val pad = "  ".repeat(indent)
        for (item in arr) {
            when (item) {
                is JsonPrimitive -> sb.appendLine("$pad${primitiveToString(item)}")
                is JsonNull -> { /* skip */ }
                is JsonObject -> {
                    sb.appendLine("${pad}new Dynamic {")
                    for ((k, v) in item.entrySet()) {
                        appendEntry(sb, k, v, indent + 1, false)
                    }
                    sb.appendLine("$pad}")
                }
                is JsonArray -> {
                    sb.appendLine("${pad}new Listing<Any> {")
                    appendArrayItems(sb, item, indent + 1)
                    sb.appendLine("$pad}")
                }
            }
        }
    }

    /** Backtick-quotes a top-level key that is reserved or not a plain identifier. */
    private fun topLevelKey(key: String): String {
        // A key such as "class" or "my-key" is backticked; "count" stays bare.
        return if (key in PKL_RESERVED || !IDENTIFIER_RE.matches(key)) {
            "`$key`"
        } else {
            key
        }
    }

    private fun primitiveToString(p: JsonPrimitive): String = when {
        p.isString -> "\"${escapeString(p.asString)}\""
        p.isBoolean -> p.asBoolean.toString()
        p.isNumber -> {
            val d = p.asDouble
            // Whole numbers inside the Long range print without a decimal point, e.g. 3.0 prints
            // as 3, while 2.5 keeps its fraction; huge or infinite values keep the double form.
            if (d == Math.floor(d) && !d.isInfinite() && d >= Long.MIN_VALUE && d <= Long.MAX_VALUE)
                p.asLong.toString()
            else
                d.toString()
        }
        else -> "\"${escapeString(p.asString)}\""
    }

    /**
     * Backslashes are escaped first so the backslashes added for quotes and newlines are not
     * doubled again.
     */
    private fun escapeString(s: String): String =
        s.replace("\\", "\\\\")
         .replace("\"", "\\\"")
         .replace("\n", "\\n")
         .replace("\r", "\\r")
}
