package app.res;

/**
 * Resource ids; each field is named after the id it holds.
 */
public abstract class ColorIds { 
    /**
     * Every value here starts with 0x7f05, so none can equal an id in the other classes. Their
     * upper halves are 0x7f01, 0x7f03, 0x7f04, 0x7f06, 0x7f07 and 0x7f09.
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
}
