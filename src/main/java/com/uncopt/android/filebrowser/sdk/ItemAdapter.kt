/*
 * Wraps a plug-in's raw list of files and labels as an Android ListAdapter, mapping visible list
 * positions onto positions in the plug-in's real data. Subclasses supply the real count, items,
 * sorting and the connect, disconnect and update hooks. Setting the display mode, sort order or
 * hidden-file flag calls changed(), which rebuilds showIndices and labelIndices through
 * updateIndices() and then notifies registered observers. Rows, view types and ids are derived
 * from the item at each visible position and from the current display mode.
 */
package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.database.DataSetObservable
import android.database.DataSetObserver
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import java.nio.ByteBuffer

/**
 *
 * Plug-in 開發者必須繼承 ItemAdapter 並至少改寫 [getRealCount],[getRealItem],[update],[connect],[disconnect] 等抽象方法。
 * ItemAdapter 將明確的 ListView 資料從 FileBrowser 中取出來， public 方法，如那些有 open 關鍵字的都是可以被覆寫的，
 * 又如 private 的變數和方法則是 ItemAdapter 操作時所必須的，是不可改變或存取的。
 *
 */

abstract class ItemAdapter(
        val plugin: Plugin
        , val item: Item
        , displayAs: Byte
        , sortBy: Byte
        , val stackId: Int
) : ListAdapter {

    /**
     * ListAdapter 的顯示方式
     *
     * @see Plugin.DISPLAY_AS_LIST
     * @see Plugin.DISPLAY_AS_SEARCH_LIST
     */
    open var displayAs: Byte = displayAs
        set(value) {
            field = value
            // The index lists are rebuilt because whether filtering is skipped depends on the
            // display mode.
            changed()
        }

    /**
     * ListAdapter 的排列方式
     */
    open var sortBy: Byte = sortBy
        set(value) {
            field = value
            // Sorting runs before changed() so that the rebuilt indices follow the new order.
            sort()
            changed()
        }

    /**
     * 是否顯示 hidden file 請參調 [ItemWrapper.isHidden]
     * @see ItemWrapper.isHidden
     */
    var show: Boolean = true

    /**
     * 實際的 listview 會顯示出來的 index
     */
    var showIndices: ArrayList<Int>? = null

    /**
     * ListAdapter 是否停止更新
     */
    var pauseUpdate: Boolean = false

    /**
     * This is computed once at construction: it is false when the package name ends in ".test" or
     * ".tests", and otherwise true only when the activity's simple class name is "PickActivity".
     */
    private val pickMode: Boolean = !((plugin.getPackageName()).run {
        endsWith(".test") || endsWith(".tests")
    }) && getActivity(plugin.getApplication() as Context).run {
        this?.javaClass?.getSimpleName() == "PickActivity"
    }

    /**
     * Holds visible-list positions of Label entries; updateIndices() fills it even when
     * showIndices is null.
     */
    val labelIndices: MutableList<Int> = ArrayList(4)

    protected val observable: DataSetObservable = DataSetObservable()

    /**
     * 在換專案或欲釋放當前專案所占用的資源時被呼叫
     */
    abstract fun disconnect()

    /**
     * Plugin 專用。當 Plugin 第一次取得 ListAdapter 說呼叫。此時應當進行 如開啟檔案，建立連線等準備工作。
     */
    abstract fun connect()

    /**
     * 要求取得真實的檔案或[Collection]物件的數量。
     * 收集影片或其它大型列表時建議快取此值。
     *
     * @return 目標資料夾底下檔案或[Collection]物件的數量
     */
    abstract fun getRealCount(): Int

    /**
     * 取得指定位置的[File] 或[Collection] 物件。
     *
     * @param position
     * 指定要取得物件的位置
     * @return 目標資料夾底下的[File] 或[Collection] 物件
     */
    abstract fun getRealItem(position: Int): Any?

    /**
     * 當 ListAdapter 的 [sortBy] 被改變時會自動被呼叫。
     * @see sortBy
     */
    protected abstract fun sort()

    abstract fun update(map: Map<*, *>?)

    open fun isSelectable(): Boolean {
        return false
    }

    open fun canSearch(): Boolean {
        return true
    }

    override fun registerDataSetObserver(observer: DataSetObserver?) {
        observable.registerObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver?) {
        observable.unregisterObserver(observer)
    }

    override fun getCount(): Int {
        // A null showIndices means nothing is filtered, so the visible count equals the real
        // count.
        return if (showIndices == null) getRealCount() else showIndices!!.size
    }

    override fun getItem(position: Int): Any? {
        return getRealItem(toRealPosition(position))
    }

    override fun equals(other: Any?): Boolean {
        // Two adapters compare equal when their hash codes match, and that hash code comes from
        // the wrapped item.
        return other?.let {
            hashCode() == it.hashCode()
        } ?: false
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }

    override fun toString(): String {
        return item.toString()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isEmpty(): Boolean {
        return getRealCount() == 0
    }

    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun getItemId(position: Int): Long {
        val item = getItem(position)!!
        val hashCode = item.hashCode()

        val buffer = ByteBuffer.allocate(8)
        // In the default big-endian order the long is laid out as a zero byte, the four hash
        // bytes, displayAs, and two zero bytes; for example, hash 0x01020304 with displayAs 1
        // gives 0x0001020304010000. The rewind() is needed so getLong() reads from position 0
        // instead of underflowing.
        buffer.put(0x00.toByte()).putInt(hashCode).put(displayAs).put(0x00.toByte()).put(0x00.toByte()).rewind()
        return buffer.getLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? = run {
        val thisItem = getItem(position)!!
        plugin.getView(thisItem, position, convertView, displayAs)
    }

    override fun getItemViewType(position: Int): Int = run {
        plugin.getViewType(getItem(position)!!, displayAs)
    }

    override fun getViewTypeCount(): Int {
        // getItemViewType must therefore return values from 0 to 4.
        return 5
    }

    /**
     * 當 ListAdapter 被呼叫 [update] 更新內容，或者有任何像呼應排列、顯示模式等內容改變時會被自動呼叫。
     */
    open fun changed() {
        updateIndices()
        observable.notifyChanged()
    }

    open fun getThumbnailDrawable(context: Context?, key: String, pos: Int): Drawable? {
        return null
    }

    /**
     * 由 List View 上的位置取得實體列表中的位置。
     *
     * @param virtualPosition
     * 從 LIst View 被點選的 index
     * @return 在 [getRealItem] 中該 index 對應的實際位置
     */
    private fun toRealPosition(virtualPosition: Int): Int {
        var pos = virtualPosition
        // Negative positions and unfiltered lists pass through unchanged.
        if (virtualPosition >= 0 && showIndices != null) {
            pos = showIndices!![virtualPosition]
        }
        return pos
    }

    protected open fun updateIndices() {
        // Pick mode always filters; otherwise a null list means hidden files are shown and nothing
        // is filtered.
        showIndices = if (isPickMode()) ArrayList(getRealCount()) else if (show) null else ArrayList(getRealCount())
        if ((displayAs == Plugin.DISPLAY_AS_LIST || displayAs == Plugin.DISPLAY_AS_SEARCH_LIST) && showIndices == null) {
            // In list display modes with no filter, the labels are left as they were and no scan
            // is done.
            return
        }

        showIndices?.clear()

        labelIndices.clear()
        val count = getRealCount()
        val context = plugin.getApplication()
        val holder = context.run { getActivity(this) }
        val mimetype = holder?.run {
            if (javaClass.simpleName == "PickActivity") {
                javaClass.getDeclaredMethod("getmMimetype").run {
                    (invoke(holder) as? String)
                }
            } else {
                null
            }
        }

        // i counts the positions of the visible list, used for the label positions
        (0..count-1).fold(0) { i: Int, realP: Int ->
            val fileOrLbel = getRealItem(realP)
            when(fileOrLbel) {
                is Label -> {
                    labelIndices.add(i)
                    showIndices?.add(realP)
                    i + 1
                }

                // Null entries are only counted when nothing is filtered, because they are never
                // added to showIndices.
                null -> if (showIndices == null) i + 1 else i

                else -> when{
                    showIndices == null -> i + 1

                    !isPickMode() -> {
                        (fileOrLbel as? Item ?: ItemWrapper(fileOrLbel)).run {
                            if (!isHidden) {
                                showIndices?.add(realP)
                                i + 1
                            } else {
                                i
                            }
                        }
                    }

                    // In pick mode only entries that pass the MIME check stay; each entry is
                    // tested by its toString() value.
                    isPickValid(context, mimetype ?: "*/*", fileOrLbel.toString()) -> {
                        showIndices!!.add(realP)
                        i + 1
                    }

                    else -> i
                }
            }
        }

        showIndices?.run {
            var firstLabel: Int? = indices.firstOrNull {
                getRealItem(this[it]).let {
                    (it is Label)
                }
            }

            firstLabel?.run {
                // A first label followed directly by another label is dropped. For example, real
                // entries [Label, Label, file] give showIndices [0,1,2] and labels [0,1]; this
                // step leaves [1,2] and labels [0].
                if (size > this +1 && getRealItem(get(this)) is Label && getRealItem(get(this + 1)) is Label) {
                    removeAt(this)
                    labelIndices.removeAt(0)
                    for (j in 0..labelIndices.size - 1) {
                        labelIndices[j] = labelIndices[j] - 1
                    }
                }

                // A trailing label with nothing after it is removed together with its last
                // labelIndices entry.
                if (size > 0 && getRealItem(get(size - 1)) is Label) {
                    removeAt(size - 1)
                    labelIndices.removeAt(labelIndices.size - 1)
                }

            }
        }
    }

    fun showHiddenFiles(show: Boolean) {
        this.show = show
        changed()
    }

    /**
     * 是否為 pick mode：
     * 被其它 App 啟動作為 PickAPP 使用。
     *
     * @return 當 Pick mode 開啟時才為 true
     */
    private fun isPickMode(): Boolean {
        return pickMode
    }

}
