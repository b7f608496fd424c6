package co.caldeto.diary.activity;

/**
 * Same as MainActivity; the back override only delegates.
 */
public class DiarySelectionForWidgetActivity extends MainActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
