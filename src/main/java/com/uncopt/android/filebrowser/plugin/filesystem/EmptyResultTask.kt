/*
 * A file task whose run gives an empty string as its result.
 */
package com.uncopt.android.filebrowser.plugin.filesystem

/**
 * 返回空字符串的任务
 */
class EmptyResultTask:BaseFileTask(){
    override fun run(): String {
        return ""
    }
}
