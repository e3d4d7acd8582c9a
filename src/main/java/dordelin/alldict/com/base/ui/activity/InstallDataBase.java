/*
 * Verifies that the obb archive exists with exactly the expected byte length, lets the user choose
 * internal or removable storage, then unzips the archive there and records the database path.
 * onCreate builds the paths and calls prepareStorage. The install button runs startInstall, after
 * a storage permission check below Android R, and startInstall launches InstallTask. The task
 * extracts on a worker thread while a ProgressPoller thread posts ProgressUpdater runs to the UI
 * every 100 ms. On success the path is saved, and if the activity is still alive the archive is
 * deleted and MainActivity opened. On failure an error dialog finishes the activity, and a missing
 * or wrong-sized archive redirects to the download screen.
 */
package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.com.base.R;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import net.lingala.zip4j.ZipFile;
import app.core.AppHelper;
import app.core.AppPreferences;
import app.core.PermissionUtils;

public class InstallDataBase extends AppCompatActivity {
	/**
	 * Expected size in bytes of the extracted data; it is compared against free space and shown as
	 * the progress total.
	 */
	long requiredSpace;
	/**
	 * Exact byte length the archive must have; any other length sends the user to the download
	 * screen.
	 */
	long obbSize;
	long internalFreeSpace;
	long externalFreeSpace;
	String internalPath;
	String externalPath;
	TextView requiredSpaceText;
	TextView availableSpaceText;
	TextView externalSpaceText;
	RadioButton externalRadio;
	RadioButton internalRadio;
	LinearLayout optionsLayout;
	Button installButton;
	/**
	 * Checked in finishInstall before touching UI or starting the next activity, so nothing is
	 * shown on a finishing activity.
	 */
	WeakReference<InstallDataBase> activityRef;
	ProgressBar progressBar;
	File obbFile;
	File targetDir;
	/**
	 * Appended to the chosen base path to form targetDir, giving "<base>/Android/data/<package>".
	 */
	String dataDirSuffix;
	TextView progressText;
	String progressPrefix;
	private final Pattern slashPattern;
	int dbVersion;

	public InstallDataBase()
	{
		activityRef = new WeakReference<InstallDataBase>(this);
		installClickListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Below Android R the install needs WRITE_EXTERNAL_STORAGE; if ensurePermission
				// returns false, this click starts nothing.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
				{
					if (PermissionUtils.ensurePermission(InstallDataBase.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
					{
						startInstall();
					}

				} else {
					startInstall();
				}
			}
		};
		slashPattern = Pattern.compile("/");
	}

	/**
	 * Splits the SECONDARY_STORAGE variable on ":" and returns the first entry that is an existing
	 * directory; returns null when the variable is unset, empty or names no directory. Example:
	 * "/a:/b" with only /b present returns /b.
	 */
	public static File getSecondaryStorage()
	{
		final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
		if (!TextUtils.isEmpty(rawSecondaryStoragesStr))
		{
			final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(":");
			for (String rawSecondaryStorage : rawSecondaryStorages)
			{
				final File file = new File(rawSecondaryStorage);
				if (file.isDirectory()) return file;
			}
		}
		return null;
	}

	/**
	 * Integer division truncates: 5,767,168 bytes gives 5, and anything under 1,048,576 bytes
	 * gives 0.
	 */
	final long bytesToMb(long bytes)
	{
		return bytes / 1024 / 1024;
	}

