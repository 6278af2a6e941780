/*
 * Splits the raw Alipay result on semicolons and keeps only the value inside resultStatus={...};
 * memo and result are ignored.
 */
package com.valrerel.tongleying.ZhiFuBao;

/**
 * 支付宝支付结果，由 "resultStatus={9000};memo={...};result={...}" 解析
 */
public class PayResult {

    private static final String RESULT_STATUS = "resultStatus={";

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith(RESULT_STATUS) && item.endsWith("}")) {
                // Drops the prefix and the closing brace, so "resultStatus={9000}" gives "9000"; a
                // null input or no matching item leaves this null.
                resultStatus = item.substring(RESULT_STATUS.length(), item.length() - 1);
            }
        }
    }

    /**
     * 结果码，"9000"为支付成功
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
