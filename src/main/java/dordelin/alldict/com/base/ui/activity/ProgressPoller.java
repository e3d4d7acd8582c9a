/*
 * Runs on its own thread, posting a ProgressUpdater to the activity's UI thread every 100 ms until
 * the task is cancelled or the thread is interrupted, which unzipDatabase does after extraction.
 */
package dordelin.alldict.com.base.ui.activity;

import net.lingala.zip4j.ZipFile;

class ProgressPoller implements Runnable
{
	final InstallDataBase.InstallTask installTask;
	final ZipFile extractor;

	ProgressPoller(InstallDataBase.InstallTask task, ZipFile zipFile)
	{
		installTask = task;
		extractor = zipFile;
	}

	public void run()
	{
		while (true)
		{
			installTask.activity.runOnUiThread(new ProgressUpdater(this));
			try
			{
				if (!installTask.isCancelled())
				{
					Thread.sleep(100);
				}
				else {
					return;
				}
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				// interrupted once extraction has finished
				return;
			}

		}
	}
}
