/*
 * String constants naming the app's custom permissions, grouped in the nested permission class so
 * code can refer to them without repeating the literals.
 */
package com.selvirel.video;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.jt.rebo.video.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.jt.rebo.video.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.jt.rebo.video.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.jt.rebo.video.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.jt.rebo.video.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.jt.rebo.video.permission.PUSH_WRITE_PROVIDER";
  }
}
