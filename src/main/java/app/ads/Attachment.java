package app.ads;

import android.text.Html;
import android.text.Spanned;

/**
 * Turns the HTML text of an entry into styled text for export.
 */
public final class Attachment {

    private Attachment() {
    }

    public static Spanned toSpanned(String html) {
        return Html.fromHtml(html);
    }
}
