package app.ui.dialog;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import app.core.AppHelper;
import app.core.AudioPlayer;
import app.database.WordDatabase2;
import model.Word2;

public class ItemOptionsDialog {

    /**
     * Options are indexed 0, 1, 2 and the click handler dispatches on those positions, so
     * reordering the array changes which action runs.
     */
    public ItemOptionsDialog(final Context context, final Word2 word, boolean includeAddToList) {
        String[] options = {
                context.getString(R.string.option_listen),
                context.getString(R.string.option_copy),
                context.getString(R.string.option_add)
        };

        // When the flag is set the array is cut to its first two entries, dropping the third
        // option and with it the add-to-deck branch.
        if (includeAddToList) {
            options = Arrays.copyOf(options, 2);
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    AudioPlayer.getInstance(context).fetchAndPlay(word.getName(), word.getScript());

                } else if (which == 1) {
                    AppHelper.getInstance(context).copyToClipboard(word.getName());

                } else if (which == 2) {
                    // Adds the entry to the current deck, then shows a confirmation toast.
                    WordDatabase2.getInstance(context).addWordAsync(word);
                    AppHelper.getInstance(context).showToast(context.getString(R.string.word_added));
                }
            }
        });
        dialogBuilder.show();
    }
}
