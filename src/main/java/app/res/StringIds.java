package app.res;

/**
 * Resource ids; each field is named after the id it holds.
 */
public abstract class StringIds { 
    /**
     * The top byte 0x7f leaves the sign bit clear, so every id is a positive int. Signed
     * comparison therefore matches hex order. For example, 0x7f060156 is 2131099990.
     */
    public static int string_7f06000a = 0x7f06000a;
    
    public static int string_7f06000b = 0x7f06000b;
    
    public static int string_7f060043 = 0x7f060043;
    
    public static int string_7f060044 = 0x7f060044;
    
    public static int string_7f060045 = 0x7f060045;
    
    public static int string_7f060046 = 0x7f060046;
    
    public static int string_7f06004c = 0x7f06004c;
    
    public static int string_7f06004d = 0x7f06004d;
    
    public static int string_7f06004e = 0x7f06004e;
    
    public static int string_7f06004f = 0x7f06004f;
    
    public static int string_7f060050 = 0x7f060050;
    
    public static int string_7f060053 = 0x7f060053;
    
    public static int string_7f06006f = 0x7f06006f;
    
    public static int string_7f060071 = 0x7f060071;
    
    public static int string_7f060072 = 0x7f060072;
    
    public static int string_7f060075 = 0x7f060075;
    
    public static int string_7f060076 = 0x7f060076;
    
    public static int string_7f06008d = 0x7f06008d;
    
    public static int string_7f06008e = 0x7f06008e;
    
    public static int string_7f06008f = 0x7f06008f;
    
    public static int string_7f060090 = 0x7f060090;
    
    public static int string_7f060091 = 0x7f060091;
    
    public static int string_7f060092 = 0x7f060092;
    
    public static int string_7f060093 = 0x7f060093;
    
    public static int string_7f060099 = 0x7f060099;
    
    public static int string_7f06009a = 0x7f06009a;
    
    public static int string_7f06009b = 0x7f06009b;
    
    public static int string_7f06009d = 0x7f06009d;
    
    public static int string_7f0600a7 = 0x7f0600a7;
    
    public static int string_7f0600a8 = 0x7f0600a8;
    
    public static int string_7f0600af = 0x7f0600af;
    
    public static int string_7f0600b0 = 0x7f0600b0;
    
    public static int string_7f0600b1 = 0x7f0600b1;
    
    public static int string_7f0600b2 = 0x7f0600b2;
    
    public static int string_7f0600b3 = 0x7f0600b3;
    
    public static int string_7f0600b4 = 0x7f0600b4;
    
    public static int string_7f0600b6 = 0x7f0600b6;
    
    public static int string_7f0600b7 = 0x7f0600b7;
    
    public static int string_7f0600b8 = 0x7f0600b8;
    
    public static int string_7f0600b9 = 0x7f0600b9;
    
    public static int string_7f0600ba = 0x7f0600ba;
    
    public static int string_7f0600bd = 0x7f0600bd;
    
    public static int string_7f0600c0 = 0x7f0600c0;
    
    public static int string_7f0600c2 = 0x7f0600c2;
    
    public static int string_7f0600c3 = 0x7f0600c3;
    
    public static int string_7f0600c5 = 0x7f0600c5;
    
    public static int string_7f0600c8 = 0x7f0600c8;
    
    public static int string_7f0600f6 = 0x7f0600f6;
    
    public static int string_7f0600f7 = 0x7f0600f7;
    
    public static int string_7f0600f8 = 0x7f0600f8;
    
    public static int string_7f0600fb = 0x7f0600fb;
    
    public static int string_7f0600fc = 0x7f0600fc;
    
    public static int string_7f0600fd = 0x7f0600fd;
    
    public static int string_7f0600fe = 0x7f0600fe;
    
    /**
     * A lower half past 0xff, such as 0x0101 = 257, still fits in the same 16 bits and leaves the
     * 0x7f06 prefix untouched.
     */
    public static int string_7f060101 = 0x7f060101;
    
    public static int string_7f060102 = 0x7f060102;
    
    public static int string_7f060103 = 0x7f060103;
    
    public static int string_7f060105 = 0x7f060105;
    
    public static int string_7f060106 = 0x7f060106;
    
    public static int string_7f060108 = 0x7f060108;
    
    public static int string_7f06010a = 0x7f06010a;
    
    public static int string_7f06010b = 0x7f06010b;
    
    public static int string_7f06010c = 0x7f06010c;
    
    public static int string_7f06010d = 0x7f06010d;
    
    public static int string_7f06010e = 0x7f06010e;
    
    public static int string_7f06011f = 0x7f06011f;
    
    public static int string_7f060120 = 0x7f060120;
    
    public static int string_7f060121 = 0x7f060121;
    
    public static int string_7f060122 = 0x7f060122;
    
    public static int string_7f060126 = 0x7f060126;
    
    public static int string_7f060127 = 0x7f060127;
    
    public static int string_7f060128 = 0x7f060128;
    
    public static int string_7f060129 = 0x7f060129;
    
    public static int string_7f06012a = 0x7f06012a;
    
    public static int string_7f06012b = 0x7f06012b;
    
    public static int string_7f06012c = 0x7f06012c;
    
    public static int string_7f06012e = 0x7f06012e;
    
    public static int string_7f060138 = 0x7f060138;
    
    public static int string_7f060139 = 0x7f060139;
    
    public static int string_7f06013f = 0x7f06013f;
    
    public static int string_7f060140 = 0x7f060140;
    
    public static int string_7f060141 = 0x7f060141;
    
    public static int string_7f060143 = 0x7f060143;
    
    public static int string_7f060144 = 0x7f060144;
    
    public static int string_7f060145 = 0x7f060145;
    
    public static int string_7f060146 = 0x7f060146;
    
    public static int string_7f060147 = 0x7f060147;
    
    public static int string_7f060148 = 0x7f060148;
    
    public static int string_7f06014a = 0x7f06014a;
    
    public static int string_7f06014b = 0x7f06014b;
    
    public static int string_7f06014c = 0x7f06014c;
    
    public static int string_7f06014d = 0x7f06014d;
    
    public static int string_7f060150 = 0x7f060150;
    
    public static int string_7f060151 = 0x7f060151;
    
    public static int string_7f060152 = 0x7f060152;
    
    public static int string_7f060153 = 0x7f060153;
    
    public static int string_7f060154 = 0x7f060154;
    
    public static int string_7f060155 = 0x7f060155;
    
    public static int string_7f060156 = 0x7f060156;
}
