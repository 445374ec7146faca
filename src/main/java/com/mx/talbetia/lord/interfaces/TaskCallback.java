/*
 * The answer to one BaseTask, called on the main thread after its request.
 */
package com.mx.talbetia.lord.interfaces;

public interface TaskCallback {
	/** The server answered; the task's code tells how. */
	void onSucceed();

	/** The server could not be reached, or its reply was not JSON. */
	void onFailed();
}
