/*
 * Reads and clears flags that other code sets in the preferences file "flag".
 */
package flag;

import com.blankj.utilcode.util.SPUtils;

/** The app's flags, kept in the SharedPreferences file "flag". */
public class FlagStore {
    public static boolean contains(String flag) {
        // Only the key is checked, so a flag stored as false still counts as present.
        return SPUtils.getInstance("flag").contains(flag);
    }

    public static void remove(String flag) {
        SPUtils.getInstance("flag").remove(flag);
    }
}
