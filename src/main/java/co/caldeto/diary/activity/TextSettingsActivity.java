/*
 * Shows and edits the text settings held in the AppSettings object: font size, font, text color
 * and background color for the current theme, and one on/off switch. Each row either opens a
 * chooser activity under its own request code or toggles its switch. onActivityResult matches the
 * code, writes the returned value into the settings and refreshes that row. populateViews fills
 * the row values and updateTextColors recolors every row, so both run again after a reset. The
 * switch is copied back and the settings are saved in onPause.
 */
package co.caldeto.diary.activity;

import app.settings.AppSettings;
import app.cache.SettingsDao;
import app.db.Task2;
import app.res.AttrIds;
import app.res.DimenIds;
import app.res.IdIds;
import app.res.StringIds;
import app.res.StringIds2;
import strings.LocalizedStrings;
import strings.StringPool;
import enums.SettingRow;
import app.model.ThemeMode;
import app.ads.AdUtils;
import app.ads.AppUtils;
import app.ads.FontRegistry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TextSettingsActivity extends MenuActivity {
	/**
	 * Settings object read once in onCreate; the chooser results write into it.
	 */
	private Task2 settings;
	/**
	 * Theme read once from the settings' title field; it selects which color fields the two color
	 * rows edit.
	 */
	private ThemeMode themeMode;
	/**
	 * Text color last shown in the text color swatch, sent to the picker as its starting color.
	 */
	private int textColor;
	/**
	 * Display name to font value in registry order; a null value matches a null settings.note, and
	 * both lookups treat two nulls as equal.
	 */
	private LinkedHashMap<String, String> fontMap;
	TextView sizeValueLabel;
	TextView fontValueLabel;
	SwitchButton switchButton;
	private long noteId = -1;
	View resetRow;
	View fontSizeRow;
	View fontRow;
	View colorRow;
	View backgroundColorRow;
	View toggleRow;
	/**
	 * System primary text colors; a picked text color equal to the one for the current theme
	 * clears the custom color instead of storing it.
	 */
	private int defaultLightColor;
	private int defaultDarkColor;
	View textColorSwatch;
	View backgroundSwatch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateWithHeader(
				savedInstanceState,
				IdIds.activity_text_settings,
				StringIds2.text_settings_title,
				StringIds.text_settings,
				SettingRow.values());
		loadLayout();
		initAppLovin();
		noteId = getIntent().getLongExtra(StringPool.get(-6921123740435L), -1);
		settings = AppSettings.getSettings();
		themeMode = (ThemeMode) AppUtils.findByValue(ThemeMode.values(),
				settings.title);
		fontMap = FontRegistry.getFonts();
		// With a single font there is nothing to choose
		if (fontMap.size() == 1) {
			fontRow.setVisibility(View.GONE);
		}
		populateViews();
		updateTextColors();

		resetRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset sets font size 20, clears the custom light and dark text colors, sets both
				// background colors from pool strings and turns the switch off, leaving the font
				// untouched, then redraws all rows.
				AppUtils.showConfirmDialog(StringIds2.reset_confirmation, StringIds2.yes, new app.callback.Task2() {

					@Override
					public void run() {
						Task2 settings = AppSettings.getSettings();
						settings.priority = 20;
						settings.repeatCount = null;
						settings.snoozeCount = null;
						settings.sortIndex = Color
								.parseColor(StringPool.get(-18423046159123L));
						settings.position = Color
								.parseColor(StringPool.get(-18457405897491L));
						settings.completed = false;
						populateViews();
						updateTextColors();
					}
				}, TextSettingsActivity.this);
			}
		});

		fontSizeRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TextSettingsActivity.this, FontSizeActivity.class);
				intent.putExtra(LocalizedStrings.get(-19956349483795L), settings.priority);
				// onActivityResult tells the chooser results apart only by request code, so each
				// row needs a distinct one.
				startActivityForResult(intent, 33100000);
			}
		});
		fontRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TextSettingsActivity.this, FontActivity.class);
				intent.putExtra(LocalizedStrings.get(-19230500010771L), settings.note);
				startActivityForResult(intent, 51100000);
			}
		});

		colorRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TextSettingsActivity.this,
						TextColorActivity.class);
				// Both color rows open the same picker; only the request code, 41110000 here and
				// 40101010 for background, decides which setting the result goes to.
				intent.putExtra(StringPool.get(-20308536802067L), textColor);
				startActivityForResult(intent, 41110000);

			}
		});
		backgroundColorRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TextSettingsActivity.this,
						TextColorActivity.class);
				intent.putExtra(StringPool.get(-20308536802067L), themeBackgroundColor());
				startActivityForResult(intent, 40101010);
			}
		});
		// Clicking a row toggles its switch
		Map<View, SwitchButton> switchMap = new HashMap<View, SwitchButton>();
		switchMap.put(toggleRow, switchButton);
		for (final View row : switchMap.keySet()) {
			final SwitchButton button = switchMap.get(row);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SwitchButton targetButton = switchMap.get(row);
					targetButton.setChecked(!targetButton.isChecked());
				}
			});
		}
	}

	/**
	 * Fills every row from the settings returned by AppSettings.getSettings() and caches the two
	 * system text colors that the text color result handler compares against.
	 */
	private void populateViews() {
		Task2 settings = AppSettings.getSettings();
		defaultLightColor = getResources().getColor(
				android.R.color.primary_text_light);
		defaultDarkColor = getResources().getColor(
				android.R.color.primary_text_dark);

		// The label is the pool prefix followed by the number, e.g. the prefix then 20 after a
		// reset.
		sizeValueLabel.setText(StringPool.get(-6938303609619L) + settings.priority);
		String foundFontName = null;
		// Finds the first display name whose font value equals settings.note.
		for (String fontName : fontMap.keySet()) {
			if ((fontMap.get(fontName) == null && settings.note == null)
					|| (fontMap.get(fontName) != null && fontMap.get(fontName)
							.equals(settings.note))) {
				foundFontName = fontName;
				break;
			}
		}
		if (foundFontName != null) {
			fontValueLabel.setText(foundFontName);
		} else {
			// A font value not found in the registry is reset to null, and the font label keeps
			// whatever text it had.
			settings.note = null;
		}

		// A stored color from AdUtils wins; otherwise the system text color of the theme is used.
		// For a theme that is neither light nor dark, textColor keeps its previous value.
		if (AdUtils.getStoredColor() != null) {
			textColor = AdUtils.getStoredColor();
		} else {
			if (AppSettings.getSettings().title.equals(ThemeMode.LIGHT
					.value())) {
				textColor = defaultLightColor;
			} else if (AppSettings.getSettings().title.equals(ThemeMode.DARK.value())) {
				textColor = defaultDarkColor;
			}
		}
		textColorSwatch.setBackgroundColor(textColor);
		backgroundSwatch.setBackgroundColor(themeBackgroundColor());
		switchButton.setChecked(settings.completed);
	}

	@Override
	void loadLayout() {
		// Each row is found by its SettingRow view id; its value label, color swatch or switch is
		// then found by an id shared among all rows.
		resetRow = findViewById(SettingRow.RESET
				.getViewId());
		fontSizeRow = findViewById(SettingRow.FONT_SIZE.getViewId());
		fontRow = findViewById(SettingRow.FONT.getViewId());
		colorRow = findViewById(SettingRow.TEXT_COLOR
				.getViewId());
		backgroundColorRow = findViewById(SettingRow.BACKGROUND_COLOR
				.getViewId());
		toggleRow = findViewById(SettingRow.TOGGLE
				.getViewId());

		sizeValueLabel = (TextView) fontSizeRow.findViewById(DimenIds.row_value);
		fontValueLabel = (TextView) fontRow.findViewById(DimenIds.row_value);
		textColorSwatch = colorRow.findViewById(DimenIds.row_color);
		backgroundSwatch = backgroundColorRow.findViewById(DimenIds.row_color);
		switchButton = (SwitchButton) toggleRow.findViewById(DimenIds.row_switch);
	}

	@Override
	public void onBackPressed() {
		// Back returns RESULT_TEXT_SETTINGS whatever was changed on this screen.
		setResult(DiaryActivity.RESULT_TEXT_SETTINGS);
		finishWithAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Background color of the current theme: sortIndex for light, position for dark, -1 for any
	 * other theme.
	 */
	private int themeBackgroundColor() {
		if (themeMode.equals(ThemeMode.LIGHT)) {
			return settings.sortIndex;
		} else if (themeMode.equals(ThemeMode.DARK)) {
			return settings.position;
		}
		return -1;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on pause stores the switch state whichever way the screen is left; runSafely
		// wraps the call.
		BaseDiaryActivity.runSafely(new app.callback.Task2() {

			@Override
			public void run() {
				saveSettings();
			}
		});
	}

	private void saveSettings() {
		Task2 current = AppSettings
				.getSettings();
		current.completed = switchButton.isChecked();
		SettingsDao.getInstance().save(
				current);
	}

	/**
	 * Recolors the title and value of each SettingRow present in this layout. It uses the custom
	 * color in repeatCount (light) or snoozeCount (dark) when one is set, and otherwise the
	 * theme's text color resource. Rows missing from the layout are skipped, and a theme that is
	 * neither light nor dark leaves the colors unchanged.
	 */
	private void updateTextColors() {
		ThemeMode themeMode = (ThemeMode) AppUtils.findByValue(ThemeMode.values(),
				settings.title);
		for (SettingRow settingRow : SettingRow.values()) {
			View rowView = findViewById(settingRow.getViewId());
			if (rowView != null) {
				TextView titleLabel = (TextView) rowView.findViewById(DimenIds.row_title);
				TextView valueLabel = (TextView) rowView.findViewById(DimenIds.row_value);
				if (themeMode.equals(ThemeMode.LIGHT)) {
					if (settings.repeatCount == null) {
						titleLabel.setTextColor(ContextCompat.getColor(this,
								AttrIds.light_text));
						valueLabel.setTextColor(ContextCompat.getColor(this,
								AttrIds.light_text));
					} else {
						titleLabel.setTextColor(settings.repeatCount);
						valueLabel.setTextColor(settings.repeatCount);
					}
				} else if (themeMode.equals(ThemeMode.DARK)) {
					if (settings.snoozeCount == null) {
						titleLabel.setTextColor(ContextCompat.getColor(this,
								AttrIds.dark_text));
						valueLabel.setTextColor(ContextCompat.getColor(this,
								AttrIds.dark_text));
					} else {
						titleLabel.setTextColor(settings.snoozeCount);
						valueLabel.setTextColor(settings.snoozeCount);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 33100000 && resultCode == Activity.RESULT_OK) {
			// A missing extra gives -1, which is stored and shown as it is.
			int priority = data.getIntExtra(LocalizedStrings.get(-20218342488851L), -1);
			settings.priority = priority;
			sizeValueLabel.setText(StringPool.get(-6959778446099L)+ settings.priority);
		}
		if (requestCode == 51100000 && resultCode == Activity.RESULT_OK) {
			String font = data.getStringExtra(LocalizedStrings.get(-20738033531667L));
			settings.note = font;
			// This loop does not stop at the first match, so with duplicate font values the last
			// matching name ends up in the label.
			for (String name : fontMap.keySet()) {
				if ((fontMap.get(name) == null && font == null)
						|| (fontMap.get(name) != null && fontMap.get(name)
								.equals(font))) {
					fontValueLabel.setText(name);
				}
			}
			// A null font gives a null typeface, which is passed on as it is. The new typeface is
			// stored app-wide and applied to every view under this screen's root.
			Typeface newFont = null;
			if (settings.note != null) {
				newFont = Typeface.create(settings.note,
						Typeface.NORMAL);
			}
			AppSettings.setTypeface(newFont);
			ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
			// The first child of android.R.id.content is the root of the layout set for this
			// screen.
			contentView = (ViewGroup) contentView.getChildAt(0);
			BaseDiaryActivity.applyTypefaceRecursive(contentView, newFont);
		}
		if (requestCode == 41110000 && resultCode == Activity.RESULT_OK) {
			int color = data.getIntExtra(StringPool.get(-25548396903187L), -1);
			textColor = color;
			textColorSwatch.setBackgroundColor(color);
			// Picking the theme's default color clears the custom one
			if (color == defaultLightColor && themeMode.equals(ThemeMode.LIGHT)) {
				AppSettings.getSettings().repeatCount = null;
			} else if (color == defaultDarkColor
					&& themeMode.equals(ThemeMode.DARK)) {
				AppSettings.getSettings().snoozeCount = null;
			} else {
				if (themeMode.equals(ThemeMode.LIGHT)) {
					AppSettings.getSettings().repeatCount = color;
				} else if (themeMode.equals(ThemeMode.DARK)) {
					AppSettings.getSettings().snoozeCount = color;
				}
			}
			// Example: in the light theme, picking the system light text color sets repeatCount to
			// null, so updateTextColors falls back to the light_text resource.
			updateTextColors();
		}

		if (requestCode == 40101010 && resultCode == Activity.RESULT_OK) {
			// The background color goes to sortIndex or position according to the theme; the row
			// labels are not recolored here.
			int backgroundColor = data.getIntExtra(StringPool.get(-25548396903187L), -1);
			backgroundSwatch.setBackgroundColor(backgroundColor);
			if (themeMode.equals(ThemeMode.LIGHT)) {
				settings.sortIndex = backgroundColor;
			} else if (themeMode.equals(ThemeMode.DARK)) {
				settings.position = backgroundColor;
			}
		}
	}

}
