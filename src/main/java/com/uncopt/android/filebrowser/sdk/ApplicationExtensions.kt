package com.uncopt.android.filebrowser.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.uncopt.callSafely

fun Application.getId(id: Int): Int {
    return callSafely(GetIdFunction(this, id)) as Int
}

/**
 * getMethod finds only public methods of the runtime class. A missing method or an exception
 * thrown inside it is rethrown wrapped in RuntimeException.
 */
fun Application.getFileIconResOrd(uri: String): Int {
    try {
        return this::class.java.getMethod(
            "getFileIconResOrd", String::class.java
        ).invoke(this, uri) as Int
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.processUpdt(id: Long, props: Map<*, *>, stackId: Int) {
    try {
        // Long::class.java and Int::class.java are the primitive long and int, so the target must
        // declare primitive parameters for the lookup to match.
        this::class.java.getMethod(
            "doProcessUpdate", Long::class.java, Map::class.java, Int::class.java
        ).invoke(this, id, props, stackId)
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getStr(string: Int): String {
    try {
        return this::class.java.getMethod("getStr", Int::class.java)
            .invoke(this, string) as String
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getColor(color: Int): Int {
    try {
        return this::class.java.getMethod(
            "getColor", Int::class.java
        ).invoke(this, color) as Int
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getDrawable(ord: Int, dipSize: Int): Drawable {
    try {
        return this::class.java.getMethod(
            "getDrawable", Int::class.java, Int::class.java
        ).invoke(this, ord, dipSize) as Drawable
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getDrawable(ord: Int): Drawable {
    try {
        return this::class.java.getMethod(
            "getDrawable", Int::class.java
        ).invoke(this, ord) as Drawable
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getDimension(dimension: Int): Int {
    try {
        return this::class.java.getMethod("getDimension", Int::class.java)
            .invoke(this, dimension) as Int
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getLayoutId(layout: Int): Int {
    try {
        return this::class.java.getMethod("getLayoutId", Int::class.java)
            .invoke(this, layout) as Int
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getLayout(layout: Int, container: ViewGroup?): View {
    try {
        return this::class.java.getMethod(
            "getLayout", Int::class.java, ViewGroup::class.java
        ).invoke(this, layout, container) as View
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getTypeface(typeface: Int): Typeface {
    try {
        return this::class.java.getMethod("getTypeface", Int::class.java)
            .invoke(this, typeface) as Typeface
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.getColorStateList(colors: Int): ColorStateList {
    try {
        return this::class.java.getMethod(
            "getColorStateList", Int::class.java
        ).invoke(this, colors) as ColorStateList
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

fun Application.isPickValid(mimeType: String, uri: String): Boolean {
    return callSafely(IsPickValidFunction(this, uri, mimeType)) as Boolean
}

val Context.app: Application?
    get() = _getApplication(this)

val Context.activity: Activity?
    get() = _getActivity(this)

/**
 * Order matters: Application and Activity are both ContextWrappers, so they must be matched before
 * the generic unwrap. A null context, or the end of the wrapper chain, yields null.
 */
fun _getApplication(context: Context?): Application? {
    return when (context) {
        is Application -> context
        is Activity -> context.application
        is ContextWrapper -> _getApplication(context.baseContext)
        else -> null
    }
}

fun _getActivity(context: Context?): Activity? {
    return if (context is Activity) {
        context
    } else {
        // A null context makes context!! throw inside the try. That is caught, and the result is
        // null. Without a public getActivity, the lookup falls back to unwrapping baseContext. A
        // non-Activity result becomes null without unwrapping.
        try {
            context!!::class.java.getMethod("getActivity").invoke(context) as? Activity
        } catch (e: Exception) {
            if (context is ContextWrapper) {
                _getActivity(context.baseContext)
            } else {
                null
            }
        }
    }
}
