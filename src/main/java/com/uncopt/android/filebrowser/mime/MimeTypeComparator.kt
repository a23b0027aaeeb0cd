/*
 * Orders MimeType values by category display name, then by their own display name, and puts types
 * without a category first.
 */
package com.uncopt.android.filebrowser.mime

import android.content.Context
import java.util.Comparator

class MimeTypeComparator internal constructor(private val context: Context) : Comparator<MimeType> {
    override fun compare(o1: MimeType, o2: MimeType): Int {
        return compareMimeTypes(o1, o2)
    }

    fun compareMimeTypes(o1: MimeType, o2: MimeType): Int {
        val g1 = o1.category
        var ret = 0
        // When both categories are null the result stays 0, so those types tie whatever their own
        // names.
        if (g1 == null) {
            if (o2.category != null)
                ret = -1
        }
        else if (o2.category == null) {
            ret = 1
        }
        else {
            ret = g1.getDisplayName(context).compareTo(o2.category!!.getDisplayName(context))
            // Same category: order by the type's own display name
            if (ret == 0)
                ret = o1.getDisplayName(context).compareTo(o2.getDisplayName(context))
        }
        return ret
    }
}
