/*
 * Gives UriUtils a second name, PathUtils; both mean one type.
 */
package com.uncopt.android.uri

typealias PathUtils = UriUtils
