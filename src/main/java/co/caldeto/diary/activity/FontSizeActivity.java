/*
 * Lets the user choose a text size with a seek bar and previews it live. onCreate reads the
 * current size from the intent, tints the seek bar and the preview with the color scheme, and sets
 * both to that size. The seek bar listener resizes the preview on every change, and confirm
 * returns the bar's progress under a result key. Cancel and back finish without setting a result.
 */
package co.caldeto.diary.activity;

import app.res.IdIds;
import app.res.LayoutIds;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import strings.LocalizedStrings;

import app.ads.AppUtils;

import app.settings.AppSettings;

import model.ColorScheme;
import app.model.ThemeMode;

public class FontSizeActivity extends BaseDiaryActivity {

    TextView previewText;
    SeekBar sizeSeekBar;

    /**
     * The size from the intent, or -1 when the extra is absent; after setup, only the seek bar's
     * progress matters.
     */
    int textSize;

    View confirmButton;
    View cancelButton;

    /**
     * Under the light theme only, recolors the preview's background drawable to the scheme color
     * at half saturation. For example, HSV (200, 0.8, 0.9) becomes (200, 0.4, 0.9). Any exception,
     * such as a background that is not a GradientDrawable, leaves the background as it was.
     */
    private void tintPreview() {
        ColorScheme colorScheme = AppSettings.getColorScheme();
        if (ThemeMode.LIGHT.value().equals(AppSettings.getSettings().title)) {
            try {
                GradientDrawable background = (GradientDrawable) previewText.getBackground();
                float[] hsv = AppUtils.colorToHsv(colorScheme.getColor());
                hsv[1] *= 0.5f; // less saturation
                background.setColor(Color.HSVToColor(hsv));
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    void loadLayout() {
        confirmButton = findViewById(IdIds.confirm_button);
        cancelButton = findViewById(IdIds.cancel_button);
        sizeSeekBar = findViewById(IdIds.size_seek_bar);
        previewText = findViewById(IdIds.preview_text);
        adContainer = findViewById(IdIds.ad_container);
    }

    @Override
    public void onBackPressed() {
        finishWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.font_size_activity);
        loadLayout();

        textSize = getIntent().getIntExtra(LocalizedStrings.get(-19956349483795L), -1);

        AppUtils.tintSeekBar(sizeSeekBar, AppSettings.getColorScheme().getColor());

        tintPreview();

        sizeSeekBar.setProgress(textSize);
        previewText.setTextSize(textSize);

        // Lets long preview text scroll inside the TextView.
        previewText.setMovementMethod(new ScrollingMovementMethod());

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // TextView.setTextSize(float) uses sp, so each progress step is one sp of preview
                // size.
                previewText.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        showBannerAfterResume();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is read from the bar rather than from textSize, so it reflects the
                // last drag.
                int selectedSize = sizeSeekBar.getProgress();

                Intent intent = new Intent();
                intent.putExtra(LocalizedStrings.get(-20218342488851L), selectedSize);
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
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
