/*
 * Holds thirteen attribute resource ids as static ints under upper half 0x7f01, with lower halves
 * 0x0 to 0xc each used once but not in list order.
 */
package com.uncopt.android.filebrowser;

/** Attribute resource ids. */
public final class Attr {
    public static int ellipsize=0x7f01000c;
    public static int ellipsize_padding=0x7f010005;
    public static int gravity=0x7f010009;
    public static int lineSpacingExtra=0x7f010008;
    public static int lineSpacingMultiplier=0x7f010007;
    public static int link=0x7f010006;
    public static int maxLines=0x7f010004;
    public static int minLines=0x7f010003;
    /**
     * Attr.text is 0x7f010000 and is a different id from Color2.text.
     */
    public static int text=0x7f010000;
    public static int textColor=0x7f010001;
    public static int textSize=0x7f010002;
    public static int textStyle=0x7f01000b;
    public static int typeface=0x7f01000a;
}
