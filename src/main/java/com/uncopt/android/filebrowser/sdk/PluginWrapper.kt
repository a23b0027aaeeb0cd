/*
 * Adapts any object to the Plugin interface so the rest of the app can call a plugin the same way
 * whether or not it implements that interface. Each call checks whether the delegate is a Plugin
 * and, if so, forwards the call directly. Otherwise it passes the delegate and the same arguments
 * to a reflect-prefixed helper, either one named for the method or the generic reflect with a
 * method name and null arguments. The delegate is the only state, and no call depends on another
 * having run first.
 */
package com.uncopt.android.filebrowser.sdk

import android.app.Application
import android.content.Context
import android.preference.PreferenceScreen
import android.view.View
import android.widget.ListAdapter
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * Because delegate is a read-only property with no custom getter, each `delegate is Plugin` test
 * smart-casts it in that branch. The test is repeated on every call rather than cached.
 */
class PluginWrapper(val delegate: Any) : Plugin {

    override fun exists(uri: String): String?
    {
        // Both branches may return null, and the result is passed on unchanged.
        return if (delegate is Plugin) delegate.exists(uri)
        else reflectExists(delegate, uri)
    }

    override fun canSort(uri: String): Boolean
    {
        return if (delegate is Plugin) delegate.canSort(uri)
        else reflectCanSort(delegate, uri)
    }

    override fun exists(parentUri: String, fileName: String): String?
    {
        return if (delegate is Plugin) delegate.exists(parentUri, fileName)
        else reflectExists2(delegate, parentUri, fileName)
    }

    override fun parentUri(uri: String): String?
    {
        return if (delegate is Plugin) delegate.parentUri(uri)
        else reflectParentUri(delegate, uri)
    }

    @Suppress("UNCHECKED_CAST")
    override fun listFiles(uri: String, sort: Comparator<*>?): List<String>?
    {
        // The reflective result is forced non-null, so a null from reflectListFiles throws
        // NullPointerException here. The cast to List<String> is unchecked, so a list holding
        // non-strings fails only later, when an element is read as a String.
        return if (delegate is Plugin) delegate.listFiles(uri, sort)
        else reflectListFiles(delegate, uri, sort)!! as List<String>
    }

    /**
     * Calls with no return value just forward the arguments, and any exception from either branch
     * reaches the caller.
     */
    override fun pipeIn(pipe: File, uri: String, su: Boolean, fork: Boolean)
    {
        if (delegate is Plugin) delegate.pipeIn(pipe, uri, su, fork)
        else reflectPipeIn(delegate, pipe, uri, su, fork)
    }

    override fun pipeOut(pipe: File, uri: String, su: Boolean)
    {
        if (delegate is Plugin) delegate.pipeOut(pipe, uri, su)
        else reflectPipeOut(delegate, pipe, uri, su)
    }

    override fun setPermissions(files: Set<String>, octal: String, recursive: Boolean)
    {
        if (delegate is Plugin) delegate.setPermissions(files, octal, recursive)
        else reflectSetPermissions(delegate, files, octal, recursive)
    }

    override fun setOwner(files: Set<String>, owner: String, recursive: Boolean)
    {
        if (delegate is Plugin) delegate.setOwner(files, owner, recursive)
        else reflectSetOwner(delegate, files, owner, recursive)
    }

    override fun setGroup(files: Set<String>, group: String, recursive: Boolean)
    {
        if (delegate is Plugin) delegate.setGroup(files, group, recursive)
        else reflectSetGroup(delegate, files, group, recursive)
    }

    override fun getItem(uri: String, stackId: Int?, fast: Boolean): Any
    {
        return if (delegate is Plugin) delegate.getItem(uri, stackId, fast)
        else reflectGetItem(delegate, uri, stackId, fast)
    }

    /**
     * The reflective result is returned as the helper gives it, without a non-null assertion.
     */
    override fun createSearchAdapter(adapter: ListAdapter?, rootUri: String, stackId: Int, displayAs: Byte, sortBy: Byte): ListAdapter
    {
        return if (delegate is Plugin) delegate.createSearchAdapter(adapter, rootUri, stackId, displayAs, sortBy)
        else reflectCreateSearchAdapter(delegate, adapter, rootUri, stackId, displayAs, sortBy)
    }

