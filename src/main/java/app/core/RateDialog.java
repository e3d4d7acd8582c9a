/*
 * Constructing a RateDialog shows a prompt asking the user to rate the app, but only if they have
 * not already answered and the stored interval time has passed. The interval is in seconds since
 * the epoch; its first read sets it ten days ahead, and "later" moves it one day ahead. Both OK
 * and No mark the app as rated, so the prompt never returns; OK also opens the store page.
 * Dismissing the dialog with back changes nothing, so it is offered again on the next
 * construction.
 */
package app.core;

import dordelin.alldict.com.base.R;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class RateDialog {

    private Context context;

    public RateDialog(Context context) {
        this.context = context;

        // The isRated check runs first, so for users who already answered getInterval is never
        // called and no interval is created.
        if (!AppPreferences.getInstance(context).isRated() && shouldShowRate()) {
            showRateDialog();
        }
    }

    private boolean shouldShowRate() {
        // Compares seconds with seconds: on first run getInterval stores now + 864000, so this
        // stays false for ten days.
        return AppPreferences.getInstance(context).getInterval() < (System.currentTimeMillis() / 1000L);
    }

    private void openMarket(){
        // Marked as rated before launching, so even if no app handles the link the prompt is not
        // shown again.
        AppPreferences.getInstance(context).setRated(true);

        final String appPackageName = context.getPackageName();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market: scheme needs an installed store app; without one, ActivityNotFoundException
        // is caught and only logged.
        intent.setData(Uri.parse("market://details?id=" + appPackageName));

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void postponeRate(){
        // 86400 seconds puts the next prompt one day after now.
        long newInterval = (System.currentTimeMillis() / 1000L) + (60 * 60 * 24L);
        AppPreferences.getInstance(context).setInterval(newInterval);
    }

    public void showRateDialog() {
        // Converts 8 dp to pixels for the screen density; at density 2.0 this gives 16 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        TextView textView = new TextView(context);
        textView.setTextSize(18);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("\n" + context.getString(R.string.rate_ask) + "\n★★★★★\n");
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        builder.setView(textView);
        builder.setTitle(this.context.getString(R.string.rate));

        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                openMarket();
            }
        });

        builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppPreferences.getInstance(context).setRated(true);
            }
        });

        builder.setNeutralButton(context.getString(R.string.show_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postponeRate();
            }
        });

        final AlertDialog dialog = builder.create();

        // Buttons exist only after the dialog is shown, so all three are given the side-panel text
        // color here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                int color = ColorCompat.getColor(context, R.color.text_side_panel);

                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(color);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
            }
        });

        dialog.show();
    }
}
