/*
 * PluginManager is another name for PluginRegistry and adds no members of its own.
 */
package com.uncopt.android.filebrowser

typealias PluginManager = PluginRegistry
