/*
 * Each constant pairs a string resource for its label with a file extension, dot included.
 * toString reads the label through the context held by AppSettings, so that context must be set
 * before labels are shown.
 */
package app.model;

import app.settings.AppSettings;
import co.caldeto.diary.R;

/**
 * File format of an export. value() is the extension added to the file name; toString() is the
 * label in the format choice, which lists values() in this order.
 */
public enum ExportFormat implements ValueEnum {
    TEXT(R.string.export_format_text, ".txt"),
    PDF(R.string.export_format_pdf, ".pdf");

    private final int label;
    private final String extension;

    ExportFormat(int label, String extension) {
        this.label = label;
        this.extension = extension;
    }

    @Override
    public String value() {
        return extension;
    }

    @Override
    public String toString() {
        return AppSettings.getContext().getString(label);
    }
}
