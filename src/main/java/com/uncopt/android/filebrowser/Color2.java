/*
 * Holds 35 color resource ids as static ints with upper half 0x7f09 and lower halves 0x00 through
 * 0x22, each used once but not in list order. Several names recur in other classes with different
 * values, so the class a reference names decides which id it gets.
 */
package com.uncopt.android.filebrowser;

/** Color resource ids. */
public final class Color2 {
    public static int black=0x7f090011;
    public static int bright_holo_blue=0x7f090002;
    public static int bright_holo_blue_overlay=0x7f090003;
    /**
     * dark_holo_blue holds the lowest entry, 0x00, with its overlay at 0x01. The gradient colors
     * are grouped differently: top, center and bottom take 0x08 to 0x0a, and their overlays take
     * 0x0b to 0x0d.
     */
    public static int dark_holo_blue=0x7f090000;
    public static int dark_holo_blue_overlay=0x7f090001;
    public static int dialog=0x7f09001f;
    public static int dialog_separator=0x7f09001d;
    public static int dialog_separator_color_dark=0x7f09001b;
    public static int dialog_separator_color_light=0x7f09001c;
    public static int disabled=0x7f09000f;
    public static int focused_blue_overlay=0x7f090013;
    public static int focused_highlight_overlay=0x7f09001e;
    public static int focused_overlay=0x7f090017;
    public static int gradient_bottom=0x7f09000a;
    public static int gradient_bottom_overlay=0x7f09000d;
    public static int gradient_center=0x7f090009;
    public static int gradient_center_overlay=0x7f09000c;
    public static int gradient_top=0x7f090008;
    public static int gradient_top_overlay=0x7f09000b;
    public static int holo_purple_overlay=0x7f090007;
    public static int holo_red_overlay=0x7f090006;
    /**
     * Color2.link at 0x7f090020 and Attr.link at 0x7f010006 are separate ids; title_link here is
     * 0x22.
     */
    public static int link=0x7f090020;
    public static int long_pressed_blue_overlay=0x7f090015;
    public static int long_pressed_overlay=0x7f090019;
    public static int normal=0x7f09000e;
    public static int pressed_blue_overlay=0x7f090014;
    public static int pressed_overlay=0x7f090018;
    public static int selected_blue_overlay=0x7f090016;
    public static int selected_overlay=0x7f09001a;
    public static int selection_mode=0x7f090004;
    public static int selection_mode_overlay=0x7f090005;
    public static int text=0x7f090021;
    public static int title=0x7f090010;
    public static int title_link=0x7f090022;
    public static int transparent=0x7f090012;
}
