/*
 * Lets any object act as an Item. Each Item query calls the delegate directly when it already
 * implements Item, and otherwise calls reflect with the method name, the delegate and a third
 * argument: null for the boolean queries, 0L for size and time. Each reflect result is cast to a
 * nullable type and then unwrapped with !!, so a null result throws NullPointerException and a
 * result of another type throws ClassCastException. hashCode and toString pass straight through to
 * the delegate.
 */
package com.uncopt.android.filebrowser.sdk

class ItemWrapper(val delegate: Any): Item {
    override fun canModifyContent(): Boolean {
        return if (delegate is Item) {
            delegate.canModifyContent()

        }
        else{
            (reflect("canModifyContent", delegate, null) as Boolean?)!!
        }
    }

    override fun canBrowse(): Boolean {
        return if (delegate is Item) {
            delegate.canBrowse()

        }
        else{
            (reflect("canBrowse", delegate, null) as Boolean?)!!
        }
    }

    /**
     * Size and time pass 0L to reflect where the boolean queries pass null.
     */
    override fun getSize(): Long {
        return if (delegate is Item) {
            delegate.getSize()

        }
        else{
            (reflect("getSize", delegate, 0L) as Long?)!!
        }
    }

    override fun getTime(): Long {
        return if (delegate is Item) {
            delegate.getTime()

        }
        else{
            (reflect("getTime", delegate, 0L) as Long?)!!
        }
    }

    override fun hashCode(): Int {
        return delegate.hashCode()
    }

    override fun toString(): String {
        return delegate.toString()
    }

    override fun canOpen(): Boolean {
        return if (delegate is Item) {
           delegate.canOpen()

        }
        else{
            (reflect("canOpen", delegate, null) as Boolean?)!!
        }
    }
    override fun canExecute(): Boolean {
        return if (delegate is Item) {
            delegate.canExecute()

        }
        else{
            (reflect("canExecute", delegate, null) as Boolean?)!!
        }
    }

    /**
     * This query takes a parent argument, so its non-Item path calls reflectCanModify rather than
     * reflect.
     */
    override fun canModify(parent: Any?): Boolean {
        return if (delegate is Item) {
            delegate.canModify(parent)

        }
        else{
            reflectCanModify(delegate, parent)
        }
    }

    override fun showDropdown(): Boolean {
        return if (delegate is Item) {
            delegate.showDropdown()

        }
        else{
            (reflect("showDropdown", delegate, null) as Boolean?)!!
        }
    }
    override fun isBookmark(): Boolean {
        return if (delegate is Item) {
            delegate.isBookmark()

        }
        else{
            (reflect("isBookmark", delegate, null) as Boolean?)!!
        }
    }


}
