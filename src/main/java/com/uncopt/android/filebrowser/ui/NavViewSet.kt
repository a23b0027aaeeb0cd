/*
 * Holds the six navigation views built by NavViewFactory, so callers receive them as one value.
 */
package com.uncopt.android.filebrowser.ui

data class NavViewSet(val navView: UriTextView, val appLogo: AppLogoImageView,
                      val searchMenu: MenuItemImageView, val processMenu: MenuItemImageView,
                      val aboutMenu: MenuItemImageView, val exitMenu: MenuItemImageView)
