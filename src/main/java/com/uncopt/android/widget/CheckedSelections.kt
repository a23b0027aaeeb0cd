package com.uncopt.android.widget

import kotlin.math.min

/**
 * A sparse array mapping int keys to values, modelled on SparseArray.
 */
class CheckedSelections<E : Any>(initial: Int = 10) {

    /**
     * Sentinel marking a removed slot. The slot keeps its key, so the keys stay sorted and lookups
     * work without compacting first.
     */
    @Suppress("ObjectPropertyName")
    private val DELETED = Object()
    private var garbage: Boolean = false

    /* keys must be sorted when doing binary search */
    private var keys = IntArray(initial.computeCapacity)
    private var values = arrayOfNulls<Any>(initial.computeCapacity)
    private var count: Int = 0

    /**
     * Gets the number of key-value mappings that this array currently stores.
     *
     * @return The current count
     */
    val size: Int
        get() {
            if (garbage)
                gc()
            return count
        }

    /**
     * Gets the Object mapped from the specified key, or null if no such mapping
     * has been made.
     */
    operator fun get(key: Int): E? = getOrDefault(key, null)

    fun get(key: Int, valueIfKeyNotFound: E?): E? = getOrDefault(key, valueIfKeyNotFound)

    fun size() = size

    fun select(key: Int, value: E) = put(key, value)

    fun deselect(key: Int) = delete(key)

