/*
 * Parses a payment result string into its resultStatus value and ignores the other ';'-separated
 * fields.
 */
package com.kp.vortex.pay;

/**
 * 支付宝支付结果, 解析 SDK 返回的 resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus")) {
				resultStatus = getValue(item, "resultStatus");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// For resultStatus={9000} the prefix ends at index 14 and the last '}' is at 18, giving
		// 9000; without a closing brace the result is null.
		int end = content.lastIndexOf("}");
		if (!content.startsWith(prefix) || end < prefix.length()) {
			return null;
		}
		return content.substring(prefix.length(), end);
	}

	/**
	 * 9000 成功, 8000 处理中, 其他为失败
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
