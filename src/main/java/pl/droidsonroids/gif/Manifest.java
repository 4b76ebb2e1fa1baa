/*
 * Holds the name of a custom push-message permission as a constant for code that checks or
 * declares it.
 */
package pl.droidsonroids.gif;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.bigworld.goodhabits.permission.JPUSH_MESSAGE";
    }
}
