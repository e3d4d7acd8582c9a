package dordelin.alldict.com.base.ui.activity;

import K4.b_2;

class ProgressPoller implements Runnable
{
	final InstallDataBase.InstallTask installTask;
	final b_2 extractor;

	ProgressPoller(InstallDataBase.InstallTask task, b_2 b)
	{
		installTask = task;
		extractor = b;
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
