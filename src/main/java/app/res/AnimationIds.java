package app.res;

import co.caldeto.diary.R;

/**
 * The bool resource is_tablet (the same as BoolIds.is_tablet), despite the class name. Each named
 * field holds the id aapt gives that resource in R; each numbered field is named after the number
 * it holds, and nothing reads those.
 */
public abstract class AnimationIds { 
    /**
     * The upper half 0x7f03 appears in no other of these classes.
     */
    public static int anim_7f030004 = 0x7f030004;

    public static int is_tablet = R.bool.is_tablet;
}
