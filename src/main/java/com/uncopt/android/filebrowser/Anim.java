/*
 * Holds six animation resource ids as static ints, 0x7f040000 through 0x7f040005, one per field in
 * list order.
 */
package com.uncopt.android.filebrowser;

/** Animation resource ids. */
public final class Anim {
    public static int fade_in=0x7f040000;
    public static int fade_out=0x7f040001;
    public static int hold=0x7f040002;
    public static int linear=0x7f040003;
    public static int spinner_inner=0x7f040004;
    public static int spinner_outer=0x7f040005;
}
