package com.uncopt.android.filebrowser.sdk

internal object ItemUtil {
    val instance get() = this
    // Drops the first label when another label follows it directly, and drops a trailing label.
    fun checkLabels(itemList:MutableList<FastSortItem>){
        val firstLabelIndex = itemList.indexOfFirst { it is Label}
        if (firstLabelIndex!=-1){
            // Only the first label is compared with its neighbour; later adjacent labels are left
            // in place.
            if (itemList.size > firstLabelIndex+1 && (itemList[firstLabelIndex] is Label && itemList[firstLabelIndex+1] is Label)){
                itemList.removeAt(firstLabelIndex)
            }
            // Example: [label, label] loses both and ends empty.
            if (itemList.size>0 && itemList[itemList.size-1] is Label){
                itemList.removeAt(itemList.size-1)
            }
        }

    }
}
