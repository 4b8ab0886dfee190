/*
 * Builds each toast as a plain TextView with white text, a coloured background and padding scaled
 * to screen density, so nothing depends on the system toast layout. Message, style and user id are
 * kept in fields between showToast and show. show copies them before any hop to the main thread,
 * so a later showToast does not change a toast already posted.
 */
package com.eldator.topschool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.eldator.constants.Constants;
import com.eldator.topschool.context.TopSchoolAppContext;

import java.util.HashMap;

/**
 * The app's toast: showToast() sets the message and its style (Constants.SUCESS green,
 * Constants.FAILURE red), show() shows it, with the user's school icon when one is known.
 * show() may be called from a background thread; the toast is then shown on the main thread.
 */
public class TopSchoolToast {

	/**
	 * Size in dp; on a density of 2.0, 48 gives a 96 px square.
	 */
	private static final int ICON_SIZE = 48;

	private Context mContext;
	private String userId;
	private String message;
	private int status = Constants.SUCESS;

	public TopSchoolToast(Context mContext) {
		// Prefers the application context so a late toast holds no activity; getSchoolIcon finds
		// icons only when this context is a TopSchoolAppContext.
		this.mContext = mContext.getApplicationContext() != null ? mContext.getApplicationContext() : mContext;
	}

	public TopSchoolToast(Context mContext, String userId) {
		this(mContext);
		this.userId = userId;
	}

	public void showToast(String message, int status) {
		this.message = message;
		this.status = status;
	}

	public void showToast(String message, int status, String userId) {
		showToast(message, status);
		this.userId = userId;
	}

	public void show() {
		final String text = message;
		final int style = status;
		final String iconUserId = userId;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			makeToast(text, style, iconUserId).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					makeToast(text, style, iconUserId).show();
				}
			});
		}
	}

	private Toast makeToast(String text, int style, String iconUserId) {
		Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		TextView view = new TextView(mContext);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(style == Constants.FAILURE ? Color.parseColor("#C62828") : Color.parseColor("#2E7D32"));
		// 12 dp of padding, which at density 3.0 is 36 px, is used on every side and between the
		// icon and the text.
		int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER_VERTICAL);
		Bitmap icon = getSchoolIcon(iconUserId);
		if (icon != null) {
			BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), icon);
			int size = (int) (ICON_SIZE * mContext.getResources().getDisplayMetrics().density);
			// setCompoundDrawables draws with the bounds already set, so without setBounds the
			// icon would have no size and not be drawn.
			drawable.setBounds(0, 0, size, size);
			view.setCompoundDrawables(drawable, null, null, null);
			view.setCompoundDrawablePadding(padding);
		}
		toast.setView(view);
		return toast;
	}

	private Bitmap getSchoolIcon(String iconUserId) {
		// With no user, or with another kind of context, there is no icon and the toast still
		// shows as text only.
		if (iconUserId == null || !(mContext instanceof TopSchoolAppContext)) {
			return null;
		}
		HashMap<String, Bitmap> icons = ((TopSchoolAppContext) mContext).getUserSpecificSchoolIconDetails();
		return icons != null ? icons.get(iconUserId) : null;
	}
}
