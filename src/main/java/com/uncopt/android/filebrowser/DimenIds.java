/*
 * Holds eleven integer resource IDs, all with high half 0x7f0b, numbered 0x0000 to 0x000a in
 * declaration order.
 */
package com.uncopt.android.filebrowser;

/** 
 * Integer resource IDs used by the application.
 */
public final class DimenIds {
  
  public static int scale1 = 0x7f0b0000;
  public static int scale2 = 0x7f0b0001;
  public static int scale3 = 0x7f0b0002;
  
  /**
   * Because scale3c takes 0x0003, scale1 to scale3 hold their digit minus one, while scale4 to
   * scale8 hold their own digit.
   */
  public static int scale3c = 0x7f0b0003;
  
  public static int scale4 = 0x7f0b0004;
  public static int scale5 = 0x7f0b0005;
  public static int scale6 = 0x7f0b0006;
  public static int scale7 = 0x7f0b0007;
  public static int scale8 = 0x7f0b0008;
  
  public static int main_start_display        = 0x7f0b0009;
  
  public static int left_start_display        = 0x7f0b000a;
  
}
