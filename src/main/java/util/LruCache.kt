/*
 * Wraps a LinkedHashMap in access order, so get and put move an entry to the end and entries
 * iterates from least to most recently used.
 */
package util

import java.util.LinkedHashMap

class LruCache(initialCapacity: Int, loadFactor: Float) {
    private val map = LinkedHashMap<Any, Any>(
        initialCapacity,
        loadFactor,
        true
    )

    operator fun get(key: Any): Any? {
        return map[key]
    }

    val entries: Set<MutableMap.MutableEntry<Any, Any>>
        get() = map.entries

    val isEmpty: Boolean
        get() = map.isEmpty()

    fun put(key: Any, value: Any): Any? {
        return map.put(key, value)
    }

    fun remove(key: Any): Any? {
        return map.remove(key)
    }
}
