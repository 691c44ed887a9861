/*
 * Holds the app's custom RECEIVE_MSG permission name as a constant.
 */
package com.evlalor.mgd;

public final class Manifest {
  public static final class permission {
    public static final String RECEIVE_MSG="com.evlalor.mgd.permission.RECEIVE_MSG";
  }
}
