/*
 * Builds and shows a single app-wide progress dialog containing an indeterminate spinner beside a
 * message, and dismisses it. The dialog is kept in a static field, so calling showProgress while
 * one is open does nothing and ignores the new message. dismissProgress clears the field so the
 * next call builds a fresh dialog. The dialog is cancelable, and cancelling it does not clear the
 * field, so showProgress stays silent until dismissProgress runs.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public abstract class ProgressHelper {

    private static AlertDialog progressDialog;

    public static void dismissProgress(){
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void showProgress(final Context context, String message){
        if(progressDialog==null){
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // Padding values are raw pixels.
            layout.setPadding(30,30,30,30);
            layout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params.gravity = Gravity.CENTER;
            layout.setLayoutParams(params);

            ProgressBar progress = new ProgressBar(context); progress.setIndeterminate(true);
            // Right padding separates the spinner from the message.
            progress.setPadding(0,0,30,0);
            progress.setLayoutParams(params);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params2.gravity = Gravity.CENTER;

            TextView tvText = new TextView(context);
            tvText.setText(message);
            tvText.setTextColor(Color.parseColor("#000000"));
            // This setTextSize overload uses sp units.
            tvText.setTextSize(20);
            tvText.setLayoutParams(params2);

            layout.addView(progress); layout.addView(tvText);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setView(layout);

            progressDialog = builder.create(); progressDialog.show();
            // Window attributes can only be changed after show(); copying the current attributes
            // and setting WRAP_CONTENT shrinks the dialog to its content instead of the default
            // width.
            if(progressDialog.getWindow() != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(progressDialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                progressDialog.getWindow().setAttributes(layoutParams);
            }
        }
    }
}
