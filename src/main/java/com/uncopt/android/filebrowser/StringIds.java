package com.uncopt.android.filebrowser;

/** 
 * String resource IDs used by the application.
 */
public final class StringIds {
  
  /**
   * This is type byte 0x06, entry 0, and the only string ID listed here.
   */
  public static int uncopt_llc    = 0x7f060000;
  
  
}