    /**
     * Gets the Object mapped from the specified key, or the specified Object if
     * no such mapping has been made.
     */
    @Suppress("UNCHECKED_CAST")
    fun getOrDefault(key: Int, valueIfKeyNotFound: E?): E? {
        val position = binarySearch(keys, 0, count, key)
        // A deleted slot still matches its key in the search, so it has to be reported as absent
        // here.
        return if (position < 0 || values[position] == DELETED)
            valueIfKeyNotFound else values[position] as E
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    fun remove(key: Int) {
        val position = binarySearch(keys, 0, count, key)
        if (position >= 0 && values[position] != DELETED) {
            values[position] = DELETED
            garbage = true
        }
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    fun delete(key: Int) = remove(key)

    /**
     * Removes the mapping at the given index.
     */
    fun removeAt(index: Int) {
        // The index addresses a raw slot. No compaction runs first, so while removals are pending
        // it can differ from the indexes keyAt uses.
        if (values[index] != DELETED) {
            values[index] = DELETED
            garbage = true
        }
    }

    /**
     * Remove a range of mappings as a batch.
     *
     * @param index Index to begin at
     * @param size Number of mappings to remove
     */
    fun removeRange(index: Int, size: Int) {
        val end = min(count, index + size)
        for (i in index until end)
            removeAt(i)
    }

    /**
     * Slides live entries down in their existing order, which keeps the keys sorted. Slots from
     * the new count up are ignored afterwards.
     */
    private fun gc() {
        var k = count
        var o = 0
        val ks = keys
        val ob = values

        for (i in 0 until k) {
            val value = ob[i]

            if (value != DELETED) {
                if (i != o) {
                    ks[o] = ks[i]
                    ob[o] = value
                }
                o++
            }
        }
        garbage = false
        count = o
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    fun put(key: Int, value: E) {
        var i = binarySearch(keys, 0, count, key)

        // A hit on a deleted slot is simply overwritten, which brings that key back.
        if (i >= 0) {
            values[i] = value
        } else {
            i = i.inv()

            // The insertion point holds the first key greater than the new one, so writing the key
            // there keeps the order without shifting anything.
            if (i < count && values[i] == DELETED) {
                keys[i] = key
                values[i] = value
                return
            }

            // Compacting only when the arrays are full lets removed slots be reused before any
            // reallocation.
            if (garbage && count >= keys.size) {
                gc()

                // Search again because indices may have changed.
                i = (binarySearch(keys, 0, count, key)).inv()
            }

            if (count >= keys.size) {
                // The need passed on is a multiple of 4, and every bound is even, so idealCapacity
                // returns it unchanged. The arrays grow to exactly count + 1 slots: count 10 gives
                // 44 / 4 = 11.
                val n = (count + 1).computeCapacity

                val nkeys = IntArray(n)
                val nvalues = arrayOfNulls<Any>(n)

                System.arraycopy(keys, 0, nkeys, 0, keys.size)
                System.arraycopy(values, 0, nvalues, 0, values.size)

                keys = nkeys
                values = nvalues
            }

            if (count - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, count - i)
                System.arraycopy(values, i, values, i + 1, count - i)
            }

            keys[i] = key
            values[i] = value
            count++
        }
    }

    /**
     * Returns the key from the [index]th mapping that this
     * array stores.
     */
    fun keyAt(index: Int): Int {
        if (garbage)
            gc()
        return keys[index]
    }

    /**
     * Returns the value from the [index]th mapping that this array stores.
     */
    @Suppress("UNCHECKED_CAST")
    fun valueAt(index: Int): E {
        if (garbage)
            gc()
        return values[index] as E
    }

    /**
     * Given an index in the range `0...size()-1`, sets a new
     * value for the [index]th mapping that this
     * array stores.
     */
    fun setValueAt(index: Int, value: E) {
        if (garbage)
            gc()
        values[index] = value
    }

    /**
     * Returns the index for which [keyAt] would return the
     * specified key, or a negative number if the key is not mapped.
     */
    fun indexOfKey(key: Int): Int {
        if (garbage) {
            gc()
        }
        return binarySearch(keys, 0, count, key)
    }

    /**
     * Returns an index for which [valueAt] would return the
     * specified value, compared by equality, or -1 if there is none.
     */
    fun indexOfValue(value: E): Int {
        if (garbage)
            gc()
        for (i in 0 until count)
            if (values[i] == value)
                return i
        return -1
    }

    /**
     * Removes all key-value mappings from this array.
     */
    fun clear() {
        // Values are nulled so the array drops its references. Old keys stay but sit past count.
        val n = count
        val ob = values
        for (i in 0 until n) {
            ob[i] = null
        }
        count = 0
        garbage = false
    }

    /**
     * Puts a key/value pair into the array, optimizing for the case where
     * the key is greater than all existing keys in the array.
     */
    fun append(key: Int, value: E) {
        // A key not above the last one needs the sorted insert in put.
        if (count != 0 && key <= keys[count - 1]) {
            put(key, value)
            return
        }

        if (garbage && count >= keys.size)
            gc()

        val pos = count
        if (pos >= keys.size) {
            val n = (pos + 1).computeCapacity

            val nkeys = IntArray(n)
            val nvalues = arrayOfNulls<Any>(n)

            System.arraycopy(keys, 0, nkeys, 0, keys.size)
            System.arraycopy(values, 0, nvalues, 0, values.size)

            keys = nkeys
            values = nvalues
        }

        keys[pos] = key
        values[pos] = value
        count = pos + 1
    }

    /** Binary search over a sorted key range; returns the index of [key],
     * or the bitwise complement of its insertion point if it is absent. */
    private fun binarySearch(array: IntArray, start: Int, len: Int, key: Int): Int {
        // lo and hi start just outside the range, so hi ends at the first index whose key is >=
        // key. With keys 2, 5, 9 and key 6, hi stops at 2 and -3 (~2) is returned.
        var lo = start - 1
        var hi = start + len
        while (hi - lo > 1) {
            val mid = (hi + lo) / 2
            if (array[mid] >= key) {
                hi = mid
            } else {
                lo = mid
            }
        }
        if (hi == start + len) {
            hi = (start + len).inv()
        } else if (array[hi] != key) {
            hi = hi.inv()
        }
        return hi
    }

    /** Rounds [need] up to the smallest `(i shl 1) - 12` for i in 4..31;
     * larger values are returned unchanged. */
    private fun idealCapacity(need: Int): Int {
        // For i = 4..31 the bounds run -4, -2, 0, ... 50, so a need of 40 stays 40 and 41 becomes
        // 42.
        for (i in 4..31)
            if (need <= (i shl 1) - 12)
                return (i shl 1) - 12
        return need
    }

    /** Given an estimate of the number of needed entries, return the number
     * of entries to allocate. */
    private val Int.computeCapacity get() = idealCapacity(this * 4) / 4

}
