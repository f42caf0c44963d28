package com.selrinia.ad.check

import org.json.JSONObject
import java.lang.reflect.Field

/**
 * Picks the details of the ad on show out of the ad SDK by reflection, as the audit's
 * adDetailReflect names them (report key -> "class#staticField.field..."), and hands them to the
 * callback as a JSON object; inAction tells whether anything was found. Nothing is reported
 * without a rule.
 */
fun reportAdDetail(callback: (Boolean, String) -> Unit, adDetailReflect: Map<String, String>?) {
    if (adDetailReflect.isNullOrEmpty()) return
    val extra = JSONObject()
    for ((key, path) in adDetailReflect) {
        val value = try {
            reflect(path)
        } catch (e: ReflectiveOperationException) {
            null
        }
        if (value != null) extra.put(key, value.toString())
    }
    callback(extra.length() > 0, extra.toString())
}

private fun reflect(path: String): Any? {
    var type: Class<*> = Class.forName(path.substringBefore('#'))
    var target: Any? = null
    for (name in path.substringAfter('#').split('.')) {
        val field = findField(type, name)
        field.isAccessible = true
        target = field.get(target) ?: return null
        type = target.javaClass
    }
    return target
}

private fun findField(type: Class<*>, name: String): Field {
    var current: Class<*>? = type
    while (current != null) {
        try {
            return current.getDeclaredField(name)
        } catch (e: NoSuchFieldException) {
            current = current.superclass
        }
    }
    throw NoSuchFieldException(name)
}
