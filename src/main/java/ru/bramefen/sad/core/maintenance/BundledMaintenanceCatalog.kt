/*
 * Reads the bundled maintenance catalog from the classpath once, on first access, and decodes it.
 * It throws if the resource is missing, if decoding fails, or if validate() returns any errors.
 */
package ru.bramefen.sad.core.maintenance

import java.io.BufferedReader
import kotlinx.serialization.json.Json

object BundledMaintenanceCatalog {
    private val json =
        Json {
            // Any JSON key not in the model makes decoding throw instead of being skipped.
            ignoreUnknownKeys = false
        }

    val catalog: MaintenanceCatalog by lazy {
        val stream =
            BundledMaintenanceCatalog::class.java.getResourceAsStream("/maintenance/catalog-v1.json")
                ?: error("Не найден встроенный каталог maintenance/catalog-v1.json")

        val raw = stream.bufferedReader().use(BufferedReader::readText)
        val parsed = json.decodeFromString<MaintenanceCatalog>(raw)
        val errors = parsed.validate()
        require(errors.isEmpty()) {
            errors.joinToString(prefix = "Ошибки каталога:\n", separator = "\n")
        }
        parsed
    }
}
