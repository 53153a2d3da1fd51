/*
 * Shared empty arrays, binary searches over the sorted first size elements of an int or long
 * array, and helpers that round an array size up.
 */
package util

val EMPTY_INTS = IntArray(0)

val EMPTY_LONGS = LongArray(0)

val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

/**
 * Returns the index of key, or the complement of its insertion point when it is absent. For
 * example, searching [1, 3, 5] for 4 ends with low 2 and returns -3.
 */
fun binarySearchInt(array: IntArray, size: Int, key: Int): Int {
    var low = 0
    var high = size - 1
    while (low <= high) {
        val mid = (low + high) ushr 1
        val midVal = array[mid]
        if (midVal < key) {
            low = mid + 1
        } else if (midVal <= key) {
            return mid
        } else {
            high = mid - 1
        }
    }
    return low.inv()
}

fun binarySearchLong(array: LongArray, size: Int, key: Long): Int {
    var low = 0
    var high = size - 1
    while (low <= high) {
        val mid = (low + high) ushr 1
        val midVal = array[mid]
        if (midVal < key) {
            low = mid + 1
        } else if (midVal <= key) {
            return mid
        } else {
            high = mid - 1
        }
    }
    return low.inv()
}

fun objectEquals(a: Any?, b: Any?): Boolean {
    return a == b
}

/**
 * Rounds up to the first (1 shl i) - 12 for i from 4 to 31. For example, 10 gives 20, since 16 -
 * 12 = 4 is too small and 32 - 12 = 20 fits.
 */
fun idealByteArraySize(size: Int): Int {
    for (i in 4..31) {
        if (size <= (1 shl i) - 12) {
            return (1 shl i) - 12
        }
    }

    return size
}

fun idealIntArraySize(need: Int): Int {
    return (idealByteArraySize(need * 4)) / 4
}

fun idealObjectArraySize(need: Int): Int {
    return (idealByteArraySize(need * 8)) / 8
}
