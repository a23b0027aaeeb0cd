package com.uncopt.android.filebrowser;

/** Boolean resource ids. */
public final class Bool {
    /**
     * The only id here; it is not final, so it is read at run time.
     */
    public static int tablet=0x7f0c0000;
}
