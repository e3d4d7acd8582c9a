/*
 * Builds one ViewPager page per Exercise of a single deck. Each page shows its number out of the
 * total, a localized exercise name, a row of icons tinted in the deck color, a learn checkbox and
 * a start button. instantiateItem stores its container in a field before calling addIcons, because
 * createIcon uses that field as the inflation parent. The checkbox writes the flag to the Exercise
 * and the database, and the button opens LearnActivity with the deck's details and the exercise
 * kind.
 */
package app.adapter;

import dordelin.alldict.com.base.R;
import dordelin.alldict.com.base.ui.activity.LearnActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import app.core.AppHelper;
import app.core.WordSession;
import model.Deck;
import model.Exercise;
import app.database.WordDatabase2;

import java.util.List;
import java.util.Locale;

public class ExercisePagerAdapter extends PagerAdapter {

    private Context context;
    private Deck topic;
    private final List items;
    /**
     * Set at the start of each instantiateItem and read only by createIcon.
     */
    private ViewGroup container;

    public ExercisePagerAdapter(Context context, List items, Deck topic) {
        this.context = context;
        this.topic = topic;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of a crash.
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by their root view, which is the object instantiateItem returns.
        return view.equals(object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    @Override
    public void startUpdate(ViewGroup container) {


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    /**
     * Resolves the drawable by its resource name at runtime, so s must name an existing drawable
     * in this package.
     */
    private View createIcon(String s) {

        ImageView img = (ImageView)  LayoutInflater.from(context).
                inflate(R.layout.icon_tag, container, false);

        ImageView icon = img.findViewById(R.id.icon);
        icon.setImageDrawable(ContextCompat.getDrawable(context,
                context.getResources().
                        getIdentifier(s, "drawable", context.getPackageName())));

        // The icon's background must be a GradientDrawable, and the deck's color string must be in
        // a form Color.parseColor accepts.
        GradientDrawable drawable = (GradientDrawable) icon.getBackground();
        drawable.setColor(Color.parseColor(topic.getColor()));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // 8 dp is converted to pixels through AppHelper and used as the same margin on all four
        // sides.
        int p = (int) AppHelper.getInstance(context).scaleDp(8);
        layoutParams.setMargins(p, p, p, p);
        img.setLayoutParams(layoutParams);

        return img;
    }

    /**
     * Returns the text of the string resource whose name equals s. When no such resource exists,
     * getIdentifier gives 0 and the name itself is returned, so an unlisted kind still shows its
     * raw lowercase name.
     */
    private String resolveString(String s) {
        String packageName = context.getPackageName();

        int resId = context.getResources().getIdentifier(s, "string", packageName);

        if(resId == 0) return s;
        else return context.getString(resId);

    }

    /**
     * The brain icon is always added first, then icons that depend on the kind. For example,
     * LISTEN_WRITE_TRANS gives brain, hearing and create, and LISTEN_REPEAT gives brain, hearing
     * and forum. A kind that matches no branch gets only the brain icon.
     */
    private void addIcons(Exercise.ExerciseKind type, LinearLayout layout) {
        //brain
        layout.addView(createIcon("ic_brain_24dp"));

        if(type == Exercise.ExerciseKind.LISTEN_WRITE_TRANS) {
            //hear, write
            layout.addView(createIcon("ic_hearing_white_24dp"));
            layout.addView(createIcon("ic_create_white_24dp"));

        } else if(type == Exercise.ExerciseKind.LISTEN_WRITE) {
            //hear, write
            layout.addView(createIcon("ic_hearing_white_24dp"));
            layout.addView(createIcon("ic_create_white_24dp"));

        } else if (type == Exercise.ExerciseKind.WORD_WRITE) {
            //write
            layout.addView(createIcon("ic_create_white_24dp"));

        } else if (type == Exercise.ExerciseKind.LISTEN_REPEAT) {
            //hear, speak
            layout.addView(createIcon("ic_hearing_white_24dp"));
            layout.addView(createIcon("ic_forum_white_24dp"));

        } else if (type == Exercise.ExerciseKind.LISTEN_CHOOSE) {
            //hear
            layout.addView(createIcon("ic_hearing_white_24dp"));
        } else if (type == Exercise.ExerciseKind.LISTEN_CHOOSE_TRANS) {
            //hear
            layout.addView(createIcon("ic_hearing_white_24dp"));

        } else if (type == Exercise.ExerciseKind.WORD_WRITE_TRANS) {
            //write
            layout.addView(createIcon("ic_create_white_24dp"));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Stored before addIcons runs, so createIcon has a parent to inflate against.
        this.container = container;
        final Exercise exercise = (Exercise)items.get(position);
        ViewGroup layout = (ViewGroup)LayoutInflater.from(context).
                inflate(R.layout.item_exercise, container, false);

        TextView title = layout.findViewById(R.id.title);
        TextView name = layout.findViewById(R.id.name);
        Button learn = layout.findViewById(R.id.btn_learn);
        LinearLayout img = layout.findViewById(R.id.img_container);
        CheckBox checkBox = layout.findViewById(R.id.check);


        addIcons(exercise.getKind(), img);

        learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the deck has too few words. Listen modes also require
                // enough words with audio; both checks show their own dialog when they fail.
                if(WordDatabase2.getInstance(context).checkEnoughWords(topic.getId(), topic.getColor())) {
                    if(WordSession.isListenMode(exercise.getKind())) {
                        // listen exercises need enough words with audio
                        if(!WordDatabase2.getInstance(context).checkEnoughAudio(topic.getId(), topic.getColor())) {
                            return;
                        }
                    }
                    // context must be an Activity for the startActivityForResult cast; the request
                    // code is 2.
                    Intent i = new Intent(context, LearnActivity.class);
                    i.putExtra("id", topic.getId());
                    i.putExtra("image", topic.getImage());
                    i.putExtra("color", topic.getColor());
                    i.putExtra("name", topic.getName());
                    // The kind is passed as its enum constant name string.
                    i.putExtra("type", exercise.getKind().toString());
                    ((Activity)context).startActivityForResult(i, 2);
                }
            }
        });

        // The saved state is set before the listener is attached, so building the page does not
        // write to the database.
        checkBox.setChecked(exercise.isLearn());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                exercise.setLearn(isChecked);
                WordDatabase2.getInstance(context).updateLessonLearn(exercise);
            }
        });

        // For example, the third of five exercises shows the title string followed by 3/5.
        title.setText(context.getString(R.string.TITLE_EXERCISE) + " " + (position+1) +"/"+items.size());
        // The resource name is the enum name lowercased with Locale.ROOT, so LISTEN_WRITE becomes
        // listen_write whatever the device locale.
        name.setText(resolveString(exercise.getKind().toString().toLowerCase(Locale.ROOT)));
        container.addView(layout, 0);



        return layout;
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, which is why restoreState is empty.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

}
