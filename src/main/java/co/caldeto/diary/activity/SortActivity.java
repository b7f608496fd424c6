/*
 * Lets the user pick one sort order and saves it in the default shared preferences under a fixed
 * key, but only when the save button is pressed. onCreate reads the stored value, falling back to
 * the value of NEWEST. It builds an ordered map from each SortOrder name to its value, leaving out
 * RELEVANCE, and gives the names to SortAdapter along with the name now selected. Tapping a row
 * only changes selectedValue in memory. Save writes it and returns RESULT_OK, while cancel and
 * back leave without writing.
 */
package co.caldeto.diary.activity;

import app.res.IdIds;
import app.res.LayoutIds;
import strings.StringDecoder;

import adapters.SortAdapter;
import app.settings.AppSettings;
import app.callback.ItemCallback;
import model.SortOrder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SortActivity extends BaseDiaryActivity {

    /**
     * Maps each row label (SortOrder.toString()) to the value that is stored; LinkedHashMap keeps
     * the enum's declaration order for the list.
     */
    Map choices;
    View saveButton;
    View cancelButton;
    String selectedValue;
    RecyclerView recyclerView;

    SharedPreferences preferences;

    /**
     * Reverse lookup from the stored value to its row label by a linear scan; returns null when no
     * listed order has that value, and that null is passed to the adapter as the preselected key.
     */
    private String findSelectedKey() {
        for(String key: (Set<String>)choices.keySet()) {
            if(choices.get(key).equals(selectedValue)) {
                return key;
            }
        }
        return null;
    }

    @Override
    void loadLayout() {
        saveButton = findViewById(IdIds.save_button);
        cancelButton = findViewById(IdIds.cancel_button);
        recyclerView = findViewById(IdIds.recycler_view);
        adContainer = findViewById(IdIds.ad_container);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_sort);

        loadLayout();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // With nothing stored yet, the value of NEWEST is preselected.
        selectedValue = preferences.getString(StringDecoder.decode(-25342238472979L), SortOrder.NEWEST.value());

        choices = new LinkedHashMap<>();
        for(SortOrder key: SortOrder.values()) {
            // RELEVANCE is not offered on this screen, so it never gets a row.
            if(SortOrder.RELEVANCE.equals(key)) {
                continue;
            }
            choices.put(key.toString(), key.value());
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter works with labels only; the callback turns the tapped label back into its
        // stored value through the same map.
        SortAdapter adapter = new SortAdapter(choices.keySet(), new ItemCallback() {
            @Override
            public void onSelected(Object value) {
                select((String)value);
            }

            public void select(String value) {
                selectedValue = (String)choices.get(value);
            }
        }, findSelectedKey(), AppSettings.getColorScheme(), this);

        recyclerView.setAdapter(adapter);

        showBannerAfterResume();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                // Uses the same key that onCreate reads, so the next time the screen opens, the
                // saved order is preselected; apply() writes in the background.
                editor.putString(StringDecoder.decode(-25342238472979L), selectedValue).apply();
                Intent resultIntent = new Intent();
                // The result intent carries no data, so the caller has to read the new order from
                // preferences.
                setResult(RESULT_OK, resultIntent);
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
