/*
 * Supplies list rows for a list of activity entries, each showing the activity's icon and label as
 * looked up through the PackageManager. The row position doubles as the item id. addInfo appends
 * to the backing list in place, so the list passed in must be mutable. Icons and labels are loaded
 * again on every getView call and are not cached.
 */
package com.uncopt.android.filebrowser.ui.dialog

import android.R
import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.LayoutIds
import com.uncopt.android.filebrowser.mime.ActivityEntry
import com.uncopt.android.findView
import com.uncopt.LogDispatcher

class ResolveInfoAdapter(val context: Context, val infos: List<ActivityEntry>): BaseAdapter() {


   override fun getCount(): Int {
      return infos.size
   }

   fun getInfo(position: Int): ActivityEntry {
      return infos[position]
   }

   override fun getItem(position: Int): Any {
      return getInfo(position)
   }

   override fun getItemId(position: Int): Long {
      return position.toLong()
   }

   /**
    * Rejects an entry whose package name and activity name both match one already listed,
    * returning false and leaving the list and the view unchanged.
    */
   fun addInfo(info: ActivityEntry): Boolean {
      val packageName = info.packageName
      val activityName = info.activityName
      for (entry in infos) {
         if (entry.packageName != packageName) continue
         if (entry.activityName != activityName) continue
         return false
      }
      (infos as MutableList<ActivityEntry>).add(info)

      notifyDataSetChanged()
      return true
   }
   private fun loadIcon(manager: PackageManager, position: Int): Drawable? {
      val info = infos[position]
      val packageName = info.packageName
      val activityName: String = info.activityName
      val cn = ComponentName(packageName, activityName)
      // There are three outcomes: the activity's icon, a transparent drawable when the component
      // is not found, or null when no ActivityInfo comes back, which getView turns into a hidden
      // icon.
      try {
         val ai: ActivityInfo? = manager.getActivityInfo(cn, 0)
         if(ai != null) {
            return ai.loadIcon(manager)
         }
      }
      catch (e: PackageManager.NameNotFoundException) {
         LogDispatcher.error(null,"Failed to get icon for $activityName ($packageName)", e)
         // Fall back to an empty image so the row keeps its layout
         return context.resources?.getDrawable(Drawable2.transparent)
      }
      return null
   }

   fun loadLabel(packageManager: PackageManager, position: Int): String? {
      return ResolveDialogs.getAppLabel(packageManager = packageManager, info = infos[position])
   }


   override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
      // A recycled row is reused only when it is a ViewGroup; otherwise a fresh row is inflated
      // without being attached to the parent.
      val rowView = if(convertView is ViewGroup) convertView else {
         LayoutInflater.from(context)?.inflate(LayoutIds.intent_menu_row, parent, false)!!
      }

      // The first row gets the stateful background, and every later row gets the separator
      // background.
      if(position == 0) {
         rowView.setBackgroundResource(Drawable2.stateful)
      }
      else {
         rowView.setBackgroundResource(Drawable2.list_separator)
      }

      val icon = rowView.findView<ImageView>(R.id.icon)
      val label = rowView.findView<TextView>(R.id.text1)

      val manager = context.packageManager
      val drawable = loadIcon(manager, position)
      if (drawable == null) {
         // INVISIBLE rather than GONE keeps the icon's space, so the labels stay aligned across
         // rows.
         icon.visibility = View.INVISIBLE
      } else {
         icon.visibility = View.VISIBLE
         icon.setImageDrawable(drawable)
      }

      val text = loadLabel(manager, position)
      label.text = text ?: "???"

      val enabled = isEnabled(position)

      rowView.isEnabled = enabled

      icon.isEnabled = false

      label.isEnabled = enabled

      // Disabled rows dim the icon to alpha 100 out of 255.
      icon.setAlpha(when(enabled) {
         true -> 255
         else -> 100
      })
      return rowView
   }

   override fun areAllItemsEnabled(): Boolean {
      return false
   }
}
