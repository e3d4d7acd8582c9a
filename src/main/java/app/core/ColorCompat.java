/*
 * Resolves a color resource id through ContextCompat from API 23 on, and through Resources on
 * older versions.
 */
package app.core;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

public abstract class ColorCompat {
	public static int getColor(Context context, int id) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return ContextCompat.getColor(context, id);
		} else {
			return context.getResources().getColor(id);
		}
	}
}
