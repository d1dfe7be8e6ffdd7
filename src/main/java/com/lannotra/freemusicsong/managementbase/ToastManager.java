/*
 * Shows toast messages built from a string or a string resource id. They use either the platform's
 * default toast view or a custom view inflated from R.layout.toast_layout, whose textToastContent
 * TextView carries the text. The toast builders do nothing when given a null context.
 */
package com.lannotra.freemusicsong.managementbase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotra.freemusicsong.R;

public final class ToastManager {
	/**
	 * Uses the default toast view with the long duration; a null message also shows nothing.
	 */
	public static void showToastMessage(Context context, String message) {
		if (context != null && message != null) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Creates a standard toast, then replaces its view with the inflated custom layout, so the
	 * text must be set on that layout to be visible.
	 */
	public static void showShortToastMessage(Context context, String message) {
		if (context != null && message != null) {
			Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied.
			View layout = inflater.inflate(R.layout.toast_layout, null);
			TextView text = (TextView) layout
					.findViewById(R.id.textToastContent);
			text.setText(message);

			toast.setView(layout);

			toast.show();
		}
	}

	public static void showShortToastMessageDebug(Context context,
			String message) {
	}

	public static void showShortToastMessageDebug(Context context, int messageId) {
	}

	public static void showShortToastMessage(Context context, int messageId) {
		if (context != null) {
			Toast toast = Toast.makeText(context, context.getString(messageId),
					Toast.LENGTH_SHORT);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.toast_layout, null);
			TextView text = (TextView) layout
					.findViewById(R.id.textToastContent);
			text.setText(context.getString(messageId));

			toast.setView(layout);

			toast.show();
		}
	}

	public static void showLongToastMessage(Context context, int messageId) {
		if (context != null) {
			Toast toast = Toast.makeText(context, context.getString(messageId),
					Toast.LENGTH_LONG);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.toast_layout, null);
			TextView text = (TextView) layout
					.findViewById(R.id.textToastContent);
			text.setText(context.getString(messageId));

			toast.setView(layout);

			toast.show();
		}
	}

	public static void showLongToastMessage(Context context, String message) {
		if (context != null) {
			Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.toast_layout, null);
			TextView text = (TextView) layout
					.findViewById(R.id.textToastContent);
			text.setText(message);

			toast.setView(layout);

			toast.show();
		}
	}

	public static void showComingSoonMessage(Context context) {
		ToastManager.showToastMessage(context, "Comming soon!");
	}

	/**
	 * Any negative result counts as failure and zero or positive as success: -1 shows msgFail,
	 * while 0 or 5 shows msgSuccess.
	 */
	public static void showShortToastConfirmWithDatabase(Context context,
			long resultExecute, String msgSuccess, String msgFail) {
		String msgToast = msgSuccess;
		if (resultExecute < 0) {
			msgToast = msgFail;
		}

		ToastManager.showShortToastMessage(context, msgToast);
	}

	/**
	 * Resolves the success string through the context first, swaps in the failure string for a
	 * negative result, then delegates to the String short toast.
	 */
	public static void showShortToastConfirmWithDatabase(Context context,
			long resultExecute, int msgSuccess, int msgFail) {
		String msgToast = context.getString(msgSuccess);
		if (resultExecute < 0) {
			msgToast = context.getString(msgFail);
		}

		ToastManager.showShortToastMessage(context, msgToast);
	}
}
