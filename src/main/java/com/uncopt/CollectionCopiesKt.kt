package com.uncopt

import java.util.LinkedList
import java.util.TreeMap
import java.util.TreeSet

// HashSet and TreeSet instances are returned as they are; anything else is copied.
public inline fun <T> Set<T>?.copyToMutableSet(): Set<T> = when (this) {
  // Null gives a fresh empty set. LinkedHashSet extends HashSet, so it is returned uncopied too.
  null -> LinkedHashSet<T>(0)
  is HashSet<T> -> this
  is TreeSet<T> -> this
  else -> {
    // The copy keeps the source's iteration order.
    val copy = LinkedHashSet<T>(size)
    copy.addAll(this)
    copy
  }
}

// ArrayList and LinkedList instances are returned as they are; anything else is copied.
public inline fun <T> List<T>?.copyToMutableList(): List<T> = when (this) {
  null -> ArrayList<T>(0)
  is ArrayList<T> -> this
  is LinkedList<T> -> this
  else -> {
    val copy = ArrayList<T>(size)
    copy.addAll(this)
    copy
  }
}

// HashMap and TreeMap instances are returned as they are; anything else is copied.
public inline fun <K, V> Map<K, V>?.copyToMutableMap(): Map<K, V> = when (this) {
  // LinkedHashMap extends HashMap, so it is returned uncopied too.
  null -> LinkedHashMap<K, V>(0)
  is HashMap<K, V> -> this
  is TreeMap<K, V> -> this
  else -> {
    val copy = LinkedHashMap<K, V>(size)
    copy.putAll(this)
    copy
  }
}
