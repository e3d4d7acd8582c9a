/*
 * Shows the exercises of one deck in a horizontally paged ViewPager, sized so that neighbouring
 * pages show at the sides. The deck is rebuilt from the id, name, color and image arguments. The
 * pager is filled from WordDatabase2.getLessons, either in setup or later through
 * refreshPagerAdapter. If the database reports too few words, a non-cancelable notice appears,
 * with its button tinted in the deck color. The learn-all button starts LearnActivity only when
 * the word and audio checks both pass.
 */
package app.ui.fragment;

import dordelin.alldict.com.base.R;
import dordelin.alldict.com.base.ui.activity.LearnActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ExercisePagerAdapter;
import app.core.AppPreferences;
import app.database.WordDatabase2;
import model.Deck;

import java.util.List;

public class LearnFragment extends Fragment implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Built only from arguments, but onCreateView and onClick call it unconditionally, so the
     * fragment must be created with arguments.
     */
    private Deck item;

    private void setupViewPager(View root) {
        this.viewPager = root.findViewById(R.id.exercise_pager);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        int size = 0;

        // Turning off padding and child clipping lets the neighbouring pages draw inside the side
        // padding set below.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setClipToPadding(false);
        viewPager.setClipChildren(false);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int width = screenSize.x;

        // The pager height comes from a dimension that depends on orientation, and the same value
        // also sets the page margin and the side padding.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            size = (int) getResources().getDimension(R.dimen.exercise_page_size_land);
            params.height = (int) getResources().getDimension(R.dimen.exercise_page_size_land);
            viewPager.setLayoutParams(params);

        } else {
            size = (int) getResources().getDimension(R.dimen.exercise_page_size);
            params.height = (int) getResources().getDimension(R.dimen.exercise_page_size);
            viewPager.setLayoutParams(params);
        }

        // Side padding equals the screen width minus size/1.2, split evenly. For example, width
        // 1080 and size 600 give 1080 - 500 = 580, so each side has 290 and the centred page is
        // 500 wide, with a 60-pixel page margin.
        width = width - (int) (size / 1.2);

        viewPager.setPageMargin(size / 10);
        viewPager.setPadding(width / 2, 0, width / 2, 0);
        // Uses item, so onCreateView must build the deck before calling setupViewPager.
        refreshPagerAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        if (args != null) {
            this.item = new Deck(args.getInt("id"), args.getString("name"), args.getString("color"), args.getString("image"));
        }

        View root = inflater.inflate(R.layout.fragment_learn, container, false);
        setupViewPager(root);

        Button fullDeckButton = root.findViewById(R.id.btn_learn_all);
        fullDeckButton.setOnClickListener(this);
        AppPreferences.getInstance(this.getActivity()).showNativeLangDialog(item.getColor());

        // Checks the deck by id. The dialog cannot be cancelled by back or by an outside tap, so
        // it closes only through OK.
        if (!WordDatabase2.getInstance(getActivity()).hasEnoughWords(this.item.getId())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.few_words_title);
            builder.setMessage(R.string.few_words_message);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            final AlertDialog alertDialog = builder.create();
            // The positive button is tinted in the show listener because the dialog's buttons are
            // only available once it is shown. The color string must be parseable by
            // Color.parseColor.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setTextColor(Color.parseColor(item.getColor()));
                }
            });
            alertDialog.show();
        }
        return root;
    }

    /**
     * Does nothing before the view exists. Otherwise it reloads the deck's lessons and replaces
     * the adapter.
     */
    public void refreshPagerAdapter() {
        if (viewPager != null) {
            List exercises = WordDatabase2.getInstance(getActivity()).getLessons(this.item);
            ExercisePagerAdapter pagerAdapter = new ExercisePagerAdapter(getActivity(), exercises, this.item);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_learn_all:
                // Both database checks take the deck id and color, and the second runs only if the
                // first passes. The activity is started through the host activity with request
                // code 2, so the result reaches the activity rather than this fragment.
                if (WordDatabase2.getInstance(getActivity()).checkEnoughWords(item.getId(), item.getColor()) && WordDatabase2.getInstance(getActivity()).checkEnoughAudio(item.getId(), item.getColor())) {
                    Intent intent = new Intent(this.getActivity(), LearnActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("image", item.getImage());
                    intent.putExtra("color", item.getColor());
                    intent.putExtra("name", item.getName());
                    getActivity().startActivityForResult(intent, 2);
                }
                break;
        }
    }
}
