/*
 * Each constant holds resource ids for the tip's title and message, plus its preference key. The
 * remembered flag lives on the enum constant itself, so it is shared across the process and lost
 * when the process ends. It starts false, so isHidden stays false until setRemembered(true) is
 * called.
 */
package app.model;

import co.caldeto.diary.R;

/**
 * A tip shown once with a "remember" check box. The check box state is kept as a boolean
 * preference under getPreferenceKey(); setRemembered hides the tip for the rest of the process.
 */
public enum PromptType {
    EXPORT(R.string.prompt_export_title, R.string.prompt_export_message, "prompt_export");

    private final int title;
    private final int subtitle;
    private final String preferenceKey;
    private boolean remembered;

    PromptType(int title, int subtitle, String preferenceKey) {
        this.title = title;
        this.subtitle = subtitle;
        this.preferenceKey = preferenceKey;
    }

    public int getTitle() {
        return title;
    }

    public int getSubtitle() {
        return subtitle;
    }

    public String getPreferenceKey() {
        return preferenceKey;
    }

    public boolean isHidden() {
        return remembered;
    }

    public void setRemembered(boolean remembered) {
        this.remembered = remembered;
    }
}
