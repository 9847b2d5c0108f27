/*
 * Holds the JSON field names of a server reply; getters expose only the flag and message names,
 * which the request manager reads when parsing each reply.
 */
package com.kp.fmk.net;

/**
 * 网络数据返回key
 * 
 *
 */
public class ResponseKeys {
	private static ResponseKeys instance;

	protected final String flagKey = "flg";

	protected final String messageKey = "msg";

	protected final String resultKey = "result";
	protected final String timeKey = "tm";

	protected final String applicationCountKey = "applicationCount";

	protected ResponseKeys() {
	}

	public static ResponseKeys getInstance() {
		if (null == instance) {
			instance = new ResponseKeys();
		}
		return instance;
	}

	public String getFlagKey() {
		return flagKey;
	}

	public String getMessageKey() {
		return messageKey;
	}

}
