package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the payment SDK's PayTask. The payment service is a billing host that is not
 * rebuilt here: pay answers unpaid (resultStatus 4000), unless a test's own call to
 * setAnswer gives another result status.
 */
public class PayTask {
	private static String answer = "4000";

	public PayTask(Activity activity) {
	}

	/** For tests only: the result status that the next payments answer. */
	public static void setAnswer(String resultStatus) {
		answer = resultStatus;
	}

	public String pay(String payInfo) {
		return "resultStatus={" + answer + "};memo={stand-in payment service};result={"
				+ payInfo + "}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "stand-in";
	}
}
