// Stand-in for svg-android (com.larvalabs.svgandroid), which no registry this build reaches serves.
// It holds only the members the app calls; the drawable shows a blank picture.
package com.larvalabs.svgandroid;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public class SVG {
    public PictureDrawable createPictureDrawable() {
        return new PictureDrawable(new Picture());
    }
}
