package com.lannotra.freemusicsong.managementbase;

/**
 * Answer of a request to an online service, called on the main thread.
 */
public interface IApiCallback {
	/**
	 * Gets the answer's body, as text, when the status was 200.
	 */
	void responseSuccess(String response);

	/**
	 * errorCode is the HTTP status of an answer other than 200, or -1 when no answer came.
	 */
	void responseFailWithCode(int errorCode);
}
