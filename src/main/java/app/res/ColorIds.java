/*
 * Holds resource ids as mutable public static int fields with no methods: numbered fields fixed as
 * literals, and named fields copied from R.color and R.dimen when ColorIds is first initialised.
 */
package app.res;

import co.caldeto.diary.R;

/**
 * Colour resources, and three dimensions (dialog_border_width, icon_size, narrowWidth). Each named
 * field holds the id aapt gives that resource in R; each numbered field is named after the number
 * it holds, and nothing reads those.
 */
public abstract class ColorIds { 
    /**
     * Numbered fields ascend from 0x7f050000 to 0x7f050077 with gaps; each name's suffix repeats
     * its own value in lower-case hex, as color_7f050029 holds 0x7f050029.
     */
    public static int color_7f050000 = 0x7f050000; 
    
    public static int color_7f050016 = 0x7f050016; 
    
    public static int color_7f050019 = 0x7f050019; 
    
    public static int color_7f050021 = 0x7f050021; 
    
    public static int color_7f050025 = 0x7f050025; 
    
    public static int color_7f050026 = 0x7f050026; 
    
    public static int color_7f050027 = 0x7f050027; 
    
    public static int color_7f050029 = 0x7f050029; 
    
    public static int color_7f05002d = 0x7f05002d; 
    
    public static int color_7f050039 = 0x7f050039; 
    
    public static int color_7f05003f = 0x7f05003f; 
    
    public static int color_7f050043 = 0x7f050043; 
    
    public static int color_7f050044 = 0x7f050044; 
    
    public static int color_7f050045 = 0x7f050045; 
    
    public static int color_7f050046 = 0x7f050046; 
    
    public static int color_7f050049 = 0x7f050049; 
    
    public static int color_7f05004b = 0x7f05004b; 
    
    public static int color_7f05005b = 0x7f05005b; 
    
    public static int color_7f05005f = 0x7f05005f; 
    
    public static int color_7f05006f = 0x7f05006f; 
    
    public static int color_7f050074 = 0x7f050074; 
    
    public static int color_7f050075 = 0x7f050075; 
    
    public static int color_7f050077 = 0x7f050077; 

    /**
     * Named fields are in alphabetical order regardless of resource type, which places the R.dimen
     * entries dialog_border_width, icon_size and narrowWidth between colours; those three belong
     * with dimension lookups such as Resources.getDimensionPixelSize, not colour lookups.
     */
    public static int background_black = R.color.background_black;
    public static int background_dark = R.color.background_dark;
    public static int black_scheme_light = R.color.black_scheme_light;
    public static int black_scheme_state = R.color.black_scheme_state;
    public static int border_default = R.color.border_default;
    public static int dark_accent = R.color.dark_accent;
    /**
     * Same starting id as AttrIds.dark_text, but held in an independent field.
     */
    public static int dark_text = R.color.dark_text;
    public static int dialog_border_width = R.dimen.dialog_border_width;
    public static int icon_size = R.dimen.icon_size;
    public static int light_accent = R.color.light_accent;
    public static int light_special_text = R.color.light_special_text;
    public static int narrowWidth = R.dimen.narrowWidth;
    public static int text_on_dark = R.color.text_on_dark;
    public static int text_on_light = R.color.text_on_light;
}
