/*
 * Base for menu-style settings screens. Subclasses call onCreateWithHeader or onCreateWithItems
 * from their own onCreate. Each helper inflates the layout, runs the subclass's loadLayout hook,
 * then fills each SettingRow's view with its title, summary and tinted icon. The optional header
 * title and icon are kept in fields so that onContentChanged, which setContentView triggers, can
 * apply them. After creation, onPostCreate applies the current color scheme's theme.
 */
package co.caldeto.diary.activity;

import app.res.DimenIds;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import enums.SettingRow;

import app.ads.AppUtils;
import app.ads.AdUtils;

import app.settings.AppSettings;

import strings.LocalizedStrings;

public abstract class MenuActivity extends BaseDiaryActivity {

    /**
     * Header icon resource. While null, onContentChanged leaves the header icon view unchanged;
     * only onCreateWithHeader sets it.
     */
    private Integer iconRes;

    private Integer titleRes;

    /**
     * Default shared preferences, assigned last in both create helpers, so it is still null while
     * loadLayout and bindItems run.
     */
    SharedPreferences preferences;

    public static void showToastMessage(int resId) {
        AppUtils.showToast(resId);
    }

    @Override
    abstract void loadLayout();

    /**
     * Rows whose view id is not found in the current layout are skipped. Each found row gets its
     * title. Its summary view, when present, is filled, hidden if the row's summary is null, or
     * otherwise left untouched.
     */
    private void bindItems(SettingRow[] settingRows) {
        int iconColor = AdUtils.currentThemeColor();
        for (SettingRow settingRow : settingRows) {
            View item = findViewById(settingRow.getViewId());
            if (item != null) {
                ((TextView) item.findViewById(DimenIds.itemTitle))
                    .setText(settingRow.getTitle());

                TextView summary = (TextView) item.findViewById(DimenIds.itemSummary);
                // 436437 marks a row that keeps the summary text from its layout
                if (summary != null && settingRow.getSummary() != null && !settingRow.getSummary().equals(436437)) {
                    summary.setText(settingRow.getSummary());
                } else if (settingRow.getSummary() == null && summary != null) {
                    summary.setVisibility(View.GONE);
                }

                if (settingRow.getIconRes() != null) {
                    ImageView iconView = item.findViewById(DimenIds.itemIcon);
                    Drawable icon = ResourcesCompat.getDrawable(getResources(), settingRow.getIconRes(), null);
                    // mutate gives this drawable its own state, so the color filter does not tint
                    // other uses of the same resource.
                    icon.mutate();
                    // SRC_ATOP paints the theme color only over the icon's opaque pixels, keeping
                    // its shape.
                    icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
                    iconView.setImageDrawable(icon);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        if (titleRes != null) {
            TextView titleView = this.findViewById(DimenIds.headerTitle);
            titleView.setText(titleRes);
        }

        if (iconRes != null) {
            ImageView iconView = findViewById(DimenIds.headerIcon);
            Drawable drawable = getResources().getDrawable(iconRes);
            iconView.setImageDrawable(drawable);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // A failure while applying the theme is logged and swallowed, so the screen still opens
        // with its current theme.
        try {
            AppUtils.applyTheme(AppSettings.getColorScheme().getTheme());
        } catch (Exception e) {
            log.error(LocalizedStrings.get(-18977096940307L), e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void onCreateWithHeader(Bundle savedInstanceState, int layoutId, Integer titleRes,
            Integer iconRes, SettingRow[] settingRows) {
        super.onCreate(savedInstanceState);

        // These must be set before setContentView, because it calls onContentChanged, which reads
        // them to fill the header.
        this.titleRes = titleRes;
        this.iconRes = iconRes;

        setContentView(layoutId);
        loadLayout();
        bindItems(settingRows);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Same as onCreateWithHeader but without header values, so onContentChanged leaves the header
     * views untouched.
     */
    protected void onCreateWithItems(Bundle savedInstanceState, int layoutId, SettingRow[] settingRows) {
        super.onCreate(savedInstanceState);

        setContentView(layoutId);
        loadLayout();
        bindItems(settingRows);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }
}
