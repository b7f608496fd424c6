/*
 * Base for the app's themed dialogs. It picks a dark or light dialog style from the saved theme
 * setting, and its setupContent inflates a layout, applies the colour scheme's border, background
 * and typeface, then calls the subclass's initViews. Subclasses call setupContent from their own
 * onCreate and look up views in initViews, because the views exist only after setContentView. Each
 * time the content changes, the window is resized to a fixed share of the screen unless skipLayout
 * is set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.ads.AppUtils;
import model.ColorScheme;
import app.model.ThemeMode;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.settings.AppSettings;
import strings.LocalizedStrings;
import co.caldeto.diary.activity.BaseDiaryActivity;

public abstract class BaseDialog extends Dialog {
	static Logger log = LoggerFactory.getLogger(LocalizedStrings.get(-133133032700691L));
	/**
	 * When true, onContentChanged leaves the window size alone; only the boolean constructor sets
	 * it.
	 */
	private boolean skipLayout;

    public BaseDialog(Context context) {
		super(context, ThemeMode.DARK.value().equals(AppSettings.getSettings().title)?StyleIds.dark_dialog :StyleIds.light_dialog);
	}

	/**
	 * A preview scheme, when set, wins over the saved one. Any exception, such as a failed cast,
	 * is swallowed, so the dialog then keeps its style's default look.
	 */
	private void applyTheme(View view) {
		try {
			ColorScheme scheme;
			if (AppSettings.getPreviewColorScheme() !=null) {
				scheme = AppSettings.getPreviewColorScheme();
			} else scheme = AppSettings.getColorScheme();

            GradientDrawable backgroundDrawable;
			if (ThemeMode.DARK.value().equals(AppSettings.getSettings().title))
				backgroundDrawable= (GradientDrawable) AppUtils.getDrawableCompat(view.getContext(), StringIds.dialog_background_dark);
			else backgroundDrawable= (GradientDrawable) AppUtils.getDrawableCompat(view.getContext(),StringIds.dialog_background_light);

			backgroundDrawable.setStroke(view.getContext().getResources().getDimensionPixelSize(ColorIds.dialog_border_width), scheme.getColor());
			getWindow().setBackgroundDrawable(backgroundDrawable);
			BaseDiaryActivity.applyThemeRecursive((ViewGroup) view, scheme);
		} catch (Exception ignored) {}
	}

	protected abstract void initViews();

	public static void showError(int resId) {
        AppUtils.showErrorToast(resId);
	}

	public static void showSuccess(int resId) {
        AppUtils.showToast(resId);
	}

	protected void setupContent(Bundle savedInstanceState, int layoutId) {
		// super.onCreate runs first. Inflating with a null parent means the root's layout params
		// are not applied, so the window size comes from onContentChanged instead.
		super.onCreate(savedInstanceState);
		View inflatedLayout = LayoutInflater.from(getContext()).inflate(layoutId, null);
		// setContentView triggers onContentChanged, which sets the window width.
		setContentView(inflatedLayout);
		applyTheme(inflatedLayout);
		if (AppSettings.getTypeface()!=null)
			BaseDiaryActivity.applyTypefaceRecursive((ViewGroup) inflatedLayout, AppSettings.getTypeface());

		// initViews runs last, after theming and typeface, so subclass code sees fully styled
		// views.
		initViews();
	}

    // Width is 6/7 of the screen width in portrait and of the screen height in landscape
    @Override
	public void onContentChanged() {
		super.onContentChanged();
		// For a portrait screen 1080 pixels wide, the width is 1080*6/7 = 925 after integer
		// division.
		if (skipLayout) return;

		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			getWindow().setLayout((width*6)/7, ViewGroup.LayoutParams.WRAP_CONTENT);
		else
			getWindow().setLayout((height*6)/7, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override protected void onStart() {
		super.onStart();
	}

	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	public BaseDialog(Context context, boolean skipLayout) {
		this(context);
		this.skipLayout = skipLayout;
	}
}
