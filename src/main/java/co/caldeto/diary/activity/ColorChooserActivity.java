/*
 * Shows every ColorScheme as a square cell in a table and returns the picked scheme's value to the
 * caller. onCreate reads the current scheme name and a hide-clear flag from the intent, builds the
 * grid through layoutColors, and wires the confirm, cancel and clear buttons.
 * onConfigurationChanged rebuilds the grid with the new width and column count. The cell click
 * listeners and the confirm button share selectedColor and selectedView, so confirm returns
 * whichever cell was clicked last, or the preselected scheme if none was.
 */
package co.caldeto.diary.activity;

import app.res.IdIds;
import app.res.LayoutIds;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import strings.LocalizedStrings;

import app.ads.AppUtils;

import app.settings.AppSettings;

import model.ColorScheme;
import app.model.ThemeMode;

public class ColorChooserActivity extends BaseDiaryActivity {

    /**
     * Holds the TableRows of cells; layoutColors empties and refills it on every call.
     */
    TableLayout colorTable;

    /**
     * Screen width in pixels, divided by the column count to size each cell; it is re-read before
     * each rebuild because rotation changes it.
     */
    int screenWidth;

    /**
     * Null when the intent's name matched no scheme; confirm then returns an intent without the
     * color extra.
     */
    ColorScheme selectedColor;

    /**
     * The highlighted cell view; its background is reset to the theme background when another cell
     * is clicked.
     */
    View selectedView;

    /**
     * Background used to un-highlight the previous cell under the light theme; backgroundDarkColor
     * is used under any other theme.
     */
    private int backgroundLightColor;

    private int backgroundDarkColor;

    View clearButton;
    View cancelButton;
    View confirmButton;

    @Override
    void loadLayout() {
        colorTable = findViewById(IdIds.color_table);
        clearButton = findViewById(IdIds.clear_button);
        cancelButton = findViewById(IdIds.cancel_button);
        confirmButton = findViewById(IdIds.confirm_button);
        adContainer = findViewById(IdIds.ad_container);
    }

    @Override
    public void onBackPressed() {
        finishWithAd();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The width must be refreshed before layoutColors, because cell sizes are computed from
        // it.
        screenWidth = AppUtils.getDisplayMetrics().widthPixels;
        layoutColors();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.color_chooser_activity);
        loadLayout();

        String colorName = getIntent().getStringExtra(LocalizedStrings.get(-19432363473683L));
        boolean hideClear = getIntent().getBooleanExtra(LocalizedStrings.get(-19449543342867L), false);

        selectedColor = AppUtils.findByValue(ColorScheme.values(), colorName);

        backgroundLightColor = getResources().getColor(android.R.color.background_light);
        backgroundDarkColor = getResources().getColor(android.R.color.background_dark);

        screenWidth = AppUtils.getDisplayMetrics().widthPixels;

        // Clear is hidden when nothing is preselected or the caller asks for it; INVISIBLE keeps
        // its space, so the other buttons do not shift.
        if (selectedColor == null || hideClear) {
            clearButton.setVisibility(View.INVISIBLE);
        }

        layoutColors();
        showBannerAfterResume();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                // Without a selection the result is RESULT_OK with no color extra, the same result
                // that clear produces.
                if (selectedColor != null) {
                    intent.putExtra(LocalizedStrings.get(-18959917071123L), selectedColor.value());
                }

                setResult(RESULT_OK, intent);

                finishWithAd();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAd();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty intent with RESULT_OK tells the caller to remove the color, which is
                // different from cancel, where no result is set here.
                setResult(RESULT_OK, new Intent());
                finishWithAd();
            }
        });
    }

    /**
     * Rebuilds the grid: it uses 14 columns in landscape and 7 otherwise, adds the cells row by
     * row in enum order, and pads the last row with transparent cells. For example, 20 schemes in
     * portrait give rows of 7, 7 and 6 cells plus 1 padding cell.
     */
    private void layoutColors() {
        // Each row's cells are detached before the table drops the rows.
        for (int index = 0; index < colorTable.getChildCount(); index++) {
            ViewGroup row = (ViewGroup) colorTable.getChildAt(index);
            row.removeAllViews();
        }

        colorTable.removeAllViews();

        int nColumns = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 14 : 7;

        TableRow row = null;

        int rowIndex = 0;

        LayoutInflater inflater = (LayoutInflater) getSystemService(LocalizedStrings.get(-19475313146643L));

        for (final ColorScheme color : ColorScheme.values()) {
            // rowIndex starts at 0, so the first scheme always creates a row, and row is never
            // null when addView runs.
            if (rowIndex % nColumns == 0) {
                row = new TableRow(this);
                row.setLayoutParams(new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                row.setOrientation(LinearLayout.VERTICAL);
                colorTable.addView(row);
            }

            View colorView = inflater.inflate(LayoutIds.color_cell, null);
            colorView.findViewById(IdIds.color_cell_panel).setBackgroundColor(color.getColor());

            // After a rebuild, the new cell for the selected scheme becomes selectedView, so the
            // highlight survives rotation.
            if (color == selectedColor) {
                selectedView = colorView;
                selectedView.setBackgroundColor(Color.parseColor(LocalizedStrings.get(-19544032623379L)));
            }

            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The theme is looked up at click time to choose which background clears the
                    // old highlight.
                    ThemeMode themeMode = AppUtils.findByValue(ThemeMode.values(), AppSettings.getSettings().title);

                    if (selectedView != null) {
                        if (themeMode.equals(ThemeMode.LIGHT)) {
                            selectedView.setBackgroundColor(backgroundLightColor);
                        } else {
                            selectedView.setBackgroundColor(backgroundDarkColor);
                        }
                    }

                    selectedColor = color;
                    selectedView = colorView;

                    selectedView.setBackgroundColor(Color.parseColor(LocalizedStrings.get(-23190459857683L)));
                }
            });

            // Cells are added square at screenWidth / nColumns, for example 1080 / 7 = 154 px.
            // Setting weight 1 and width 0 then makes them share the row width equally while the
            // height stays 154.
            row.addView(colorView, screenWidth / nColumns, screenWidth / nColumns);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) colorView.getLayoutParams();
            params.weight = 1;
            params.width = 0;

            rowIndex++;
        }

        // pad the last row with transparent cells
        if (ColorScheme.values().length % nColumns > 0) {
            // For example, 20 schemes and 7 columns give 20 % 7 = 6, so 7 - 6 = 1 transparent cell
            // keeps the last row's cells the same width as the others.
            int emptyCount = nColumns - (ColorScheme.values().length % nColumns);

            for (int index = 0; index < emptyCount; index++) {
                View colorView = inflater.inflate(LayoutIds.color_cell, null);
                colorView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                row.addView(colorView, screenWidth / nColumns, screenWidth / nColumns);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) colorView.getLayoutParams();
                params.weight = 1;
                params.width = 0;
            }
        }
    }
}
