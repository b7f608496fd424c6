package app.res;

/**
 * Resource ids; each field is named after the id it holds.
 */
public abstract class AnimationIds { 
    /**
     * The upper half 0x7f03 appears in no other of these classes.
     */
    public static int anim_7f030004 = 0x7f030004;
}
