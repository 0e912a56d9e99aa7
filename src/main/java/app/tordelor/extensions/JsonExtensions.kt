package app.tordelor.extensions

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import java.io.IOException

/**
 * Returns the JsonNode version of a String.
 */
fun String.parseJsonNode(): JsonNode {
    // Malformed JSON throws Jackson's JsonProcessingException.
    val mapper = ObjectMapper()
    return mapper.readTree(this)
}

/**
 * Parses this JSON array of strings and maps each item with [itemFromJson],
 * dropping null results.
 */
@Throws(IOException::class)
fun <T> String.parseJsonList(
    itemFromJson: (String) -> T?
): List<T> {
    val mapper = ObjectMapper()
    // The anonymous TypeReference keeps the List<String> element type at runtime; non-array input
    // throws.
    return mapper.readValue<List<String>>(this, object : TypeReference<List<String>>() {})
        .mapNotNull(itemFromJson)
}

/**
 * Returns the ObjectNode version of a Map<String, String>.
 */
fun Map<String, String>.toObjectNode(): ObjectNode {
    val mapper = ObjectMapper()
    val json = mapper.createObjectNode()
    forEach { (key, value) ->
        json.put(key, value)
    }
    return json
}

/**
 * Creates an ObjectNode and populates it with [block].
 */
inline fun buildObjectNode(block: ObjectNode.() -> Unit): ObjectNode =
    ObjectMapper().createObjectNode().apply(block)

/**
 * Returns the object node at the specified [field] if present.
 */
fun JsonNode.getObjectField(field: String): JsonNode? =
    this[field]?.takeIf { !it.isNull && it.isObject }

/**
 * Returns the value node at the specified [field] if present.
 */
fun JsonNode.getValueField(field: String): JsonNode? =
    this[field]?.takeIf { !it.isNull && it.isValueNode }

/**
 * Maps all entries into a list of transformed values via [transform].
 */
fun <T> JsonNode.mapEntries(transform: (Map.Entry<String, JsonNode>) -> T): List<T> =
    fields().asSequence().map(transform).toList()

/**
 * Returns a Map<String, String?> using the field names in the JsonNode
 * and asTexts as the values to populate.
 */
fun JsonNode.toStringMap(): Map<String, String?> = fields().asSequence().associate {
    // Object and array values give asText's empty string, not their JSON.
    it.key to it.value?.asText()
}

/**
 * Returns Boolean value on the JsonNode
 * with the matching field name if possible.
 */
fun JsonNode.getBooleanField(field: String): Boolean? {
    // Non-boolean scalars are coerced, e.g. text "true" gives true and other text gives false.
    return getValueField(field)?.asBoolean()
}

/**
 * Returns Double value on the JsonNode
 * with the matching field name if possible.
 */
fun JsonNode.getDoubleField(field: String): Double? {
    return getValueField(field)?.asDouble()
}

/**
 * Returns Float value on the JsonNode
 * with the matching field name if possible.
 */
fun JsonNode.getFloatField(field: String): Float? {
    // Read as Double, so precision beyond Float is lost.
    return getDoubleField(field)?.toFloat()
}

/**
 * Returns Int value on the JsonNode
 * with the matching field name if possible.
 */
fun JsonNode.getIntField(field: String): Int? {
    // Unparsable text yields 0 rather than null.
    return getValueField(field)?.asInt()
}

/**
 * Returns Long value on the JsonNode
 * with the matching field name if possible.
 */
fun JsonNode.getLongField(field: String): Long? {
    return getValueField(field)?.asLong()
}

/**
 * Returns trimmed String value on the JsonNode
 * with the matching field name if possible.
 */
fun JsonNode.getTrimmedString(field: String): String? {
    val node = getValueField(field)
    // Blank text returns an empty string, not null; numbers return their text form.
    return node?.asText()?.trim()
}

/**
 * Returns true if this JsonNode represents an ObjectNode with fields.
 */
fun JsonNode.isNonEmptyObject(): Boolean = isObject && size() > 0
