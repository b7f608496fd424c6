package co.caldeto.diary.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

/**
 * Same as MainActivity in picker mode, started by the launcher to configure a new widget; the
 * back override only delegates.
 */
public class DiarySelectionForWidgetActivity extends MainActivity {

    /**
     * Leaving without a pick cancels the widget. The widget id goes into the extra that
     * MainActivity reads for picker mode, under the key the widget's header button writes.
     */
    @Override
    public void onCreate(Bundle savedState) {
        int appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        setResult(RESULT_CANCELED, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        getIntent().putExtra(Z3.a_2.a(-25943533894419L), appWidgetId);
        super.onCreate(savedState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
