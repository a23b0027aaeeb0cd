/*
 * Holds 21 dimension resource ids as static ints with upper half 0x7f0a and lower halves 0x00
 * through 0x14, each used once; the frame and admob ids take 0x11 to 0x14.
 */
package com.uncopt.android.filebrowser;

/** Dimension resource ids. */
public final class Dimen {
    public static int admob_height=0x7f0a0013;
    public static int admob_margins=0x7f0a0014;
    public static int frame_height=0x7f0a0012;
    public static int frame_width=0x7f0a0011;
    public static int scale0=0x7f0a0000;
    public static int scale1=0x7f0a0001;
    public static int scale2=0x7f0a0002;
    public static int scale3=0x7f0a0003;
    public static int scale3a=0x7f0a0004;
    public static int scale3b=0x7f0a0005;
    public static int scale3c=0x7f0a0006;
    public static int scale3d=0x7f0a0007;
    public static int scale3e=0x7f0a0008;
    public static int scale4=0x7f0a0009;
    /**
     * scale4b holds 0x10, after snap_distance at 0x0f, so scale4 at 0x09 and scale4c at 0x0a stay
     * adjacent.
     */
    public static int scale4b=0x7f0a0010;
    public static int scale4c=0x7f0a000a;
    public static int scale5=0x7f0a000b;
    public static int scale6=0x7f0a000c;
    public static int scale7=0x7f0a000d;
    public static int scale8=0x7f0a000e;
    public static int snap_distance=0x7f0a000f;
}
