/*
 * Holds two integer ids for bindable properties, 0 for all and 1 for speed.
 */
package com.zenvatro.teyes;

public class BR {
  public static final int _all = 0;

  public static final int speed = 1;
}
