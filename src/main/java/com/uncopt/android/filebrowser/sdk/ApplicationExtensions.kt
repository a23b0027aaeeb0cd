/*
 * Resolves resources, layouts, typefaces and app hooks by calling public methods, looked up by
 * name, on the class of the running Application. Any Application subclass that exposes these
 * methods can therefore serve them. It also walks Context wrappers to find the Application or
 * Activity behind a context. Each reflective helper follows the same shape: getMethod with exact
 * parameter types, invoke, cast where a result is returned, and rewrap any exception as
 * RuntimeException. getId and isPickValid instead pass a function object to callSafely and cast
 * what it returns.
 */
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
// The members Context.getDrawable/getColor/getColorStateList(int) hide the extensions, so the facades
// reach them by these aliases.
import com.uncopt.android.filebrowser.sdk.getDrawable as getOrdinalDrawable
import com.uncopt.android.filebrowser.sdk.getColor as getOrdinalColor
import com.uncopt.android.filebrowser.sdk.getColorStateList as getOrdinalColorStateList

fun Application.getId(id: Int): Int {
    // The result of callSafely is cast to non-null Int, so a null or non-Int result throws here.
    return callSafely(GetIdFunction(this, id)) as Int
}

@JvmName("getIdOf")
fun getId(app: Application, id: Int): Int = app.getId(id)

fun Application.getFileIconResOrd(uri: String): Int {
    try {
        // getMethod sees only public methods, inherited ones included, and Int::class.java here
        // stands for String's peer lookup: the target must be a public getFileIconResOrd(String)
        // whose result can be cast to Int.
        return this::class.java.getMethod(
            "getFileIconResOrd", String::class.java
        ).invoke(this, uri) as Int
    } catch (e: Exception) {
        // Catching Exception also covers the ClassCastException from the cast and the
        // InvocationTargetException raised when the target itself fails. Both are rethrown
        // unchecked, with the cause kept.
        throw RuntimeException(e)
    }
}

@JvmName("getFileIconResOrdOf")
fun getFileIconResOrd(app: Application, uri: String): Int = app.getFileIconResOrd(uri)

fun Application.processUpdt(id: Long, props: Map<*, *>, stackId: Int) {
    try {
        // The parameter types must match exactly: primitive long, java.util.Map and primitive int.
        // A target declared with java.lang.Long, HashMap or Integer would not be found.
        this::class.java.getMethod(
            "doProcessUpdate", Long::class.java, Map::class.java, Int::class.java
        ).invoke(this, id, props, stackId)
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

@JvmName("processUpdtOf")
fun processUpdt(app: Application, id: Long, props: Map<*, *>, stackId: Int) = app.processUpdt(id, props, stackId)

fun Application.getStr(string: Int): String {
    try {
        return this::class.java.getMethod("getStr", Int::class.java)
            .invoke(this, string) as String
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

@JvmName("getStrOf")
fun getStr(app: Application, string: Int): String = app.getStr(string)

fun Application.getColor(color: Int): Int {
    try {
        // The method looked up is getColorOrd, not getColor, so the platform's Context.getColor is
        // never the method invoked here.
        return this::class.java.getMethod(
            "getColorOrd", Int::class.java
        ).invoke(this, color) as Int
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

@JvmName("getColorOf")
fun getColor(app: Application, color: Int): Int = app.getOrdinalColor(color)

fun Application.getDrawable(ord: Int, dipSize: Int): Drawable {
    try {
        return this::class.java.getMethod(
            "getDrawable", Int::class.java, Int::class.java
        ).invoke(this, ord, dipSize) as Drawable
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

/**
 * Both getDrawable wrappers share the JVM name getDrawableOf. This is allowed because their
 * parameter lists differ: (Application, int, int) and (Application, int).
 */
@JvmName("getDrawableOf")
fun getDrawable(app: Application, ord: Int, dipSize: Int): Drawable = app.getOrdinalDrawable(ord, dipSize)

fun Application.getDrawable(ord: Int): Drawable {
    try {
        return this::class.java.getMethod(
            "getDrawableOrd", Int::class.java
        ).invoke(this, ord) as Drawable
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

@JvmName("getDrawableOf")
fun getDrawable(app: Application, ord: Int): Drawable = app.getOrdinalDrawable(ord)

fun Application.getDimension(dimension: Int): Int {
    try {
        return this::class.java.getMethod("getDimension", Int::class.java)
            .invoke(this, dimension) as Int
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

@JvmName("getDimensionOf")
fun getDimension(app: Application, dimension: Int): Int = app.getDimension(dimension)

fun Application.getLayoutId(layout: Int): Int {
    try {
        return this::class.java.getMethod("getLayoutId", Int::class.java)
            .invoke(this, layout) as Int
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

@JvmName("getLayoutIdOf")
fun getLayoutId(app: Application, layout: Int): Int = app.getLayoutId(layout)

fun Application.getLayout(layout: Int, container: ViewGroup?): View {
    try {
        return this::class.java.getMethod(
            "getLayout", Int::class.java, ViewGroup::class.java
        ).invoke(this, layout, container) as View
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

@JvmName("getLayoutOf")
fun getLayout(app: Application, layout: Int, container: ViewGroup?): View = app.getLayout(layout, container)

fun Application.getTypeface(typeface: Int): Typeface {
    try {
        return this::class.java.getMethod("getTypeface", Int::class.java)
            .invoke(this, typeface) as Typeface
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

@JvmName("getTypefaceOf")
fun getTypeface(app: Application, typeface: Int): Typeface = app.getTypeface(typeface)

fun Application.getColorStateList(colors: Int): ColorStateList {
    try {
        return this::class.java.getMethod(
            "getColorStateListOrd", Int::class.java
        ).invoke(this, colors) as ColorStateList
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

@JvmName("getColorStateListOf")
fun getColorStateList(app: Application, colors: Int): ColorStateList = app.getOrdinalColorStateList(colors)

fun Application.isPickValid(mimeType: String, uri: String): Boolean {
    // The extension takes mimeType first and uri second, but IsPickValidFunction is built with uri
    // first and mimeType second.
    return callSafely(IsPickValidFunction(this, uri, mimeType)) as Boolean
}

@JvmName("isPickValidOf")
fun isPickValid(app: Application, mimeType: String, uri: String): Boolean = app.isPickValid(mimeType, uri)

val Context.app: Application?
    get() = _getApplication(this)

@JvmName("getAppOf")
fun getApp(context: Context): Application? = context.app

val Context.activity: Activity?
    get() = _getActivity(this)

@JvmName("getActivityOf")
fun getActivity(context: Context): Activity? = context.activity

fun _getApplication(context: Context?): Application? {
    // Application and Activity are tested before ContextWrapper because both are ContextWrapper
    // subclasses. Any other wrapper is unwrapped one level per call. For example, a
    // ContextThemeWrapper around an Activity recurses once and returns that activity's
    // application. A null context, or one that is not a wrapper, yields null.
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
        try {
            // A context whose class has a public no-argument getActivity is asked for its
            // activity. If the result is not an Activity, as? gives null and no further unwrapping
            // happens. A null context throws at !!, and the catch turns that into a null result.
            context!!::class.java.getMethod("getActivity").invoke(context) as? Activity
        } catch (e: Exception) {
            // Only when the lookup or the call throws does a ContextWrapper get unwrapped and
            // searched again through its base context.
            if (context is ContextWrapper) {
                _getActivity(context.baseContext)
            } else {
                null
            }
        }
    }
}
