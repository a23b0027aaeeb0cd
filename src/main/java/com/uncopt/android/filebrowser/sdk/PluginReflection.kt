package com.uncopt.android.filebrowser.sdk

import android.content.Context
import android.graphics.drawable.Drawable
import android.preference.PreferenceScreen
import android.view.View
import android.widget.ListAdapter
import com.uncopt.callSafely
import java.io.File

/**
 * Execute the method `connect()`.
 *
 * @param delegate the instance of which to execute the method >connect<.
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectConnect(delegate: Any) {
	callSafely {
		// delegate.javaClass is the runtime class, so any object with a public connect() qualifies
		// without a shared interface. getMethod finds only public methods, including inherited
		// ones.
		delegate.javaClass
				.getMethod("connect")
				.invoke(delegate) as Unit
	}
}

/**
 * Execute the method `disconnect()`.
 *
 * @param delegate the instance of which to execute the method >disconnect<.
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectDisconnect(delegate: Any) {
	callSafely {
		// As with connect, the method is resolved on the delegate's runtime class and must be
		// public and take no arguments.
		delegate.javaClass
				.getMethod("disconnect")
				.invoke(delegate) as Unit
	}
}

/**
 * Execute the method `onChanged(Map)`.
 *
 * @param delegate the instance of which to execute the method >onChanged<.
 * @param map the value of the parameter `map`
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectUpdate(delegate: Any,
				map: Map<*, *>?) {
	callSafely {
		// Map::class.java only matches a parameter declared as java.util.Map. A target declaring
		// HashMap or another subtype is not found, and the same exact-type rule holds for every
		// lookup in this file.
		delegate.javaClass
				.getMethod("onChanged", Map::class.java)
				.invoke(delegate, map) as Unit
	}
}

/**
 * Execute the method `itemChanged()`.
 *
 * @param delegate the instance of which to execute the method >itemChanged<.
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectChanged(delegate: Any) {
	callSafely {
		// itemChanged must be public and take no parameters, or getMethod will not find it.
		delegate.javaClass
				.getMethod("itemChanged")
				.invoke(delegate) as Unit
	}
}

/**
 * Execute the method `>methodName<()`.
 *
 * @param methodName the name of the method to execute.
 * @param delegate the instance of which to execute the method >methodName<.
 * @param default the value to return when reflection fails or the return type of the Java method is `void`.
 * @return the result of the method call or `default` if calling the method fails or the return type of the Java method is `void`.
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflect(methodName: String, delegate: Any, default: Any?): Any? {
	// A null from callSafely and a null returned by the method both end up as default. invoke also
	// returns null for a void method, so a target that legitimately returns null cannot be told
	// apart from one that failed or returns nothing.
	return callSafely { delegate.javaClass.getMethod(methodName).invoke(delegate) } ?: default
}

/**
 * Execute the method `onSort(Byte)`.
 *
 * @param delegate the instance of which to execute the method >onSort<.
 * @param sortByte the value of the parameter `sortByte`
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectSortList(delegate: Any,
				sortByte: Byte) {
	callSafely {
		// getMethod matches declared parameter types exactly, so the primitive byte class is
		// required. Byte::class.java would name java.lang.Byte and find no method. The Kotlin Byte
		// is boxed for invoke and unboxed again by reflection.
		delegate.javaClass
				.getMethod("onSort", Byte::class.javaPrimitiveType)
				.invoke(delegate, sortByte) as Unit
	}
}

/**
 * Execute the method `onDisplayAsChanged(Byte)`.
 *
 * @param delegate the instance of which to execute the method >onDisplayAsChanged<.
 * @param displayAsByte the value of the parameter `displayAsByte`
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectDisplayList(delegate: Any,
				displayAsByte: Byte) {
	callSafely {
		// The primitive byte class must match the declared parameter, and the boxed displayAsByte
		// is unboxed on the call.
		delegate.javaClass.getMethod("onDisplayAsChanged", Byte::class.javaPrimitiveType)
	            .invoke(delegate, displayAsByte) as Unit
	}
}

/**
 * Execute the method `onShowHiddenFilesChanged(Boolean)`.
 *
 * @param delegate the instance of which to execute the method >onShowHiddenFilesChanged<.
 * @param show the value of the parameter `show`
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectShowHiddenFiles(delegate: Any,
				show: Boolean) {
	callSafely {
		// The primitive boolean class is required. A target declaring java.lang.Boolean would not
		// match.
		delegate.javaClass
				.getMethod("onShowHiddenFilesChanged", Boolean::class.javaPrimitiveType)
				.invoke(delegate, show) as Unit
	}
}

/**
 * Execute the method `canModify(Any)`.
 *
 * @param delegate the instance of which to execute the method >canModify<.
 * @param parent the value of the parameter `parent`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectCanModify(delegate: Any,
                parent: Any?): Boolean = callSafely {
	// The boxed Boolean from invoke is cast and unboxed. The !! turns a null from callSafely into
	// a NullPointerException, so this either returns a Boolean or throws.
	delegate.javaClass
			.getMethod("canModify", Any::class.java)
			.invoke(delegate, parent) as Boolean
}!!

/**
 * Execute the method `getThumbnailDrawable(String, Int, Context)`.
 *
 * @param delegate the instance of which to execute the method >getThumbnailDrawable<.
 * @param context the value of the parameter `context`
 * @param key the value of the parameter `key`
 * @param pos the value of the parameter `pos`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectGetThumbnailDrawable(delegate: Any,
				context: Context?, key: String, pos: Int): Drawable? = callSafely {
	// The Kotlin parameters arrive as context, key, pos, but the target takes (String, int,
	// Context), so the arguments are reordered here to match it. Keep the lookup types and the
	// invoke order in step when either changes.
	delegate.javaClass
			.getMethod("getThumbnailDrawable", String::class.java, Int::class.javaPrimitiveType, Context::class.java)
			.invoke(delegate, key, pos, context) as Drawable?
}

/**
 * Execute the method `addItem(Any)`.
 *
 * @param delegate the instance of which to execute the method >addItem<.
 * @param item the value of the parameter `item`
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectAddItem(delegate: Any,
				item: Any?) {
	callSafely {
		// Any::class.java matches only a parameter declared as Object, which also lets item be
		// null.
		delegate.javaClass
				.getMethod("addItem", Any::class.java)
				.invoke(delegate, item) as Unit
	}
}

/**
 * Execute the method `pauseUpdate(Boolean)`.
 *
 * @param delegate the instance of which to execute the method >pauseUpdate<.
 * @param doPause the value of the parameter `doPause`
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectPauseUpdate(delegate: Any,
				doPause: Boolean) {
	callSafely {
		// doPause is boxed for invoke and unboxed by reflection into the primitive boolean
		// parameter.
		delegate.javaClass
				.getMethod("pauseUpdate", Boolean::class.javaPrimitiveType)
				.invoke(delegate, doPause) as Unit
	}
}

/**
 * Execute the method `getPluginUris()`.
 *
 * @param delegate the instance of which to execute the method >getPluginUris<.
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectGetPluginUris(delegate: Any): kotlin.Array<String> = callSafely {
	// Arrays keep their element type at run time, so this cast checks for a String[], and an
	// Object[] result fails it. The !! then guarantees a non-null array.
	delegate.javaClass
			.getMethod("getPluginUris")
			.invoke(delegate) as kotlin.Array<String>
}!!

/**
 * Execute the method `getView(Any, Int, View, Byte)`.
 *
 * @param delegate the instance of which to execute the method >getView<.
 * @param item the value of the parameter `item`
 * @param position the value of the parameter `position`
 * @param convertView the value of the parameter `convertView`
 * @param displayAs the value of the parameter `displayAs`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectGetView(delegate: Any,
				item: Any, position: Int, convertView: View?,
				displayAs: Byte = Plugin.DISPLAY_AS_LIST): View? = callSafely {
	// displayAs defaults to Plugin.DISPLAY_AS_LIST, so callers may omit it. The lookup still needs
	// the primitive byte class for the last parameter.
	delegate.javaClass
			.getMethod("getView", Any::class.java, Int::class.javaPrimitiveType, View::class.java, Byte::class.javaPrimitiveType)
			.invoke(delegate, item, position, convertView, displayAs) as View?
}

/**
 * Execute the method `getViewType(Any, Byte)`.
 *
 * @param delegate the instance of which to execute the method >getViewType<.
 * @param item the value of the parameter `item`
 * @param displayAs the value of the parameter `displayAs`
 * @return the result of the method call or `null` if calling the method fails.
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectGetViewType(delegate: Any,
				item: Any, displayAs: Byte = Plugin.DISPLAY_AS_LIST): Int? = callSafely {
    // The target's int result is boxed to Integer by invoke, and a null from callSafely is passed
    // on as null.
    delegate.javaClass
            .getMethod("getViewType", Any::class.java, Byte::class.javaPrimitiveType)
            .invoke(delegate, item, displayAs) as Int?
}

/**
 * Execute the method `contains(String)`.
 *
 * @param delegate the instance of which to execute the method >contains<.
 * @param uri the value of the parameter `uri`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectContains(delegate: Any,
				uri: String): Boolean? = callSafely {
	delegate.javaClass
			.getMethod("contains", String::class.java)
			.invoke(delegate, uri) as Boolean
}

/**
 * Execute the method `execute(View, Any, ListAdapter)`.
 *
 * @param delegate the instance of which to execute the method >execute<.
 * @param view the value of the parameter `view`
 * @param item the value of the parameter `item`
 * @param adapter the value of the parameter `adapter`
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectExecute(delegate: Any,
				view: View, item: Any, adapter: ListAdapter
) {
	callSafely {
		// The parameter types must be declared exactly as View, Object and ListAdapter. Subtypes
		// in the target's signature would not be found.
		delegate.javaClass
	            .getMethod("execute", View::class.java, Any::class.java, ListAdapter::class.java)
	            .invoke(delegate, view, item, adapter) as Unit
	}
}

/**
 * Execute the method `paste(Long, Int, String, String, String, Boolean)`.
 *
 * @param delegate the instance of which to execute the method >paste<.
 * @param id the value of the parameter `id`
 * @param stackId the value of the parameter `stackId`
 * @param sourceUri the value of the parameter `sourceUri`
 * @param targetParentUri the value of the parameter `targetParentUri`
 * @param filename the value of the parameter `filename`
 * @param cut the value of the parameter `cut`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectPaste(delegate: Any,
				id: Long, stackId: Int, sourceUri: String,
				targetParentUri: String, filename: String, cut: Boolean): String? = callSafely {
	// This paste overload is selected by its String source and trailing boolean. The one below
	// takes a File source and a trailing String instead.
	delegate.javaClass
            .getMethod("paste", Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType)
            .invoke(delegate, id, stackId, sourceUri, targetParentUri, filename, cut) as String?
}

/**
 * Execute the method `paste(Long, Int, File, String, String, String)`.
 *
 * @param delegate the instance of which to execute the method >paste<.
 * @param id the value of the parameter `id`
 * @param stackId the value of the parameter `stackId`
 * @param file the value of the parameter `file`
 * @param targetParentUri the value of the parameter `targetParentUri`
 * @param filename the value of the parameter `filename`
 * @param sourceUriToDelete the value of the parameter `sourceUriToDelete`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectPaste(delegate: Any,
				id: Long, stackId: Int, file: File,
				targetParentUri: String, filename: String, sourceUriToDelete: String?): String? = callSafely {
	// sourceUriToDelete may be null and is passed on unchanged, since the looked-up parameter is a
	// String reference and invoke accepts null for it.
	delegate.javaClass
            .getMethod("paste", Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, File::class.java, String::class.java, String::class.java, String::class.java)
            .invoke(delegate, id, stackId, file, targetParentUri, filename, sourceUriToDelete) as String?
}

/**
 * Execute the method `delete(Collection, Boolean)`.
 *
 * @param delegate the instance of which to execute the method >delete<.
 * @param uris the value of the parameter `uris`
 * @param recursive the value of the parameter `recursive`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectDelete(delegate: Any,
				uris: Collection<*>, recursive: Boolean): Any? = callSafely {
	// The result is passed on uncast, so its type is whatever the target's delete returns.
	delegate.javaClass
			.getMethod("delete", Collection::class.java, Boolean::class.javaPrimitiveType)
			.invoke(delegate, uris, recursive)
}

/**
 * Execute the method `setPermissions(Set, String, Boolean)`.
 *
 * @param delegate the instance of which to execute the method >setPermissions<.
 * @param files the value of the parameter `files`
 * @param octal the value of the parameter `octal`
 * @param recursive the value of the parameter `recursive`
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectSetPermissions(delegate: Any,
				files: Set<*>, octal: String, recursive: Boolean) {
	callSafely {
		// Set::class.java requires the parameter to be declared as java.util.Set, not a concrete
		// set class. The octal string is passed on unparsed.
		delegate.javaClass
				.getMethod("setPermissions", Set::class.java, String::class.java, Boolean::class.javaPrimitiveType)
				.invoke(delegate, files, octal, recursive) as Unit
	}
}

/**
 * Execute the method `setOwner(Set, String, Boolean)`.
 *
 * @param delegate the instance of which to execute the method >setOwner<.
 * @param files the value of the parameter `files`
 * @param owner the value of the parameter `owner`
 * @param recursive the value of the parameter `recursive`
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectSetOwner(delegate: Any,
				files: Set<*>, owner: String, recursive: Boolean) {
	callSafely {
		// The files parameter must be declared as java.util.Set for this lookup to match.
		delegate.javaClass
				.getMethod("setOwner", Set::class.java, String::class.java, Boolean::class.javaPrimitiveType)
				.invoke(delegate, files, owner, recursive) as Unit
	}
}

/**
 * Execute the method `setGroup(Set, String, Boolean)`.
 *
 * @param delegate the instance of which to execute the method >setGroup<.
 * @param files the value of the parameter `files`
 * @param group the value of the parameter `group`
 * @param recursive the value of the parameter `recursive`
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectSetGroup(delegate: Any,
				files: Set<*>, group: String, recursive: Boolean) {
	callSafely {
		// The files parameter must be declared as java.util.Set for this lookup to match.
		delegate.javaClass
				.getMethod("setGroup", Set::class.java, String::class.java, Boolean::class.javaPrimitiveType)
				.invoke(delegate, files, group, recursive) as Unit
	}
}

/**
 * Execute the method `pipeIn(File, String, Boolean, Boolean)`.
 *
 * @param delegate the instance of which to execute the method >pipeIn<.
 * @param pipe the value of the parameter `pipe`
 * @param uri the value of the parameter `uri`
 * @param su the value of the parameter `su`
 * @param fork the value of the parameter `fork`
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectPipeIn(delegate: Any,
				pipe: File, uri: String, su: Boolean, fork: Boolean) {
	callSafely {
		// Both trailing flags use the primitive boolean class, so a target declaring either as
		// java.lang.Boolean is not found.
		delegate.javaClass
				.getMethod("pipeIn", File::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType)
				.invoke(delegate, pipe, uri, su, fork) as Unit
	}
}

/**
 * Execute the method `pipeOut(File, String, Boolean)`.
 *
 * @param delegate the instance of which to execute the method >pipeOut<.
 * @param pipe the value of the parameter `pipe`
 * @param uri the value of the parameter `uri`
 * @param su the value of the parameter `su`
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectPipeOut(delegate: Any,
				pipe: File, uri: String, su: Boolean) {
	callSafely {
		// The lookup requires exactly (File, String, boolean), with su as a primitive.
		delegate.javaClass
				.getMethod("pipeOut", File::class.java, String::class.java, Boolean::class.javaPrimitiveType)
				.invoke(delegate, pipe, uri, su) as Unit
	}
}

/**
 * Execute the method `exists(String)`.
 *
 * @param delegate the instance of which to execute the method >exists<.
 * @param uri the value of the parameter `uri`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectExists(delegate: Any,
				uri: String): String? = callSafely {
	// This looks up the one-argument exists overload. The two-argument one is reached through
	// reflectExists2.
	delegate.javaClass
			.getMethod("exists", String::class.java)
			.invoke(delegate, uri) as String?
}

/**
 * Execute the method `canSort(String)`.
 *
 * @param delegate the instance of which to execute the method >canSort<.
 * @param uri the value of the parameter `uri`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectCanSort(delegate: Any,
				uri: String): Boolean = callSafely {
	// The !! means a null from callSafely throws NullPointerException instead of reaching the
	// caller as a Boolean.
	delegate.javaClass
			.getMethod("canSort", String::class.java)
			.invoke(delegate, uri) as Boolean
}!!

/**
 * Execute the method `exists(String, String)`.
 *
 * @param delegate the instance of which to execute the method >exists<.
 * @param parentUri the value of the parameter `parentUri`
 * @param fileName the value of the parameter `fileName`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectExists2(delegate: Any,
				parentUri: String, fileName: String): String? = callSafely {
	// The second String parameter selects the two-argument exists overload, which is distinct from
	// exists(String) used above.
	delegate.javaClass
			.getMethod("exists", String::class.java, String::class.java)
			.invoke(delegate, parentUri, fileName) as String
}

/**
 * Execute the method `getParentUri(String)`.
 *
 * @param delegate the instance of which to execute the method >getParentUri<.
 * @param uri the value of the parameter `uri`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectParentUri(delegate: Any,
				uri: String): String? = callSafely {
	delegate.javaClass
			.getMethod("getParentUri", String::class.java)
			.invoke(delegate, uri) as String?
}

/**
 * Execute the method `listFiles(String, Comparator)`.
 *
 * @param delegate the instance of which to execute the method >listFiles<.
 * @param uri the value of the parameter `uri`
 * @param sort the value of the parameter `sort`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectListFiles(delegate: Any,
				uri: String, sort: Comparator<*>?): List<*>? = callSafely {
	// The cast only checks that the result is a List. Element types are not checked, so callers
	// must cast each item themselves.
	delegate.javaClass
			.getMethod("listFiles", String::class.java, Comparator::class.java)
			.invoke(delegate, uri, sort) as List<*>?
}

/**
 * Execute the method `getItem(String, Int, Boolean)`.
 *
 * @param delegate the instance of which to execute the method >getItem<.
 * @param uri the value of the parameter `uri`
 * @param stackId the value of the parameter `stackId`
 * @param fast the value of the parameter `fast`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectGetItem(delegate: Any,
				uri: String, stackId: Int?, fast: Boolean): Any = callSafely {
	// Int::class.javaObjectType looks up a parameter declared as java.lang.Integer rather than
	// int, which lets a null stackId through. With the primitive type, getMethod would look for a
	// different signature, and invoke could not unbox a null.
	delegate.javaClass
			.getMethod("getItem", String::class.java, Int::class.javaObjectType, Boolean::class.javaPrimitiveType)
			.invoke(delegate, uri, stackId, fast)
}!!

/**
 * Execute the method `createSearchAdapter(ListAdapter, String, Int, Byte, Byte)`.
 *
 * @param delegate the instance of which to execute the method >createSearchAdapter<.
 * @param adapter the value of the parameter `adapter`
 * @param rootUri the value of the parameter `rootUri`
 * @param stackId the value of the parameter `stackId`
 * @param displayAs the value of the parameter `displayAs`
 * @param sortBy the value of the parameter `sortBy`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectCreateSearchAdapter(delegate: Any,
				adapter: ListAdapter?, rootUri: String, stackId: Int, displayAs: Byte,
				sortBy: Byte): ListAdapter = delegate.javaClass
		.getMethod("createSearchAdapter", ListAdapter::class.java, String::class.java, Int::class.javaPrimitiveType, Byte::class.javaPrimitiveType, Byte::class.javaPrimitiveType)
		.invoke(delegate, adapter, rootUri, stackId, displayAs, sortBy) as ListAdapter

/**
 * Execute the method `search(ListAdapter, String, String, Boolean, Boolean, Long, Long, Long, Long)`.
 *
 * @param delegate the instance of which to execute the method >search<.
 * @param adapter the value of the parameter `adapter`
 * @param rootUri the value of the parameter `rootUri`
 * @param constraint the value of the parameter `constraint`
 * @param isCaseSensitive the value of the parameter `isCaseSensitive`
 * @param searchTextInFile the value of the parameter `searchTextInFile`
 * @param minSize the value of the parameter `minSize`
 * @param maxSize the value of the parameter `maxSize`
 * @param from the value of the parameter `from`
 * @param to the value of the parameter `to`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectSearch(delegate: Any,
				adapter: ListAdapter, rootUri: String, constraint: String, isCaseSensitive: Boolean,
				searchTextInFile: Boolean, minSize: Long, maxSize: Long, from: Long,
				to: Long): Runnable = callSafely {
	// The !! makes a null from callSafely throw, so callers always receive a Runnable.
	delegate.javaClass
			.getMethod("search", ListAdapter::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
            .invoke(delegate, adapter, rootUri, constraint, isCaseSensitive, searchTextInFile, minSize, maxSize, from, to) as Runnable
}!!

/**
 * Execute the method `mkdir(String, String)`.
 *
 * @param delegate the instance of which to execute the method >mkdir<.
 * @param root the value of the parameter `root`
 * @param name the value of the parameter `name`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectMkdir(delegate: Any,
				root: String, name: String): String? = callSafely {
	// Although the return type is String?, the result is never null, because the !! throws
	// NullPointerException when callSafely yields null.
	delegate.javaClass
			.getMethod("mkdir", String::class.java, String::class.java)
			.invoke(delegate, root, name) as String

}!!

/**
 * Execute the method `mkfile(String, String)`.
 *
 * @param delegate the instance of which to execute the method >mkfile<.
 * @param root the value of the parameter `root`
 * @param name the value of the parameter `name`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectMkfile(delegate: Any,
				root: String, name: String): String? = callSafely {
	// Despite the String? return type, the !! makes this return non-null or throw
	// NullPointerException.
	delegate.javaClass
			.getMethod("mkfile", String::class.java, String::class.java)
			.invoke(delegate, root, name) as String

}!!

/**
 * Execute the method `newFile(String, String)`.
 *
 * @param delegate the instance of which to execute the method >newFile<.
 * @param root the value of the parameter `root`
 * @param name the value of the parameter `name`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectNewFile(delegate: Any,
				root: String, name: String): Any? = callSafely {
	// Despite the Any? return type, the !! makes this return non-null or throw
	// NullPointerException.
	delegate.javaClass
			.getMethod("newFile", String::class.java, String::class.java)
			.invoke(delegate, root, name)

}!!

/**
 * Execute the method `rm(String, Boolean)`.
 *
 * @param delegate the instance of which to execute the method >rm<.
 * @param uri the value of the parameter `uri`
 * @param recursive the value of the parameter `recursive`
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectRm(delegate: Any,
				uri: String, recursive: Boolean) {
	callSafely {
		// rm must be public and declared as (String, boolean) on the delegate's class.
		delegate.javaClass
				.getMethod("rm", String::class.java, Boolean::class.javaPrimitiveType)
				.invoke(delegate, uri, recursive)
		Unit
	}!!
}

/**
 * Execute the method `link(String, String, Boolean)`.
 *
 * @param delegate the instance of which to execute the method >link<.
 * @param linkUri the value of the parameter `linkUri`
 * @param targetUri the value of the parameter `targetUri`
 * @param symbolic the value of the parameter `symbolic`
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectLink(delegate: Any,
				linkUri: String, targetUri: String, symbolic: Boolean) {
	callSafely {
		// link must be public and declared as (String, String, boolean), with symbolic as a
		// primitive.
		delegate.javaClass
				.getMethod("link", String::class.java, String::class.java, Boolean::class.javaPrimitiveType)
				.invoke(delegate, linkUri, targetUri, symbolic)
		Unit
	}!!
}

/**
 * Execute the method `zip(Long, Int, String, String, Set)`.
 *
 * @param delegate the instance of which to execute the method >zip<.
 * @param id the value of the parameter `id`
 * @param stackId the value of the parameter `stackId`
 * @param root the value of the parameter `root`
 * @param name the value of the parameter `name`
 * @param uris the value of the parameter `uris`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectZip(delegate: Any,
				id: Long, stackId: Int, root: String,
				name: String, uris: Set<*>): Any? = callSafely {
	// The zip result is passed on uncast, and the !! makes it non-null or throws.
	delegate.javaClass
			.getMethod("zip", Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, String::class.java, Set::class.java)
			.invoke(delegate, id, stackId, root, name, uris)
}!!

/**
 * Execute the method `rename(String, String)`.
 *
 * @param delegate the instance of which to execute the method >rename<.
 * @param root the value of the parameter `root`
 * @param name the value of the parameter `name`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectRename(delegate: Any,
				root: String, name: String): Any? = callSafely {
	// The rename result is passed on uncast, and the !! makes it non-null or throws.
	delegate.javaClass
			.getMethod("rename", String::class.java, String::class.java)
			.invoke(delegate, root, name)
}!!

/**
 * Execute the method `createPreferences(String, PreferenceScreen)`.
 *
 * @param delegate the instance of which to execute the method >createPreferences<.
 * @param uri the value of the parameter `uri`
 * @param preferenceScreen the value of the parameter `preferenceScreen`
 * @return the result of the method call or `null` if calling the method fails.
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectCreatePreferences(delegate: Any,
				uri: String, preferenceScreen: PreferenceScreen?): List<*>? = callSafely {
	// Only the List type is checked here. The elements of the returned list are not checked.
	delegate.javaClass
			.getMethod("createPreferences", String::class.java, PreferenceScreen::class.java)
            .invoke(delegate, uri, preferenceScreen) as List<*>?
}

/**
 * Execute the method `browse(Any, Byte, Byte, Int, ListAdapter)`.
 *
 * @param delegate the instance of which to execute the method >browse<.
 * @param item the value of the parameter `item`
 * @param displayAs the value of the parameter `displayAs`
 * @param sortBy the value of the parameter `sortBy`
 * @param stackId the value of the parameter `stackId`
 * @param adapter the value of the parameter `adapter`
 * @return the result of the method call or `null` if calling the method fails.
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectBrowseItem(delegate: Any,
				item: Any, displayAs: Byte, sortBy: Byte, stackId: Int,
				adapter: ListAdapter?): ListAdapter? = callSafely {
	// This browse overload is chosen by its leading Object item and trailing ListAdapter. The
	// overload below takes only the three primitives.
	delegate.javaClass
			.getMethod("browse", Any::class.java, Byte::class.javaPrimitiveType, Byte::class.javaPrimitiveType, Int::class.javaPrimitiveType, ListAdapter::class.java)
			.invoke(delegate, item, displayAs, sortBy, stackId, adapter) as ListAdapter?
}

/**
 * Execute the method `browse(Byte, Byte, Int)`.
 *
 * @param delegate the instance of which to execute the method `browse`.
 * @param displayAs the value of the parameter `displayAs`
 * @param sortBy the value of the parameter `sortBy`
 * @param stackId the value of the parameter `stackId`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectBrowse(delegate: Any,
				displayAs: Byte, sortBy: Byte, stackId: Int): ListAdapter? = callSafely {
	// This browse overload has no item or adapter parameter, so the lookup lists just byte, byte
	// and int.
	delegate.javaClass
			.getMethod("browse", Byte::class.javaPrimitiveType, Byte::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            .invoke(delegate, displayAs, sortBy, stackId) as ListAdapter?
}

/**
 * Execute the method `toString(String)`.
 *
 * @param delegate the instance of which to execute the method `toString`.
 * @param pluginUri the value of the parameter `pluginUri`
 * @return the result of the method call
 */
@Suppress("ReturnCount", "UNUSED_VALUE")
fun reflectToString(delegate: Any,
				pluginUri: String): String = callSafely {

	// The String parameter selects the one-argument toString overload, not Object.toString(). The
	// !! turns a null from callSafely into a NullPointerException, so callers always get a String.
	delegate.javaClass
			.getMethod("toString", String::class.java)
			.invoke(delegate, pluginUri) as String

}!!
