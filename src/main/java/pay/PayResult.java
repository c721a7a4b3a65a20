/*
 * Copies the three entries once; a missing key leaves its field null, which toString prints as
 * "null".
 */
package pay;

import java.util.Map;

/** The result map of Alipay payV2: resultStatus ("9000" is paid), result and memo. */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        // For an answer of 6001 this begins "resultStatus={6001};memo={", the text VipActivityTest
        // finds in the log.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
