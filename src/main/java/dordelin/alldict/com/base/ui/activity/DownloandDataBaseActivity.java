/*
 * Lets the user fetch the dictionary's data file, then moves on to installation. onCreate shows
 * the size required by AppHelper beside the free space of the app's external files directory. A
 * tap checks storage permission on older Android versions, then either starts DownloadTask or
 * shows the shortfall. The task streams AppHelper.downloadUrl in the background, resuming a
 * partial file through an HTTP Range request, and posts progress text. It then opens
 * InstallDataBase or shows an error dialog, and onDestroy cancels a running task.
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
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.AppHelper;
import app.core.PermissionUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class DownloandDataBaseActivity extends AppCompatActivity {
    ProgressBar progressBar;
    TextView requiredSizeText;
    TextView freeSpaceText;
    TextView statusText;

    /**
     * Both values are in bytes; they are set in onCreate and compared in startDownload.
     */
    long requiredSize;
    long usableSpace;
    int obbVersion;
    String dataDirPath;
    Button downloadButton;

    private DownloadTask downloadTask;
    private final View.OnClickListener clickListener = this::onDownloadClicked;

    private String formatMegabytes(long bytes) {
        // The first division is an integer division, so bytes drop to whole KiB before the
        // floating divide: 1,572,864 bytes gives 1536 and then "1.5", and anything under 1024
        // bytes prints as "0.0".
        double mb = bytes / 1024L / 1024.0;
        return String.format(Locale.getDefault(), "%.1f", mb);
    }

    private void onDownloadClicked(View v) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) { // below Android 11 the write permission is required first
            String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (PermissionUtils.ensurePermission(this,permission)) {
                startDownload();
            }
        } else {
            startDownload();
        }
    }

    private void startDownload() {
        // The check is strict, so free space exactly equal to the file size also shows the error.
        if (requiredSize < usableSpace) {
            // Hiding the button keeps a second tap from starting another task while one runs.
            downloadButton.setVisibility(View.GONE);
            downloadTask = new DownloadTask();
            downloadTask.execute(AppHelper.downloadUrl);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.database_size_error_title);
            // Multiplying by -1 turns the negative difference into the shortfall: 300 MB needed
            // with 200 MB free shows 100.0.
            builder.setMessage(this.getString(R.string.database_size_error1) + formatMegabytes((usableSpace - requiredSize) * -1) + this.getString(R.string.database_size_error2));
            builder.setPositiveButton("Ok", null);
            builder.show();
        }
    }

    private void bindViews() {
        requiredSizeText = findViewById(R.id.texts_fileSize);
        freeSpaceText = findViewById(R.id.texts_size);
        statusText = findViewById(R.id.textView);

        downloadButton = findViewById(R.id.downloadButton);
        downloadButton.setOnClickListener(this.clickListener);
        progressBar = findViewById(R.id.progressBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bindViews();

        this.requiredSize = AppHelper.obbSize;
        this.obbVersion = AppHelper.obbVersion;
        this.dataDirPath = getExternalFilesDir(null).getAbsolutePath();

        // Free space is measured once here, so startDownload compares against this snapshot and
        // not the space at tap time.
        usableSpace = (new File(dataDirPath)).getUsableSpace();

        requiredSizeText.setText(this.getString(R.string.required_obb_size) + " " + formatMegabytes(requiredSize) + " MB");
        freeSpaceText.setText(this.getString(R.string.free_space) + " " + formatMegabytes(usableSpace) + " MB");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadTask != null) {
            // Cancelling sets the flag the download loop checks before each chunk; the bytes
            // already written stay on disk for a later resume.
            downloadTask.cancel(true);
        }
    }

    // Downloads the OBB file in the background, resuming a partial file when one exists.
    class DownloadTask extends AsyncTask<String, String, Boolean> {
        WeakReference<DownloandDataBaseActivity> activityRef;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DownloandDataBaseActivity activity = DownloandDataBaseActivity.this;
            // onPreExecute runs on the main thread before doInBackground, so the reference exists
            // before any result is delivered.
            activityRef = new WeakReference<>(activity);
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... values) {
            return download(values);
        }

        private Boolean download(String[] values) {
            try {
                String packageName = getApplicationContext().getPackageName();   // Getting the package name of the app
                // The folder is nested under the external files directory, and the file name
                // follows main.<version>.<package>.obb, e.g. main.5.a.b.obb.
                String obbFolderPath = dataDirPath + "/Android/obb/" + packageName;
                File obbFolder = new File(obbFolderPath);

                String obbFilePath = obbFolder + File.separator + String.format(Locale.getDefault(), "main.%d.%s.obb", obbVersion, packageName);
                File obbFile = new File(obbFilePath);

                boolean isObbFileDownloaded = false;

                // A folder created just now cannot hold the file, so resuming is considered only
                // when the folder already existed.
                if (!obbFolder.exists()) {
                    obbFolder.mkdirs();
                } else {
                    // An existing file is treated as partial data, and the download continues from
                    // its length when the server answers the range.
                    if (obbFile.exists()) {
                        isObbFileDownloaded = true;
                    }
                }

                URL url = new URL(values[0]);
                URLConnection connection = url.openConnection();

                if (isObbFileDownloaded) {
                    // Example: a 40 MB partial file sends bytes=41943040-, asking for everything
                    // from that offset on.
                    connection.setRequestProperty("Range", "bytes=" + obbFile.length() + "-");
                }

                connection.connect();
                // A ranged answer is recognized only by the presence of a Content-Range header.
                if (isObbFileDownloaded && connection.getHeaderField("Content-Range") == null) {
                    // The server ignored the range and sends the whole file, which replaces the
                    // partial one.
                    isObbFileDownloaded = false;
                }
                // this will be used in reading the data from the internet
                InputStream is = connection.getInputStream();

                // this will be used to write the downloaded data into the file we created
                OutputStream output;

                int count;
                byte[] data = new byte[1024];
                long total = 0;

                // When resuming, progress starts from the bytes already on disk, so the shown
                // total counts the whole file and not just this session.
                if (isObbFileDownloaded) {
                    total += obbFile.length();
                }

                InputStream input = new BufferedInputStream(is, 1024);

                // Appending keeps the partial data; otherwise the stream truncates the file and
                // writes it from the start.
                if (isObbFileDownloaded) {
                    output = new FileOutputStream(obbFile, true);
                } else {
                    output = new FileOutputStream(obbFile);
                }

                while ((count = input.read(data)) != -1) {
                    // A cancelled task leaves the loop without writing the chunk just read, then
                    // still flushes and closes the file.
                    if (isCancelled()) {
                        break;
                    }
                    total += count;
                    // Each read of up to 1024 bytes posts one message, e.g. "<loading text> 40.5
                    // MB / 300.0 MB", which is shown on the main thread through onProgressUpdate.
                    publishProgress(DownloandDataBaseActivity.this.getString(R.string.loading_message) + " " + DownloandDataBaseActivity.this.formatMegabytes(total) + " MB / " + DownloandDataBaseActivity.this.formatMegabytes(requiredSize) + " MB");

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                // Any exception on the way ends the task with false.
                return false;
            }
            return true;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(Boolean result) {
            onDownloadFinished(result);
        }

        void onDownloadFinished(boolean result) {
            progressBar.setVisibility(View.GONE);
            if (!result) {
                DownloandDataBaseActivity activity = activityRef.get();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                AlertDialog alertDialog = new AlertDialog.Builder(DownloandDataBaseActivity.this).create();
                alertDialog.setTitle(DownloandDataBaseActivity.this.getString(R.string.mesage));
                alertDialog.setMessage(DownloandDataBaseActivity.this.getString(R.string.download_error));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                DownloandDataBaseActivity.this.finish();
                            }
                        });
                alertDialog.show();

            } else {
                Intent myIntent = new Intent(DownloandDataBaseActivity.this, InstallDataBase.class);
                // REORDER_TO_FRONT brings an existing InstallDataBase instance forward instead of
                // stacking a new one, and finishing removes this screen from the back stack.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                DownloandDataBaseActivity.this.startActivity(myIntent);
                DownloandDataBaseActivity.this.finish();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            onProgress(values);
        }

        void onProgress(String... values) {
            progressBar.setVisibility(View.GONE);
            // Only the first posted value is used, and it replaces the status line text.
            statusText.setText(values[0]);
        }
    }



}
