/*
 * Logs analytics events, reads the manifest's channel, and trims server times down to a day.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import log.Logger;

public class AppUtils {
    /** Records an analytics event with its value in the log. */
    public static void onEvent(Context context, String event, String value) {
        // Logged as "event name: value", for example "event vip_click: 29.5", the form
        // VipActivityTest counts.
        Logger.debug("event " + event + ": " + value);
    }

    /** The app's channel, the CHANNEL meta-data of the manifest. */
    public static String getChannel() {
        try {
            Context app = Utils.getApp();
            return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty channel rather than an exception.
            return "";
        }
    }

    /** The day of a server time "yyyy-MM-dd HH:mm:ss", as "yyyy-MM-dd"; other text comes back as it is. */
    public static String formatDate(String time) {
        try {
            // Parsing ignores any text after the seconds and is lenient: "2027-12-16 23:59:59"
            // gives "2027-12-16", and "2027-13-01 00:00:00" rolls over to "2028-01-01".
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