    override fun search(adapter: ListAdapter, rootUri: String, constraint: String, isCaseSensitive: Boolean, searchTextInFile: Boolean, minSize: Long, maxSize: Long, from: Long, to: Long): Runnable
    {
        return if (delegate is Plugin) delegate.search(adapter, rootUri, constraint, isCaseSensitive, searchTextInFile, minSize, maxSize, from, to)
        else reflectSearch(delegate, adapter, rootUri, constraint, isCaseSensitive, searchTextInFile, minSize, maxSize, from, to)
    }

    override fun mkdir(rootUri: String, name: String): String?
    {
        return if (delegate is Plugin) delegate.mkdir(rootUri, name)
        else reflectMkdir(delegate, rootUri, name)
    }

    override fun mkfile(rootUri: String, name: String): String?
    {
        return if (delegate is Plugin) delegate.mkfile(rootUri, name)
        else reflectMkfile(delegate, rootUri, name)
    }

    override fun rm(uri: String, recursive: Boolean)
    {
        if (delegate is Plugin) delegate.rm(uri, recursive)
        else reflectRm(delegate, uri, recursive)
    }

    override fun newFile(rootUri: String, name: String): Any?
    {
        return if (delegate is Plugin) delegate.newFile(rootUri, name)
        else reflectNewFile(delegate, rootUri, name)
    }

    override fun zip(id: Long, stackId: Int, rootUri: String, name: String, uris: Set<String>): Any?
    {
        return if (delegate is Plugin) delegate.zip(id, stackId, rootUri, name, uris)
        else reflectZip(delegate, id, stackId, rootUri, name, uris)
    }

    override fun rename(itemUri: String, name: String): Any?
    {
        return if (delegate is Plugin) delegate.rename(itemUri, name)
        else reflectRename(delegate, itemUri, name)
    }

    override fun browse(item: Any, displayAs: Byte, sortBy: Byte, stackId: Int, adapter: ListAdapter?): ListAdapter
    {
        // The trailing !! turns a null adapter from the reflective helper into a
        // NullPointerException, because this method must return a non-null ListAdapter.
        return if (delegate is Plugin) delegate.browse(item, displayAs, sortBy, stackId, adapter)
        else reflectBrowseItem(delegate, item, displayAs, sortBy, stackId, adapter)!!
    }

    override fun createPreferences(uri: String, preferenceScreen: PreferenceScreen?): List<*>
    {
        // A null result from reflectCreatePreferences throws NullPointerException, because the
        // return type is a non-null List.
        return if (delegate is Plugin) delegate.createPreferences(uri, preferenceScreen)
        else reflectCreatePreferences(delegate, uri, preferenceScreen)!!
    }

    override fun browse(displayAs: Byte, sortBy: Byte, stackId: Int): ListAdapter
    {
        return if (delegate is Plugin) delegate.browse(displayAs, sortBy, stackId)
        else reflectBrowse(delegate, displayAs, sortBy, stackId)!!
    }

    override fun toString(): String
    {
        // There is no dedicated helper here, so the generic reflect is called with the method name
        // and null arguments. Its result is cast to String? and then asserted non-null, so a null
        // throws NullPointerException.
        return if (delegate is Plugin) delegate.toString()
        else (reflect("toString", delegate, null) as String?)!!
    }

    override fun toString(pluginUri: String): String
    {
        // Unlike the no-argument toString, this overload uses its own helper and returns that
        // result without an extra null assertion.
        return if (delegate is Plugin) delegate.toString(pluginUri)
        else reflectToString(delegate, pluginUri)
    }

    override fun getPackageName(): String
    {
        return if (delegate is Plugin) delegate.getPackageName()
        else (reflect("getPackageName", delegate, null) as String?)!!
    }

