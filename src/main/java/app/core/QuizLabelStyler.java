/*
 * Styles the two language labels of a quiz category. It sets their texts to the upper-cased codes
 * of languages 0 and 1, then tints each label's background with the theme's active or inactive
 * color, depending on whether AppPreferences enables that language for the category.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import model.Theme;

public abstract class QuizLabelStyler {
	private static void applyBackground(TextView view, Theme theme,
										boolean enabled) {
		// mutate gives this view its own drawable state, so the tint does not spread to other
		// views sharing the background. The cast requires a GradientDrawable background.
		Drawable backgroundDrawable = view.getBackground().mutate();
		GradientDrawable d = (GradientDrawable) backgroundDrawable;

		if (enabled) {
			d.setColor(theme.getActiveColor());
		} else {
			d.setColor(theme.getInactiveColor());
		}
	}
	public static void bindLanguageLabels(TextView firstView, TextView secondView, String category,
										  Theme theme, Context context) {
		firstView.setText(AppHelper.langCode(0).toUpperCase());
		secondView.setText(AppHelper.langCode(1).toUpperCase());
		boolean firstEnabled = AppPreferences.getInstance(context)
				.isLessonEnabled(0, category);
		boolean secondEnabled = AppPreferences.getInstance(context)
				.isLessonEnabled(1, category);
		applyBackground(firstView, theme, firstEnabled);
		applyBackground(secondView, theme, secondEnabled);
	}
}
