/*
 * Writes debug lines under the tag "elrovan", which VipActivityTest reads back.
 */
package log;

import android.util.Log;

public class Logger {
    public static void debug(String msg) {
        Log.d("elrovan", msg);
    }
}
