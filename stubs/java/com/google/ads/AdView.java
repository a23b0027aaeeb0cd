// Stand-in for the old AdMob SDK (com.google.ads), which no registry this build reaches serves.
// It holds only the members the app calls: an empty view in the banner slot that fetches nothing.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
