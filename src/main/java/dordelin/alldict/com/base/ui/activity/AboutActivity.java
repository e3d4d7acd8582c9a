/*
 * Shows an About screen and turns taps on its links into outside actions. onCreate binds the views
 * and registers the activity as the one click listener for all of them. It then fills the version
 * line and a description built from two language names and the dictionary's word count, and hides
 * the update link unless AppHelper reports the app unlocked. onClick switches on the tapped view's
 * id to send a share chooser or open store and web pages, and the toolbar's up arrow finishes the
 * activity.
 */
package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.com.base.R;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.AppHelper;
import app.database.WordDatabase;

import java.util.Locale;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    TextView descriptionText;
    TextView shareButton, storeButton;
    TextView rateButton;
    TextView authorButton;
    TextView updateView;
    TextView searchButton;
    TextView versionText;
    /**
     * Filled in onCreate; if the lookups there fail they stay null, and the share subject then
     * reads "null-null dictionary.".
     */
    String lang1Name;
    String lang2Name;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Sends plain text naming both languages and a store link built from this app's own
            // package id; any exception from building or starting the chooser is swallowed.
            case R.id.to_share:
                String appPackageName = this.getPackageName();
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, lang1Name + "-" + lang2Name + " dictionary.");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Download this useful dictionary:\n"
                            + "https://play.google.com/store/apps/details?id=" + appPackageName + "\n\n");
                    startActivity(Intent.createChooser(shareIntent, ""));
                } catch(Exception e) { }
                break;

            // Market links like this one need a store app; without one the tap does nothing.
            case R.id.to_rate:
                String packageName = this.getPackageName();
                Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                linkIntent.setData(Uri.parse("market://details?id="+packageName));
                try {
                    startActivity(linkIntent);
                } catch (ActivityNotFoundException e) { }
                break;

            // Reachable only when onCreate left this view visible, which happens only if
            // AppHelper.isUnlocked() is true.
            case R.id.to_update:
                packageName = this.getPackageName();
                linkIntent = new Intent(Intent.ACTION_VIEW);
                // Every "2" in the package id is removed and "key" is appended, so an id such as
                // a.b.dict2 opens the store page of a.b.dictkey.
                packageName = packageName.replace("2", "");
                packageName += "key";
                linkIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packageName));
                startActivity(linkIntent);
                break;

            case R.id.to_author:
                linkIntent = new Intent(Intent.ACTION_VIEW);
                linkIntent.setData(Uri.parse("https://itunes.apple.com/artist/example-developer/id100000000"));
                startActivity(linkIntent);
                break;

            case R.id.to_more_apps:
                linkIntent = new Intent(Intent.ACTION_VIEW);
                linkIntent.setData(Uri.parse("market://search?q=pub:SamplePublisher"));
                try {
                    startActivity(linkIntent);
                } catch (ActivityNotFoundException e) { }
                break;

            case R.id.windows_store:
                linkIntent = new Intent(Intent.ACTION_VIEW);
                linkIntent.setData(Uri.parse("https://www.microsoft.com/en-us/store/search/apps?q=samplepublisher&cat0=app&cat1=education"));
                startActivity(linkIntent);
                break;

            case R.id.about_link:
                linkIntent = new Intent(Intent.ACTION_VIEW);
                linkIntent.setData(Uri.parse(getString(R.string.about_link_url)));
                startActivity(linkIntent);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.app_logo_white);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        updateView = findViewById(R.id.to_update);
        updateView.setOnClickListener(this);
        // The listener is set before the visibility check, and GONE also removes the view's space
        // from the layout.
        if(!AppHelper.isUnlocked()) {
            updateView.setVisibility(View.GONE);
        }

        rateButton = findViewById(R.id.to_rate);
        versionText = findViewById(R.id.version);
        searchButton = findViewById(R.id.to_more_apps);
        authorButton = findViewById(R.id.to_author);
        shareButton = findViewById(R.id.to_share);
        descriptionText = findViewById(R.id.description);
        storeButton = findViewById(R.id.windows_store);

        shareButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        authorButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        storeButton.setOnClickListener(this);
        findViewById(R.id.about_link).setOnClickListener(this);

        // The first exception skips every remaining step, so a failure after the version line
        // leaves the version shown but the language names and description unset.
        try {
            Locale save = getResources().getConfiguration().locale;

            // resources with the US locale, used to look up the language names
            Resources res = getResources();
            // The configuration is copied before its locale is changed, so the activity's own
            // Resources keep their current locale.
            Configuration conf = new Configuration(res.getConfiguration());
            conf.locale = Locale.US;
            Resources resUS = new Resources(res.getAssets(), res.getDisplayMetrics(), conf);

            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // With versionName "2.1", the text is two line breaks, the localized version label, "
            // v2.1" and a final newline.
            String version = "\n\n" + getResources().getString(R.string.text_version) + " v" + info.versionName + "\n";
            versionText.setText(version);

            // Only the identifier comes from the US-configured resources; getString reads the text
            // through the activity's own resources. A missing "lang1" entry yields id 0, and
            // getString then throws into the catch below.
            lang1Name = getString(resUS.getIdentifier("lang1", "string", getPackageName()));
            lang2Name = getString(resUS.getIdentifier("lang2", "string",getPackageName()));

            // The placeholders run lang1, lang2, lang2, lang1, then the count, so English and
            // German give "English - German and German - English", and the word total comes from
            // WordDatabase.
            descriptionText.setText(String.format(Locale.getDefault(), "This is a very useful %s - %s and %s - %s dictionary, which contains %d words. The dictionary is offline, so it does not require internet connection. It's possible to add words to your own dictionary. You can learn the words in your own dictionary by using the word trainer that's included in the application. It's a great way to check your knowledge of the words. The application will show in what category the words are, for example: general, verb, adjective and so on.", lang1Name, lang2Name, lang2Name, lang1Name, WordDatabase.getInstance(getApplicationContext()).getWordCount()));

            Configuration restoreConf = new Configuration(getResources().getConfiguration());
            restoreConf.locale = save;
            new Resources(res.getAssets(), res.getDisplayMetrics(), restoreConf);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in onCreate; it closes this screen, and any other
        // item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
