/*
 * Base activity with helpers that color the status and navigation bars for a ThemeMode and switch
 * the bar icons to dark when the bar is light. applyThemeColors maps the theme to a bar color
 * resource and passes it to applyStatusBarColor. applyNavigationBarTheme handles the navigation
 * bar on its own. Themes other than LIGHT and DARK leave the bars untouched.
 */
package co.caldeto.diary.activity;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.res.AttrIds;
import app.model.ThemeMode;

import app.ads.AppUtils;

abstract class ThemedActivity extends Activity {

	/**
	 * Does nothing below API 23. This method only ever adds the light-icon flag and never clears
	 * it.
	 */
	void applyStatusBarColor(int color) {
		if (Build.VERSION.SDK_INT >= 23) {
			float[] hsvArray = AppUtils.colorToHsv(color);
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
			// Pale or bright yellow bars get dark status bar icons
			if (hsvArray[1] < 0.41f && hsvArray[2] > 0.9f || (hsvArray[0] > 45 && hsvArray[0] < 68 && hsvArray[2] > 0.9f)) {
				if (Build.VERSION.SDK_INT >= 30) {
					WindowInsetsControllerCompat windowController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
					windowController.setAppearanceLightStatusBars(true);
				} else {
					getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
							| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}
			}
		}
	}

	void applyThemeColors(ThemeMode themeMode) {
		if (ThemeMode.LIGHT.equals(themeMode)) {
			applyStatusBarColor(ContextCompat.getColor(this, AttrIds.light_bars));
		} else if (ThemeMode.DARK.equals(themeMode)) {
			applyStatusBarColor(ContextCompat.getColor(this, AttrIds.dark_bars));
		}
	}

	void applyNavigationBarTheme(ThemeMode themeMode) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Light navigation bars need API 26. On API 21 to 25 a LIGHT theme matches neither
			// branch, so the navigation bar keeps its color.
			if (ThemeMode.LIGHT.equals(themeMode) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					WindowInsetsControllerCompat windowController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
					windowController.setAppearanceLightNavigationBars(true);
				} else {
					getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
							| View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
				}
				getWindow().setNavigationBarColor(getResources().getColor(AttrIds.light_bars));
			} else if (ThemeMode.DARK.equals(themeMode)) {
				getWindow().setNavigationBarColor(getResources().getColor(AttrIds.dark_bars));
			}
		}
	}
}
