/*
 * Holds one bool resource id, copied from R when the class loads.
 */
package app.res;

import co.caldeto.diary.R;

/**
 * Bool resources. Each field holds the id aapt gives that resource in R.
 */
public abstract class BoolIds { 
    public static int is_tablet = R.bool.is_tablet;
}
