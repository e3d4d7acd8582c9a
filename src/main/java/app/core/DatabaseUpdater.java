/*
 * Moves wordbooks from a leftover "woordenboek_db" file into WordDatabase2 on a background thread,
 * showing a non-cancelable progress dialog meanwhile. updateDatabase shows the dialog itself, so
 * it should be called from the UI thread, and the context must be an Activity because hideProgress
 * casts it. Once the data is copied the old file is deleted, so later calls find nothing and only
 * flash the dialog.
 */
package app.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.io.File;
import java.util.List;

import app.database.DictionaryListLoader;
import app.database.WordDatabase2;

public class DatabaseUpdater {

    private ProgressDialog progressDialog;

    private Context context;

    private static DatabaseUpdater instance;

    private DatabaseUpdater(Context context) {
        this.context = context;
    }

    public static DatabaseUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseUpdater(context);
        }
        // The most recent context replaces the stored one, so the dialog and the database work use
        // the caller's context.
        instance.context = context;
        return instance;
    }

    /**
     * Called from the worker thread, so the dismiss is posted to the UI thread.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            ((Activity) context).runOnUiThread(new Runnable() {

                public void run() {
                    progressDialog.dismiss();
                }
            });
        }
    }

    public void updateDatabase() {
        showProgress();
        new Thread(new Runnable() {

            public void run() {
                try {
                    // Looks for the database file an older version left where DictionaryDbHelper opens it.
                    File dbfile = context.getDatabasePath("woordenboek_db");

                    if (dbfile.exists()) {

                        DictionaryListLoader dictionaryListLoader = new DictionaryListLoader(context);
                        List words = dictionaryListLoader.getWordbooks();

                        // A null or empty list skips the insert, but the old file is still deleted
                        // below.
                        if (words != null && words.size() > 0) {
                            WordDatabase2.getInstance(context).addWordsWithChildren(words);
                        }
                        dbfile.delete();
                    }
                    hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgress();
                }
            }
        }).start();
    }

    public void showProgress() {
        progressDialog = ProgressDialog.show(context, "", "Updating...", true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
