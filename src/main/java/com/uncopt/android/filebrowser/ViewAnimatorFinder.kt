/*
 * Looks up the animator id inside the view. Failing that, it finds the view's stack in the
 * activity via StackManager, then the panel carrying the tag, then the ViewAnimator inside it,
 * returning null if any step finds nothing.
 */
package com.uncopt.android.filebrowser

import android.view.View
import android.widget.ViewAnimator
import com.uncopt.android.filebrowser.stack.StackManager
import com.uncopt.android.findView

internal class ViewAnimatorFinder(private val tag:String,private val view:View,private val animatorId:Int):()->View? {
  override fun invoke():View? {
    val animator=findViewAnimator()
    return animator
  }

  internal fun findViewAnimator():View? {
    val directChild=view.findViewById<View>(animatorId)
    if(directChild==null) {
      var stackView=FileBrowserInstance.activity.findViewById<View>(StackManager.stackForView(view).id)
      var panel=stackView?.findViewWithTag<View>(tag)
      val childViewAnimator=panel?.findView<ViewAnimator>(animatorId)
      return childViewAnimator
    }
    return directChild
  }
}
