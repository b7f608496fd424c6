/*
 * Shows the available sounds in a RecyclerView, plays each one as it is tapped, and returns the
 * last tapped sound's URI string when the user confirms. The starting choice comes from an intent
 * extra, and findSelectedKey matches it back to a list key for the adapter. Cancel and back leave
 * without setting a result.
 */
package co.caldeto.diary.activity;

import adapters.RingtoneAdapter;

import app.ads.AppUtils;
import app.res.DimenIds;
import app.res.IdIds;

import strings.LocalizedStrings;

import app.settings.AppSettings;

import app.callback.ItemCallback;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.Set;

/**
 * Lets the user pick a sound from AppUtils.getRingtones(), a map from display name to URI string.
 * The chosen URI goes back to the caller in the result intent.
 */
public class RingtoneActivity extends BaseDiaryActivity {

    View confirmButton, cancelButton;
    Map ringtones;
    /**
     * URI string of the current choice. Null stands for the default notification sound, both when
     * playing a preview and when matching a key.
     */
    String selectedUri;
    RecyclerView ringtoneList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DimenIds.RINGTONE_LAYOUT);
        // Views are looked up right after setContentView, because ringtoneList and the buttons
        // used below stay null until loadLayout has run.
        loadLayout();

        selectedUri = getIntent().getStringExtra(LocalizedStrings.getString(-5791547341587L));

        ringtones = AppUtils.getRingtones();

        ringtoneList.setLayoutManager(new LinearLayoutManager(this));
        RingtoneAdapter adapter = new RingtoneAdapter(
                ringtones.keySet(),
                new ItemCallback() {
                    @Override
                    public void onSelected(Object obj) {
                        select((String) obj);
                    }

                    public void select(String name) {
                        // A name mapped to null plays the default notification sound and leaves
                        // selectedUri null, so the caller gets null back on confirm.
                        selectedUri = (String) ringtones.get(name);
                        Uri uri = selectedUri == null ?
                                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) :
                        Uri.parse(selectedUri);

                        Ringtone instantRing = RingtoneManager.getRingtone(RingtoneActivity.this, uri);
                        instantRing.play();
                    }
                },
                findSelectedKey(),
                AppSettings.getColorScheme(),
                this);
        ringtoneList.setAdapter(adapter);

        showBannerAfterResume();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // selectedUri may be null here, which passes the default-sound choice through to
                // the caller.
                intent.putExtra(LocalizedStrings.getString(-7904671251219L), selectedUri);
                setResult(Activity.RESULT_OK, intent);

                finishWithAd();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no setResult call, so the caller receives the default cancelled result.
                finishWithAd();
            }
        });
    }

    /**
     * Returns the first key, in the map's iteration order, whose URI equals selectedUri, with a
     * null URI matching a null selection. For example, a null selection picks the key mapped to
     * null. Returns null when no entry matches.
     */
    private String findSelectedKey() {
        Set<String> keys = ringtones.keySet();
        for (String key : keys) {
            if ((ringtones.get(key) == null && selectedUri == null) ||
                    (ringtones.get(key) != null && ringtones.get(key).equals(selectedUri))) {
                return key;
            }
        }

        return null;
    }


    @Override

    public void onBackPressed() {
        finishWithAd();
    }

    @Override
    void loadLayout() {
        confirmButton = findViewById(IdIds.CONFIRM_BUTTON);
        cancelButton = findViewById(IdIds.CANCEL_BUTTON);
        ringtoneList = (RecyclerView) findViewById(IdIds.RINGTONE_LIST);
        adContainer = (ViewGroup) findViewById(IdIds.AD_CONTAINER);
    }
}
