/*
 * The clock is static, so one allowed tap blocks every caller for INTERVAL ms.
 */
package utils;

import android.os.SystemClock;

/** Lets through one tap, then no other until INTERVAL has passed. */
public class ClickUtil {
    private static final long INTERVAL = 1000;
    /**
     * Starting at -INTERVAL lets the first tap through even within a second of boot.
     */
    private static long lastAllowed = -INTERVAL;

    public static boolean isAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastAllowed < INTERVAL) {
            return false;
        }
        lastAllowed = now;
        return true;
    }
}
