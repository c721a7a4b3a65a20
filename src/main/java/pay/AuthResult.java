/*
 * Keeps only the result entry of the map; every other key is dropped.
 */
package pay;

import java.util.Map;

/** The result map of an Alipay authorisation; its result may come wrapped in braces. */
public class AuthResult {
    private final String result;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        String value = rawResult.get("result");
        // Strips one brace from each end, and only when both are there: "{a=1}" becomes "a=1",
        // while "{a=1" stays as it is.
        if (removeBrackets && value != null && value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        result = value;
    }

    public String getResult() {
        return result;
    }
}
