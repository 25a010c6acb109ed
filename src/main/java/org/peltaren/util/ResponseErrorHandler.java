/*
 * Turns API errors and file-load errors into user feedback. handleResponseError ignores 401
 * responses. A 403 carrying the device-suspended key shows a dialog when an activity is available;
 * other errors are logged to analytics and shown as a toast, directly on the main thread or
 * through the activity from other threads. getErrorMessage prefers the server text, then a string
 * chosen by code, then a generic unknown-error string. handle, handleError and showError only
 * delegate.
 */
package org.peltaren.util;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.Toasts;
import com.lordaria.utils.AndroidUtils;

import org.peltaren.core.AppResources;
import org.peltaren.core.model.ApiError;
import org.peltaren.core.network.ErrorKey;
import org.peltaren.ui.main.view.DeviceSuspendedDialog;

public class ResponseErrorHandler {

	public static String getErrorMessage(ApiError response) {
		String message = response.getMessage();
		if (TextUtils.isEmpty(message)) {
			// Consulted only when the server sent no message; codes not listed fall through to the
			// generic string below.
			switch (response.getCode()) {
				case -5:
					message = DisplayUtils.getString(AppResources.StringIds.NO_INTERNET_CONNECTION);
					break;
				case -4:
					message = DisplayUtils.getString(AppResources.StringIds.ERROR_CONNECTING_TO_FILE);
					break;
				case -3:
					message = DisplayUtils.getString(AppResources.StringIds.NO_CLOUD_SYNC_DEVICE);
					break;
				case -2:
					message = DisplayUtils.getString(AppResources.StringIds.INVALID_PRODUCT_ID);
					break;
				case 400:
					message = DisplayUtils.getString(AppResources.StringIds.BAD_REQUEST);
					break;
				case 500:
					message = DisplayUtils.getString(AppResources.StringIds.INTERNAL_SERVER_ERROR);
					break;
			}
		}
		if (TextUtils.isEmpty(message)) {
			message = DisplayUtils.getString(AppResources.StringIds.UNKNOWN_ERROR_FROM_SERVER);
		}
		return message;
	}

	private static void showDeviceSuspendedDialog(Activity activity, ApiError response) {
		DeviceSuspendedDialog.show(activity, response.getDetails());
	}

	private static void showErrorToast(String message) {
		Toasts.show(message);
	}

	/**
	 * @param analytics name reported together with the error event.
	 */
	public static void handleResponseError(ApiError response, String analytics) {
		if (response != null && response.isError()) {
			if (response.getCode() == 401) {
				return;
			}

			// An activity is available only when the application context implements
			// ActivityProvider, and it may still be null.
			Activity activity = null;
			if (AndroidUtils.getContext() instanceof ActivityProvider) {
				activity = ((ActivityProvider) AndroidUtils.getContext()).getActivity();
			}

			// Without an activity, a suspended-device 403 falls through to the ordinary toast
			// path.
			if (response.getCode() == 403 && ErrorKey.DEVICE_SUSPENDED.getKey().equals(response.getErrorKey()) && activity != null) {
				final Activity finalActivity = activity;
				activity.runOnUiThread(() -> showDeviceSuspendedDialog(finalActivity, response));
				return;
			}

			// Newlines are removed before the message is both logged and shown.
			String message = ResponseErrorHandler.getErrorMessage(response).replace("\n", "");
			Analytics.getInstance().logEvent("Response Error", message, analytics);

			// Off the main thread and without an activity, the error is logged but no toast
			// appears.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				showErrorToast(message);
			} else if (activity != null) {
				activity.runOnUiThread(() -> showErrorToast(message));
			}
		}
	}

	/**
	 * Shows a message for the given file load error.
	 */
	public static void showErrorMessage(CloudFileLoader.LoadError errorCode) {
		// -1 marks "no message", so OK shows nothing.
		int resId = -1;
		switch (errorCode) {
            case OK:
                break;
            case INTENT_EMPTY:
				resId = AppResources.StringIds.FILE_REF_IS_EMPTY;
				break;
			case CONTENT_URI_NULL:
				resId = AppResources.StringIds.FILE_CONTENT_URI_IS_NULL;
				break;
			case URI_PATH_EMPTY:
				resId = AppResources.StringIds.FILE_URI_PATH_IS_EMPTY;
				break;
			case ERROR_READ_URI_PATH:
				resId = AppResources.StringIds.FILE_URI_PATH_ERROR_READ;
				break;
			case UNKNOWN:
				resId = AppResources.StringIds.DOWNLOAD_REQUESTED_FILE_ERROR;
				break;
			case BITMAP_NULL:
				resId = AppResources.StringIds.FILE_BITMAP_IS_NULL;
				break;
			case BITMAP_COMPRESS_ERROR:
				resId = AppResources.StringIds.FILE_BITMAP_COMPRESS_ERROR;
				break;
			case UNKNOWN_URI:
				resId = AppResources.StringIds.FILE_URI_IS_UNKNOWN;
				break;
		}

		if (resId != -1) {
			Toasts.show(resId);
		}
	}

	public static void handle(ApiError response, String analytics) {
		handleResponseError(response, analytics);
	}

	public static void handleError(ApiError response, String analytics) {
		handleResponseError(response, analytics);
	}

	public static void showError(CloudFileLoader.LoadError errorCode) {
		showErrorMessage(errorCode);
	}

	public interface ActivityProvider {
		@Nullable
		Activity getActivity();
	}
}
