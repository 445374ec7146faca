/*
 * Posts a JSON body from the AsyncTask background, turns the reply into maps through JsonHelper,
 * stores its code and lets the subclass keep the data. onPostExecute then calls, on the main
 * thread, the callback that was given to execute.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.interfaces.TaskCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request to the shop's server: posts the request's JSON to Constant.SERVER_URL off the main
 * thread and reads the reply {"code":C,"data":...}. Each subclass keeps its own result from data.
 */
public abstract class BaseTask extends AsyncTask<TaskCallback, Void, Boolean> {
	/**
	 * Set from the reply's code before onReply runs. Callers compare it; e.g. HomeActivity keeps
	 * the data only for 1000.
	 */
	public int code;
	private final String param;
	private TaskCallback callback;

	/**
	 * @param animation the loading animation to show; the screens ask for none
	 * @param context the screen that asks
	 * @param viewGroup where the screen shows the request's state
	 * @param param the request's JSON
	 */
	public BaseTask(String animation, Context context, ViewGroup viewGroup, String param) {
		this.param = param;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Boolean doInBackground(TaskCallback... callbacks) {
		// execute must be given a callback. This index sits outside the try, so calling with none
		// throws here.
		callback = callbacks[0];
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(Constant.SERVER_URL).openConnection();
			// Setting doOutput makes HttpURLConnection send a POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(param.getBytes("UTF-8"));
			out.close();
			// An HTTP error status makes getInputStream throw, and the catch turns that into
			// onFailed.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			// Decoded only after every byte is read, so a UTF-8 character split across two reads
			// stays whole. A reply that is not a JSON object fails this cast.
			LinkedHashTreeMap<String, Object> map = (LinkedHashTreeMap<String, Object>) JsonHelper.fromJson(reply.toString("UTF-8"));
			code = ((Number) map.get("code")).intValue();
			// If onReply throws, code keeps its value but the task still reports failure.
			onReply(map.get("data"));
			return true;
		} catch (Exception e) {
			// Any failure, from connecting through onReply, is reported as false rather than
			// thrown.
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean answered) {
		if (answered) {
			callback.onSucceed();
		} else {
			callback.onFailed();
		}
	}

	/** Keeps the request's result from the reply's data; a reply of another shape fails the task. */
	protected abstract void onReply(Object data);
}
