package app.res;

/**
 * Resource ids; each field is named after the id it holds.
 */
public abstract class LayoutIds { 
    /**
     * All ids here share the upper half 0x7f01, and only the lower half tells them apart.
     */
    public static int layout_7f010002 = 0x7f010002;
    
    public static int layout_7f010003 = 0x7f010003;
}