	/**
	 * Reads the radio selection and the free-space figures that prepareStorage filled in, so
	 * prepareStorage must have run first.
	 */
	private void startInstall()
	{
		long freeSpace;
		String basePath;
		if (externalRadio.isChecked())
		{
			freeSpace = externalFreeSpace;
			basePath = externalPath;
		} else {
			freeSpace = internalFreeSpace;
			basePath = internalPath;
		}
		// Strictly greater free space is required; free space exactly equal to requiredSpace is
		// refused.
		if (requiredSpace < freeSpace)
		{
			optionsLayout.setVisibility(View.GONE);
			// targetDir must be set before the task starts, because unzipDatabase reads it on the
			// worker thread.
			targetDir = new File(basePath + dataDirSuffix);
			progressBar.setVisibility(View.VISIBLE);
			installTask = new InstallTask();
			installTask.execute();
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.no_space_str));
			// Shortfall is requiredSpace minus freeSpace, e.g. 300 MB required with 120 MB free
			// reports 180 MB.
			builder.setMessage(getString(R.string.not_enough_free_space_str) + "" + bytesToMb((freeSpace - requiredSpace) * -1l) + getString(R.string.mb_str));
			builder.setPositiveButton("Ok", null);
			builder.show();
		}

	}

	/**
	 * Lifecycle overrides delegate to named helpers; the activity field lets ProgressPoller and
	 * ProgressUpdater, which are separate classes, reach the views and sizes.
	 */
	class InstallTask extends AsyncTask<Void, Long, Boolean>
	{
		// outer activity, reached by the progress poller
		final InstallDataBase activity = InstallDataBase.this;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		/**
		 * Runs on the worker thread. The poller starts before the blocking extractAll so progress
		 * shows during extraction, and it is interrupted once extraction returns, which ends its
		 * loop. Any exception yields false.
		 */
		protected Boolean unzipDatabase(Void... params)
		{
			try
			{
				ZipFile zipFile = new ZipFile(obbFile);
				Thread poller = new Thread(new ProgressPoller(this, zipFile));
				poller.start();
				zipFile.extractAll(targetDir.getAbsolutePath());
				poller.interrupt();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
			return true;
		}

		/**
		 * Runs on the UI thread with the result of unzipDatabase.
		 */
		protected void finishInstall(Boolean isSuccess)
		{
			super.onPostExecute(isSuccess);
			progressBar.setVisibility(View.GONE);
			if (! isSuccess)
			{
				if (activityRef.get() == null || activityRef.get().isFinishing())
					return;
				AlertDialog dlg = new AlertDialog.Builder(InstallDataBase.this).create();
				dlg.setTitle(getString(R.string.unzip_error_str));
				dlg.setMessage(getString(R.string.unzip_error_desc_str));
				// Pressing Ok both dismisses the dialog and finishes the activity, so a failed
				// install leaves this screen.
				dlg.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						finish();
					}
				});
				dlg.show();
			}
			else {
				String appId = getApplicationContext().getPackageName();
				
				// Stored path is targetDir plus "main.<dbVersion>.<package>.db"; with version 3
				// and package p.q it ends in main.3.p.q.db. Locale.US keeps the digits ASCII. This
				// is saved even when the activity is finishing.
				AppPreferences.getInstance(InstallDataBase.this).setDbPath(targetDir.getAbsolutePath()
						+ File.separator
						+ String.format(Locale.US, "main.%d.%s.db", dbVersion, appId));

				if (activityRef.get() == null || activityRef.get().isFinishing())
					return;
				// The archive is deleted only after a successful extraction and only while the
				// activity is alive.
				obbFile.delete();
				Intent intent = new Intent(InstallDataBase.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}

		@Override
		protected Boolean doInBackground(Void[] params)
		{
			return unzipDatabase(params);
		}

		protected void updateProgress(Long[] progress)
		{
			super.onProgressUpdate(progress);
			// Shows "<prefix> X MB / Y MB", with Y taken from requiredSpace.
			progressText.setText(progressPrefix + " " + bytesToMb(progress[0]) + " MB / " + bytesToMb(requiredSpace) + " MB");
		}

		@Override
		protected void onPostExecute(Boolean isSuccess)
		{
			finishInstall(isSuccess);
		}

		@Override
		protected void onProgressUpdate(Long[] values)
		{
			updateProgress(values);
		}
	}
	private View.OnClickListener installClickListener;
	private InstallTask installTask;

	/**
	 * Must run after setContentView; it attaches the listener that the constructor built.
	 */
	private void bindViews()
	{
		requiredSpaceText = findViewById(R.id.required_space_label);
		availableSpaceText = findViewById(R.id.available_space_label);
		externalSpaceText = findViewById(R.id.external_space_label);
		progressText = findViewById(R.id.progress_text);
		externalRadio = findViewById(R.id.external_radio);
		internalRadio = findViewById(R.id.internal_radio);
		optionsLayout = findViewById(R.id.options_layout);
		installButton = findViewById(R.id.install_button);
		installButton.setOnClickListener(installClickListener);
		progressBar = findViewById(R.id.progress_bar);
	}

	/**
	 * The archive must exist with exactly obbSize bytes; otherwise control passes to the download
	 * activity.
	 */
	private void prepareStorage()
	{
		if (obbFile.exists() && obbFile.length() == obbSize)
		{
			// Starting with an empty array means a failure in mount parsing falls through to the
			// internal-only branch.
			String[] paths = new String[0];
			try
			{
				paths = getWritableMountPaths();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (paths.length > 0)
			{
				try
				{
					// The return value is not used; Context.getExternalFilesDirs creates the app's
					// directories on each volume as a side effect.
					getExternalFilesDirs(null);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					externalRadio.setChecked(true);
					// Takes the first entry of a HashSet-backed array, so which volume wins among
					// several is not ordered.
					externalPath = paths[0];
					externalFreeSpace = new File(externalPath).getUsableSpace();
					if (externalFreeSpace == 0)
					{
						// Falls back to SECONDARY_STORAGE when the mount path reports zero usable
						// space. A null result makes getAbsolutePath throw, and the catch below
						// then hides the external option.
						final File sec = getSecondaryStorage();
						externalPath = sec.getAbsolutePath();
						externalFreeSpace = new File(externalPath).getUsableSpace();
						if (externalFreeSpace == 0)
						{
							externalRadio.setVisibility(View.GONE);
							externalSpaceText.setVisibility(View.GONE);
							internalRadio.setChecked(true);
						}
					}
					externalSpaceText.setText(getString(R.string.external_space_label_str) + " " + bytesToMb(externalFreeSpace) + " MB");
				}
				catch (Exception e)
				{
					externalRadio.setVisibility(View.GONE);
					externalSpaceText.setVisibility(View.GONE);
					internalRadio.setChecked(true);
				}
			}
			else {
				externalRadio.setVisibility(View.GONE);
				externalSpaceText.setVisibility(View.GONE);
				internalRadio.setChecked(true);
			}
			// Internal free space is measured in every branch, after any fallback to the internal
			// option.
			internalFreeSpace = new File(internalPath).getUsableSpace();
			requiredSpaceText.setText(getString(R.string.required_space_label_str) + " " + bytesToMb(requiredSpace) + " MB");
			availableSpaceText.setText(getString(R.string.internal_space_label_str) + " " + bytesToMb(internalFreeSpace) + " MB");
		}
		else
		{
			final Intent downloadIntent = new Intent(this, DownloandDataBaseActivity.class);
			// REORDER_TO_FRONT brings an existing download activity instance forward instead of
			// stacking a new one.
			downloadIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(downloadIntent);
			finish();
		}
	}

	// Parses the output of "mount" for writable removable volumes.
	public String[] getWritableMountPaths()
	{
		// Reads the combined output of "mount", then keeps lines that case-insensitively contain
		// vold, one of the listed filesystems and "rw", skipping any with "asec". Each kept line
		// contributes its "/"-prefixed tokens without "vold"; the set drops duplicates. Example:
		// "/dev/block/vold/179:1 /storage/sdcard1 vfat rw" yields only /storage/sdcard1. If the
		// command fails, the empty string matches nothing and an empty array results.
		Set<String> mountPoints = new HashSet<String>();
		String mountPointsString = "";
		try
		{
			Process process = new ProcessBuilder().command("mount").redirectErrorStream(true).start();
			InputStream is = process.getInputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = is.read(buffer)) != -1)
			{
				mountPointsString = mountPointsString + new String(buffer, 0, read);
			}
			is.close();
			process.waitFor();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		for (String line : mountPointsString.split("\n"))
		{
			if (line.toLowerCase(Locale.US).contains("asec"))
			{
				continue;
			}
			if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*"))
			{
				for (String part : line.split(" "))
				{
					if (part.startsWith("/"))
						if (!part.toLowerCase(Locale.US).contains("vold"))
							mountPoints.add(part);
				}
			}
		}
		return mountPoints.toArray(new String[mountPoints.size()]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install_database);
		// Base path for the internal option; both the archive path and the internal install target
		// are built under it.
		internalPath = getExternalFilesDir(null).getAbsolutePath();
		progressPrefix = getString(R.string.unzip_progress_str);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
        bindViews();
		// Sizes and version come from static AppHelper fields and must be set before this activity
		// starts.
		obbSize = AppHelper.obbSize;
		requiredSpace = AppHelper.expectedSize;
		dbVersion = AppHelper.obbVersion;
		String appId = getApplicationContext().getPackageName();
		final String obbDirSuffix = File.separator + "Android" + File.separator + "obb" + File.separator + appId;
		dataDirSuffix = File.separator + "Android" + File.separator + "data" + File.separator + appId;
		// The archive is expected at
		// "<internalPath>/Android/obb/<package>/main.<version>.<package>.obb".
		final String obbPath = internalPath + obbDirSuffix + File.separator + String.format("main.%d.%s.obb", dbVersion, appId);
		obbFile = new File(obbPath);
		prepareStorage();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (installTask != null)
		{
			// cancel(true) interrupts the worker, and ProgressPoller exits when it next sees
			// isCancelled. A cancelled AsyncTask does not run onPostExecute, so finishInstall is
			// skipped.
			installTask.cancel(true);
		}
	}
}
