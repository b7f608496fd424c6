package app.ads;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only the digits of typed or pasted text into a field.
 */
public class DigitsInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder digits = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (Character.isDigit(source.charAt(i))) {
                digits.append(source.charAt(i));
            }
        }
        // null keeps the input as it is.
        return digits.length() == end - start ? null : digits;
    }
}
