/*
 * Iterator over no elements: hasNext always reports false, and next always throws.
 */
package com.uncopt

class EmptyIterator : Iterator<Nothing> {
    
    override fun hasNext(): Boolean {
        return false
    }
    
    override fun next(): Nothing = throw NoSuchElementException()
    
}
