/*
 * Holds the app's custom permission string for JPush message delivery.
 */
package com.zaltetia.yx;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.zaltetia.yx.permission.JPUSH_MESSAGE";
    }
}