    override fun getIllegalCharacters(): String
    {
        return if (delegate is Plugin) delegate.getIllegalCharacters()
        else (reflect("getIllegalCharacters", delegate, null) as String?)!!
    }

    override fun contains(uri: String): Boolean
    {
        // Any failure while asking the delegate counts as not contained.
        try {
            // The try covers both branches, so an exception thrown by a direct Plugin delegate
            // also yields false. So does a null from reflectContains, because the !! throws
            // NullPointerException, which is an Exception. Errors such as OutOfMemoryError are not
            // caught and still propagate.
            return if (delegate is Plugin) delegate.contains(uri)
            else reflectContains(delegate, uri)!!
        }
        catch (e: Exception) {
            return false
        }
    }

    override fun delete(uris: Collection<String>, recursive: Boolean): Any?
    {
        return if (delegate is Plugin) delegate.delete(uris, recursive)
        else reflectDelete(delegate, uris, recursive)
    }

    override fun getApplication(): Application
    {
        // This uses the same pattern as getPackageName, but the result is cast to Application?. A
        // result of any other type throws ClassCastException before the null check.
        return if (delegate is Plugin) delegate.getApplication()
        else (reflect("getApplication", delegate, null) as Application?)!!
    }

    override fun getContext(): Context
    {
        return if (delegate is Plugin) delegate.getContext()
        else (reflect("getContext", delegate, null) as Context?)!!
    }

    override val id: AtomicInteger
    get()
    {
        // The Kotlin property id is read on the JVM through a getter named getId, which is why the
        // reflective lookup uses that name rather than id.
        return if (delegate is Plugin) delegate.id
        else (reflect("getId", delegate, null) as AtomicInteger?)!!
    }

    override fun getName(): String
    {
        return if (delegate is Plugin) delegate.getName()
        else (reflect("getName", delegate, null) as String?)!!
    }

    override fun getPluginUris(): Array<String>
    {
        // The reflective result is returned directly, without a cast or null assertion.
        return if (delegate is Plugin) delegate.getPluginUris()
        else reflectGetPluginUris(delegate)
    }

    override fun getView(item: Any, position: Int, convertView: View?, displayAs: Byte): View
    {
        // The reflective view is asserted non-null, because Android list adapters need a View for
        // every position.
        return if (delegate is Plugin) delegate.getView(item, position, convertView, displayAs)
        else reflectGetView(delegate, item, position, convertView, displayAs)!!
    }

    override fun getViewType(item: Any, displayAs: Byte): Int
    {
        // The reflective result is nullable and must be unboxed to Int, so a null throws
        // NullPointerException here.
        return if (delegate is Plugin) delegate.getViewType(item, displayAs)
        else reflectGetViewType(delegate, item, displayAs)!!
    }

    override fun paste(id: Long, stackId: Int, sourceUri: String, targetParentUri: String, fileName: String, cut: Boolean): String?
    {
        // This paste overload passes a null result straight back to the caller.
        return if (delegate is Plugin) delegate.paste(id, stackId, sourceUri, targetParentUri, fileName, cut)
        else reflectPaste(delegate, id, stackId, sourceUri, targetParentUri, fileName, cut)
    }

    override fun paste(id: Long, stackId: Int, file: File, targetParentUri: String, fileName: String, sourceUriToDelete: String?): String?
    {
        // This overload calls a reflectPaste with the same name but different argument types, a
        // File and a nullable sourceUriToDelete. Its reflective result is asserted non-null, so a
        // null throws even though the declared return type is nullable.
        return if (delegate is Plugin) delegate.paste(id, stackId, file, targetParentUri, fileName, sourceUriToDelete)
        else reflectPaste(delegate, id, stackId, file, targetParentUri, fileName, sourceUriToDelete)!!
    }

    override fun execute(view: View, item: Any, adapter: ListAdapter)
    {
        // The item and adapter are forwarded unchanged. Like the other Unit-returning calls, this
        // gives the caller no result to check.
        if (delegate is Plugin) delegate.execute(view, item, adapter)
        else reflectExecute(delegate, view, item, adapter)
    }
}
