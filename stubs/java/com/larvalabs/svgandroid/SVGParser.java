// Stand-in for svg-android (com.larvalabs.svgandroid), which no registry this build reaches serves.
// It holds only the members the app calls. It parses nothing and reads nothing from the resource:
// the picture it gives is blank.
package com.larvalabs.svgandroid;

import android.content.res.Resources;

public class SVGParser {
    public static SVG getSVGFromResource(Resources resources, int resId) {
        return new SVG();
    }
}
