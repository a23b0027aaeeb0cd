/*
 * Callbacks MenuItem invokes after a property changes; visibility and placement changes both
 * arrive through menuVisibilityChanged.
 */
package com.uncopt.android.filebrowser.sdk

interface MenuItemListener {

    fun menuTextChanged(
        menuItem: MenuItem
    )

    fun menuVisibilityChanged(
        menuItem: MenuItem
    )

    fun menuAvailabilityChanged(
        menuItem: MenuItem
    )

    fun menuIconChanged(
        menuItem: MenuItem
    )
}
