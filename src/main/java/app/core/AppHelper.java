/*
 * Gathers app-wide helpers. A lazily created singleton holds a Context and Resources for clipboard
 * access, toasts and dp scaling. Static helpers map the two language indices 0 and 1 to "ru" and
 * "et", detect Cyrillic input, escape quotes in queries and show or hide the soft keyboard. The
 * static unlocked flag is set by the private constructor from a package lookup and can be
 * overridden with setUnlocked. The download and size fields are plain public values.
 */
package app.core;

import dordelin.alldict.com.base.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Locale;

public class AppHelper {
	/**
	 * obbVersion is concatenated into downloadUrl when the class initialises, so changing
	 * obbVersion later leaves downloadUrl as it was.
	 */
	public static int obbVersion = 60;
	private static AppHelper instance;
	private Resources resources;
	private Context context;
	private static boolean unlocked = true;
	public static String downloadUrl = "https://203.0.113.10/main." + obbVersion + ".com.prodict.ee.obb";
	public static long obbSize = 10952001;
	public static long expectedSize = 26799104;
	public static File dataDir;
	private Toast toast;

	/**
	 * Returns true when getPackageInfo finds the package and false on NameNotFoundException.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The looked-up name is the app's package name with every "2" removed and "key" appended; for
	 * example "a.b2" becomes "a.bkey".
	 */
	private AppHelper(Context context) {
		resources = context.getResources();
		this.context = context;
		// Cleared when the companion "key" package is installed
		unlocked = !isPackageInstalled(
				context.getPackageName().replace("2", "") + "key");
	}

	private CharSequence readClipItem(ClipData.Item item) {
		CharSequence text = item.getText();
		if (text != null) {
			return text;
		} else {
			Uri uri = item.getUri();
			if (uri != null) {
				FileInputStream stream = null;
				try {
					stream = context.getContentResolver().openTypedAssetFileDescriptor(uri, "text/*", null).createInputStream();
					Reader reader = new InputStreamReader(stream, "UTF-8");
					StringBuilder builder = new StringBuilder(128);
					char[] buffer = new char[8192];

					int len;
					// read returns -1 at end of stream, and the > 0 test also stops on a
					// zero-length read.
					while ((len = reader.read(buffer)) > 0) {
						builder.append(buffer, 0, len);
					}

					return builder.toString();
				} catch (FileNotFoundException e) {
					return uri.toString();
				} catch (IOException e) {
					return e.toString();
				} finally {
					// The stream stays null if opening failed, so only a stream that was actually
					// opened is closed.
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}
			} else {
				Intent intent = item.getIntent();
				return intent != null ? intent.toUri(Intent.URI_INTENT_SCHEME) : "";
			}
		}
	}

	/**
	 * Returns the data field of the resolved value, following references because resolveRefs is
	 * true; for a color attribute this is the packed color.
	 */
	public static int resolveThemeAttr(Context context, int attrRes) {
		TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(attrRes, typedValue, true);
		return typedValue.data;
	}

	/**
	 * Maps 0 to 1 and every other value to 0; for example, invert(5) is 0.
	 */
	public static int invert(int value) {
		return value == 0 ? 1 : 0;
	}

	/**
	 * Keeps the first instance but swaps in the latest Context on every call. resources stays the
	 * one taken from the first Context.
	 */
	public static AppHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AppHelper(context);
		} else {
			instance.context = context;
		}
		return instance;
	}

	/**
	 * Index 0 gives "ru"; any other index, not only 1, gives "et".
	 */
	public static String langCode(int lang) {
		return lang == 0 ? "ru" : "et";
	}

	/**
	 * Returns 0 when either of the first two characters is Cyrillic, else 1. An empty string
	 * throws inside isCyrillic.
	 */
	public static int scriptIndex(String text) {
		return isCyrillic(text) ? 0 : 1;
	}

	/**
	 * Mode 0 picks menu_write and any other value picks menu_write_trans.
	 */
	public static String modeLabel(Context context, int mode) {
		return mode == 0 ? context.getString(R.string.menu_write) :
				context.getString(R.string.menu_write_trans);
	}

	/**
	 * Doubles single and double quotes, the form SQL string literals use for embedded quotes, then
	 * lowercases with the default locale; for example, O'Neil becomes o''neil.
	 */
	public static String normalizeQuery(String query) {
		return query.replace("'", "''")
				.replace("\"", "\"\"")
				.toLowerCase(Locale.getDefault());
	}

	public static void hideKeyboard(Context context, View view) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Checks at most the first two characters. text must be non-empty, because charAt(0) throws
	 * otherwise.
	 */
	private static boolean isCyrillic(String text) {
		Character.UnicodeBlock block1 = Character.UnicodeBlock.of(text.charAt(0));
		if (block1.equals(Character.UnicodeBlock.CYRILLIC)) {
			return true;
		} else if (text.length() < 2) {
			return false;
		} else {
			Character.UnicodeBlock block2 = Character.UnicodeBlock.of(text.charAt(1));
			return block2.equals(Character.UnicodeBlock.CYRILLIC);
		}
	}

	public static boolean isUnlocked() {
		return unlocked;
	}

	/**
	 * Only language 0 has audio, so hasAudioForAll returns false.
	 */
	public static boolean hasAudio(int lang) {
		return lang == 0;
	}

	public static boolean hasAudioForAll() {
		return hasAudio(0) && hasAudio(1);
	}

	public static boolean isDebug() {
		return false;
	}

	public static void setUnlocked(boolean val) {
		unlocked = val;
	}

	public static void showKeyboard(Context context, View view) {
		((InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE)).showSoftInput(view,
				InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Converts dp to pixels against the 160 dpi baseline; for example, 10 dp at 480 dpi is 10 * 3
	 * = 30 px.
	 */
	public float scaleDp(float value) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return value * (metrics.densityDpi / 160F);
	}

	/**
	 * Uses the Context stored by getInstance and then shows the menu_copied toast.
	 */
	public void copyToClipboard(String text) {
		ClipboardManager clipboard = (ClipboardManager)
				context.getSystemService(Context.CLIPBOARD_SERVICE);

		ClipData clip = ClipData.newPlainText("copy", text);
		clipboard.setPrimaryClip(clip);
		showToast(context.getString(R.string.menu_copied));
	}

	/**
	 * Reads only the first clip item; an empty or absent clip gives "".
	 */
	public String pasteFromClipboard() {
		ClipboardManager clipboard = (ClipboardManager)
				context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip();
		if (clip != null && clip.getItemCount() > 0) {
			return readClipItem(clip.getItemAt(0)).toString();
		} else {
			return "";
		}
	}

	/**
	 * Cancelling the previous toast first stops quick successive messages from queuing up. The new
	 * toast is centred on screen.
	 */
	public void showToast(String text) {
		if (toast != null) toast.cancel();
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
