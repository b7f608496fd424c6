package app.res;

/**
 * Resource ids; each field is named after the id it holds.
 */
public abstract class IdIds { 
    /**
     * Every field here shares the upper half 0x7f09. This one has a lower half of 0, yet the whole
     * value is nonzero.
     */
    public static int id_7f090000 = 0x7f090000;
    
    public static int id_7f090001 = 0x7f090001;
    
    public static int id_7f090005 = 0x7f090005;
    
    public static int id_7f090006 = 0x7f090006; 
    
    public static int id_7f090007 = 0x7f090007; 
    
    public static int id_7f09000b = 0x7f09000b;
    
    public static int id_7f09000f = 0x7f09000f;
    
    public static int id_7f090010 = 0x7f090010;
    
    public static int id_7f090011 = 0x7f090011;
    
    public static int id_7f090014 = 0x7f090014; 
    
    public static int id_7f090016 = 0x7f090016; 
    
    public static int id_7f090017 = 0x7f090017; 
    
    public static int id_7f090018 = 0x7f090018; 
    
    public static int id_7f09001d = 0x7f09001d; 
    
    public static int id_7f09001f = 0x7f09001f; 
    
    public static int id_7f090020 = 0x7f090020; 
    
    public static int id_7f090021 = 0x7f090021; 
    
    public static int id_7f090022 = 0x7f090022; 
    
    public static int id_7f090025 = 0x7f090025; 
    
    public static int id_7f090026 = 0x7f090026; 
    
    public static int id_7f090027 = 0x7f090027;
    
    public static int id_7f090028 = 0x7f090028;
    
    public static int id_7f090029 = 0x7f090029;
    
    public static int id_7f09002a = 0x7f09002a;
    
    public static int id_7f09002b = 0x7f09002b;
    
    public static int id_7f09002c = 0x7f09002c;
    
    public static int id_7f09002d = 0x7f09002d;
    
    public static int id_7f09002e = 0x7f09002e;
    
    public static int id_7f09002f = 0x7f09002f;
    
    public static int id_7f090030 = 0x7f090030;
    
    public static int id_7f090032 = 0x7f090032;
    
    public static int id_7f090033 = 0x7f090033;
    
    public static int id_7f090035 = 0x7f090035;
    
    public static int id_7f090037 = 0x7f090037;
    
    public static int id_7f090038 = 0x7f090038;
    
    public static int id_7f090039 = 0x7f090039; 
    
    public static int id_7f09003a = 0x7f09003a; 
    
    public static int id_7f09003d = 0x7f09003d; 
    
    public static int id_7f09003e = 0x7f09003e; 
    
    public static int id_7f09003f = 0x7f09003f;
    
    public static int id_7f090040 = 0x7f090040;
    
    /**
     * The step from 0x7f090040 to 0x7f090052 skips 17 values. Ordering still holds, so insert new
     * fields by value.
     */
    public static int id_7f090052 = 0x7f090052;
    
    public static int id_7f090053 = 0x7f090053;
    
    public static int id_7f090054 = 0x7f090054;
    
    public static int id_7f090055 = 0x7f090055;
    
    public static int id_7f090056 = 0x7f090056;
    
    public static int id_7f09005e = 0x7f09005e;
    
    public static int id_7f09005f = 0x7f09005f;
    
    public static int id_7f090060 = 0x7f090060;
    
    public static int id_7f090061 = 0x7f090061; 
    
    public static int id_7f090062 = 0x7f090062; 
    
    public static int id_7f090063 = 0x7f090063; 
    
    public static int id_7f090065 = 0x7f090065; 
    
    public static int id_7f090066 = 0x7f090066; 
    
    public static int id_7f090067 = 0x7f090067; 
    
    public static int id_7f090068 = 0x7f090068; 
    
    public static int id_7f090069 = 0x7f090069; 
    
    public static int id_7f09006a = 0x7f09006a; 
    
    public static int id_7f09006b = 0x7f09006b; 
    
    public static int id_7f09006c = 0x7f09006c; 
    
    public static int id_7f09006d = 0x7f09006d; 
    
    public static int id_7f09006e = 0x7f09006e; 
    
    public static int id_7f09006f = 0x7f09006f; 
    
    public static int id_7f090071 = 0x7f090071; 
    
    public static int id_7f090072 = 0x7f090072; 
    
    public static int id_7f090073 = 0x7f090073; 
    
    public static int id_7f090074 = 0x7f090074; 
    
    public static int id_7f090075 = 0x7f090075; 
    
    public static int id_7f090076 = 0x7f090076; 
    
    public static int id_7f090077 = 0x7f090077; 
    
    public static int id_7f090079 = 0x7f090079; 
    
    public static int id_7f09007b = 0x7f09007b; 
    
    public static int id_7f09007c = 0x7f09007c; 
    
    public static int id_7f09007d = 0x7f09007d; 
    
    public static int id_7f09007e = 0x7f09007e; 
    
    public static int id_7f09007f = 0x7f09007f; 
}
