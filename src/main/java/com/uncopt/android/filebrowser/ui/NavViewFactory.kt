/*
 * Builds the top bar's navigation views in one call: the app logo, a clickable nav text view and
 * four menu views. Each view wraps a MenuItem that holds an icon, label, starting visibility,
 * overflow rule and an action object. The actions are bound to the TopActionBar or the context
 * passed in. All six views are then returned together as a NavViewSet.
 */
package com.uncopt.android.filebrowser.ui

import android.content.Context
import android.view.View
import com.uncopt.android.filebrowser.DimenIds
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.MenuItem
import com.uncopt.android.filebrowser.sdk.MenuVisibility

object NavViewFactory {

  fun createNavViews(topActionBar: TopActionBar, context: Context): NavViewSet {
    val resources = context.resources
    // This integer resource is passed only to the logo item; every other item passes -1 in that
    // slot.
    val scale2 = resources.getInteger(DimenIds.scale2)

    val appLogoMenuItem = MenuItem(Drawables.IC_LOGO, "appLogo", View.VISIBLE, true, scale2,
        MenuVisibility.ALWAYS, NavigateUpAction(topActionBar))
    val appLogo = AppLogoImageView(context, appLogoMenuItem)

    val navView = UriTextView(context, null)
    navView.setOnClickListener(TopActionBarClickListener(topActionBar))

    // Search is the only item that starts hidden (View.GONE). Each label falls back to an English
    // literal when getString returns null.
    val searchMenuItem = MenuItem(Drawables.IC_MENU_SEARCH,
        resources.getString(StringRes.search) ?: "Search", View.GONE, true, -1,
        MenuVisibility.ALWAYS, SearchAction(topActionBar))

    val searchMenu = MenuItemImageView(context, searchMenuItem, false)


    val processMenuItem = MenuItem(Drawables.IC_MENU_SLEEP,
        resources.getString(StringRes.process) ?: "Running Process",
        View.VISIBLE, true, -1, MenuVisibility.ALWAYS,
        StartFragmentDialogAction(topActionBar, context))

    val processMenu = ProcessMenuItemView(resources, processMenuItem,
        context, context, processMenuItem, false)

    // About and Exit use MenuVisibility.NEVER, while the logo, search and process items use
    // ALWAYS.
    val aboutMenuItem = MenuItem(Drawables.IC_MENU_HELP,
        resources.getString(StringRes.about) ?: "About", View.VISIBLE, true, -1,
        MenuVisibility.NEVER, VersionToastAction(resources, context))

    val aboutMenu = MenuItemImageView(context, aboutMenuItem, false)

    val exitMenuItem = MenuItem(Drawables.IC_MENU_EXIT,
        resources.getString(StringRes.exit) ?: "Exit",
        View.VISIBLE, true, -1, MenuVisibility.NEVER, ExitAction(context))

    val exitMenu = MenuItemImageView(context, exitMenuItem, false)

    // The argument order must match NavViewSet's constructor. The process view fits the
    // MenuItemImageView slot there.
    return NavViewSet(navView, appLogo, searchMenu, processMenu, aboutMenu, exitMenu)
  }
}
