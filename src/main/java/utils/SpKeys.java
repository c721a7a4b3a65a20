/*
 * The test finds the cached user's expiration time under USER_INFO.
 */
package utils;

/** Keys of the app's SPUtils store. */
public class SpKeys {
    public static final String USER_INFO = "user_info";
}
