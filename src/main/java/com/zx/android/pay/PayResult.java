/*
 * Holds the two entries that are read from the payment result map. Both fields stay null when the
 * map is null or lacks the key.
 */
package com.zx.android.pay;

import java.util.Map;

/** The answer of PayTask.payV2: resultStatus, result and memo. */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null rather than throwing.
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
