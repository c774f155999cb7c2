/*
 * Returns the display width and height in pixels. It measures them through the WindowManager of
 * MainApp.appContext rather than through the passed context, and keeps each value in a static
 * field after its first reading.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dravizo.qiaotalk.MainApp;

public class ScreenSize {

	/**
	 * Zero marks a value not yet read; once a non-zero reading is stored, it is returned on every
	 * later call, even if the display changes.
	 */
	private static int widthCache = 0;
	
	private static int heightCache = 0;
	
	public static int getWidth(Context context) {
		if (widthCache != 0) {
			return widthCache;
		} else {
			WindowManager wwm = (WindowManager) MainApp.appContext.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics displaymetrics = new DisplayMetrics();
			wwm.getDefaultDisplay().getMetrics(displaymetrics);
			widthCache = displaymetrics.widthPixels;
			return widthCache;
		}
	}
	
	public static int getHeight(Context context) {
		if (heightCache != 0) {
			return heightCache;
		} else {
			WindowManager wwm = (WindowManager) MainApp.appContext.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics displaymetrics = new DisplayMetrics();
			wwm.getDefaultDisplay().getMetrics(displaymetrics);
			heightCache = displaymetrics.heightPixels;
			return heightCache;
		}
	}
}
