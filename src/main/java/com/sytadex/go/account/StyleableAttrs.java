/*
 * Groups int constants into four arrays and gives three of the arrays second names.
 */
package com.sytadex.go.account;

public final class StyleableAttrs {

    public static final int attrsGroupA[] = {
        0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 
        0x7f010014, 0x7f010015
    };
    public static final int attrsGroupB[] = {
        0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b
    };
    public static final int attrsGroupC[] = {
        0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009
    };
    public static final int attrsGroupD[] = {
        0x7f010000
    };
    /**
     * These fields share the array objects above rather than copying them: goAccountEditText,
     * goSubmitButton and TopActionBarView are the same arrays as groups A, B and C.
     */
    public static final int goAccountEditText[] = attrsGroupA;
    public static final int goSubmitButton[] = attrsGroupB;
    public static final int TopActionBarView[] = attrsGroupC;
}
