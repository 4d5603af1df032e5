package com.cydetia.app;

public final class Manifest {
  public static final class permission {
    /**
     * Prefixed with the application id, not this class's package name.
     */
    public static final String MIPUSH_RECEIVE = "com.anyutech.bmqw.permission.MIPUSH_RECEIVE";
  }
}
