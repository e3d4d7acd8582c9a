/*
 * Wraps the default SharedPreferences in one shared instance, with typed getters that fall back to
 * defaults and setters that save through apply(). Each getInstance call swaps in the caller's
 * Context, which is later used by the database-path fallback and the native-language dialog. Font
 * sizes and the native language id are stored as strings and parsed on read, so a non-numeric
 * stored value throws NumberFormatException. The rating interval is created on its first read, and
 * lesson flags are stored per key and index, with toggleLesson re-enabling the partner lesson when
 * one is switched off.
 */
package app.core;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

public class AppPreferences {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static AppPreferences instance;

    /**
     * Replaced on each getInstance call, so it always belongs to the most recent caller; the
     * dialog and the UserInfo fallback depend on it.
     */
    private Context context;

    private SharedPreferences prefs;

    private AppPreferences(Context context){
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);

        this.context = context;
    }

    public static AppPreferences getInstance(Context context){
        if(instance == null){
            instance = new AppPreferences(context);
        }

        // Swapping the context keeps dialogs tied to the screen that asked for them rather than to
        // the one that created the instance.
        instance.context = context;

        return instance;
    }

    public boolean isShowKeyboard(){
        return prefs.getBoolean("showKeyboard", false);
    }

    public boolean isHideSpeaker(){
        return prefs.getBoolean("hide_speaker", false);
    }

    public int getSpinnerPlayerType() {
        return prefs.getInt("spinnerPlayerType", 0);
    }

    public int getSpinnerPlayerOrder() {
        return prefs.getInt("spinnerPlayerOrder", 4);
    }

    public int getPlayerInterval() {
        return prefs.getInt("playerInterval", 1500);
    }

    public int getFontSizeCategory(){
        // Sizes are kept as strings, so they are parsed here; with nothing stored, "14" gives 14.
        return Integer.parseInt(prefs.getString("fontSizeCategorie", "14"));
    }

    public int getFontSizeTranslation(){
        return Integer.parseInt(prefs.getString("fontSizeTranslation", "18"));
    }

    public int getFontSizeWord(){
        return Integer.parseInt(prefs.getString("fontSizeWord", "16"));
    }

    public int getNativeLangId() {
        // -1 means no native language has been chosen yet, which is the condition
        // showNativeLangDialog checks.
        return Integer.parseInt(prefs.getString("nativeLangId", "-1"));
    }

    public int getCurrentLang() {
        return prefs.getInt("currentLang", 0);
    }

    public int getNewWordDirection(){
        return prefs.getInt("newWordDirection", 0);
    }

    public boolean isRated() {
        return prefs.getBoolean("rate", false);
    }

    /**
     * The interval is a time in seconds since the epoch; -1 marks it unset.
     */
    public long getInterval() {
        long interval = prefs.getLong("interval", -1);
        if (interval == -1) {
            // not set create it
            interval = (System.currentTimeMillis() / 1000L) + (60 * 60 * 24 * 10L); // 10 days from now
            // The first read saves now plus 864000 seconds (10 × 86400), so RateDialog waits ten
            // days before its first prompt.
            setInterval(interval);
        }
        return interval;
    }

    /**
     * Returns the index of the single enabled lesson, or -1 when both or neither are on; because
     * unset flags count as enabled, a fresh key gives -1, while disabling only lesson 0 gives 1.
     */
    public int getLangIdFor(String key) {
        boolean lesson1Enabled = isLessonEnabled(0, key);
        boolean lesson2Enabled = isLessonEnabled(1, key);
        if (lesson1Enabled && lesson2Enabled){
            return -1;
        }else if (lesson1Enabled){
            return 0;
        }else if (lesson2Enabled) {
            return 1;
        }
        return -1;
    }

    public int getLastSpinnerFavorite() {
        return prefs.getInt("lastSpinnerFavorite", 1);
    }

    public int getLastSpinnerHistory() {
        return prefs.getInt("lastSpinnerHistory", 2);
    }

    public int getLastSpinnerLearnWords() {
        return prefs.getInt("lastSpinnerLearnWords", 0);
    }

    public int getLastSpinnerWords() {
        return prefs.getInt("lastSpinnerWords", 0);
    }

    public String getDbPath() {
        // Without a stored "dBPath", falls back to "databaseFile" in the "UserInfo" preferences,
        // and to "" if that is missing too.
        return prefs.getString("dBPath", context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("databaseFile", ""));
    }

    public String getEmail() {
        return prefs.getString("email", "");
    }

    public boolean isLessonEnabled(int lesson, String key){
        // The preference joins key and index, e.g. "LISTEN_WRITE" and 1 give "lesson_LISTEN_WRITE1";
        // unset lessons count as enabled.
        return prefs.getBoolean("lesson_" + key + lesson, true);
    }

    public void setNativeLangId(int langId){
        // Saved as a string so getNativeLangId can parse it back.
        prefs.edit().putString("nativeLangId", langId+"").apply();
    }

    public void setDbPath(String path) {
        prefs.edit().putString("dBPath", path).apply();
    }

    public void setEmail(String email) {
        prefs.edit().putString("email", email).apply();
    }

    /**
     * Expects seconds since the epoch, the same unit RateDialog compares against.
     */
    public void setInterval(Long newInterval) {
        prefs.edit().putLong("interval", newInterval).apply();
    }

    /**
     * Disabling a lesson also turns on the lesson at AppHelper.invert(lesson) if it was off;
     * enabling only sets the one flag.
     */
    public void toggleLesson(int lesson, String key){
        if(isLessonEnabled(lesson, key)){
            prefs.edit().putBoolean("lesson_" + key + lesson, false).apply();

            int other = AppHelper.invert(lesson);

            if(!isLessonEnabled(other, key)){
                prefs.edit().putBoolean("lesson_" + key + other, true).apply();
            }
        }else{
            prefs.edit().putBoolean("lesson_" + key + lesson, true).apply();
        }
    }

    public void setLastSpinnerFavorite(int i) {
        prefs.edit().putInt("lastSpinnerFavorite", i).apply();
    }

    public void setLastSpinnerHistory(int i) {
        prefs.edit().putInt("lastSpinnerHistory", i).apply();
    }

    public void setLastSpinnerLearnWords(int i) {
        prefs.edit().putInt("lastSpinnerLearnWords", i).apply();
    }

    public void setLastSpinnerWords(int i) {
        prefs.edit().putInt("lastSpinnerWords", i).apply();
    }

    public void setNewWordDirection(int direction){
        prefs.edit().putInt("newWordDirection", direction).apply();
    }

    /**
     * Adds 500 ms and wraps past 4000 to 0: from the default 1500 the steps are 2000, 2500 … 4000,
     * then 4500 exceeds the limit and becomes 0, then 500.
     */
    public int nextPlayerInterval() {
        int newInterval = getPlayerInterval() + 500;

        if (newInterval > 4000){
            newInterval = 0;
        }

        prefs.edit().putInt("playerInterval", newInterval).apply();

        return newInterval;
    }

    public void setRated(boolean rate) {
        prefs.edit().putBoolean("rate", rate).apply();
    }

    public void setSpinnerPlayerOrder(int index) {
        prefs.edit().putInt("spinnerPlayerOrder", index).apply();
    }

    public void setSpinnerPlayerType(int index) {
        prefs.edit().putInt("spinnerPlayerType", index).apply();
    }

    /**
     * Shown only while no native language is stored; it cannot be cancelled, so one of the two
     * buttons must be pressed, saving 0 or 1. The color string must be one Color.parseColor
     * accepts, or it throws IllegalArgumentException.
     */
    public void showNativeLangDialog(final String color){
        if(getNativeLangId() == -1) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(R.string.native_language);

            dialog.setCancelable(false);

            dialog.setNegativeButton(R.string.nld, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();

                    setNativeLangId(0);
                }
            });

            dialog.setPositiveButton(R.string.eng, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();

                    setNativeLangId(1);
                }
            });

            final AlertDialog alert = dialog.create();

            // Dialog buttons exist only once the dialog is shown, so they are tinted in onShow.
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(color));
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(color));
                }
            });

            alert.show();
        }
    }
}
