/*
 * Puts the tile frame animation behind the search edit text and starts it, for use while a search
 * is running.
 */
package com.uncopt.android.filebrowser.ui

import android.graphics.drawable.AnimationDrawable
import com.uncopt.android.filebrowser.Drawable2

internal class SearchBarAnimationStarter(val searchBar: SearchBar, val editText: CancelableEditText) : () -> Unit {

    override fun invoke() {
        searchBar.getResources()?.getDrawable(Drawable2.tile_frame_animation).let {
            // If the drawable is missing or is not an AnimationDrawable, frame is null, so the
            // background is set to null and nothing starts.
            val frame = it as? AnimationDrawable
            editText.setBackgroundDrawable(frame)
            frame?.start()
        }
    }
}
