/*
 * Shows a vertical list of other apps, filled by AppAdapter and separated by accent-colored
 * dividers.
 */
package co.caldeto.diary.activity;

import app.res.DimenIds;
import app.res.IdIds;
import app.res.StringIds;
import app.res.StringIds2;
import app.ads.AdUtils;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.AppAdapter;

public class MoreAppsActivity extends BaseDiaryActivity {

    RecyclerView appList;

    @Override
    void loadLayout() {
        appList = findViewById(DimenIds.app_list);
    }

    /**
     * Closes directly with finish, while the back key goes through finishWithAd.
     */
    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, IdIds.activity_more_apps, StringIds2.more_apps, StringIds.ic_more_apps);
        appList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The divider is drawn with an accent drawable instead of the default list divider.
        dividerItemDecoration.setDrawable(AdUtils.createAccentDrawable(this));
        appList.addItemDecoration(dividerItemDecoration);
        appList.setAdapter(new AppAdapter(this));
    }
}
