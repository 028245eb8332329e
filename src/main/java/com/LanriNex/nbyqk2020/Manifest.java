/*
 * Defines the fully qualified name of the JPUSH_MESSAGE permission as a string constant.
 */
package com.LanriNex.nbyqk2020;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.LanriNex.nbyqk2020.permission.JPUSH_MESSAGE";
    }
}
