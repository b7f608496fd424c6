package app.res;

/**
 * Resource ids; each field is named after the id it holds.
 */
public abstract class AttrIds { 
    /**
     * These fields are not final, so javac does not copy the value into callers as a constant.
     * Other classes read it at run time, so an assignment anywhere changes it for every reader. A
     * field's name and value must change together, or the naming rule above no longer holds.
     */
    public static int attr_7f040001 = 0x7f040001;
    
    public static int attr_7f040007 = 0x7f040007;
    
    public static int attr_7f040008 = 0x7f040008; 
    
    public static int attr_7f040020 = 0x7f040020;
    
    public static int attr_7f040021 = 0x7f040021;
    
    public static int attr_7f040022 = 0x7f040022;
    
    public static int attr_7f040023 = 0x7f040023;
    
    public static int attr_7f040024 = 0x7f040024;
    
    public static int attr_7f04002e = 0x7f04002e;
    
    public static int attr_7f04002f = 0x7f04002f;
    
    public static int attr_7f040038 = 0x7f040038;
    
    public static int attr_7f040039 = 0x7f040039;
    
    public static int attr_7f04003a = 0x7f04003a;
    
    public static int attr_7f04003c = 0x7f04003c;
    
    public static int attr_7f04003e = 0x7f04003e;
    
    public static int attr_7f04003f = 0x7f04003f;
    
    /**
     * Fields are listed in ascending order of value, with gaps such as 0x7f040024 to 0x7f04002e.
     * Keep new entries in that order.
     */
    public static int attr_7f04004f = 0x7f04004f;
    
    public static int attr_7f040050 = 0x7f040050;
    
    public static int attr_7f040063 = 0x7f040063;
    
    public static int attr_7f040064 = 0x7f040064;
    
    public static int attr_7f04006c = 0x7f04006c;
    
    public static int attr_7f04006d = 0x7f04006d;
    
    public static int attr_7f040071 = 0x7f040071;
    
    public static int attr_7f040074 = 0x7f040074;
    
    public static int attr_7f040075 = 0x7f040075;
    
    public static int attr_7f040076 = 0x7f040076;
    
    public static int attr_7f040079 = 0x7f040079;
    
    public static int attr_7f04007a = 0x7f04007a;
    
    public static int attr_7f04007e = 0x7f04007e;
    
    public static int attr_7f04007f = 0x7f04007f;
    
    public static int attr_7f040080 = 0x7f040080;
    
    public static int attr_7f040081 = 0x7f040081;
    
    public static int attr_7f040084 = 0x7f040084;
    
    public static int attr_7f040085 = 0x7f040085;
}
