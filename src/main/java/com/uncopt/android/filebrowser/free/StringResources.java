package com.uncopt.android.filebrowser.free;

/**
 * String resource ids.
 */

public final class StringResources
{
    /**
     * Callers inline this constant, so changing it means recompiling every class that reads it.
     */
    public static final int uncopt_llc	  =		2131099648;
    /** Read by the billing code; their texts matter, so they come from strings.xml. */
    public static final int all = R.string.all;
    public static final int is = R.string.is;

}
