/*
 * Maps each mode to child indices of two switchers, the top action bar and the bottom split action
 * bar. It can switch both bars to those children, or test whether they are already showing. Each
 * switcher is looked up through ViewAnimatorFinder inside callSafely, and a lookup that fails or
 * finds no ViewAnimator counts as absent. A negative index leaves that bar alone, and inside
 * PickActivity only PICK touches the bottom bar.
 */
package com.uncopt.android.filebrowser

import android.view.View

import com.uncopt.callSafely

public enum class Mode (val topIndex: Int, val bottomIndex: Int)
{
  DEFAULT (0,0),
  SEARCH 	(2,0),
  SELECTION (1,1),
  PICK		(-1,2);		//No top index for PICK, the top switcher is left as it is
  
  public fun display(view: View?, uri: String)
  {
    if (view != null)
    {
      var adapterUri = uri
			if (topIndex >= 0) findAnimator(view, ViewIds.action_bar_switcher, adapterUri)?.setDisplayedChild(topIndex)
			if (!(view.getContext() is PickActivity && this != PICK)) //In PickActivity only PICK switches the bottom bar
				if (bottomIndex >= 0) findAnimator(view, ViewIds.split_action_bar_switcher, adapterUri)?.setDisplayedChild(bottomIndex)
    }
    
  }
  
  public fun isVisible(view: View?, uri: String): Boolean
  {
    var adapterUri: String = uri
    var animator: android.widget.ViewAnimator?
    var visible: Boolean = false
    
    if (view != null)
    {
			if (topIndex >= 0) 
      {
        animator = findAnimator(view, ViewIds.action_bar_switcher, adapterUri)
				if (animator == null || topIndex != animator.getDisplayedChild()) return false
      }
			// This mirrors display: in PickActivity a non-PICK mode skips the bottom bar, so a
			// matching top bar alone counts as visible.
			if (view.getContext() is PickActivity && this != PICK) {
        visible = true
      }
      else
      {
        if (bottomIndex >= 0) 
        {
          animator = findAnimator(view, ViewIds.split_action_bar_switcher, adapterUri)
				  if (animator == null || bottomIndex != animator.getDisplayedChild()) return false
        }
        //a negative bottomIndex leaves the bottom bar unchecked
        visible = true
      }
    }
    return visible
  }

	private fun findAnimator(from: View, id: Int, adapterUri: String): android.widget.ViewAnimator?
  {
		return callSafely({ ViewAnimatorFinder(adapterUri, from, id).findViewAnimator() }) as? android.widget.ViewAnimator
  }
}
