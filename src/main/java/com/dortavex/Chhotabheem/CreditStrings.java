package com.dortavex.Chhotabheem;

/**
 * The MIDlet's descriptor values, filled by SaveTheLadoo, and the texts of the
 * Credits screen.
 */
public final class CreditStrings {

    public static String version;
    public static String vendor;
    public static String appName;
    public static String smid;
    public static String stats;
    public static String iof;
    public static int appId;

    public static String title = "Chhota Bheem";
    public static String subtitle = "Save The Ladoo";
    public static String developerName = "Mango Games";

    private CreditStrings() {
    }
}
