/*
 * Removes the background in every constructor, after EditText has applied its style, so a
 * background from a style or a layout attribute is dropped.
 */
package customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText with no background (the entry body). The theme walk leaves it as it is.
 */
public class TransparentEditText extends EditText {

    public TransparentEditText(Context context) {
        super(context);
        setBackground(null);
    }

    public TransparentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
    }

    public TransparentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(null);
    }
}
