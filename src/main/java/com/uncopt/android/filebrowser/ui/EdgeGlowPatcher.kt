/*
 * Each time it is invoked, replaces the glow and edge drawables inside the list view's top and
 * bottom overscroll effect objects, using reflection.
 */
package com.uncopt.android.filebrowser.ui

import android.graphics.drawable.Drawable
import android.widget.AbsListView
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.callSafely
import java.lang.reflect.Field

class EdgeGlowPatcher(internal val view: HoloListView) : () -> Unit {
    // 定义对视图的弹性紧缩作用的反射读写
    override fun invoke() = patchEdgeGlow()

    private fun patchEdgeGlow() {
        // 此处使用反射法中将AbsListView中定义好的EdgeGlow实例找出来，且依次更改其中的 mGlow 与 mEdge 两个成员属性
        var irExFld: Field
        var edgeGlow: Any

        // 修改顶部EdgeGlow
        irExFld = AbsListView::class.java.getDeclaredField("mEdgeGlowTop")
        // Access is forced because the field may not be public; a missing field throws
        // NoSuchFieldException, which nothing here catches.
        irExFld.isAccessible = true
        edgeGlow = irExFld.get(view)
        // getDeclaredField only finds fields declared on the effect object's own runtime class,
        // not inherited ones.
        irExFld = edgeGlow.javaClass.getDeclaredField("mGlow")
        irExFld.isAccessible = true
        // Only drawable creation goes through callSafely; its result is cast to Drawable?, so a
        // null result stores null.
        irExFld.set(edgeGlow, callSafely(OverscrollGlowDrawableFunc2(this)) as Drawable?)
        irExFld = edgeGlow.javaClass.getDeclaredField("mEdge")
        irExFld.isAccessible = true
        irExFld.set(edgeGlow, callSafely { view.context?.resources?.getDrawable(Drawable2.overscroll_edge_holo) } as Drawable?)

        // 修改底部EdgeGlow
        irExFld = AbsListView::class.java.getDeclaredField("mEdgeGlowBottom")
        irExFld.isAccessible = true
        edgeGlow = irExFld.get(view)
        irExFld = edgeGlow.javaClass.getDeclaredField("mGlow")
        irExFld.isAccessible = true
        // The bottom glow comes from OverscrollGlowDrawableFunc, while the top one comes from
        // OverscrollGlowDrawableFunc2.
        irExFld.set(edgeGlow, callSafely(OverscrollGlowDrawableFunc(this)) as Drawable?)
        irExFld = edgeGlow.javaClass.getDeclaredField("mEdge")
        irExFld.isAccessible = true
        irExFld.set(edgeGlow, callSafely { view.context?.resources?.getDrawable(Drawable2.overscroll_edge_holo) } as Drawable?)
    }
}
