// Stand-in for GDT's MultiProcessFlag (com.qq.e, not served by any registry): keeps the flag.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    public static boolean multiProcess;

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }
}
