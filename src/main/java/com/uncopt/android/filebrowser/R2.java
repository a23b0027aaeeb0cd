/*
 * Declares an empty public class with only a public no-argument constructor.
 */
package com.uncopt.android.filebrowser;

public final class R2 {
  public R2() {}
}
