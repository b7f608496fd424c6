/*
 * Lists the fonts from FontRegistry in a RecyclerView and returns the chosen font name. onCreate
 * reads the current font from the intent and hands it to the adapter together with the current
 * typeface. The adapter's callback overwrites selectedFont on each pick, confirm returns it under
 * a result key, and cancel and back only finish.
 */
package co.caldeto.diary.activity;

import app.res.IdIds;
import app.res.LayoutIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import strings.LocalizedStrings;

import adapters.FontAdapter;

import app.ads.FontRegistry;

import app.settings.AppSettings;

import app.callback.ItemCallback;

public class FontActivity extends BaseDiaryActivity {

    RecyclerView fontList;

    /**
     * Starts as the intent's font and may be null if the extra is absent; confirm returns whatever
     * it holds, even if nothing was picked.
     */
    String selectedFont;

    View confirmButton;
    View cancelButton;

    @Override
    void loadLayout() {
        confirmButton = findViewById(IdIds.confirm_button);
        cancelButton = findViewById(IdIds.cancel_button);
        // The list reuses the diary_list view id from the layout.
        fontList = findViewById(IdIds.diary_list);
        adContainer = findViewById(IdIds.ad_container);
    }

    @Override
    public void onBackPressed() {
        finishWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.font_activity);
        loadLayout();

        selectedFont = getIntent().getStringExtra(LocalizedStrings.get(-19230500010771L));

        fontList.setLayoutManager(new LinearLayoutManager(this));

        FontAdapter adapter = new FontAdapter(FontRegistry.getFonts(), new ItemCallback() {
            @Override
            public void onSelected(Object result) {
                // The adapter reports the picked font as an Object that holds the font name.
                select((String) result);
            }

            public void select(String selected) {
                selectedFont = selected;
            }
        }, selectedFont, AppSettings.getTypeface(), this);

        fontList.setAdapter(adapter);

        showBannerAfterResume();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Confirm always sets RESULT_OK, so the caller receives the starting font
                // unchanged when the user confirms without picking.
                intent.putExtra(LocalizedStrings.get(-20738033531667L), selectedFont);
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
}
