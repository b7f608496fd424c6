/*
 * Shows an entry's last-modified date and two counts that the caller passes in the intent, in rows
 * defined by SettingRow. onCreate builds the rows through onCreateWithItems, reads the two int
 * extras and the long timestamp, and formats the date with a 12-hour or 24-hour pattern chosen
 * from the device setting. Back and the back button both finish through finishWithAd.
 */
package co.caldeto.diary.activity;

import app.res.IdIds;
import app.res.LayoutIds;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import strings.LocalizedStrings;

import app.ads.AppUtils;

import enums.SettingRow;

public class InfoActivity extends MenuActivity {

    View backButton;

    View dateRow;
    TextView dateText;

    View firstRow;
    TextView firstText;

    View secondRow;
    TextView secondText;

    @Override
    void loadLayout() {
        // The back button is the layout's confirm_button view.
        backButton = findViewById(IdIds.confirm_button);

        dateRow = findViewById(SettingRow.DATE.getViewId());
        firstRow = findViewById(SettingRow.FIRST_COUNT.getViewId());
        secondRow = findViewById(SettingRow.SECOND_COUNT.getViewId());

        // Each SettingRow view holds its own setting_text child, so the same id is looked up
        // inside each row.
        dateText = dateRow.findViewById(IdIds.setting_text);
        firstText = firstRow.findViewById(IdIds.setting_text);
        secondText = secondRow.findViewById(IdIds.setting_text);

        adContainer = findViewById(IdIds.ad_container);
    }

    @Override
    public void onBackPressed() {
        finishWithAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateWithItems(savedInstanceState, LayoutIds.info_activity, SettingRow.values());

        setupBackButton();

        // A missing count stays -1 and is displayed as -1.
        int firstCount = getIntent().getIntExtra(LocalizedStrings.get(-7294785895187L), -1);
        int secondCount = getIntent().getIntExtra(LocalizedStrings.get(-7316260731667L), -1);
        long timestamp = getIntent().getLongExtra(LocalizedStrings.get(-7337735568147L), -1L);

        Date modifiedDate = null;
        // A timestamp of -1 means no date was passed; the date text is then left as the layout set
        // it.
        if (timestamp != -1L) {
            modifiedDate = new Date(timestamp);
        }

        DateFormat dateFormat;

        // The format pattern follows the device's 24-hour clock setting.
        if (AppUtils.is24HourFormat()) {
            dateFormat = new SimpleDateFormat(LocalizedStrings.get(-7359210404627L));
        } else {
            dateFormat = new SimpleDateFormat(LocalizedStrings.get(-7470879554323L));
        }

        if (modifiedDate != null) {
            dateText.setText(dateFormat.format(modifiedDate));
        }

        // Each count is shown with a fixed suffix string appended.
        firstText.setText(firstCount + LocalizedStrings.get(-7591138638611L));
        secondText.setText(secondCount + LocalizedStrings.get(-7595433605907L));

        showBannerAfterResume();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAd();
            }
        });
    }
}
