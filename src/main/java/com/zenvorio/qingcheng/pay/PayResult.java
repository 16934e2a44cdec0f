/*
 * Copies two entries out of the map once, at construction, and the getters return those copies.
 */
package com.zenvorio.qingcheng.pay;

import java.util.Map;

/**
 * Alipay's payV2 result map, read by key: "resultStatus" ("9000" is paid) and "result" (the JSON
 * reply that AliPayResponse parses). A null map or a missing key reads as null.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Both values are read once, so later changes to the map are not seen.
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
