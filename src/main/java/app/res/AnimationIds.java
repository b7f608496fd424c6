package app.res;

import co.caldeto.diary.R;

/**
 * Resource ids; each numbered field is named after the id it holds, each named field holds the
 * id aapt gives that resource in R.
 */
public abstract class AnimationIds { 
    /**
     * The upper half 0x7f03 appears in no other of these classes.
     */
    public static int anim_7f030004 = 0x7f030004;

    public static int is_tablet = R.bool.is_tablet;
}
