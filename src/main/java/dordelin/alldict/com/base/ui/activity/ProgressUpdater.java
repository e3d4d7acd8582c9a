/*
 * Runs on the UI thread: reads the bytes completed from the zip's progress monitor, shows them
 * against requiredSpace in megabytes, and logs the raw byte count.
 */
package dordelin.alldict.com.base.ui.activity;

import android.util.Log;

class ProgressUpdater implements Runnable
{
	final ProgressPoller poller;

	ProgressUpdater(ProgressPoller p)
	{
		poller = p;
	}

	public void run()
	{
		String progressString = poller.installTask.activity.progressPrefix + " " + poller.installTask.activity.bytesToMb(poller.extractor.getProgressMonitor().getWorkCompleted()) + " MB / " + poller.installTask.activity.bytesToMb(poller.installTask.activity.requiredSpace) + " MB";
		poller.installTask.activity.progressText.setText(progressString);
		Log.i("UNZIP", "total: " + poller.extractor.getProgressMonitor().getWorkCompleted());
	}
}
