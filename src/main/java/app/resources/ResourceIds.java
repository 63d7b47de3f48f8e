/*
 * Holds fixed tables of int ids as arrays ATTRS_n, together with int constants that each name one
 * position inside one of those arrays. A reader fetches a single id by pairing an array with a
 * constant whose name carries the same n. For example, ATTRS_24[ATTRS_24_INDEX_21] yields
 * 2130969693. Nothing here computes at run time: the constants are literals and the arrays are
 * filled once when the class is initialized, so there is no call order to follow. A constant is
 * valid only against the array named in it, because the same id sits at different positions in
 * different arrays.
 */
package app.resources;

/**
 * Styleable attribute id sets and the positions of single attributes within them.
 * A field named ATTRS_n_INDEX_i holds the position i inside the array ATTRS_n.
 */
public final class ResourceIds {
    /**
     * Each index constant is a compile-time constant, so javac copies its value into every class
     * that reads it; after changing one, recompile its readers or they keep the old number. The
     * declarations interleave several arrays and their order carries no meaning, so find a
     * constant by its name. ATTRS_24_INDEX_12 picks ATTRS_24[12], which is 2130968705.
     */
    public static final int ATTRS_24_INDEX_12 = 12;
    /**
     * ATTRS_29 holds 42 values, so its valid positions are 0 through 41. Position 36 reads
     * 2130969653 and the next constant, 37, reads 2130969693. Positions count from the first
     * element, 16842804, not from the first of the larger values.
     */
    public static final int ATTRS_29_INDEX_36 = 36;
    /**
     * ATTRS_76 has ten values; position 8 reads 2130970029, the middle one of its last three
     * consecutive values, 2130970028 to 2130970030.
     */
    public static final int ATTRS_76_INDEX_8 = 8;
    /**
     * ATTRS_88 has five values; position 2 reads 2130969481, position 3 reads 2130969802 and
     * position 4, the last, reads 2130969942.
     */
    public static final int ATTRS_88_INDEX_2 = 2;
    public static final int ATTRS_129_INDEX_24 = 24;
    public static final int ATTRS_132_INDEX_32 = 32;
    /**
     * ATTRS_24 position 13 reads 2130969127, the first value after the run 2130968696 to
     * 2130968705 that fills positions 4 to 12 with 2130968701 absent.
     */
    public static final int ATTRS_24_INDEX_13 = 13;
    public static final int ATTRS_29_INDEX_37 = 37;
    public static final int ATTRS_76_INDEX_9 = 9;
    public static final int ATTRS_88_INDEX_3 = 3;
    /**
     * ATTRS_117 begins with the same five values as ATTRS_24, so positions 2 to 4 read the same
     * ids in both arrays; for example, position 2 gives 16843840 in each. From position 5 they
     * part: ATTRS_117[5] is 2130968928 while ATTRS_24[5] is 2130968697. Each array therefore needs
     * its own constants even where the numbers agree.
     */
    public static final int ATTRS_117_INDEX_2 = 2;
    public static final int ATTRS_129_INDEX_25 = 25;
    public static final int ATTRS_132_INDEX_33 = 33;
    public static final int ATTRS_24_INDEX_14 = 14;
    /**
     * ATTRS_29 position 39 reads 2130969731, and position 40 on the next constant reads
     * 2130969895.
     */
    public static final int ATTRS_29_INDEX_39 = 39;
    public static final int ATTRS_88_INDEX_4 = 4;
    public static final int ATTRS_117_INDEX_3 = 3;
    public static final int ATTRS_129_INDEX_26 = 26;
    public static final int ATTRS_132_INDEX_34 = 34;
    public static final int ATTRS_24_INDEX_15 = 15;
    public static final int ATTRS_29_INDEX_40 = 40;
    /**
     * ATTRS_77 has ten values, and constants 0 through 9 name each of them. Its first four values,
     * 16843191 to 16843194, also appear in ATTRS_74 but one place later, at positions 1 to 4.
     * Applying ATTRS_77_INDEX_0 to ATTRS_74 would read 16842964 instead of 16843191.
     */
    public static final int ATTRS_77_INDEX_0 = 0;
    public static final int ATTRS_117_INDEX_4 = 4;
    public static final int ATTRS_132_INDEX_35 = 35;
    public static final int ATTRS_24_INDEX_16 = 16;
    public static final int ATTRS_29_INDEX_41 = 41;
    public static final int ATTRS_77_INDEX_1 = 1;
    public static final int ATTRS_117_INDEX_5 = 5;
    /**
     * ATTRS_130 has 16 values, positions 0 to 15. Position 0 reads 16842901, and position 14 reads
     * 2130969850, which ATTRS_18 also holds but at position 20.
     */
    public static final int ATTRS_130_INDEX_0 = 0;
    public static final int ATTRS_132_INDEX_36 = 36;
    public static final int ATTRS_24_INDEX_17 = 17;
    public static final int ATTRS_77_INDEX_2 = 2;
    public static final int ATTRS_117_INDEX_6 = 6;
    public static final int ATTRS_130_INDEX_1 = 1;
    public static final int ATTRS_132_INDEX_37 = 37;
    /**
     * ATTRS_20 has 22 values, and constants 0 through 21 name each one. Position 0 reads
     * 2130968662. Positions 1 to 14 then run from 2130968673 to 2130968687 with 2130968678 absent,
     * so position 5 reads 2130968677 and position 6 reads 2130968679.
     */
    public static final int ATTRS_20_INDEX_0 = 0;
    public static final int ATTRS_24_INDEX_18 = 18;
    public static final int ATTRS_77_INDEX_3 = 3;
    public static final int ATTRS_130_INDEX_2 = 2;
    public static final int ATTRS_132_INDEX_38 = 38;
    public static final int ATTRS_20_INDEX_1 = 1;
    public static final int ATTRS_24_INDEX_19 = 19;
    /**
     * ATTRS_31 has three values: position 0 reads 2130969181, 1 reads 2130969183 and 2 reads
     * 2130969184. Since 2130969182 is not in it, a value cannot be found by adding the position to
     * the first value.
     */
    public static final int ATTRS_31_INDEX_0 = 0;
    public static final int ATTRS_77_INDEX_4 = 4;
    public static final int ATTRS_130_INDEX_3 = 3;
    public static final int ATTRS_132_INDEX_39 = 39;
    public static final int ATTRS_20_INDEX_2 = 2;
    public static final int ATTRS_24_INDEX_20 = 20;
    public static final int ATTRS_31_INDEX_1 = 1;
    public static final int ATTRS_77_INDEX_5 = 5;
    public static final int ATTRS_130_INDEX_4 = 4;
    public static final int ATTRS_132_INDEX_40 = 40;
    public static final int ATTRS_20_INDEX_3 = 3;
    public static final int ATTRS_24_INDEX_21 = 21;
    public static final int ATTRS_31_INDEX_2 = 2;
    public static final int ATTRS_77_INDEX_6 = 6;
    /**
     * ATTRS_120 has ten values, named by constants 0 through 9. Position 0 reads 16843039.
     * Positions 8 and 9 read 2130969693 and 2130969701, the same pair that closes ATTRS_117 at
     * positions 6 and 7.
     */
    public static final int ATTRS_120_INDEX_0 = 0;
    public static final int ATTRS_130_INDEX_5 = 5;
    public static final int ATTRS_132_INDEX_41 = 41;
    public static final int ATTRS_20_INDEX_4 = 4;
    /**
     * Position 23 is the last of ATTRS_24's 24 values and reads 2130969726; a constant of 24 would
     * throw ArrayIndexOutOfBoundsException at the read.
     */
    public static final int ATTRS_24_INDEX_23 = 23;
    public static final int ATTRS_77_INDEX_7 = 7;
    public static final int ATTRS_120_INDEX_1 = 1;
    public static final int ATTRS_130_INDEX_6 = 6;
    public static final int ATTRS_132_INDEX_42 = 42;
    public static final int ATTRS_20_INDEX_5 = 5;
    /**
     * ATTRS_32 has two values: 2130968814 at position 0 and 2130968817 at position 1. ATTRS_33
     * starts with 2130968815, which lies between them, so each array is its own list and not a
     * slice of one shared sorted list.
     */
    public static final int ATTRS_32_INDEX_0 = 0;
    public static final int ATTRS_77_INDEX_8 = 8;
    public static final int ATTRS_120_INDEX_2 = 2;
    public static final int ATTRS_130_INDEX_7 = 7;
    public static final int ATTRS_132_INDEX_43 = 43;
    public static final int ATTRS_20_INDEX_6 = 6;
    public static final int ATTRS_32_INDEX_1 = 1;
    public static final int ATTRS_77_INDEX_9 = 9;
    public static final int ATTRS_120_INDEX_3 = 3;
    public static final int ATTRS_130_INDEX_8 = 8;
    public static final int ATTRS_132_INDEX_44 = 44;
    public static final int ATTRS_20_INDEX_7 = 7;
    /**
     * ATTRS_73 has six values, positions 0 to 5. Position 0 reads 16843296, and position 5 reads
     * 2130969751, the last of the run 2130969748 to 2130969751 that fills positions 2 to 5.
     */
    public static final int ATTRS_73_INDEX_0 = 0;
    public static final int ATTRS_120_INDEX_4 = 4;
    public static final int ATTRS_130_INDEX_9 = 9;
    public static final int ATTRS_132_INDEX_45 = 45;
    public static final int ATTRS_20_INDEX_8 = 8;
    public static final int ATTRS_33_INDEX_0 = 0;
    public static final int ATTRS_73_INDEX_1 = 1;
    public static final int ATTRS_120_INDEX_5 = 5;
    public static final int ATTRS_130_INDEX_10 = 10;
    public static final int ATTRS_132_INDEX_46 = 46;
    public static final int ATTRS_20_INDEX_9 = 9;
    public static final int ATTRS_33_INDEX_1 = 1;
    public static final int ATTRS_73_INDEX_2 = 2;
    /**
     * ATTRS_79 has eleven values, positions 0 to 10. Position 10 reads 2130969997, which is also
     * position 1 of ATTRS_82 and the only value of ATTRS_127, so one id has three different
     * positions depending on the array.
     */
    public static final int ATTRS_79_INDEX_0 = 0;
    public static final int ATTRS_120_INDEX_6 = 6;
    public static final int ATTRS_130_INDEX_12 = 12;
    public static final int ATTRS_132_INDEX_47 = 47;
    public static final int ATTRS_20_INDEX_10 = 10;
    /**
     * ATTRS_29's positions 0 to 6 hold its seven smaller values, 16842804 up to 16843237; its
     * larger values start at position 7 with 2130968775.
     */
    public static final int ATTRS_29_INDEX_0 = 0;
    public static final int ATTRS_33_INDEX_2 = 2;
    public static final int ATTRS_73_INDEX_3 = 3;
    public static final int ATTRS_79_INDEX_1 = 1;
    public static final int ATTRS_120_INDEX_7 = 7;
    public static final int ATTRS_130_INDEX_14 = 14;
    public static final int ATTRS_132_INDEX_48 = 48;
    public static final int ATTRS_20_INDEX_11 = 11;
    public static final int ATTRS_29_INDEX_1 = 1;
    public static final int ATTRS_73_INDEX_4 = 4;
    public static final int ATTRS_79_INDEX_2 = 2;
    public static final int ATTRS_120_INDEX_8 = 8;
    public static final int ATTRS_132_INDEX_49 = 49;
    public static final int ATTRS_20_INDEX_12 = 12;
    public static final int ATTRS_29_INDEX_2 = 2;
    public static final int ATTRS_73_INDEX_5 = 5;
    public static final int ATTRS_79_INDEX_3 = 3;
    public static final int ATTRS_120_INDEX_9 = 9;
    /**
     * ATTRS_131 holds one value, 2130969900, so 0 is its only valid position.
     */
    public static final int ATTRS_131_INDEX_0 = 0;
    public static final int ATTRS_132_INDEX_50 = 50;
    public static final int ATTRS_20_INDEX_13 = 13;
    public static final int ATTRS_29_INDEX_3 = 3;
    public static final int ATTRS_35_INDEX_0 = 0;
    public static final int ATTRS_79_INDEX_4 = 4;
    public static final int ATTRS_132_INDEX_51 = 51;
    public static final int ATTRS_20_INDEX_14 = 14;
    public static final int ATTRS_29_INDEX_4 = 4;
    public static final int ATTRS_35_INDEX_1 = 1;
    /**
     * ATTRS_74 has 22 values, positions 0 to 21. Position 0 reads 16842964, which is also position
     * 0 of ATTRS_11 and of ATTRS_140.
     */
    public static final int ATTRS_74_INDEX_0 = 0;
    public static final int ATTRS_79_INDEX_6 = 6;
    /**
     * ATTRS_132 is the longest array that has index constants: 72 values, positions 0 to 71.
     * Position 0 reads 16842766, the first of its seven smaller values at positions 0 to 6.
     */
    public static final int ATTRS_132_INDEX_0 = 0;
    public static final int ATTRS_132_INDEX_52 = 52;
    public static final int ATTRS_20_INDEX_15 = 15;
    public static final int ATTRS_29_INDEX_5 = 5;
    public static final int ATTRS_74_INDEX_1 = 1;
    public static final int ATTRS_79_INDEX_7 = 7;
    public static final int ATTRS_132_INDEX_1 = 1;
    public static final int ATTRS_132_INDEX_53 = 53;
    public static final int ATTRS_20_INDEX_16 = 16;
    public static final int ATTRS_29_INDEX_6 = 6;
    public static final int ATTRS_74_INDEX_2 = 2;
    public static final int ATTRS_79_INDEX_8 = 8;
    /**
     * ATTRS_107 holds one value, 2130969388, which ATTRS_33 holds at position 1. ATTRS_107_INDEX_0
     * and ATTRS_33_INDEX_1 therefore read the same id from different arrays.
     */
    public static final int ATTRS_107_INDEX_0 = 0;
    public static final int ATTRS_132_INDEX_2 = 2;
    public static final int ATTRS_132_INDEX_54 = 54;
    public static final int ATTRS_20_INDEX_17 = 17;
    public static final int ATTRS_29_INDEX_7 = 7;
    public static final int ATTRS_74_INDEX_3 = 3;
    public static final int ATTRS_79_INDEX_9 = 9;
    public static final int ATTRS_132_INDEX_3 = 3;
    public static final int ATTRS_132_INDEX_55 = 55;
    public static final int ATTRS_20_INDEX_18 = 18;
    public static final int ATTRS_29_INDEX_8 = 8;
    public static final int ATTRS_74_INDEX_4 = 4;
    public static final int ATTRS_79_INDEX_10 = 10;
    public static final int ATTRS_132_INDEX_4 = 4;
    public static final int ATTRS_132_INDEX_56 = 56;
    public static final int ATTRS_20_INDEX_19 = 19;
    public static final int ATTRS_29_INDEX_9 = 9;
    public static final int ATTRS_74_INDEX_5 = 5;
    public static final int ATTRS_132_INDEX_5 = 5;
    public static final int ATTRS_132_INDEX_57 = 57;
    public static final int ATTRS_20_INDEX_20 = 20;
    public static final int ATTRS_29_INDEX_10 = 10;
    public static final int ATTRS_74_INDEX_6 = 6;
    public static final int ATTRS_132_INDEX_6 = 6;
    public static final int ATTRS_132_INDEX_58 = 58;
    public static final int ATTRS_20_INDEX_21 = 21;
    public static final int ATTRS_29_INDEX_11 = 11;
    public static final int ATTRS_74_INDEX_7 = 7;
    /**
     * ATTRS_81 has five values, positions 0 to 4. Position 3 reads 2130968985, since 2130968984 is
     * not among its values.
     */
    public static final int ATTRS_81_INDEX_0 = 0;
    public static final int ATTRS_132_INDEX_7 = 7;
    public static final int ATTRS_132_INDEX_59 = 59;
    public static final int ATTRS_29_INDEX_12 = 12;
    public static final int ATTRS_74_INDEX_8 = 8;
    public static final int ATTRS_81_INDEX_1 = 1;
    /**
     * ATTRS_112 holds the single value 2130968701 at position 0, the only position it has.
     */
    public static final int ATTRS_112_INDEX_0 = 0;
    /**
     * ATTRS_129 has 27 values, and constants 0 through 26 name each one. The values climb by one
     * from 2130969816 at position 0 to 2130969837 at position 21, then skip. Position 24 therefore
     * reads 2130969842 rather than 2130969816 plus 24, so positions cannot be found by
     * subtraction.
     */
    public static final int ATTRS_129_INDEX_0 = 0;
    public static final int ATTRS_132_INDEX_8 = 8;
    public static final int ATTRS_132_INDEX_62 = 62;
    /**
     * ATTRS_21 has nine values, positions 0 to 8. Position 1 reads 2130969139, the first of its
     * larger values after 16843065 at position 0.
     */
    public static final int ATTRS_21_INDEX_1 = 1;
    public static final int ATTRS_29_INDEX_13 = 13;
    public static final int ATTRS_74_INDEX_9 = 9;
    public static final int ATTRS_81_INDEX_2 = 2;
    public static final int ATTRS_129_INDEX_1 = 1;
    public static final int ATTRS_132_INDEX_9 = 9;
    public static final int ATTRS_132_INDEX_63 = 63;
    public static final int ATTRS_21_INDEX_2 = 2;
    public static final int ATTRS_29_INDEX_14 = 14;
    public static final int ATTRS_74_INDEX_10 = 10;
    public static final int ATTRS_81_INDEX_3 = 3;
    public static final int ATTRS_129_INDEX_2 = 2;
    public static final int ATTRS_132_INDEX_10 = 10;
    public static final int ATTRS_132_INDEX_64 = 64;
    public static final int ATTRS_21_INDEX_3 = 3;
    public static final int ATTRS_29_INDEX_15 = 15;
    public static final int ATTRS_74_INDEX_11 = 11;
    public static final int ATTRS_129_INDEX_3 = 3;
    public static final int ATTRS_132_INDEX_11 = 11;
    public static final int ATTRS_132_INDEX_65 = 65;
    public static final int ATTRS_21_INDEX_4 = 4;
    public static final int ATTRS_29_INDEX_16 = 16;
    public static final int ATTRS_74_INDEX_12 = 12;
    /**
     * ATTRS_82 has two values. Position 0 reads 2130968747, which ATTRS_79 holds at position 5 and
     * ATTRS_37 at position 2.
     */
    public static final int ATTRS_82_INDEX_0 = 0;
    /**
     * ATTRS_115 has ten values, positions 0 to 9. They run from 2130968929 to 2130968939 without
     * 2130968934, so position 4 reads 2130968933 and position 5 reads 2130968935.
     */
    public static final int ATTRS_115_INDEX_0 = 0;
    public static final int ATTRS_129_INDEX_4 = 4;
    public static final int ATTRS_132_INDEX_12 = 12;
    public static final int ATTRS_132_INDEX_66 = 66;
    public static final int ATTRS_21_INDEX_5 = 5;
    public static final int ATTRS_29_INDEX_17 = 17;
    public static final int ATTRS_74_INDEX_13 = 13;
    public static final int ATTRS_82_INDEX_1 = 1;
    public static final int ATTRS_115_INDEX_1 = 1;
    public static final int ATTRS_129_INDEX_5 = 5;
    public static final int ATTRS_132_INDEX_13 = 13;
    public static final int ATTRS_132_INDEX_67 = 67;
    public static final int ATTRS_21_INDEX_6 = 6;
    public static final int ATTRS_29_INDEX_18 = 18;
    /**
     * ATTRS_48 holds 2130968694 and 2130968695, while ATTRS_50 holds only 2130968694. Position 0
     * reads the same id in both, and position 1 exists only in ATTRS_48.
     */
    public static final int ATTRS_48_INDEX_0 = 0;
    public static final int ATTRS_74_INDEX_14 = 14;
    public static final int ATTRS_115_INDEX_2 = 2;
    public static final int ATTRS_129_INDEX_6 = 6;
    public static final int ATTRS_132_INDEX_14 = 14;
    public static final int ATTRS_132_INDEX_68 = 68;
    public static final int ATTRS_21_INDEX_7 = 7;
    public static final int ATTRS_29_INDEX_19 = 19;
    public static final int ATTRS_48_INDEX_1 = 1;
    public static final int ATTRS_74_INDEX_15 = 15;
    /**
     * ATTRS_83 holds exactly 2130969693 and 2130969701. ATTRS_24 keeps the same pair at positions
     * 21 and 22, and ATTRS_29 at positions 37 and 38.
     */
    public static final int ATTRS_83_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_3 = 3;
    public static final int ATTRS_129_INDEX_7 = 7;
    public static final int ATTRS_132_INDEX_15 = 15;
    public static final int ATTRS_132_INDEX_69 = 69;
    public static final int ATTRS_21_INDEX_8 = 8;
    public static final int ATTRS_29_INDEX_20 = 20;
    public static final int ATTRS_74_INDEX_16 = 16;
    public static final int ATTRS_83_INDEX_1 = 1;
    public static final int ATTRS_115_INDEX_4 = 4;
    public static final int ATTRS_129_INDEX_8 = 8;
    public static final int ATTRS_132_INDEX_16 = 16;
    public static final int ATTRS_132_INDEX_70 = 70;
    /**
     * ATTRS_11 has nine values, positions 0 to 8, each named by a constant. Position 3 reads
     * 2130969010, the first of its larger values after three smaller ones.
     */
    public static final int ATTRS_11_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_21 = 21;
    public static final int ATTRS_74_INDEX_19 = 19;
    public static final int ATTRS_115_INDEX_5 = 5;
    public static final int ATTRS_129_INDEX_9 = 9;
    public static final int ATTRS_132_INDEX_17 = 17;
    public static final int ATTRS_132_INDEX_71 = 71;
    public static final int ATTRS_11_INDEX_1 = 1;
    public static final int ATTRS_29_INDEX_22 = 22;
    public static final int ATTRS_50_INDEX_0 = 0;
    public static final int ATTRS_74_INDEX_20 = 20;
    public static final int ATTRS_115_INDEX_6 = 6;
    public static final int ATTRS_129_INDEX_10 = 10;
    public static final int ATTRS_132_INDEX_18 = 18;
    public static final int ATTRS_11_INDEX_2 = 2;
    public static final int ATTRS_29_INDEX_23 = 23;
    public static final int ATTRS_74_INDEX_21 = 21;
    /**
     * ATTRS_85 and ATTRS_86 differ only at position 0, 16843958 against 16842804. Positions 1 and
     * 2 read 16844159 and 2130969313 in both.
     */
    public static final int ATTRS_85_INDEX_0 = 0;
    public static final int ATTRS_115_INDEX_7 = 7;
    public static final int ATTRS_129_INDEX_11 = 11;
    public static final int ATTRS_132_INDEX_19 = 19;
    /**
     * ATTRS_133 has three values. Position 0 reads 16842804, which ATTRS_86 also keeps at position
     * 0, while positions 1 and 2 read 2130969024 and 2130969025.
     */
    public static final int ATTRS_133_INDEX_0 = 0;
    public static final int ATTRS_11_INDEX_3 = 3;
    public static final int ATTRS_24_INDEX_0 = 0;
    public static final int ATTRS_29_INDEX_24 = 24;
    public static final int ATTRS_85_INDEX_1 = 1;
    public static final int ATTRS_115_INDEX_8 = 8;
    public static final int ATTRS_129_INDEX_12 = 12;
    public static final int ATTRS_132_INDEX_20 = 20;
    public static final int ATTRS_133_INDEX_1 = 1;
    public static final int ATTRS_11_INDEX_4 = 4;
    public static final int ATTRS_24_INDEX_1 = 1;
    public static final int ATTRS_29_INDEX_25 = 25;
    /**
     * ATTRS_75 has four values, positions 0 to 3: 16842766, 2130968773, 2130969690 and 2130969754.
     */
    public static final int ATTRS_75_INDEX_0 = 0;
    public static final int ATTRS_85_INDEX_2 = 2;
    public static final int ATTRS_115_INDEX_9 = 9;
    public static final int ATTRS_129_INDEX_13 = 13;
    public static final int ATTRS_132_INDEX_21 = 21;
    public static final int ATTRS_133_INDEX_2 = 2;
    public static final int ATTRS_11_INDEX_5 = 5;
    public static final int ATTRS_24_INDEX_2 = 2;
    public static final int ATTRS_29_INDEX_26 = 26;
    public static final int ATTRS_75_INDEX_1 = 1;
    public static final int ATTRS_129_INDEX_14 = 14;
    public static final int ATTRS_132_INDEX_22 = 22;
    public static final int ATTRS_11_INDEX_6 = 6;
    public static final int ATTRS_24_INDEX_3 = 3;
    public static final int ATTRS_29_INDEX_27 = 27;
    /**
     * ATTRS_54 has three values; position 0 reads 16843017 and position 2 reads 2130969124.
     */
    public static final int ATTRS_54_INDEX_0 = 0;
    public static final int ATTRS_75_INDEX_2 = 2;
    public static final int ATTRS_86_INDEX_0 = 0;
    /**
     * ATTRS_116 has eleven values, positions 0 to 10, and positions 0 to 6 run from 2130968916 to
     * 2130968922 without gaps. ATTRS_27 holds five of those seven but lacks 2130968918 and
     * 2130968921, so the same ids land at other positions there.
     */
    public static final int ATTRS_116_INDEX_0 = 0;
    public static final int ATTRS_129_INDEX_15 = 15;
    public static final int ATTRS_132_INDEX_23 = 23;
    public static final int ATTRS_11_INDEX_7 = 7;
    public static final int ATTRS_24_INDEX_4 = 4;
    public static final int ATTRS_29_INDEX_28 = 28;
    public static final int ATTRS_54_INDEX_1 = 1;
    public static final int ATTRS_75_INDEX_3 = 3;
    public static final int ATTRS_86_INDEX_1 = 1;
    public static final int ATTRS_116_INDEX_1 = 1;
    public static final int ATTRS_129_INDEX_16 = 16;
    public static final int ATTRS_132_INDEX_24 = 24;
    public static final int ATTRS_11_INDEX_8 = 8;
    public static final int ATTRS_24_INDEX_5 = 5;
    public static final int ATTRS_29_INDEX_29 = 29;
    public static final int ATTRS_54_INDEX_2 = 2;
    public static final int ATTRS_86_INDEX_2 = 2;
    public static final int ATTRS_116_INDEX_2 = 2;
    public static final int ATTRS_129_INDEX_17 = 17;
    public static final int ATTRS_132_INDEX_25 = 25;
    public static final int ATTRS_24_INDEX_6 = 6;
    public static final int ATTRS_29_INDEX_30 = 30;
    public static final int ATTRS_76_INDEX_1 = 1;
    public static final int ATTRS_116_INDEX_3 = 3;
    public static final int ATTRS_129_INDEX_18 = 18;
    public static final int ATTRS_132_INDEX_26 = 26;
    public static final int ATTRS_24_INDEX_7 = 7;
    public static final int ATTRS_29_INDEX_31 = 31;
    public static final int ATTRS_76_INDEX_2 = 2;
    /**
     * ATTRS_87 holds 2130968816 at position 0 and 2130969227 at position 1.
     */
    public static final int ATTRS_87_INDEX_0 = 0;
    public static final int ATTRS_116_INDEX_4 = 4;
    public static final int ATTRS_129_INDEX_19 = 19;
    public static final int ATTRS_132_INDEX_27 = 27;
    /**
     * ATTRS_13 holds three consecutive values, 2130969305 to 2130969307, at positions 0 to 2.
     */
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_24_INDEX_8 = 8;
    public static final int ATTRS_29_INDEX_32 = 32;
    public static final int ATTRS_76_INDEX_3 = 3;
    public static final int ATTRS_87_INDEX_1 = 1;
    public static final int ATTRS_116_INDEX_5 = 5;
    public static final int ATTRS_129_INDEX_20 = 20;
    public static final int ATTRS_132_INDEX_28 = 28;
    public static final int ATTRS_13_INDEX_1 = 1;
    public static final int ATTRS_24_INDEX_9 = 9;
    public static final int ATTRS_29_INDEX_33 = 33;
    public static final int ATTRS_76_INDEX_4 = 4;
    public static final int ATTRS_116_INDEX_6 = 6;
    public static final int ATTRS_129_INDEX_21 = 21;
    public static final int ATTRS_132_INDEX_29 = 29;
    public static final int ATTRS_13_INDEX_2 = 2;
    public static final int ATTRS_24_INDEX_10 = 10;
    public static final int ATTRS_29_INDEX_34 = 34;
    public static final int ATTRS_76_INDEX_6 = 6;
    /**
     * ATTRS_88 position 0 reads 2130969332 and position 1 reads 2130969334.
     */
    public static final int ATTRS_88_INDEX_0 = 0;
    public static final int ATTRS_116_INDEX_9 = 9;
    public static final int ATTRS_129_INDEX_22 = 22;
    public static final int ATTRS_132_INDEX_30 = 30;
    public static final int ATTRS_24_INDEX_11 = 11;
    public static final int ATTRS_29_INDEX_35 = 35;
    public static final int ATTRS_76_INDEX_7 = 7;
    public static final int ATTRS_88_INDEX_1 = 1;
    public static final int ATTRS_116_INDEX_10 = 10;
    public static final int ATTRS_129_INDEX_23 = 23;
    /**
     * ATTRS_132 position 31 reads 2130969023, the last value of the run 2130969016 to 2130969023
     * at positions 24 to 31.
     */
    public static final int ATTRS_132_INDEX_31 = 31;
    /**
     * The arrays below are built in the static initializer, which runs on the first active use of
     * the class, such as reading one of these arrays. Reading an index constant alone does not
     * start it, because constant reads are resolved at compile time. The final modifier fixes only
     * the array reference: elements stay writable, and a position constant reads the intended id
     * only while no code writes into the array. ATTRS_1 holds 29 values.
     */
    public static final int[] ATTRS_1 = new int[]{2130968661, 2130968669, 2130968670, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914,
            2130968915, 2130968955, 2130968978, 2130968979, 2130969010, 2130969134, 2130969142, 2130969151,
            2130969152, 2130969156, 2130969179, 2130969206, 2130969331, 2130969482, 2130969613, 2130969624,
            2130969625, 2130969801, 2130969805, 2130969941, 2130969955};
    /**
     * ATTRS_2 holds the single value 16842931, which ATTRS_43, ATTRS_68 and ATTRS_101 each keep at
     * position 0.
     */
    public static final int[] ATTRS_2 = new int[]{16842931};
    public static final int[] ATTRS_3 = new int[]{16843071};
    /**
     * ATTRS_4 has length zero, so any indexed read throws ArrayIndexOutOfBoundsException, and a
     * loop over it runs no times. ATTRS_14 is also empty but is a separate array object, so
     * ATTRS_4 == ATTRS_14 is false.
     */
    public static final int[] ATTRS_4 = new int[0];
    public static final int[] ATTRS_5 = new int[]{2130968661, 2130968669, 2130968825, 2130969134, 2130969805, 2130969955};
    public static final int[] ATTRS_6 = new int[]{2130969039, 2130969185};
    public static final int[] ATTRS_7 = new int[]{16842994, 2130968740, 2130968743, 2130969320, 2130969321, 2130969477, 2130969734, 2130969752};
    public static final int[] ATTRS_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_9 = new int[]{16842960, 16843161};
    public static final int[] ATTRS_10 = new int[]{16843161, 16843849, 16843850, 16843851};
    /**
     * ATTRS_11 lists its three smaller values before its six larger ones, and constants
     * ATTRS_11_INDEX_0 to ATTRS_11_INDEX_8 assume exactly this layout. Reordering the literal
     * would change what each constant reads.
     */
    public static final int[] ATTRS_11 = new int[]{16842964, 16843919, 16844096, 2130969010, 2130969040, 2130969309, 2130969310, 2130969311,
            2130969791};
    public static final int[] ATTRS_12 = new int[]{2130969782, 2130969783, 2130969787, 2130969788};
    public static final int[] ATTRS_13 = new int[]{2130969305, 2130969306, 2130969307};
    public static final int[] ATTRS_14 = new int[0];
    public static final int[] ATTRS_15 = new int[]{16843033, 2130969770, 2130969938, 2130969939};
    public static final int[] ATTRS_16 = new int[]{16843074, 2130969931, 2130969932, 2130969933};
    public static final int[] ATTRS_17 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] ATTRS_18 = new int[]{16842804, 2130968648, 2130968649, 2130968650, 2130968651, 2130968652, 2130968991, 2130968992,
            2130968993, 2130968994, 2130968996, 2130968997, 2130968998, 2130968999, 2130969014, 2130969075,
            2130969111, 2130969120, 2130969233, 2130969313, 2130969850, 2130969905};
    public static final int[] ATTRS_19 = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
            2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
            2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
            2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
            2130968610, 2130968611, 2130968616, 2130968623, 2130968624, 2130968625, 2130968626, 2130968646,
            2130968710, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968745, 2130968746,
            2130968772, 2130968783, 2130968838, 2130968839, 2130968840, 2130968842, 2130968843, 2130968844,
            2130968845, 2130968870, 2130968872, 2130968894, 2130968925, 2130968975, 2130968976, 2130968977,
            2130968981, 2130968986, 2130969003, 2130969004, 2130969007, 2130969008, 2130969009, 2130969151,
            2130969169, 2130969316, 2130969317, 2130969318, 2130969319, 2130969322, 2130969323, 2130969324,
            2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969540, 2130969541,
            2130969542, 2130969612, 2130969614, 2130969632, 2130969634, 2130969635, 2130969636, 2130969686,
            2130969687, 2130969688, 2130969689, 2130969762, 2130969763, 2130969814, 2130969873, 2130969875,
            2130969876, 2130969877, 2130969879, 2130969880, 2130969881, 2130969882, 2130969893, 2130969894,
            2130969958, 2130969959, 2130969961, 2130969962, 2130970004, 2130970018, 2130970019, 2130970020,
            2130970021, 2130970022, 2130970023, 2130970024, 2130970025, 2130970026, 2130970027};
    public static final int[] ATTRS_20 = new int[]{2130968662, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968679, 2130968680,
            2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130969153,
            2130969154, 2130969408, 2130969489, 2130969491, 2130970001, 2130970002};
    public static final int[] ATTRS_21 = new int[]{16843065, 2130969139, 2130969180, 2130969421, 2130969727, 2130969729, 2130969971, 2130969974,
            2130969979};
    public static final int[] ATTRS_22 = new int[]{2130968622, 2130968671, 2130969010, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062,
            2130969063, 2130969064, 2130969143, 2130969416, 2130969481, 2130969533, 2130969535, 2130969536,
            2130969646};
    public static final int[] ATTRS_23 = new int[]{16843072, 2130968900, 2130969200};
    /**
     * ATTRS_24 has 24 values. Its positions 14 to 20, 2130969357 through 2130969539, make up the
     * whole of ATTRS_60, where the same ids sit at positions 0 to 6.
     */
    public static final int[] ATTRS_24 = new int[]{16843039, 16843040, 16843840, 2130968671, 2130968696, 2130968697, 2130968698, 2130968699,
            2130968700, 2130968702, 2130968703, 2130968704, 2130968705, 2130969127, 2130969357, 2130969358,
            2130969359, 2130969533, 2130969535, 2130969536, 2130969539, 2130969693, 2130969701, 2130969726};
    public static final int[] ATTRS_25 = new int[]{2130968627};
    public static final int[] ATTRS_26 = new int[]{2130969631, 2130969725};
    public static final int[] ATTRS_27 = new int[]{16843071, 16843072, 2130968749, 2130968750, 2130968751, 2130968753, 2130968754, 2130968755,
            2130968916, 2130968917, 2130968919, 2130968920, 2130968922};
    public static final int[] ATTRS_28 = new int[]{16843016, 2130968769, 2130968770, 2130968771};
    /**
     * ATTRS_29 has 42 values. Inserting a value anywhere before position 41 moves every later
     * value up one place. Each ATTRS_29 index constant past the insertion point would then read
     * the wrong id until it is raised by one.
     */
    public static final int[] ATTRS_29 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968775, 2130968776,
            2130968780, 2130968781, 2130968784, 2130968785, 2130968786, 2130968788, 2130968789, 2130968790,
            2130968791, 2130968792, 2130968793, 2130968794, 2130968799, 2130968800, 2130968801, 2130968803,
            2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130969026,
            2130969140, 2130969157, 2130969161, 2130969653, 2130969693, 2130969701, 2130969731, 2130969895,
            2130969910};
    public static final int[] ATTRS_30 = new int[]{2130968774, 2130968795, 2130968796, 2130968797, 2130969690, 2130969753, 2130969754};
    public static final int[] ATTRS_31 = new int[]{2130969181, 2130969183, 2130969184};
    public static final int[] ATTRS_32 = new int[]{2130968814, 2130968817};
    public static final int[] ATTRS_33 = new int[]{2130968815, 2130969388, 2130969691};
    public static final int[] ATTRS_34 = new int[]{2130968829, 2130968830, 2130968831, 2130968923, 2130969042, 2130969043, 2130969044, 2130969045,
            2130969046, 2130969047, 2130969048, 2130969049, 2130969057, 2130969122, 2130969411, 2130969675,
            2130969677, 2130969792, 2130969941, 2130969943, 2130969944, 2130969951, 2130969954, 2130969957};
    /**
     * ATTRS_35 holds 2130969243 and 2130969244 at positions 0 and 1.
     */
    public static final int[] ATTRS_35 = new int[]{2130969243, 2130969244};
    public static final int[] ATTRS_36 = new int[]{16843173, 16843551, 16844359, 2130968628, 2130969229};
    public static final int[] ATTRS_37 = new int[]{16843015, 2130968737, 2130968747, 2130968748};
    public static final int[] ATTRS_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968634,
            2130968691, 2130968692, 2130968693, 2130968768, 2130968905, 2130968906, 2130968990, 2130969091,
            2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099,
            2130969100, 2130969101, 2130969102, 2130969103, 2130969105, 2130969106, 2130969107, 2130969108,
            2130969109, 2130969130, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
            2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
            2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
            2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
            2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282,
            2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290,
            2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
            2130969300, 2130969303, 2130969308, 2130969471, 2130969472, 2130969548, 2130969555, 2130969605,
            2130969626, 2130969627, 2130969628, 2130969982, 2130969984, 2130969986, 2130970009};
    public static final int[] ATTRS_39 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968691, 2130968692, 2130968693,
            2130968768, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968902, 2130968905,
            2130968906, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097,
            2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969105, 2130969106,
            2130969107, 2130969108, 2130969109, 2130969130, 2130969237, 2130969245, 2130969246, 2130969247,
            2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
            2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
            2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
            2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
            2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
            2130969288, 2130969289, 2130969290, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
            2130969297, 2130969298, 2130969299, 2130969300, 2130969303, 2130969304, 2130969308};
    public static final int[] ATTRS_40 = new int[]{2130968908, 2130969561};
    public static final int[] ATTRS_41 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968631, 2130968634, 2130968691, 2130968692, 2130968693, 2130968768, 2130968901, 2130968905,
            2130968906, 2130968973, 2130968990, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095,
            2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103,
            2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969130, 2130969245, 2130969246,
            2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254,
            2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
            2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
            2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
            2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969287, 2130969288,
            2130969289, 2130969290, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297,
            2130969298, 2130969299, 2130969300, 2130969303, 2130969308, 2130969471, 2130969472, 2130969548,
            2130969555, 2130969605, 2130969628, 2130969984, 2130969986};
    public static final int[] ATTRS_42 = new int[]{2130969228, 2130969790};
    public static final int[] ATTRS_43 = new int[]{16842931, 2130969240, 2130969241, 2130969242, 2130969291, 2130969301, 2130969302};
    public static final int[] ATTRS_44 = new int[]{2130968644, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968956,
            2130968957, 2130968958, 2130969418};
    public static final int[] ATTRS_45 = new int[]{2130968641, 2130968642, 2130968688, 2130968837, 2130968995, 2130969126, 2130969761, 2130969916};
    public static final int[] ATTRS_46 = new int[]{2130969010};
    public static final int[] ATTRS_47 = new int[]{2130968828, 2130969010, 2130969050, 2130969051, 2130969140, 2130969731, 2130969744};
    public static final int[] ATTRS_48 = new int[]{2130968694, 2130968695};
    public static final int[] ATTRS_49 = new int[]{16842766, 2130968671, 2130968672, 2130968709, 2130969010, 2130969026, 2130969065, 2130969066,
            2130969140, 2130969155, 2130969410, 2130969620, 2130969653, 2130969693, 2130969701, 2130969731,
            2130969995};
    /**
     * ATTRS_50 holds one value, 2130968694, the same id found at position 0 of ATTRS_48.
     */
    public static final int[] ATTRS_50 = new int[]{2130968694};
    public static final int[] ATTRS_51 = new int[]{2130969217, 2130969314};
    public static final int[] ATTRS_52 = new int[]{2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118};
    public static final int[] ATTRS_53 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969110, 2130969119, 2130969120, 2130969121,
            2130969991};
    public static final int[] ATTRS_54 = new int[]{16843017, 16843264, 2130969124};
    public static final int[] ATTRS_55 = new int[]{16842755, 16842960, 16842961};
    /**
     * ATTRS_56 is ATTRS_55 without 16842960, so 16842961 sits at position 2 in ATTRS_55 and at
     * position 1 here.
     */
    public static final int[] ATTRS_56 = new int[]{16842755, 16842961};
    public static final int[] ATTRS_57 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] ATTRS_58 = new int[]{16843173, 16844052};
    public static final int[] ATTRS_59 = new int[]{2130968630, 2130968706, 2130968730, 2130968924, 2130968946, 2130969170, 2130969171, 2130969172,
            2130969173, 2130969530, 2130969655, 2130969661, 2130969672, 2130970011};
    public static final int[] ATTRS_60 = new int[]{2130969357, 2130969358, 2130969359, 2130969533, 2130969535, 2130969536, 2130969539};
    public static final int[] ATTRS_61 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968948, 2130969125, 2130969471, 2130969473, 2130969982, 2130969984,
            2130969986};
    public static final int[] ATTRS_62 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968948, 2130969125, 2130969471, 2130969473, 2130969984, 2130969986, 2130970013,
            2130970014, 2130970015, 2130970016, 2130970017};
    public static final int[] ATTRS_63 = new int[]{2130968948, 2130968990, 2130969125, 2130969226, 2130969473, 2130969548, 2130969550, 2130969551,
            2130969552, 2130969553, 2130969755, 2130969984};
    public static final int[] ATTRS_64 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968948, 2130969125, 2130969471, 2130969473, 2130969984, 2130969986, 2130970012,
            2130970013, 2130970014, 2130970015, 2130970016};
    public static final int[] ATTRS_65 = new int[]{2130969125, 2130969473, 2130969474, 2130969475, 2130969492, 2130969494, 2130969495, 2130969988,
            2130969989, 2130969990, 2130970006, 2130970007, 2130970008};
    public static final int[] ATTRS_66 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968691, 2130968692, 2130968693, 2130968768, 2130968905, 2130968906, 2130969130, 2130969245,
            2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253,
            2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
            2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269,
            2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
            2130969278, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
            2130969287, 2130969288, 2130969289, 2130969290, 2130969292, 2130969293, 2130969294, 2130969295,
            2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969303, 2130969308, 2130969409,
            2130969413, 2130969420, 2130969424};
    public static final int[] ATTRS_67 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968979, 2130968984, 2130969414, 2130969730};
    public static final int[] ATTRS_68 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_69 = new int[]{2130969178, 2130969182};
    public static final int[] ATTRS_70 = new int[]{16843436, 16843437};
    public static final int[] ATTRS_71 = new int[]{2130968664, 2130968665, 2130968666, 2130968667};
    public static final int[] ATTRS_72 = new int[]{2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365};
    public static final int[] ATTRS_73 = new int[]{16843296, 16843916, 2130969748, 2130969749, 2130969750, 2130969751};
    public static final int[] ATTRS_74 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968671, 2130968672, 2130968934,
            2130969010, 2130969156, 2130969158, 2130969159, 2130969160, 2130969162, 2130969163, 2130969653,
            2130969693, 2130969701, 2130969793, 2130969794, 2130969956};
    public static final int[] ATTRS_75 = new int[]{16842766, 2130968773, 2130969690, 2130969754};
    /**
     * ATTRS_76 has ten values; position 5 reads 2130969487, and position 7 reads 2130970028.
     */
    public static final int[] ATTRS_76 = new int[]{16843277, 2130968961, 2130968962, 2130968963, 2130968964, 2130969487, 2130969633, 2130970028,
            2130970029, 2130970030};
    public static final int[] ATTRS_77 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969198, 2130969210, 2130969211, 2130969218,
            2130969219, 2130969223};
    public static final int[] ATTRS_78 = new int[]{16843237, 2130968752, 2130968775, 2130968777, 2130968778, 2130968779, 2130968780, 2130969653,
            2130969693, 2130969701, 2130969784, 2130969793, 2130969794};
    public static final int[] ATTRS_79 = new int[]{16843015, 2130968737, 2130968739, 2130968741, 2130968742, 2130968747, 2130968767, 2130968782,
            2130969028, 2130969035, 2130969997};
    public static final int[] ATTRS_80 = new int[]{2130969785, 2130969786};
    public static final int[] ATTRS_81 = new int[]{2130968980, 2130968982, 2130968983, 2130968985, 2130969234};
    public static final int[] ATTRS_82 = new int[]{2130968747, 2130969997};
    public static final int[] ATTRS_83 = new int[]{2130969693, 2130969701};
    public static final int[] ATTRS_84 = new int[]{2130969919, 2130969920, 2130969921, 2130969975, 2130969976, 2130969977};
    public static final int[] ATTRS_85 = new int[]{16843958, 16844159, 2130969313};
    public static final int[] ATTRS_86 = new int[]{16842804, 16844159, 2130969313};
    public static final int[] ATTRS_87 = new int[]{2130968816, 2130969227};
    public static final int[] ATTRS_88 = new int[]{2130969332, 2130969334, 2130969481, 2130969802, 2130969942};
    public static final int[] ATTRS_89 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_90 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968629, 2130968909,
            2130969162, 2130969163, 2130969490, 2130969728, 2130969964};
    public static final int[] ATTRS_91 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969618, 2130969795};
    public static final int[] ATTRS_92 = new int[]{2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430};
    public static final int[] ATTRS_93 = new int[]{2130968631, 2130968634, 2130968990, 2130969470, 2130969472, 2130969548, 2130969626, 2130969627,
            2130969628, 2130969984};
    public static final int[] ATTRS_94 = new int[]{2130969493, 2130969496};
    public static final int[] ATTRS_95 = new int[]{2130968638, 2130968947, 2130969237, 2130969431, 2130969471, 2130969732};
    public static final int[] ATTRS_96 = new int[]{2130968965, 2130969238};
    public static final int[] ATTRS_97 = new int[]{2130969847, 2130969848, 2130969849};
    public static final int[] ATTRS_98 = new int[]{16843093, 16843097, 16843173, 2130969356, 2130969693};
    public static final int[] ATTRS_99 = new int[]{2130968671, 2130969010, 2130969196, 2130969197, 2130969202, 2130969203, 2130969207, 2130969208,
            2130969209, 2130969221, 2130969222, 2130969223, 2130969232, 2130969415};
    public static final int[] ATTRS_100 = new int[]{2130969133, 2130969205, 2130969417, 2130969533, 2130969539};
    public static final int[] ATTRS_101 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968712, 2130968982, 2130968983, 2130969001,
            2130969010, 2130969133, 2130969197, 2130969199, 2130969201, 2130969202, 2130969203, 2130969204,
            2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216,
            2130969220, 2130969223, 2130969224, 2130969415, 2130969693, 2130969701, 2130969796, 2130969797,
            2130969798, 2130969799, 2130969965};
    public static final int[] ATTRS_102 = new int[]{2130968813, 2130969845};
    public static final int[] ATTRS_103 = new int[]{2130968645, 2130968987, 2130968988, 2130968989, 2130969312, 2130969405, 2130969412, 2130969476,
            2130969485, 2130969498, 2130969654, 2130969765, 2130969766, 2130969767, 2130969768, 2130969769,
            2130969966, 2130969967, 2130969968};
    public static final int[] ATTRS_104 = new int[]{16843126, 16843465, 2130969529};
    public static final int[] ATTRS_105 = new int[]{2130969781};
    public static final int[] ATTRS_106 = new int[]{16842972, 16843551, 2130969279, 2130969471, 2130970009};
    public static final int[] ATTRS_107 = new int[]{2130969388};
    public static final int[] ATTRS_108 = new int[]{2130969422, 2130970000};
    public static final int[] ATTRS_109 = new int[]{2130969532, 2130969538};
    public static final int[] ATTRS_110 = new int[]{16842948, 16842987, 16842993, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074,
            2130969239, 2130969652, 2130969760, 2130969771};
    public static final int[] ATTRS_111 = new int[]{2130969186};
    public static final int[] ATTRS_112 = new int[]{2130968701};
    public static final int[] ATTRS_113 = new int[]{16842804, 16843087, 16843088, 2130968966, 2130968968, 2130969010, 2130969123, 2130969141,
            2130969481, 2130969793, 2130969794, 2130969940};
    public static final int[] ATTRS_114 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968632, 2130968633,
            2130968647, 2130968818, 2130968899, 2130968967, 2130969128, 2130969133, 2130969141, 2130969164,
            2130969236, 2130969629, 2130969630, 2130969683, 2130969684, 2130969685, 2130969800, 2130969809,
            2130969996, 2130970010};
    public static final int[] ATTRS_115 = new int[]{2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968935, 2130968936, 2130968937,
            2130968938, 2130968939};
    public static final int[] ATTRS_116 = new int[]{2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130969693,
            2130969701, 2130969793, 2130969794};
    /**
     * ATTRS_117 has eight values, positions 0 to 7. Its constants read positions 2 to 6, and
     * position 6 gives 2130969693.
     */
    public static final int[] ATTRS_117 = new int[]{16843039, 16843040, 16843840, 2130968671, 2130968696, 2130968928, 2130969693, 2130969701};
    public static final int[] ATTRS_118 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969131, 2130969132, 2130969230, 2130969231,
            2130969423, 2130969917, 2130969918, 2130969922, 2130969923, 2130969924, 2130969928, 2130969929,
            2130969930, 2130969934, 2130969935, 2130969936, 2130969971, 2130969972, 2130969973, 2130969978};
    public static final int[] ATTRS_119 = new int[]{2130969757, 2130969758, 2130969759};
    public static final int[] ATTRS_120 = new int[]{16843039, 2130968613, 2130968635, 2130968668, 2130968671, 2130968672, 2130969010, 2130969406,
            2130969693, 2130969701};
    public static final int[] ATTRS_121 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969613};
    public static final int[] ATTRS_122 = new int[]{16842960, 2130968907};
    /**
     * ATTRS_123 has the same six values in the same order as ATTRS_8 but is a distinct array. ==
     * between them is false while java.util.Arrays.equals returns true, and a write into one
     * leaves the other unchanged.
     */
    public static final int[] ATTRS_123 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_124 = new int[]{16843161};
    public static final int[] ATTRS_125 = new int[]{2130968969};
    public static final int[] ATTRS_126 = new int[]{16843044, 16843045, 16843074, 2130969733, 2130969764, 2130969812, 2130969813, 2130969815,
            2130969925, 2130969926, 2130969927, 2130969970, 2130969980, 2130969981};
    public static final int[] ATTRS_127 = new int[]{2130969997};
    public static final int[] ATTRS_128 = new int[]{16842754, 16842994, 16843087};
    /**
     * ATTRS_129's 27 values rise from first to last, so adding an id in numeric order shifts every
     * later position by one.
     */
    public static final int[] ATTRS_129 = new int[]{2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821, 2130969822, 2130969823,
            2130969824, 2130969825, 2130969826, 2130969827, 2130969828, 2130969829, 2130969830, 2130969831,
            2130969832, 2130969833, 2130969834, 2130969835, 2130969836, 2130969837, 2130969839, 2130969840,
            2130969842, 2130969843, 2130969844};
    /**
     * ATTRS_130's last four values, 2130969111, 2130969120, 2130969850 and 2130969905, also appear
     * in ATTRS_18, at positions 16, 17, 20 and 21 there against 12 to 15 here.
     */
    public static final int[] ATTRS_130 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969111, 2130969120, 2130969850, 2130969905};
    public static final int[] ATTRS_131 = new int[]{2130969900};
    /**
     * ATTRS_132 has 72 values. 2130969693 sits at its position 60, compared with 21 in ATTRS_24
     * and 37 in ATTRS_29, and 2130969701 directly follows it in each of the three arrays.
     */
    public static final int[] ATTRS_132 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968717, 2130968718,
            2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726,
            2130968727, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130969016,
            2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969029,
            2130969030, 2130969031, 2130969032, 2130969033, 2130969034, 2130969036, 2130969037, 2130969041,
            2130969135, 2130969136, 2130969137, 2130969138, 2130969147, 2130969148, 2130969149, 2130969150,
            2130969543, 2130969544, 2130969545, 2130969546, 2130969547, 2130969558, 2130969559, 2130969560,
            2130969615, 2130969616, 2130969617, 2130969693, 2130969701, 2130969774, 2130969775, 2130969776,
            2130969777, 2130969778, 2130969779, 2130969780, 2130969806, 2130969807, 2130969808};
    public static final int[] ATTRS_133 = new int[]{16842804, 2130969024, 2130969025};
    public static final int[] ATTRS_134 = new int[]{16842927, 16843072, 2130968738, 2130968826, 2130968827, 2130968910, 2130968911, 2130968912,
            2130968913, 2130968914, 2130968915, 2130969331, 2130969333, 2130969407, 2130969415, 2130969479,
            2130969480, 2130969613, 2130969801, 2130969803, 2130969804, 2130969941, 2130969945, 2130969946,
            2130969947, 2130969948, 2130969949, 2130969950, 2130969952, 2130969953};
    /**
     * ATTRS_135 has eight values and ends with 2130968671, which ATTRS_24 and ATTRS_117 both keep
     * at position 3.
     */
    public static final int[] ATTRS_135 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968671};
    public static final int[] ATTRS_136 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969982};
    public static final int[] ATTRS_137 = new int[]{16842960, 2130968653, 2130968903, 2130968904, 2130969005, 2130969238, 2130969468, 2130969548,
            2130969772, 2130969983, 2130969985};
    /**
     * ATTRS_138 starts with 2130968907, the value ATTRS_122 keeps at position 1.
     */
    public static final int[] ATTRS_138 = new int[]{2130968907, 2130969642, 2130969643, 2130969644, 2130969645};
    public static final int[] ATTRS_139 = new int[]{16842752, 16842970, 2130969534, 2130969537, 2130969915};
    public static final int[] ATTRS_140 = new int[]{16842964, 2130968671, 2130968672};
    /**
     * ATTRS_141 holds the single value 16842948, which ATTRS_38, ATTRS_39, ATTRS_41 and ATTRS_66
     * each keep at position 0.
     */
    public static final int[] ATTRS_141 = new int[]{16842948};
    /**
     * ATTRS_142 holds three values. 16842994 sits at position 1 here and in ATTRS_128, but at
     * position 0 of ATTRS_7.
     */
    public static final int[] ATTRS_142 = new int[]{16842960, 16842994, 16842995};
}
