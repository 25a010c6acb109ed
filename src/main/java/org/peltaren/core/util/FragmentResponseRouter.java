/*
 * Routes network responses to fragments that implement ResponseCallback, and holds them back while
 * a fragment is paused. Each registered fragment gets a ResponseBuffer in one static map that all
 * callers share. Pause and resume flip the buffer's flag, and resuming replays queued responses
 * through onResponse in the order they arrived. Calls are expected in this order: register, then
 * any pause, resume or deliver calls, then unregister.
 */
package org.peltaren.core.util;

import androidx.fragment.app.Fragment;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.peltaren.core.model.DataResponse;
import org.peltaren.core.network.ResponseCallback;

public class FragmentResponseRouter {

	/**
	 * Keyed by fragment instance, so registering the same fragment again replaces its buffer and
	 * drops anything still queued.
	 */
	private static HashMap<Fragment, ResponseBuffer> listeners = new HashMap<>();

	public static void register(Fragment fragment) {
		if (!(fragment instanceof ResponseCallback)) {
			throw new InvalidParameterException("Target fragment must implement ResponseGotListener");
		}

		listeners.put(fragment, new ResponseBuffer((ResponseCallback) fragment));
	}

	/**
	 * True tells the caller to hand the response on itself, either because the fragment has no
	 * buffer (never registered or unregistered) or because it is not paused. False means the
	 * response was queued and will arrive on resume.
	 */
	public static boolean deliverResponse(Fragment fragment, int requestCode, DataResponse response) {
		ResponseBuffer buffer = listeners.get(fragment);

		return buffer == null || buffer.offerResponse(requestCode, response);
	}

	public static void pause(Fragment fragment) {
		ResponseBuffer buffer = listeners.get(fragment);

		if (buffer != null) {
			buffer.setPaused(true);
		}
	}

	public static void resume(Fragment fragment) {
		ResponseBuffer buffer = listeners.get(fragment);

		if (buffer != null) {
			buffer.setPaused(false);
		}
	}

	public static void unregister(Fragment fragment) {
		if (!(fragment instanceof ResponseCallback)) {
			throw new InvalidParameterException("Target fragment must implement ResponseGotListener");
		}

		listeners.remove(fragment);
	}

	static class ResponseBuffer {
		private ResponseCallback fragment;
		private boolean paused;
		private List<PendingResponse> pendingResponses;

		public ResponseBuffer(ResponseCallback fragment) {
			paused = false;
			pendingResponses = new ArrayList<>();
			this.fragment = fragment;
		}

		public boolean offerResponse(int requestCode, DataResponse response) {

			if (paused) {
				// queue the response while paused
				PendingResponse pendingResponse = new PendingResponse();
				pendingResponse.requestCode = requestCode;
				pendingResponse.response = response;
				pendingResponses.add(pendingResponse);
			}

			// return false if placed into pending list
			return !paused;
		}

		public void setPaused(boolean paused) {

			// Only a real change acts, so resuming a buffer that is already running replays
			// nothing, and repeated pauses are harmless.
			if (this.paused != paused) {
				this.paused = paused;

				if (!paused) {
					// Drains from the head so responses reach the fragment in the order they were
					// offered.
					while (pendingResponses.size() > 0) {
						PendingResponse response = pendingResponses.get(0);
						fragment.onResponse(response.requestCode, response.response);
						pendingResponses.remove(response);
					}
				}
			}
		}
	}

	static class PendingResponse {
		int requestCode;
		DataResponse response;
	}
}
