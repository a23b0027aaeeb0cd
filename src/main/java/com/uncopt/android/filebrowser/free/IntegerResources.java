/*
 * Holds fixed integer resource ids as compile-time constants, so uses elsewhere are inlined when
 * that code compiles and a changed value only reaches code rebuilt against it.
 */
package com.uncopt.android.filebrowser.free;

/**
 * Integer resource ids.
 */

public final class IntegerResources
{

	public static final int scale1 = 				2131427328;
	public static final int scale2 = 				2131427329;
	public static final int scale3 = 				2131427330;
	public static final int scale3c = 				2131427331;
	public static final int scale4 = 				2131427332;
	public static final int scale5 = 				2131427333;
	public static final int scale6 = 				2131427334;
	public static final int scale7 = 				2131427335;
	public static final int scale8 = 				2131427336;
	public static final int main_start_display = 	2131427337;
	public static final int left_start_display = 	2131427338;

}
