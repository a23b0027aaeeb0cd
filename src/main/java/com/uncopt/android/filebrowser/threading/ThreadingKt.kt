/*
 * Gives code that holds only an Application access to its concrete subclass's handler, plugins,
 * fragment clearing and four thread pools, by finding public methods by name at runtime and
 * invoking them inside callSafely. The getters that must return a value force a null result with
 * !!, so it surfaces as a NullPointerException. findPlugin passes null through.
 */
package com.uncopt.android.filebrowser.threading

import android.app.Application
import android.os.Handler
import android.widget.ListAdapter
import com.uncopt.callSafely
import java.util.concurrent.ThreadPoolExecutor

// Accessors that reach members of the concrete Application subclass by reflection.

fun Application.getHandler(): Handler {
    // getMethod finds only public methods, inherited ones included, so the subclass must expose a
    // public no-argument "handle" whose result is a Handler.
    return callSafely {
        javaClass.getMethod("handle").invoke(this) as Handler
    }!!
}

fun Application.getDefaultPlugin(): Any {
    return callSafely {
        // This inner !! rejects a null return inside the guarded block, apart from the outer one.
        javaClass.getMethod("getDefaultPlugin").invoke(this)!!
    }!!
}

fun Application.findPlugin(uri: String): Any? {
    return callSafely {
        javaClass.getMethod("findPlugin", String::class.java).invoke(this, uri)
    }
}

fun Application.clearFragment(adapter: ListAdapter) {
    callSafely {
        javaClass.getMethod("clearFragment", ListAdapter::class.java).invoke(this, adapter)
    }
}

fun Application.clearFragment(stackId: Int, uri: String) {
    callSafely {
        // Int::class.java is the primitive int class, so only an overload taking int, not Integer,
        // matches.
        javaClass.getMethod("clearFragment", Int::class.java, String::class.java).invoke(this, stackId, uri)
    }
}

fun Application.getHighThreads(): ThreadPoolExecutor {
    return callSafely {
        javaClass.getMethod("highThreads").invoke(this) as ThreadPoolExecutor
    }!!
}

fun Application.getNormalThreads(): ThreadPoolExecutor {
    return callSafely {
        javaClass.getMethod("normalThreads").invoke(this) as ThreadPoolExecutor
    }!!
}

fun Application.getBackgroundThreads(): ThreadPoolExecutor {
    return callSafely {
        javaClass.getMethod("backgroundThreads").invoke(this) as ThreadPoolExecutor
    }!!
}

fun Application.getQueueThreads(): ThreadPoolExecutor {
    return callSafely {
        javaClass.getMethod("queueThreads").invoke(this) as ThreadPoolExecutor
    }!!
}

/**
 * The JVM name changes because the extension getHandler already compiles to a static
 * getHandler(Application) with the same signature.
 */
@JvmName("getHandlerOf") fun getHandler(application: Application) = application.getHandler()

@JvmName("clearFragmentOf") fun clearFragment(application: Application, adapter: ListAdapter) = application.clearFragment(adapter)

@JvmName("getHighThreadsOf") fun getHighThreads(application: Application) = application.getHighThreads()

@JvmName("getNormalThreadsOf") fun getNormalThreads(application: Application) = application.getNormalThreads()

@JvmName("getBackgroundThreadsOf") fun getBackgroundThreads(application: Application) = application.getBackgroundThreads()

@JvmName("getQueueThreadsOf") fun getQueueThreads(application: Application) = application.getQueueThreads()
