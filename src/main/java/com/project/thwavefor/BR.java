/*
 * Declares a single public integer constant, _all, with the value zero.
 */
package com.project.thwavefor;

public class BR {
  public static final int _all = 0;
}
