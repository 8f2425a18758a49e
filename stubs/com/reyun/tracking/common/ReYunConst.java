// Stand-in for ReYun Tracking's settings (com.reyun.tracking, not served by any registry).
package com.reyun.tracking.common;

public class ReYunConst {
    public static boolean DebugMode = false;
}
