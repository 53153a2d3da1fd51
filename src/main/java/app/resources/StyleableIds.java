/*
 * Holds two kinds of public static final values: int arrays of ids, STYLEABLE_1 through
 * STYLEABLE_142, and int positions named STYLEABLE_n_INDEX_k, where n names one of those arrays
 * and k is the position the constant holds. A position constant is meant as an index into its own
 * array, so STYLEABLE_24_INDEX_17 selects element 17 of STYLEABLE_24, which is 2130969531. Nothing
 * is computed and there are no methods: one static block assigns every field exactly once when the
 * class is first initialized. The position constants are declared and assigned interleaved across
 * arrays, so the constants for one array are scattered through the list rather than grouped.
 */
package app.resources;

/**
 * Attribute id arrays for reading styled attributes, each followed by the
 * positions of single attributes within it.
 */
public abstract class StyleableIds {
    /**
     * Declared blank final and assigned in the static block instead of here, so the value is not a
     * compile-time constant. It cannot be used as a switch case label, other classes read it at
     * run time instead of inlining 17, and the first read of any field initializes the whole
     * class, building every array below. STYLEABLE_24 has 24 entries, so its valid positions run
     * from 0 to 23; a value of 24 or more would throw ArrayIndexOutOfBoundsException when used.
     */
    public static final int STYLEABLE_24_INDEX_17;
    /**
     * STYLEABLE_74 has 22 entries, positions 0 to 21, and this class defines constants for 0 to 16
     * and 19 to 21 only. Position 16 yields 2130969608 and position 19 yields 2130969735;
     * positions 17 and 18, holding 2130969650 and 2130969658, have no named constant, so reading
     * them needs a literal index.
     */
    public static final int STYLEABLE_74_INDEX_16;
    /**
     * STYLEABLE_85 and STYLEABLE_86 hold the same ids at positions 1 and 2, namely 16844159 and
     * 2130969339, so INDEX_1 and INDEX_2 select equal values in either array. Position 0 differs:
     * 16843958 here against 16842804 in STYLEABLE_86, so swapping the two arrays at position 0
     * reads a different id.
     */
    public static final int STYLEABLE_85_INDEX_1;
    /**
     * STYLEABLE_129 has 27 entries and every position from 0 to 26 has a constant. Its ids run
     * consecutively from 2130969757 up to 2130969778, then skip 2130969779 and 2130969782, so an
     * id cannot be found by adding the position to the first entry: position 2 gives 2130969759,
     * but position 22 gives 2130969780, not 2130969779.
     */
    public static final int STYLEABLE_129_INDEX_2;
    /**
     * STYLEABLE_132 is the longest array with position constants: 72 entries, positions 0 to 71.
     * Constants exist for 0 to 59 and 62 to 71; positions 60 and 61, holding 2130969650 and
     * 2130969658, have none. Position 10 yields 2130968720 and position 64 yields 2130969718.
     */
    public static final int STYLEABLE_132_INDEX_10;
    public static final int STYLEABLE_132_INDEX_64;
    /**
     * STYLEABLE_60 holds the same seven ids as positions 14 to 20 of STYLEABLE_24, so the id
     * selected here, 2130969533, sits at position 4 of STYLEABLE_60. A position constant belongs
     * to one array only; reading STYLEABLE_60 with this constant would throw, because that array
     * has only 7 entries.
     */
    public static final int STYLEABLE_24_INDEX_18;
    public static final int STYLEABLE_74_INDEX_19;
    public static final int STYLEABLE_85_INDEX_2;
    /**
     * STYLEABLE_107 has one entry, 2130969410, so 0 is its only valid position. The same id sits
     * at position 1 of STYLEABLE_33, reached there through STYLEABLE_33_INDEX_1.
     */
    public static final int STYLEABLE_107_INDEX_0;
    public static final int STYLEABLE_129_INDEX_3;
    public static final int STYLEABLE_132_INDEX_11;
    public static final int STYLEABLE_132_INDEX_65;
    public static final int STYLEABLE_24_INDEX_19;
    /**
     * STYLEABLE_50 holds only 2130968691, which is also element 0 of STYLEABLE_48, so this
     * constant and STYLEABLE_48_INDEX_0 both equal 0 and select the same id from their own arrays.
     */
    public static final int STYLEABLE_50_INDEX_0;
    public static final int STYLEABLE_74_INDEX_20;
    public static final int STYLEABLE_129_INDEX_4;
    public static final int STYLEABLE_132_INDEX_12;
    public static final int STYLEABLE_132_INDEX_66;
    public static final int STYLEABLE_24_INDEX_20;
    /**
     * STYLEABLE_32 has two entries, 2130968819 and 2130968822, and both positions have constants,
     * this one and STYLEABLE_32_INDEX_1.
     */
    public static final int STYLEABLE_32_INDEX_0;
    public static final int STYLEABLE_74_INDEX_21;
    public static final int STYLEABLE_86_INDEX_0;
    public static final int STYLEABLE_129_INDEX_5;
    public static final int STYLEABLE_132_INDEX_13;
    public static final int STYLEABLE_132_INDEX_67;
    public static final int STYLEABLE_24_INDEX_21;
    public static final int STYLEABLE_32_INDEX_1;
    public static final int STYLEABLE_86_INDEX_1;
    public static final int STYLEABLE_129_INDEX_6;
    public static final int STYLEABLE_132_INDEX_14;
    public static final int STYLEABLE_132_INDEX_68;
    /**
     * Position 23 is the last one in STYLEABLE_24 and yields 2130969662. Position 22, holding
     * 2130969658, has no constant. Appending an id to that array would need a new
     * STYLEABLE_24_INDEX_24 field, declared here and assigned in the static block.
     */
    public static final int STYLEABLE_24_INDEX_23;
    /**
     * STYLEABLE_75 has four entries, 16842766, 2130968777, 2130969643 and 2130969690, and every
     * position from 0 to 3 has a constant.
     */
    public static final int STYLEABLE_75_INDEX_0;
    public static final int STYLEABLE_86_INDEX_2;
    public static final int STYLEABLE_129_INDEX_7;
    public static final int STYLEABLE_132_INDEX_15;
    public static final int STYLEABLE_132_INDEX_69;
    /**
     * STYLEABLE_20 has 22 entries and constants for every position from 0 to 21, from 2130968660
     * at position 0 to 2130969950 at position 21.
     */
    public static final int STYLEABLE_20_INDEX_0;
    public static final int STYLEABLE_33_INDEX_0;
    public static final int STYLEABLE_75_INDEX_1;
    public static final int STYLEABLE_129_INDEX_8;
    public static final int STYLEABLE_132_INDEX_16;
    public static final int STYLEABLE_132_INDEX_70;
    public static final int STYLEABLE_20_INDEX_1;
    public static final int STYLEABLE_33_INDEX_1;
    /**
     * STYLEABLE_54 has three entries, 16843017, 16843264 and 2130969150, covered by positions 0 to
     * 2.
     */
    public static final int STYLEABLE_54_INDEX_0;
    public static final int STYLEABLE_75_INDEX_2;
    /**
     * STYLEABLE_87 has two entries, 2130968821 and 2130969245, covered by INDEX_0 and INDEX_1.
     */
    public static final int STYLEABLE_87_INDEX_0;
    /**
     * STYLEABLE_112 has the single entry 2130968698, so only position 0 is valid.
     */
    public static final int STYLEABLE_112_INDEX_0;
    public static final int STYLEABLE_129_INDEX_9;
    public static final int STYLEABLE_132_INDEX_17;
    public static final int STYLEABLE_132_INDEX_71;
    public static final int STYLEABLE_20_INDEX_2;
    public static final int STYLEABLE_33_INDEX_2;
    public static final int STYLEABLE_54_INDEX_1;
    public static final int STYLEABLE_75_INDEX_3;
    public static final int STYLEABLE_87_INDEX_1;
    public static final int STYLEABLE_129_INDEX_10;
    public static final int STYLEABLE_132_INDEX_18;
    public static final int STYLEABLE_20_INDEX_3;
    public static final int STYLEABLE_54_INDEX_2;
    public static final int STYLEABLE_129_INDEX_11;
    public static final int STYLEABLE_132_INDEX_19;
    /**
     * STYLEABLE_133 holds 16842804, 2130969048 and 2130969049. The id 16842804 also opens
     * STYLEABLE_86, STYLEABLE_17, STYLEABLE_18, STYLEABLE_29 and others, always at position 0
     * there.
     */
    public static final int STYLEABLE_133_INDEX_0;
    public static final int STYLEABLE_20_INDEX_4;
    /**
     * STYLEABLE_34 has 24 entries, and its constants cover every position from 0 to 23.
     */
    public static final int STYLEABLE_34_INDEX_0;
    /**
     * STYLEABLE_76 has 10 entries, and its constants cover positions 1 to 4 and 6 to 9. Position
     * 0, holding 16843277, and position 5, holding 2130969515, have none. Position 1 yields
     * 2130968968.
     */
    public static final int STYLEABLE_76_INDEX_1;
    public static final int STYLEABLE_88_INDEX_0;
    public static final int STYLEABLE_129_INDEX_12;
    public static final int STYLEABLE_132_INDEX_20;
    public static final int STYLEABLE_133_INDEX_1;
    public static final int STYLEABLE_20_INDEX_5;
    /**
     * STYLEABLE_29 has 42 entries, and its constants cover positions 0 to 37 and 39 to 41.
     * Position 38, holding 2130969658, has none, while position 37, holding 2130969650, does.
     * Position 41 is the last entry, 2130969853.
     */
    public static final int STYLEABLE_29_INDEX_0;
    public static final int STYLEABLE_34_INDEX_1;
    public static final int STYLEABLE_76_INDEX_2;
    public static final int STYLEABLE_88_INDEX_1;
    /**
     * STYLEABLE_115 has 10 entries, each with a constant. Its ids go from 2130968936 to 2130968940
     * and then jump to 2130968942, so position 5 yields 2130968942. The skipped id 2130968941 sits
     * at position 8 of STYLEABLE_74.
     */
    public static final int STYLEABLE_115_INDEX_0;
    public static final int STYLEABLE_129_INDEX_13;
    public static final int STYLEABLE_132_INDEX_21;
    public static final int STYLEABLE_133_INDEX_2;
    public static final int STYLEABLE_20_INDEX_6;
    public static final int STYLEABLE_29_INDEX_1;
    public static final int STYLEABLE_34_INDEX_2;
    public static final int STYLEABLE_76_INDEX_3;
    public static final int STYLEABLE_88_INDEX_2;
    public static final int STYLEABLE_115_INDEX_1;
    public static final int STYLEABLE_129_INDEX_14;
    public static final int STYLEABLE_132_INDEX_22;
    public static final int STYLEABLE_20_INDEX_7;
    public static final int STYLEABLE_29_INDEX_2;
    public static final int STYLEABLE_34_INDEX_3;
    public static final int STYLEABLE_76_INDEX_4;
    public static final int STYLEABLE_88_INDEX_3;
    public static final int STYLEABLE_115_INDEX_2;
    public static final int STYLEABLE_129_INDEX_15;
    public static final int STYLEABLE_132_INDEX_23;
    public static final int STYLEABLE_20_INDEX_8;
    public static final int STYLEABLE_29_INDEX_3;
    public static final int STYLEABLE_34_INDEX_4;
    public static final int STYLEABLE_76_INDEX_6;
    public static final int STYLEABLE_88_INDEX_4;
    public static final int STYLEABLE_115_INDEX_3;
    public static final int STYLEABLE_129_INDEX_16;
    public static final int STYLEABLE_132_INDEX_24;
    public static final int STYLEABLE_20_INDEX_9;
    public static final int STYLEABLE_29_INDEX_4;
    public static final int STYLEABLE_34_INDEX_5;
    public static final int STYLEABLE_76_INDEX_7;
    public static final int STYLEABLE_115_INDEX_4;
    public static final int STYLEABLE_129_INDEX_17;
    public static final int STYLEABLE_132_INDEX_25;
    public static final int STYLEABLE_20_INDEX_10;
    public static final int STYLEABLE_29_INDEX_5;
    public static final int STYLEABLE_34_INDEX_6;
    public static final int STYLEABLE_76_INDEX_8;
    public static final int STYLEABLE_115_INDEX_5;
    public static final int STYLEABLE_129_INDEX_18;
    public static final int STYLEABLE_132_INDEX_26;
    public static final int STYLEABLE_20_INDEX_11;
    public static final int STYLEABLE_29_INDEX_6;
    public static final int STYLEABLE_34_INDEX_7;
    public static final int STYLEABLE_76_INDEX_9;
    public static final int STYLEABLE_115_INDEX_6;
    public static final int STYLEABLE_129_INDEX_19;
    public static final int STYLEABLE_132_INDEX_27;
    public static final int STYLEABLE_20_INDEX_12;
    public static final int STYLEABLE_29_INDEX_7;
    public static final int STYLEABLE_34_INDEX_8;
    public static final int STYLEABLE_115_INDEX_7;
    public static final int STYLEABLE_129_INDEX_20;
    public static final int STYLEABLE_132_INDEX_28;
    public static final int STYLEABLE_20_INDEX_13;
    public static final int STYLEABLE_29_INDEX_8;
    public static final int STYLEABLE_34_INDEX_9;
    /**
     * STYLEABLE_77 has 10 entries, each with a constant. Its first four ids, 16843191 to 16843194,
     * are positions 1 to 4 of STYLEABLE_74, so STYLEABLE_77_INDEX_0 and STYLEABLE_74_INDEX_1
     * select the same id through different numbers.
     */
    public static final int STYLEABLE_77_INDEX_0;
    public static final int STYLEABLE_115_INDEX_8;
    public static final int STYLEABLE_129_INDEX_21;
    public static final int STYLEABLE_132_INDEX_29;
    public static final int STYLEABLE_20_INDEX_14;
    public static final int STYLEABLE_29_INDEX_9;
    public static final int STYLEABLE_34_INDEX_10;
    public static final int STYLEABLE_77_INDEX_1;
    public static final int STYLEABLE_115_INDEX_9;
    public static final int STYLEABLE_129_INDEX_22;
    public static final int STYLEABLE_132_INDEX_30;
    public static final int STYLEABLE_20_INDEX_15;
    public static final int STYLEABLE_29_INDEX_10;
    public static final int STYLEABLE_34_INDEX_11;
    public static final int STYLEABLE_77_INDEX_2;
    public static final int STYLEABLE_129_INDEX_23;
    public static final int STYLEABLE_132_INDEX_31;
    public static final int STYLEABLE_20_INDEX_16;
    public static final int STYLEABLE_29_INDEX_11;
    public static final int STYLEABLE_34_INDEX_12;
    public static final int STYLEABLE_77_INDEX_3;
    public static final int STYLEABLE_129_INDEX_24;
    public static final int STYLEABLE_132_INDEX_32;
    public static final int STYLEABLE_20_INDEX_17;
    public static final int STYLEABLE_29_INDEX_12;
    public static final int STYLEABLE_34_INDEX_13;
    public static final int STYLEABLE_77_INDEX_4;
    /**
     * STYLEABLE_117 has 8 entries, but only positions 2 to 6 have constants. Its first five ids
     * equal the first five of STYLEABLE_24, so for k from 2 to 4 both arrays give the same id. At
     * position 5 they differ: 2130968935 here against 2130968694 in STYLEABLE_24.
     */
    public static final int STYLEABLE_117_INDEX_2;
    public static final int STYLEABLE_129_INDEX_25;
    public static final int STYLEABLE_132_INDEX_33;
    public static final int STYLEABLE_20_INDEX_18;
    public static final int STYLEABLE_29_INDEX_13;
    public static final int STYLEABLE_34_INDEX_14;
    public static final int STYLEABLE_77_INDEX_5;
    public static final int STYLEABLE_117_INDEX_3;
    public static final int STYLEABLE_129_INDEX_26;
    public static final int STYLEABLE_132_INDEX_34;
    public static final int STYLEABLE_20_INDEX_19;
    public static final int STYLEABLE_29_INDEX_14;
    public static final int STYLEABLE_34_INDEX_15;
    public static final int STYLEABLE_77_INDEX_6;
    /**
     * STYLEABLE_98 has five entries, 16843093, 16843097, 16843173, 2130969378 and 2130969650, each
     * with a constant.
     */
    public static final int STYLEABLE_98_INDEX_0;
    public static final int STYLEABLE_117_INDEX_4;
    public static final int STYLEABLE_132_INDEX_35;
    public static final int STYLEABLE_20_INDEX_20;
    public static final int STYLEABLE_29_INDEX_15;
    public static final int STYLEABLE_34_INDEX_16;
    public static final int STYLEABLE_77_INDEX_7;
    public static final int STYLEABLE_98_INDEX_1;
    public static final int STYLEABLE_117_INDEX_5;
    /**
     * STYLEABLE_130 has 16 entries, and its constants cover positions 0 to 10, 12 and 14.
     * Positions 11, 13 and 15 have none. Position 12 yields 2130969136 and position 14 yields
     * 2130969791.
     */
    public static final int STYLEABLE_130_INDEX_0;
    public static final int STYLEABLE_132_INDEX_36;
    public static final int STYLEABLE_20_INDEX_21;
    public static final int STYLEABLE_29_INDEX_16;
    public static final int STYLEABLE_34_INDEX_17;
    public static final int STYLEABLE_77_INDEX_8;
    public static final int STYLEABLE_98_INDEX_2;
    public static final int STYLEABLE_117_INDEX_6;
    public static final int STYLEABLE_130_INDEX_1;
    public static final int STYLEABLE_132_INDEX_37;
    public static final int STYLEABLE_29_INDEX_17;
    public static final int STYLEABLE_34_INDEX_18;
    public static final int STYLEABLE_77_INDEX_9;
    public static final int STYLEABLE_98_INDEX_3;
    public static final int STYLEABLE_130_INDEX_2;
    public static final int STYLEABLE_132_INDEX_38;
    public static final int STYLEABLE_29_INDEX_18;
    public static final int STYLEABLE_34_INDEX_19;
    /**
     * STYLEABLE_73 has six entries, 16843296, 16843916 and 2130969684 to 2130969687, each with a
     * constant.
     */
    public static final int STYLEABLE_73_INDEX_0;
    public static final int STYLEABLE_98_INDEX_4;
    public static final int STYLEABLE_130_INDEX_3;
    public static final int STYLEABLE_132_INDEX_39;
    public static final int STYLEABLE_29_INDEX_19;
    public static final int STYLEABLE_34_INDEX_20;
    public static final int STYLEABLE_73_INDEX_1;
    public static final int STYLEABLE_130_INDEX_4;
    public static final int STYLEABLE_132_INDEX_40;
    /**
     * STYLEABLE_23 holds 16843072, 2130968907 and 2130969218, covered by positions 0 to 2.
     */
    public static final int STYLEABLE_23_INDEX_0;
    public static final int STYLEABLE_29_INDEX_20;
    public static final int STYLEABLE_34_INDEX_21;
    public static final int STYLEABLE_73_INDEX_2;
    /**
     * STYLEABLE_79 has 11 entries, and its constants cover positions 0 to 4 and 6 to 10. Position
     * 5, holding 2130968751, has none. Position 10 yields 2130969945, which is also position 1 of
     * STYLEABLE_82 and the single entry of STYLEABLE_127.
     */
    public static final int STYLEABLE_79_INDEX_0;
    /**
     * STYLEABLE_99 has 14 entries, each with a constant, from 2130968668 at position 0 to
     * 2130969437 at position 13.
     */
    public static final int STYLEABLE_99_INDEX_0;
    /**
     * STYLEABLE_120 has 10 entries, each with a constant. Positions 8 and 9 hold 2130969650 and
     * 2130969658, the same pair that has no constants in STYLEABLE_132 and STYLEABLE_74.
     */
    public static final int STYLEABLE_120_INDEX_0;
    public static final int STYLEABLE_130_INDEX_5;
    public static final int STYLEABLE_132_INDEX_41;
    public static final int STYLEABLE_23_INDEX_1;
    public static final int STYLEABLE_29_INDEX_21;
    public static final int STYLEABLE_34_INDEX_22;
    public static final int STYLEABLE_73_INDEX_3;
    public static final int STYLEABLE_79_INDEX_1;
    public static final int STYLEABLE_99_INDEX_1;
    public static final int STYLEABLE_120_INDEX_1;
    public static final int STYLEABLE_130_INDEX_6;
    public static final int STYLEABLE_132_INDEX_42;
    public static final int STYLEABLE_23_INDEX_2;
    public static final int STYLEABLE_29_INDEX_22;
    public static final int STYLEABLE_34_INDEX_23;
    public static final int STYLEABLE_73_INDEX_4;
    public static final int STYLEABLE_79_INDEX_2;
    public static final int STYLEABLE_99_INDEX_2;
    public static final int STYLEABLE_120_INDEX_2;
    public static final int STYLEABLE_130_INDEX_7;
    public static final int STYLEABLE_132_INDEX_43;
    public static final int STYLEABLE_29_INDEX_23;
    public static final int STYLEABLE_73_INDEX_5;
    public static final int STYLEABLE_79_INDEX_3;
    public static final int STYLEABLE_99_INDEX_3;
    public static final int STYLEABLE_120_INDEX_3;
    public static final int STYLEABLE_130_INDEX_8;
    public static final int STYLEABLE_132_INDEX_44;
    public static final int STYLEABLE_24_INDEX_0;
    public static final int STYLEABLE_29_INDEX_24;
    /**
     * STYLEABLE_35 has two entries, 2130969262 and 2130969263, covered by positions 0 and 1.
     */
    public static final int STYLEABLE_35_INDEX_0;
    public static final int STYLEABLE_79_INDEX_4;
    public static final int STYLEABLE_99_INDEX_4;
    public static final int STYLEABLE_120_INDEX_4;
    public static final int STYLEABLE_130_INDEX_9;
    public static final int STYLEABLE_132_INDEX_45;
    public static final int STYLEABLE_24_INDEX_1;
    public static final int STYLEABLE_29_INDEX_25;
    public static final int STYLEABLE_35_INDEX_1;
    public static final int STYLEABLE_74_INDEX_0;
    public static final int STYLEABLE_79_INDEX_6;
    public static final int STYLEABLE_99_INDEX_5;
    public static final int STYLEABLE_120_INDEX_5;
    public static final int STYLEABLE_130_INDEX_10;
    public static final int STYLEABLE_132_INDEX_46;
    /**
     * STYLEABLE_11 has nine entries, and its constants cover every position from 0 to 8; position
     * 8 yields 2130969733.
     */
    public static final int STYLEABLE_11_INDEX_0;
    public static final int STYLEABLE_24_INDEX_2;
    public static final int STYLEABLE_29_INDEX_26;
    public static final int STYLEABLE_74_INDEX_1;
    public static final int STYLEABLE_79_INDEX_7;
    public static final int STYLEABLE_99_INDEX_6;
    public static final int STYLEABLE_120_INDEX_6;
    public static final int STYLEABLE_130_INDEX_12;
    public static final int STYLEABLE_132_INDEX_47;
    public static final int STYLEABLE_11_INDEX_1;
    public static final int STYLEABLE_24_INDEX_3;
    public static final int STYLEABLE_29_INDEX_27;
    public static final int STYLEABLE_74_INDEX_2;
    public static final int STYLEABLE_79_INDEX_8;
    public static final int STYLEABLE_99_INDEX_7;
    public static final int STYLEABLE_120_INDEX_7;
    public static final int STYLEABLE_130_INDEX_14;
    public static final int STYLEABLE_132_INDEX_48;
    public static final int STYLEABLE_11_INDEX_2;
    public static final int STYLEABLE_24_INDEX_4;
    public static final int STYLEABLE_29_INDEX_28;
    public static final int STYLEABLE_74_INDEX_3;
    public static final int STYLEABLE_79_INDEX_9;
    public static final int STYLEABLE_99_INDEX_8;
    public static final int STYLEABLE_120_INDEX_8;
    public static final int STYLEABLE_132_INDEX_49;
    public static final int STYLEABLE_11_INDEX_3;
    public static final int STYLEABLE_24_INDEX_5;
    public static final int STYLEABLE_29_INDEX_29;
    public static final int STYLEABLE_74_INDEX_4;
    public static final int STYLEABLE_79_INDEX_10;
    public static final int STYLEABLE_99_INDEX_9;
    public static final int STYLEABLE_120_INDEX_9;
    /**
     * STYLEABLE_131 has the single entry 2130969842, so this constant, 0, is its only valid
     * position.
     */
    public static final int STYLEABLE_131_INDEX_0;
    public static final int STYLEABLE_132_INDEX_50;
    public static final int STYLEABLE_11_INDEX_4;
    public static final int STYLEABLE_24_INDEX_6;
    public static final int STYLEABLE_29_INDEX_30;
    public static final int STYLEABLE_74_INDEX_5;
    public static final int STYLEABLE_99_INDEX_10;
    public static final int STYLEABLE_132_INDEX_51;
    public static final int STYLEABLE_11_INDEX_5;
    public static final int STYLEABLE_24_INDEX_7;
    public static final int STYLEABLE_29_INDEX_31;
    public static final int STYLEABLE_74_INDEX_6;
    public static final int STYLEABLE_99_INDEX_11;
    public static final int STYLEABLE_132_INDEX_0;
    public static final int STYLEABLE_132_INDEX_52;
    public static final int STYLEABLE_11_INDEX_6;
    public static final int STYLEABLE_24_INDEX_8;
    public static final int STYLEABLE_29_INDEX_32;
    public static final int STYLEABLE_74_INDEX_7;
    public static final int STYLEABLE_99_INDEX_12;
    public static final int STYLEABLE_132_INDEX_1;
    public static final int STYLEABLE_132_INDEX_53;
    public static final int STYLEABLE_11_INDEX_7;
    public static final int STYLEABLE_24_INDEX_9;
    public static final int STYLEABLE_29_INDEX_33;
    public static final int STYLEABLE_74_INDEX_8;
    /**
     * STYLEABLE_82 holds 2130968751 and 2130969945. Both ids also appear in STYLEABLE_79, at
     * positions 5 and 10, so the positions differ between the two arrays.
     */
    public static final int STYLEABLE_82_INDEX_0;
    public static final int STYLEABLE_99_INDEX_13;
    public static final int STYLEABLE_132_INDEX_2;
    public static final int STYLEABLE_132_INDEX_54;
    public static final int STYLEABLE_11_INDEX_8;
    public static final int STYLEABLE_24_INDEX_10;
    public static final int STYLEABLE_29_INDEX_34;
    public static final int STYLEABLE_74_INDEX_9;
    public static final int STYLEABLE_82_INDEX_1;
    public static final int STYLEABLE_132_INDEX_3;
    public static final int STYLEABLE_132_INDEX_55;
    public static final int STYLEABLE_24_INDEX_11;
    public static final int STYLEABLE_29_INDEX_35;
    public static final int STYLEABLE_74_INDEX_10;
    public static final int STYLEABLE_132_INDEX_4;
    public static final int STYLEABLE_132_INDEX_56;
    public static final int STYLEABLE_24_INDEX_12;
    public static final int STYLEABLE_29_INDEX_36;
    public static final int STYLEABLE_74_INDEX_11;
    /**
     * STYLEABLE_83 consists of just 2130969650 and 2130969658, covered by positions 0 and 1.
     */
    public static final int STYLEABLE_83_INDEX_0;
    public static final int STYLEABLE_132_INDEX_5;
    public static final int STYLEABLE_132_INDEX_57;
    /**
     * STYLEABLE_13 holds 2130969331, 2130969332 and 2130969333, covered by positions 0 to 2.
     */
    public static final int STYLEABLE_13_INDEX_0;
    public static final int STYLEABLE_24_INDEX_13;
    public static final int STYLEABLE_29_INDEX_37;
    public static final int STYLEABLE_74_INDEX_12;
    public static final int STYLEABLE_83_INDEX_1;
    public static final int STYLEABLE_132_INDEX_6;
    public static final int STYLEABLE_132_INDEX_58;
    public static final int STYLEABLE_13_INDEX_1;
    public static final int STYLEABLE_24_INDEX_14;
    public static final int STYLEABLE_29_INDEX_39;
    public static final int STYLEABLE_74_INDEX_13;
    public static final int STYLEABLE_132_INDEX_7;
    public static final int STYLEABLE_132_INDEX_59;
    public static final int STYLEABLE_13_INDEX_2;
    public static final int STYLEABLE_24_INDEX_15;
    public static final int STYLEABLE_29_INDEX_40;
    /**
     * STYLEABLE_48 holds 2130968691 and 2130968692; element 0 is the sole entry of STYLEABLE_50.
     */
    public static final int STYLEABLE_48_INDEX_0;
    public static final int STYLEABLE_74_INDEX_14;
    public static final int STYLEABLE_129_INDEX_0;
    public static final int STYLEABLE_132_INDEX_8;
    public static final int STYLEABLE_132_INDEX_62;
    public static final int STYLEABLE_24_INDEX_16;
    public static final int STYLEABLE_29_INDEX_41;
    public static final int STYLEABLE_48_INDEX_1;
    public static final int STYLEABLE_74_INDEX_15;
    public static final int STYLEABLE_85_INDEX_0;
    public static final int STYLEABLE_129_INDEX_1;
    public static final int STYLEABLE_132_INDEX_9;
    public static final int STYLEABLE_132_INDEX_63;
    /**
     * Each array field is final only as a reference; its elements can still be written. Every
     * reader shares the one instance built in the static block, so a write through any field
     * changes the ids that all later readers see. The arrays must therefore be treated as
     * read-only.
     */
    public static final int[] STYLEABLE_1;
    public static final int[] STYLEABLE_2;
    public static final int[] STYLEABLE_3;
    /**
     * STYLEABLE_4 is built with new int[0], so it has length 0; any index into it throws
     * ArrayIndexOutOfBoundsException, and no position constant names it.
     */
    public static final int[] STYLEABLE_4;
    public static final int[] STYLEABLE_5;
    public static final int[] STYLEABLE_6;
    public static final int[] STYLEABLE_7;
    public static final int[] STYLEABLE_8;
    public static final int[] STYLEABLE_9;
    public static final int[] STYLEABLE_10;
    public static final int[] STYLEABLE_11;
    public static final int[] STYLEABLE_12;
    public static final int[] STYLEABLE_13;
    /**
     * STYLEABLE_14 is also a zero-length array, but it is a separate instance from STYLEABLE_4:
     * the two compare unequal with == and equal with Arrays.equals.
     */
    public static final int[] STYLEABLE_14;
    public static final int[] STYLEABLE_15;
    public static final int[] STYLEABLE_16;
    public static final int[] STYLEABLE_17;
    /**
     * Many arrays, such as STYLEABLE_1, STYLEABLE_18 and STYLEABLE_19, have no position constants
     * in this class, so positions into them appear nowhere here.
     */
    public static final int[] STYLEABLE_18;
    public static final int[] STYLEABLE_19;
    public static final int[] STYLEABLE_20;
    public static final int[] STYLEABLE_21;
    public static final int[] STYLEABLE_22;
    public static final int[] STYLEABLE_23;
    public static final int[] STYLEABLE_24;
    public static final int[] STYLEABLE_25;
    public static final int[] STYLEABLE_26;
    public static final int[] STYLEABLE_27;
    public static final int[] STYLEABLE_28;
    public static final int[] STYLEABLE_29;
    public static final int[] STYLEABLE_30;
    public static final int[] STYLEABLE_31;
    public static final int[] STYLEABLE_32;
    public static final int[] STYLEABLE_33;
    public static final int[] STYLEABLE_34;
    public static final int[] STYLEABLE_35;
    public static final int[] STYLEABLE_36;
    public static final int[] STYLEABLE_37;
    public static final int[] STYLEABLE_38;
    public static final int[] STYLEABLE_39;
    public static final int[] STYLEABLE_40;
    public static final int[] STYLEABLE_41;
    public static final int[] STYLEABLE_42;
    public static final int[] STYLEABLE_43;
    public static final int[] STYLEABLE_44;
    public static final int[] STYLEABLE_45;
    public static final int[] STYLEABLE_46;
    public static final int[] STYLEABLE_47;
    public static final int[] STYLEABLE_48;
    public static final int[] STYLEABLE_49;
    public static final int[] STYLEABLE_50;
    public static final int[] STYLEABLE_51;
    public static final int[] STYLEABLE_52;
    public static final int[] STYLEABLE_53;
    public static final int[] STYLEABLE_54;
    public static final int[] STYLEABLE_55;
    public static final int[] STYLEABLE_56;
    public static final int[] STYLEABLE_57;
    public static final int[] STYLEABLE_58;
    public static final int[] STYLEABLE_59;
    public static final int[] STYLEABLE_60;
    public static final int[] STYLEABLE_61;
    public static final int[] STYLEABLE_62;
    public static final int[] STYLEABLE_63;
    public static final int[] STYLEABLE_64;
    public static final int[] STYLEABLE_65;
    public static final int[] STYLEABLE_66;
    public static final int[] STYLEABLE_67;
    public static final int[] STYLEABLE_68;
    public static final int[] STYLEABLE_69;
    public static final int[] STYLEABLE_70;
    public static final int[] STYLEABLE_71;
    public static final int[] STYLEABLE_72;
    public static final int[] STYLEABLE_73;
    public static final int[] STYLEABLE_74;
    public static final int[] STYLEABLE_75;
    public static final int[] STYLEABLE_76;
    public static final int[] STYLEABLE_77;
    public static final int[] STYLEABLE_78;
    public static final int[] STYLEABLE_79;
    public static final int[] STYLEABLE_80;
    public static final int[] STYLEABLE_81;
    public static final int[] STYLEABLE_82;
    public static final int[] STYLEABLE_83;
    public static final int[] STYLEABLE_84;
    public static final int[] STYLEABLE_85;
    public static final int[] STYLEABLE_86;
    public static final int[] STYLEABLE_87;
    public static final int[] STYLEABLE_88;
    public static final int[] STYLEABLE_89;
    public static final int[] STYLEABLE_90;
    public static final int[] STYLEABLE_91;
    public static final int[] STYLEABLE_92;
    public static final int[] STYLEABLE_93;
    public static final int[] STYLEABLE_94;
    public static final int[] STYLEABLE_95;
    public static final int[] STYLEABLE_96;
    public static final int[] STYLEABLE_97;
    public static final int[] STYLEABLE_98;
    public static final int[] STYLEABLE_99;
    public static final int[] STYLEABLE_100;
    public static final int[] STYLEABLE_101;
    public static final int[] STYLEABLE_102;
    public static final int[] STYLEABLE_103;
    public static final int[] STYLEABLE_104;
    public static final int[] STYLEABLE_105;
    public static final int[] STYLEABLE_106;
    public static final int[] STYLEABLE_107;
    public static final int[] STYLEABLE_108;
    public static final int[] STYLEABLE_109;
    public static final int[] STYLEABLE_110;
    public static final int[] STYLEABLE_111;
    public static final int[] STYLEABLE_112;
    public static final int[] STYLEABLE_113;
    public static final int[] STYLEABLE_114;
    public static final int[] STYLEABLE_115;
    public static final int[] STYLEABLE_116;
    public static final int[] STYLEABLE_117;
    public static final int[] STYLEABLE_118;
    public static final int[] STYLEABLE_119;
    public static final int[] STYLEABLE_120;
    public static final int[] STYLEABLE_121;
    public static final int[] STYLEABLE_122;
    public static final int[] STYLEABLE_123;
    public static final int[] STYLEABLE_124;
    public static final int[] STYLEABLE_125;
    public static final int[] STYLEABLE_126;
    public static final int[] STYLEABLE_127;
    public static final int[] STYLEABLE_128;
    public static final int[] STYLEABLE_129;
    public static final int[] STYLEABLE_130;
    public static final int[] STYLEABLE_131;
    public static final int[] STYLEABLE_132;
    public static final int[] STYLEABLE_133;
    public static final int[] STYLEABLE_134;
    public static final int[] STYLEABLE_135;
    public static final int[] STYLEABLE_136;
    public static final int[] STYLEABLE_137;
    public static final int[] STYLEABLE_138;
    public static final int[] STYLEABLE_139;
    public static final int[] STYLEABLE_140;
    /**
     * STYLEABLE_123 gets exactly the same six ids in the same order as STYLEABLE_8, yet the static
     * block creates it as its own array. A write to one does not show up in the other.
     */
    public static final int[] STYLEABLE_141;
    public static final int[] STYLEABLE_142;

    static {
        // The static block runs once, in textual order, during class initialization. The JVM
        // finishes it before any other thread can read these fields. Every blank final above must
        // be assigned here exactly once; a missing or repeated assignment is a compile error. Each
        // position constant is assigned the number in its own name. The compiler does not check
        // that the number stays below the length of its array, so a mismatch surfaces only as an
        // exception when the index is used.
        STYLEABLE_24_INDEX_17 = 17;
        STYLEABLE_74_INDEX_16 = 16;
        STYLEABLE_85_INDEX_1 = 1;
        STYLEABLE_129_INDEX_2 = 2;
        // Values assigned here follow the interleaved declaration order, not array order, so the
        // assignments for STYLEABLE_132 alone span from position 10 at this point to position 63
        // near the end of the position constants.
        STYLEABLE_132_INDEX_10 = 10;
        STYLEABLE_132_INDEX_64 = 64;
        STYLEABLE_24_INDEX_18 = 18;
        STYLEABLE_74_INDEX_19 = 19;
        STYLEABLE_85_INDEX_2 = 2;
        STYLEABLE_107_INDEX_0 = 0;
        STYLEABLE_129_INDEX_3 = 3;
        STYLEABLE_132_INDEX_11 = 11;
        STYLEABLE_132_INDEX_65 = 65;
        STYLEABLE_24_INDEX_19 = 19;
        STYLEABLE_50_INDEX_0 = 0;
        STYLEABLE_74_INDEX_20 = 20;
        STYLEABLE_129_INDEX_4 = 4;
        STYLEABLE_132_INDEX_12 = 12;
        STYLEABLE_132_INDEX_66 = 66;
        STYLEABLE_24_INDEX_20 = 20;
        STYLEABLE_32_INDEX_0 = 0;
        STYLEABLE_74_INDEX_21 = 21;
        STYLEABLE_86_INDEX_0 = 0;
        STYLEABLE_129_INDEX_5 = 5;
        STYLEABLE_132_INDEX_13 = 13;
        STYLEABLE_132_INDEX_67 = 67;
        STYLEABLE_24_INDEX_21 = 21;
        STYLEABLE_32_INDEX_1 = 1;
        STYLEABLE_86_INDEX_1 = 1;
        STYLEABLE_129_INDEX_6 = 6;
        STYLEABLE_132_INDEX_14 = 14;
        STYLEABLE_132_INDEX_68 = 68;
        STYLEABLE_24_INDEX_23 = 23;
        STYLEABLE_75_INDEX_0 = 0;
        STYLEABLE_86_INDEX_2 = 2;
        STYLEABLE_129_INDEX_7 = 7;
        STYLEABLE_132_INDEX_15 = 15;
        STYLEABLE_132_INDEX_69 = 69;
        // From here the assignments for STYLEABLE_20 begin, running 0 through 21 one per group of
        // lines, interleaved with STYLEABLE_33, STYLEABLE_29, STYLEABLE_34 and others.
        STYLEABLE_20_INDEX_0 = 0;
        STYLEABLE_33_INDEX_0 = 0;
        STYLEABLE_75_INDEX_1 = 1;
        STYLEABLE_129_INDEX_8 = 8;
        STYLEABLE_132_INDEX_16 = 16;
        STYLEABLE_132_INDEX_70 = 70;
        STYLEABLE_20_INDEX_1 = 1;
        STYLEABLE_33_INDEX_1 = 1;
        STYLEABLE_54_INDEX_0 = 0;
        STYLEABLE_75_INDEX_2 = 2;
        STYLEABLE_87_INDEX_0 = 0;
        STYLEABLE_112_INDEX_0 = 0;
        STYLEABLE_129_INDEX_9 = 9;
        STYLEABLE_132_INDEX_17 = 17;
        STYLEABLE_132_INDEX_71 = 71;
        STYLEABLE_20_INDEX_2 = 2;
        STYLEABLE_33_INDEX_2 = 2;
        STYLEABLE_54_INDEX_1 = 1;
        STYLEABLE_75_INDEX_3 = 3;
        STYLEABLE_87_INDEX_1 = 1;
        STYLEABLE_129_INDEX_10 = 10;
        STYLEABLE_132_INDEX_18 = 18;
        STYLEABLE_20_INDEX_3 = 3;
        STYLEABLE_54_INDEX_2 = 2;
        STYLEABLE_129_INDEX_11 = 11;
        STYLEABLE_132_INDEX_19 = 19;
        STYLEABLE_133_INDEX_0 = 0;
        STYLEABLE_20_INDEX_4 = 4;
        STYLEABLE_34_INDEX_0 = 0;
        STYLEABLE_76_INDEX_1 = 1;
        STYLEABLE_88_INDEX_0 = 0;
        STYLEABLE_129_INDEX_12 = 12;
        STYLEABLE_132_INDEX_20 = 20;
        STYLEABLE_133_INDEX_1 = 1;
        STYLEABLE_20_INDEX_5 = 5;
        STYLEABLE_29_INDEX_0 = 0;
        STYLEABLE_34_INDEX_1 = 1;
        STYLEABLE_76_INDEX_2 = 2;
        STYLEABLE_88_INDEX_1 = 1;
        STYLEABLE_115_INDEX_0 = 0;
        STYLEABLE_129_INDEX_13 = 13;
        STYLEABLE_132_INDEX_21 = 21;
        STYLEABLE_133_INDEX_2 = 2;
        STYLEABLE_20_INDEX_6 = 6;
        STYLEABLE_29_INDEX_1 = 1;
        STYLEABLE_34_INDEX_2 = 2;
        STYLEABLE_76_INDEX_3 = 3;
        STYLEABLE_88_INDEX_2 = 2;
        STYLEABLE_115_INDEX_1 = 1;
        STYLEABLE_129_INDEX_14 = 14;
        STYLEABLE_132_INDEX_22 = 22;
        STYLEABLE_20_INDEX_7 = 7;
        STYLEABLE_29_INDEX_2 = 2;
        STYLEABLE_34_INDEX_3 = 3;
        STYLEABLE_76_INDEX_4 = 4;
        STYLEABLE_88_INDEX_3 = 3;
        STYLEABLE_115_INDEX_2 = 2;
        STYLEABLE_129_INDEX_15 = 15;
        STYLEABLE_132_INDEX_23 = 23;
        STYLEABLE_20_INDEX_8 = 8;
        STYLEABLE_29_INDEX_3 = 3;
        STYLEABLE_34_INDEX_4 = 4;
        STYLEABLE_76_INDEX_6 = 6;
        STYLEABLE_88_INDEX_4 = 4;
        STYLEABLE_115_INDEX_3 = 3;
        STYLEABLE_129_INDEX_16 = 16;
        STYLEABLE_132_INDEX_24 = 24;
        STYLEABLE_20_INDEX_9 = 9;
        STYLEABLE_29_INDEX_4 = 4;
        STYLEABLE_34_INDEX_5 = 5;
        STYLEABLE_76_INDEX_7 = 7;
        STYLEABLE_115_INDEX_4 = 4;
        STYLEABLE_129_INDEX_17 = 17;
        STYLEABLE_132_INDEX_25 = 25;
        STYLEABLE_20_INDEX_10 = 10;
        STYLEABLE_29_INDEX_5 = 5;
        STYLEABLE_34_INDEX_6 = 6;
        STYLEABLE_76_INDEX_8 = 8;
        STYLEABLE_115_INDEX_5 = 5;
        STYLEABLE_129_INDEX_18 = 18;
        STYLEABLE_132_INDEX_26 = 26;
        STYLEABLE_20_INDEX_11 = 11;
        STYLEABLE_29_INDEX_6 = 6;
        STYLEABLE_34_INDEX_7 = 7;
        STYLEABLE_76_INDEX_9 = 9;
        STYLEABLE_115_INDEX_6 = 6;
        STYLEABLE_129_INDEX_19 = 19;
        STYLEABLE_132_INDEX_27 = 27;
        STYLEABLE_20_INDEX_12 = 12;
        STYLEABLE_29_INDEX_7 = 7;
        STYLEABLE_34_INDEX_8 = 8;
        STYLEABLE_115_INDEX_7 = 7;
        STYLEABLE_129_INDEX_20 = 20;
        STYLEABLE_132_INDEX_28 = 28;
        STYLEABLE_20_INDEX_13 = 13;
        STYLEABLE_29_INDEX_8 = 8;
        STYLEABLE_34_INDEX_9 = 9;
        STYLEABLE_77_INDEX_0 = 0;
        STYLEABLE_115_INDEX_8 = 8;
        STYLEABLE_129_INDEX_21 = 21;
        STYLEABLE_132_INDEX_29 = 29;
        STYLEABLE_20_INDEX_14 = 14;
        STYLEABLE_29_INDEX_9 = 9;
        STYLEABLE_34_INDEX_10 = 10;
        STYLEABLE_77_INDEX_1 = 1;
        STYLEABLE_115_INDEX_9 = 9;
        STYLEABLE_129_INDEX_22 = 22;
        STYLEABLE_132_INDEX_30 = 30;
        STYLEABLE_20_INDEX_15 = 15;
        STYLEABLE_29_INDEX_10 = 10;
        STYLEABLE_34_INDEX_11 = 11;
        STYLEABLE_77_INDEX_2 = 2;
        STYLEABLE_129_INDEX_23 = 23;
        STYLEABLE_132_INDEX_31 = 31;
        STYLEABLE_20_INDEX_16 = 16;
        STYLEABLE_29_INDEX_11 = 11;
        STYLEABLE_34_INDEX_12 = 12;
        STYLEABLE_77_INDEX_3 = 3;
        STYLEABLE_129_INDEX_24 = 24;
        STYLEABLE_132_INDEX_32 = 32;
        STYLEABLE_20_INDEX_17 = 17;
        STYLEABLE_29_INDEX_12 = 12;
        STYLEABLE_34_INDEX_13 = 13;
        STYLEABLE_77_INDEX_4 = 4;
        STYLEABLE_117_INDEX_2 = 2;
        STYLEABLE_129_INDEX_25 = 25;
        STYLEABLE_132_INDEX_33 = 33;
        STYLEABLE_20_INDEX_18 = 18;
        STYLEABLE_29_INDEX_13 = 13;
        STYLEABLE_34_INDEX_14 = 14;
        STYLEABLE_77_INDEX_5 = 5;
        STYLEABLE_117_INDEX_3 = 3;
        STYLEABLE_129_INDEX_26 = 26;
        STYLEABLE_132_INDEX_34 = 34;
        STYLEABLE_20_INDEX_19 = 19;
        STYLEABLE_29_INDEX_14 = 14;
        STYLEABLE_34_INDEX_15 = 15;
        STYLEABLE_77_INDEX_6 = 6;
        STYLEABLE_98_INDEX_0 = 0;
        STYLEABLE_117_INDEX_4 = 4;
        STYLEABLE_132_INDEX_35 = 35;
        STYLEABLE_20_INDEX_20 = 20;
        STYLEABLE_29_INDEX_15 = 15;
        STYLEABLE_34_INDEX_16 = 16;
        STYLEABLE_77_INDEX_7 = 7;
        STYLEABLE_98_INDEX_1 = 1;
        STYLEABLE_117_INDEX_5 = 5;
        STYLEABLE_130_INDEX_0 = 0;
        STYLEABLE_132_INDEX_36 = 36;
        STYLEABLE_20_INDEX_21 = 21;
        STYLEABLE_29_INDEX_16 = 16;
        STYLEABLE_34_INDEX_17 = 17;
        STYLEABLE_77_INDEX_8 = 8;
        STYLEABLE_98_INDEX_2 = 2;
        STYLEABLE_117_INDEX_6 = 6;
        STYLEABLE_130_INDEX_1 = 1;
        STYLEABLE_132_INDEX_37 = 37;
        STYLEABLE_29_INDEX_17 = 17;
        STYLEABLE_34_INDEX_18 = 18;
        STYLEABLE_77_INDEX_9 = 9;
        STYLEABLE_98_INDEX_3 = 3;
        STYLEABLE_130_INDEX_2 = 2;
        STYLEABLE_132_INDEX_38 = 38;
        STYLEABLE_29_INDEX_18 = 18;
        STYLEABLE_34_INDEX_19 = 19;
        STYLEABLE_73_INDEX_0 = 0;
        STYLEABLE_98_INDEX_4 = 4;
        STYLEABLE_130_INDEX_3 = 3;
        STYLEABLE_132_INDEX_39 = 39;
        STYLEABLE_29_INDEX_19 = 19;
        STYLEABLE_34_INDEX_20 = 20;
        STYLEABLE_73_INDEX_1 = 1;
        STYLEABLE_130_INDEX_4 = 4;
        STYLEABLE_132_INDEX_40 = 40;
        STYLEABLE_23_INDEX_0 = 0;
        STYLEABLE_29_INDEX_20 = 20;
        STYLEABLE_34_INDEX_21 = 21;
        STYLEABLE_73_INDEX_2 = 2;
        STYLEABLE_79_INDEX_0 = 0;
        STYLEABLE_99_INDEX_0 = 0;
        STYLEABLE_120_INDEX_0 = 0;
        STYLEABLE_130_INDEX_5 = 5;
        STYLEABLE_132_INDEX_41 = 41;
        STYLEABLE_23_INDEX_1 = 1;
        STYLEABLE_29_INDEX_21 = 21;
        STYLEABLE_34_INDEX_22 = 22;
        STYLEABLE_73_INDEX_3 = 3;
        STYLEABLE_79_INDEX_1 = 1;
        STYLEABLE_99_INDEX_1 = 1;
        STYLEABLE_120_INDEX_1 = 1;
        STYLEABLE_130_INDEX_6 = 6;
        STYLEABLE_132_INDEX_42 = 42;
        STYLEABLE_23_INDEX_2 = 2;
        STYLEABLE_29_INDEX_22 = 22;
        STYLEABLE_34_INDEX_23 = 23;
        STYLEABLE_73_INDEX_4 = 4;
        STYLEABLE_79_INDEX_2 = 2;
        STYLEABLE_99_INDEX_2 = 2;
        STYLEABLE_120_INDEX_2 = 2;
        STYLEABLE_130_INDEX_7 = 7;
        STYLEABLE_132_INDEX_43 = 43;
        STYLEABLE_29_INDEX_23 = 23;
        STYLEABLE_73_INDEX_5 = 5;
        STYLEABLE_79_INDEX_3 = 3;
        STYLEABLE_99_INDEX_3 = 3;
        STYLEABLE_120_INDEX_3 = 3;
        STYLEABLE_130_INDEX_8 = 8;
        STYLEABLE_132_INDEX_44 = 44;
        STYLEABLE_24_INDEX_0 = 0;
        STYLEABLE_29_INDEX_24 = 24;
        STYLEABLE_35_INDEX_0 = 0;
        STYLEABLE_79_INDEX_4 = 4;
        STYLEABLE_99_INDEX_4 = 4;
        STYLEABLE_120_INDEX_4 = 4;
        STYLEABLE_130_INDEX_9 = 9;
        STYLEABLE_132_INDEX_45 = 45;
        STYLEABLE_24_INDEX_1 = 1;
        STYLEABLE_29_INDEX_25 = 25;
        STYLEABLE_35_INDEX_1 = 1;
        STYLEABLE_74_INDEX_0 = 0;
        STYLEABLE_79_INDEX_6 = 6;
        STYLEABLE_99_INDEX_5 = 5;
        STYLEABLE_120_INDEX_5 = 5;
        STYLEABLE_130_INDEX_10 = 10;
        STYLEABLE_132_INDEX_46 = 46;
        STYLEABLE_11_INDEX_0 = 0;
        STYLEABLE_24_INDEX_2 = 2;
        STYLEABLE_29_INDEX_26 = 26;
        STYLEABLE_74_INDEX_1 = 1;
        STYLEABLE_79_INDEX_7 = 7;
        STYLEABLE_99_INDEX_6 = 6;
        STYLEABLE_120_INDEX_6 = 6;
        STYLEABLE_130_INDEX_12 = 12;
        STYLEABLE_132_INDEX_47 = 47;
        STYLEABLE_11_INDEX_1 = 1;
        STYLEABLE_24_INDEX_3 = 3;
        STYLEABLE_29_INDEX_27 = 27;
        STYLEABLE_74_INDEX_2 = 2;
        STYLEABLE_79_INDEX_8 = 8;
        STYLEABLE_99_INDEX_7 = 7;
        STYLEABLE_120_INDEX_7 = 7;
        STYLEABLE_130_INDEX_14 = 14;
        STYLEABLE_132_INDEX_48 = 48;
        STYLEABLE_11_INDEX_2 = 2;
        STYLEABLE_24_INDEX_4 = 4;
        STYLEABLE_29_INDEX_28 = 28;
        STYLEABLE_74_INDEX_3 = 3;
        STYLEABLE_79_INDEX_9 = 9;
        STYLEABLE_99_INDEX_8 = 8;
        STYLEABLE_120_INDEX_8 = 8;
        STYLEABLE_132_INDEX_49 = 49;
        STYLEABLE_11_INDEX_3 = 3;
        STYLEABLE_24_INDEX_5 = 5;
        STYLEABLE_29_INDEX_29 = 29;
        STYLEABLE_74_INDEX_4 = 4;
        STYLEABLE_79_INDEX_10 = 10;
        STYLEABLE_99_INDEX_9 = 9;
        STYLEABLE_120_INDEX_9 = 9;
        STYLEABLE_131_INDEX_0 = 0;
        STYLEABLE_132_INDEX_50 = 50;
        STYLEABLE_11_INDEX_4 = 4;
        STYLEABLE_24_INDEX_6 = 6;
        STYLEABLE_29_INDEX_30 = 30;
        STYLEABLE_74_INDEX_5 = 5;
        STYLEABLE_99_INDEX_10 = 10;
        STYLEABLE_132_INDEX_51 = 51;
        STYLEABLE_11_INDEX_5 = 5;
        STYLEABLE_24_INDEX_7 = 7;
        STYLEABLE_29_INDEX_31 = 31;
        STYLEABLE_74_INDEX_6 = 6;
        STYLEABLE_99_INDEX_11 = 11;
        // Position 0 of STYLEABLE_132 is assigned only at this point, after positions 10 to 51,
        // because the assignments mirror the declaration order, which follows the values rather
        // than the arrays.
        STYLEABLE_132_INDEX_0 = 0;
        STYLEABLE_132_INDEX_52 = 52;
        STYLEABLE_11_INDEX_6 = 6;
        STYLEABLE_24_INDEX_8 = 8;
        STYLEABLE_29_INDEX_32 = 32;
        STYLEABLE_74_INDEX_7 = 7;
        STYLEABLE_99_INDEX_12 = 12;
        STYLEABLE_132_INDEX_1 = 1;
        STYLEABLE_132_INDEX_53 = 53;
        STYLEABLE_11_INDEX_7 = 7;
        STYLEABLE_24_INDEX_9 = 9;
        STYLEABLE_29_INDEX_33 = 33;
        STYLEABLE_74_INDEX_8 = 8;
        STYLEABLE_82_INDEX_0 = 0;
        STYLEABLE_99_INDEX_13 = 13;
        STYLEABLE_132_INDEX_2 = 2;
        STYLEABLE_132_INDEX_54 = 54;
        STYLEABLE_11_INDEX_8 = 8;
        STYLEABLE_24_INDEX_10 = 10;
        STYLEABLE_29_INDEX_34 = 34;
        STYLEABLE_74_INDEX_9 = 9;
        STYLEABLE_82_INDEX_1 = 1;
        STYLEABLE_132_INDEX_3 = 3;
        STYLEABLE_132_INDEX_55 = 55;
        STYLEABLE_24_INDEX_11 = 11;
        STYLEABLE_29_INDEX_35 = 35;
        STYLEABLE_74_INDEX_10 = 10;
        STYLEABLE_132_INDEX_4 = 4;
        STYLEABLE_132_INDEX_56 = 56;
        STYLEABLE_24_INDEX_12 = 12;
        STYLEABLE_29_INDEX_36 = 36;
        STYLEABLE_74_INDEX_11 = 11;
        STYLEABLE_83_INDEX_0 = 0;
        STYLEABLE_132_INDEX_5 = 5;
        STYLEABLE_132_INDEX_57 = 57;
        STYLEABLE_13_INDEX_0 = 0;
        STYLEABLE_24_INDEX_13 = 13;
        STYLEABLE_29_INDEX_37 = 37;
        STYLEABLE_74_INDEX_12 = 12;
        STYLEABLE_83_INDEX_1 = 1;
        STYLEABLE_132_INDEX_6 = 6;
        STYLEABLE_132_INDEX_58 = 58;
        STYLEABLE_13_INDEX_1 = 1;
        STYLEABLE_24_INDEX_14 = 14;
        STYLEABLE_29_INDEX_39 = 39;
        STYLEABLE_74_INDEX_13 = 13;
        STYLEABLE_132_INDEX_7 = 7;
        STYLEABLE_132_INDEX_59 = 59;
        STYLEABLE_13_INDEX_2 = 2;
        STYLEABLE_24_INDEX_15 = 15;
        STYLEABLE_29_INDEX_40 = 40;
        STYLEABLE_48_INDEX_0 = 0;
        STYLEABLE_74_INDEX_14 = 14;
        STYLEABLE_129_INDEX_0 = 0;
        STYLEABLE_132_INDEX_8 = 8;
        STYLEABLE_132_INDEX_62 = 62;
        STYLEABLE_24_INDEX_16 = 16;
        STYLEABLE_29_INDEX_41 = 41;
        STYLEABLE_48_INDEX_1 = 1;
        STYLEABLE_74_INDEX_15 = 15;
        STYLEABLE_85_INDEX_0 = 0;
        STYLEABLE_129_INDEX_1 = 1;
        STYLEABLE_132_INDEX_9 = 9;
        STYLEABLE_132_INDEX_63 = 63;
        // STYLEABLE_1 has 29 entries, positions 0 to 28, and no position constants. Each array is
        // built with an array creation expression, so it exists only once the static block has
        // run.
        STYLEABLE_1 = new int[]{2130968659, 2130968666, 2130968667, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921,
                2130968922, 2130968962, 2130968989, 2130968990, 2130969033, 2130969161, 2130969169, 2130969177,
                2130969178, 2130969182, 2130969201, 2130969224, 2130969357, 2130969510, 2130969571, 2130969579,
                2130969580, 2130969743, 2130969747, 2130969885, 2130969899};
        // STYLEABLE_2 holds the single id 16842931, which is also position 0 of STYLEABLE_43,
        // STYLEABLE_68 and STYLEABLE_101.
        STYLEABLE_2 = new int[]{16842931};
        STYLEABLE_3 = new int[]{16843071};
        // new int[0] yields an empty array rather than null, so reading length on it gives 0
        // instead of throwing NullPointerException.
        STYLEABLE_4 = new int[0];
        // STYLEABLE_5 repeats ids from STYLEABLE_1 at other positions. 2130968659 and 2130968666
        // are at positions 0 and 1 in both, but 2130969161 is at position 3 here against 13 in
        // STYLEABLE_1.
        STYLEABLE_5 = new int[]{2130968659, 2130968666, 2130968830, 2130969161, 2130969747, 2130969899};
        STYLEABLE_6 = new int[]{2130969063, 2130969208};
        STYLEABLE_7 = new int[]{16842994, 2130968744, 2130968747, 2130969346, 2130969347, 2130969505, 2130969670, 2130969688};
        STYLEABLE_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        STYLEABLE_9 = new int[]{16842960, 16843161};
        // The leading id 16843161 is the sole entry of STYLEABLE_124 and position 1 of
        // STYLEABLE_9.
        STYLEABLE_10 = new int[]{16843161, 16843849, 16843850, 16843851};
        STYLEABLE_11 = new int[]{16842964, 16843919, 16844096, 2130969033, 2130969064, 2130969335, 2130969336, 2130969337,
                2130969733};
        STYLEABLE_12 = new int[]{2130969724, 2130969725, 2130969729, 2130969730};
        STYLEABLE_13 = new int[]{2130969331, 2130969332, 2130969333};
        STYLEABLE_14 = new int[0];
        STYLEABLE_15 = new int[]{16843033, 2130969712, 2130969882, 2130969883};
        STYLEABLE_16 = new int[]{16843074, 2130969874, 2130969875, 2130969876};
        STYLEABLE_17 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        STYLEABLE_18 = new int[]{16842804, 2130968651, 2130968652, 2130968653, 2130968654, 2130968655, 2130969010, 2130969011,
                2130969012, 2130969013, 2130969015, 2130969016, 2130969017, 2130969018, 2130969037, 2130969100,
                2130969136, 2130969146, 2130969252, 2130969339, 2130969791, 2130969847};
        // STYLEABLE_19 is built from 127 ids, positions 0 to 126. It begins with two ids below
        // 2130968579, followed by the larger ids in ascending order.
        STYLEABLE_19 = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
                2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
                2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
                2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
                2130968610, 2130968611, 2130968616, 2130968621, 2130968622, 2130968623, 2130968624, 2130968649,
                2130968710, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968749, 2130968750,
                2130968776, 2130968787, 2130968843, 2130968844, 2130968845, 2130968847, 2130968848, 2130968849,
                2130968850, 2130968875, 2130968877, 2130968899, 2130968932, 2130968986, 2130968987, 2130968988,
                2130968992, 2130968997, 2130969022, 2130969023, 2130969026, 2130969027, 2130969028, 2130969177,
                2130969195, 2130969342, 2130969343, 2130969344, 2130969345, 2130969348, 2130969349, 2130969350,
                2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969539, 2130969540,
                2130969541, 2130969570, 2130969572, 2130969588, 2130969591, 2130969592, 2130969593, 2130969633,
                2130969636, 2130969639, 2130969640, 2130969699, 2130969700, 2130969755, 2130969814, 2130969816,
                2130969817, 2130969818, 2130969820, 2130969821, 2130969822, 2130969823, 2130969835, 2130969836,
                2130969902, 2130969903, 2130969905, 2130969906, 2130969954, 2130969968, 2130969969, 2130969970,
                2130969971, 2130969972, 2130969973, 2130969974, 2130969975, 2130969976, 2130969977};
        STYLEABLE_20 = new int[]{2130968660, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968676, 2130968677,
                2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130969179,
                2130969180, 2130969430, 2130969517, 2130969519, 2130969949, 2130969950};
        STYLEABLE_21 = new int[]{16843065, 2130969166, 2130969202, 2130969447, 2130969663, 2130969665, 2130969917, 2130969920,
                2130969925};
        STYLEABLE_22 = new int[]{2130968620, 2130968668, 2130969033, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086,
                2130969087, 2130969088, 2130969170, 2130969438, 2130969509, 2130969531, 2130969533, 2130969534,
                2130969603};
        STYLEABLE_23 = new int[]{16843072, 2130968907, 2130969218};
        // Element by element, positions 14 to 20 here, 2130969379 to 2130969537, form
        // STYLEABLE_60, and positions 0 to 4 form the start of STYLEABLE_117.
        STYLEABLE_24 = new int[]{16843039, 16843040, 16843840, 2130968668, 2130968693, 2130968694, 2130968695, 2130968696,
                2130968697, 2130968699, 2130968700, 2130968701, 2130968702, 2130969153, 2130969379, 2130969380,
                2130969381, 2130969531, 2130969533, 2130969534, 2130969537, 2130969650, 2130969658, 2130969662};
        STYLEABLE_25 = new int[]{2130968627};
        STYLEABLE_26 = new int[]{2130969586, 2130969661};
        STYLEABLE_27 = new int[]{16843071, 16843072, 2130968753, 2130968754, 2130968755, 2130968757, 2130968758, 2130968759,
                2130968923, 2130968924, 2130968926, 2130968927, 2130968929};
        STYLEABLE_28 = new int[]{16843016, 2130968773, 2130968774, 2130968775};
        // STYLEABLE_29 is built from 42 ids: seven smaller ones at positions 0 to 6, then 35
        // larger ones at positions 7 to 41.
        STYLEABLE_29 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968779, 2130968780,
                2130968784, 2130968785, 2130968788, 2130968789, 2130968790, 2130968792, 2130968793, 2130968794,
                2130968795, 2130968796, 2130968797, 2130968798, 2130968803, 2130968804, 2130968805, 2130968807,
                2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130969050,
                2130969167, 2130969183, 2130969187, 2130969608, 2130969650, 2130969658, 2130969667, 2130969837,
                2130969853};
        STYLEABLE_30 = new int[]{2130968778, 2130968799, 2130968800, 2130968801, 2130969643, 2130969689, 2130969690};
        STYLEABLE_31 = new int[]{2130969203, 2130969205, 2130969207};
        STYLEABLE_32 = new int[]{2130968819, 2130968822};
        STYLEABLE_33 = new int[]{2130968820, 2130969410, 2130969646};
        STYLEABLE_34 = new int[]{2130968834, 2130968835, 2130968836, 2130968930, 2130969066, 2130969067, 2130969068, 2130969069,
                2130969070, 2130969071, 2130969072, 2130969073, 2130969081, 2130969148, 2130969433, 2130969622,
                2130969624, 2130969734, 2130969885, 2130969887, 2130969888, 2130969895, 2130969898, 2130969901};
        STYLEABLE_35 = new int[]{2130969262, 2130969263};
        STYLEABLE_36 = new int[]{16843173, 16843551, 16844359, 2130968628, 2130969247};
        STYLEABLE_37 = new int[]{16843015, 2130968741, 2130968751, 2130968752};
        // STYLEABLE_38, STYLEABLE_39, STYLEABLE_41 and STYLEABLE_66 share long runs of ids
        // starting at 2130969267, but each starts that run at a different position, so a position
        // found in one does not carry over to another.
        STYLEABLE_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968632, 2130968635,
                2130968688, 2130968689, 2130968690, 2130968772, 2130968912, 2130968913, 2130969009, 2130969116,
                2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124,
                2130969125, 2130969126, 2130969127, 2130969128, 2130969130, 2130969131, 2130969132, 2130969133,
                2130969134, 2130969157, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272,
                2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
                2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
                2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
                2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
                2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312,
                2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321,
                2130969322, 2130969326, 2130969334, 2130969499, 2130969500, 2130969547, 2130969554, 2130969563,
                2130969581, 2130969582, 2130969583, 2130969928, 2130969930, 2130969932, 2130969959};
        STYLEABLE_39 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968688, 2130968689, 2130968690,
                2130968772, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968909, 2130968912,
                2130968913, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
                2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969130, 2130969131,
                2130969132, 2130969133, 2130969134, 2130969157, 2130969256, 2130969267, 2130969268, 2130969269,
                2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277,
                2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
                2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
                2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
                2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309,
                2130969310, 2130969311, 2130969312, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318,
                2130969319, 2130969320, 2130969321, 2130969322, 2130969326, 2130969327, 2130969334};
        STYLEABLE_40 = new int[]{2130968915, 2130969559};
        // STYLEABLE_41 goes from 2130969284 straight to 2130969286 and from 2130969307 to
        // 2130969309, while STYLEABLE_38 contains both skipped ids, so later positions in the two
        // arrays drift further apart.
        STYLEABLE_41 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968632, 2130968635, 2130968688, 2130968689, 2130968690, 2130968772, 2130968908, 2130968912,
                2130968913, 2130968981, 2130969009, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120,
                2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128,
                2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969157, 2130969267, 2130969268,
                2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
                2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
                2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
                2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
                2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969309, 2130969310,
                2130969311, 2130969312, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319,
                2130969320, 2130969321, 2130969322, 2130969326, 2130969334, 2130969499, 2130969500, 2130969547,
                2130969554, 2130969563, 2130969583, 2130969930, 2130969932};
        STYLEABLE_42 = new int[]{2130969246, 2130969732};
        STYLEABLE_43 = new int[]{16842931, 2130969259, 2130969260, 2130969261, 2130969313, 2130969324, 2130969325};
        STYLEABLE_44 = new int[]{2130968647, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968963,
                2130968964, 2130968965, 2130969444};
        STYLEABLE_45 = new int[]{2130968643, 2130968644, 2130968685, 2130968842, 2130969014, 2130969152, 2130969698, 2130969859};
        STYLEABLE_46 = new int[]{2130969033};
        STYLEABLE_47 = new int[]{2130968833, 2130969033, 2130969074, 2130969075, 2130969167, 2130969667, 2130969680};
        STYLEABLE_48 = new int[]{2130968691, 2130968692};
        STYLEABLE_49 = new int[]{16842766, 2130968668, 2130968669, 2130968709, 2130969033, 2130969050, 2130969089, 2130969090,
                2130969167, 2130969181, 2130969432, 2130969577, 2130969608, 2130969650, 2130969658, 2130969667,
                2130969942};
        STYLEABLE_50 = new int[]{2130968691};
        STYLEABLE_51 = new int[]{2130969235, 2130969340};
        STYLEABLE_52 = new int[]{2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144};
        STYLEABLE_53 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969135, 2130969145, 2130969146, 2130969147,
                2130969937};
        STYLEABLE_54 = new int[]{16843017, 16843264, 2130969150};
        STYLEABLE_55 = new int[]{16842755, 16842960, 16842961};
        STYLEABLE_56 = new int[]{16842755, 16842961};
        STYLEABLE_57 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        STYLEABLE_58 = new int[]{16843173, 16844052};
        STYLEABLE_59 = new int[]{2130968630, 2130968706, 2130968728, 2130968931, 2130968953, 2130969196, 2130969197, 2130969198,
                2130969199, 2130969529, 2130969610, 2130969611, 2130969619, 2130969961};
        // STYLEABLE_60 has seven entries equal to positions 14 to 20 of STYLEABLE_24, so
        // 2130969531 is at position 3 here and at position 17 there.
        STYLEABLE_60 = new int[]{2130969379, 2130969380, 2130969381, 2130969531, 2130969533, 2130969534, 2130969537};
        STYLEABLE_61 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968955, 2130969151, 2130969499, 2130969501, 2130969928, 2130969930,
                2130969932};
        // STYLEABLE_62 and STYLEABLE_64 each have 21 entries and agree on positions 0 to 15. From
        // position 16 on they differ: 62 continues with 2130969963 to 2130969967, while 64
        // continues with 2130969962 to 2130969966.
        STYLEABLE_62 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968955, 2130969151, 2130969499, 2130969501, 2130969930, 2130969932, 2130969963,
                2130969964, 2130969965, 2130969966, 2130969967};
        STYLEABLE_63 = new int[]{2130968955, 2130969009, 2130969151, 2130969244, 2130969501, 2130969547, 2130969549, 2130969550,
                2130969551, 2130969552, 2130969691, 2130969930};
        STYLEABLE_64 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968955, 2130969151, 2130969499, 2130969501, 2130969930, 2130969932, 2130969962,
                2130969963, 2130969964, 2130969965, 2130969966};
        STYLEABLE_65 = new int[]{2130969151, 2130969501, 2130969502, 2130969503, 2130969520, 2130969522, 2130969523, 2130969934,
                2130969935, 2130969936, 2130969956, 2130969957, 2130969958};
        STYLEABLE_66 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968688, 2130968689, 2130968690, 2130968772, 2130968912, 2130968913, 2130969157, 2130969267,
                2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
                2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
                2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
                2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
                2130969300, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308,
                2130969309, 2130969310, 2130969311, 2130969312, 2130969314, 2130969315, 2130969316, 2130969317,
                2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969326, 2130969334, 2130969431,
                2130969435, 2130969446, 2130969451};
        STYLEABLE_67 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968990, 2130968995, 2130969436, 2130969666};
        STYLEABLE_68 = new int[]{16842931, 16842996, 16842997, 16843137};
        STYLEABLE_69 = new int[]{2130969200, 2130969204};
        STYLEABLE_70 = new int[]{16843436, 16843437};
        STYLEABLE_71 = new int[]{2130968661, 2130968662, 2130968663, 2130968664};
        STYLEABLE_72 = new int[]{2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387};
        STYLEABLE_73 = new int[]{16843296, 16843916, 2130969684, 2130969685, 2130969686, 2130969687};
        // STYLEABLE_74 is built from 22 ids; positions 16 to 21 are 2130969608, 2130969650,
        // 2130969658, 2130969735, 2130969736 and 2130969900.
        STYLEABLE_74 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968668, 2130968669, 2130968941,
                2130969033, 2130969182, 2130969184, 2130969185, 2130969186, 2130969188, 2130969189, 2130969608,
                2130969650, 2130969658, 2130969735, 2130969736, 2130969900};
        STYLEABLE_75 = new int[]{16842766, 2130968777, 2130969643, 2130969690};
        // STYLEABLE_76 ends with 2130969980, which is below 2147483647, the largest int, so every
        // id here fits in an int without overflow.
        STYLEABLE_76 = new int[]{16843277, 2130968968, 2130968969, 2130968970, 2130968971, 2130969515, 2130969589, 2130969978,
                2130969979, 2130969980};
        STYLEABLE_77 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969216, 2130969228, 2130969229, 2130969236,
                2130969237, 2130969241};
        STYLEABLE_78 = new int[]{16843237, 2130968756, 2130968779, 2130968781, 2130968782, 2130968783, 2130968784, 2130969608,
                2130969650, 2130969658, 2130969726, 2130969735, 2130969736};
        STYLEABLE_79 = new int[]{16843015, 2130968741, 2130968743, 2130968745, 2130968746, 2130968751, 2130968771, 2130968786,
                2130969052, 2130969059, 2130969945};
        STYLEABLE_80 = new int[]{2130969727, 2130969728};
        STYLEABLE_81 = new int[]{2130968991, 2130968993, 2130968994, 2130968996, 2130969253};
        STYLEABLE_82 = new int[]{2130968751, 2130969945};
        STYLEABLE_83 = new int[]{2130969650, 2130969658};
        STYLEABLE_84 = new int[]{2130969862, 2130969863, 2130969864, 2130969921, 2130969922, 2130969923};
        // STYLEABLE_85 and STYLEABLE_86 are each three ids long and differ only at position 0.
        STYLEABLE_85 = new int[]{16843958, 16844159, 2130969339};
        STYLEABLE_86 = new int[]{16842804, 16844159, 2130969339};
        STYLEABLE_87 = new int[]{2130968821, 2130969245};
        STYLEABLE_88 = new int[]{2130969358, 2130969360, 2130969509, 2130969744, 2130969886};
        STYLEABLE_89 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        STYLEABLE_90 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968629, 2130968916,
                2130969188, 2130969189, 2130969518, 2130969664, 2130969908};
        STYLEABLE_91 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969576, 2130969737};
        STYLEABLE_92 = new int[]{2130969452, 2130969453, 2130969454, 2130969455, 2130969456, 2130969457};
        STYLEABLE_93 = new int[]{2130968632, 2130968635, 2130969009, 2130969498, 2130969500, 2130969547, 2130969581, 2130969582,
                2130969583, 2130969930};
        STYLEABLE_94 = new int[]{2130969521, 2130969524};
        STYLEABLE_95 = new int[]{2130968640, 2130968954, 2130969256, 2130969459, 2130969499, 2130969668};
        STYLEABLE_96 = new int[]{2130968972, 2130969257};
        STYLEABLE_97 = new int[]{2130969788, 2130969789, 2130969790};
        STYLEABLE_98 = new int[]{16843093, 16843097, 16843173, 2130969378, 2130969650};
        STYLEABLE_99 = new int[]{2130968668, 2130969033, 2130969214, 2130969215, 2130969220, 2130969221, 2130969225, 2130969226,
                2130969227, 2130969239, 2130969240, 2130969241, 2130969250, 2130969437};
        STYLEABLE_100 = new int[]{2130969160, 2130969223, 2130969439, 2130969531, 2130969537};
        STYLEABLE_101 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968712, 2130968993, 2130968994, 2130969020,
                2130969033, 2130969160, 2130969215, 2130969217, 2130969219, 2130969220, 2130969221, 2130969222,
                2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
                2130969238, 2130969241, 2130969242, 2130969437, 2130969650, 2130969658, 2130969738, 2130969739,
                2130969740, 2130969741, 2130969909};
        STYLEABLE_102 = new int[]{2130968818, 2130969786};
        STYLEABLE_103 = new int[]{2130968648, 2130969006, 2130969007, 2130969008, 2130969338, 2130969427, 2130969434, 2130969504,
                2130969513, 2130969526, 2130969609, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710,
                2130969910, 2130969911, 2130969914};
        STYLEABLE_104 = new int[]{16843126, 16843465, 2130969528};
        STYLEABLE_105 = new int[]{2130969723};
        STYLEABLE_106 = new int[]{16842972, 16843551, 2130969301, 2130969499, 2130969959};
        STYLEABLE_107 = new int[]{2130969410};
        STYLEABLE_108 = new int[]{2130969449, 2130969948};
        STYLEABLE_109 = new int[]{2130969530, 2130969536};
        STYLEABLE_110 = new int[]{16842948, 16842987, 16842993, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097,
                2130969258, 2130969607, 2130969697, 2130969713};
        STYLEABLE_111 = new int[]{2130969209};
        STYLEABLE_112 = new int[]{2130968698};
        STYLEABLE_113 = new int[]{16842804, 16843087, 16843088, 2130968973, 2130968976, 2130969033, 2130969149, 2130969168,
                2130969509, 2130969735, 2130969736, 2130969884};
        STYLEABLE_114 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968633, 2130968634,
                2130968650, 2130968823, 2130968906, 2130968975, 2130969154, 2130969160, 2130969168, 2130969190,
                2130969255, 2130969584, 2130969585, 2130969630, 2130969631, 2130969632, 2130969742, 2130969751,
                2130969944, 2130969960};
        STYLEABLE_115 = new int[]{2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968942, 2130968943, 2130968944,
                2130968945, 2130968946};
        STYLEABLE_116 = new int[]{2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130969650,
                2130969658, 2130969735, 2130969736};
        STYLEABLE_117 = new int[]{16843039, 16843040, 16843840, 2130968668, 2130968693, 2130968935, 2130969650, 2130969658};
        STYLEABLE_118 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969158, 2130969159, 2130969248, 2130969249,
                2130969450, 2130969860, 2130969861, 2130969865, 2130969866, 2130969867, 2130969871, 2130969872,
                2130969873, 2130969877, 2130969878, 2130969879, 2130969917, 2130969918, 2130969919, 2130969924};
        STYLEABLE_119 = new int[]{2130969693, 2130969694, 2130969695};
        STYLEABLE_120 = new int[]{16843039, 2130968613, 2130968636, 2130968665, 2130968668, 2130968669, 2130969033, 2130969428,
                2130969650, 2130969658};
        STYLEABLE_121 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969571};
        STYLEABLE_122 = new int[]{16842960, 2130968914};
        STYLEABLE_123 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        STYLEABLE_124 = new int[]{16843161};
        STYLEABLE_125 = new int[]{2130968977};
        STYLEABLE_126 = new int[]{16843044, 16843045, 16843074, 2130969669, 2130969705, 2130969753, 2130969754, 2130969756,
                2130969868, 2130969869, 2130969870, 2130969916, 2130969926, 2130969927};
        STYLEABLE_127 = new int[]{2130969945};
        STYLEABLE_128 = new int[]{16842754, 16842994, 16843087};
        // STYLEABLE_129 is 27 ids long. Its last five, 2130969780, 2130969781, 2130969783,
        // 2130969784 and 2130969785, fill positions 22 to 26.
        STYLEABLE_129 = new int[]{2130969757, 2130969758, 2130969759, 2130969760, 2130969761, 2130969762, 2130969763, 2130969764,
                2130969765, 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969771, 2130969772,
                2130969773, 2130969774, 2130969775, 2130969776, 2130969777, 2130969778, 2130969780, 2130969781,
                2130969783, 2130969784, 2130969785};
        STYLEABLE_130 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969136, 2130969146, 2130969791, 2130969847};
        STYLEABLE_131 = new int[]{2130969842};
        // STYLEABLE_132 is 72 ids long: seven smaller ones at positions 0 to 6, then 65 larger
        // ones. Positions 60 and 61 hold 2130969650 and 2130969658.
        STYLEABLE_132 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968717, 2130968718,
                2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726,
                2130968727, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130969040,
                2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969053,
                2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969060, 2130969061, 2130969065,
                2130969162, 2130969163, 2130969164, 2130969165, 2130969173, 2130969174, 2130969175, 2130969176,
                2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969556, 2130969557, 2130969558,
                2130969573, 2130969574, 2130969575, 2130969650, 2130969658, 2130969716, 2130969717, 2130969718,
                2130969719, 2130969720, 2130969721, 2130969722, 2130969748, 2130969749, 2130969750};
        // STYLEABLE_133 has three ids; all of its positions 0 to 2 are named.
        STYLEABLE_133 = new int[]{16842804, 2130969048, 2130969049};
        STYLEABLE_134 = new int[]{16842927, 16843072, 2130968742, 2130968831, 2130968832, 2130968917, 2130968918, 2130968919,
                2130968920, 2130968921, 2130968922, 2130969357, 2130969359, 2130969429, 2130969437, 2130969507,
                2130969508, 2130969571, 2130969743, 2130969745, 2130969746, 2130969885, 2130969889, 2130969890,
                2130969891, 2130969892, 2130969893, 2130969894, 2130969896, 2130969897};
        STYLEABLE_135 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968668};
        STYLEABLE_136 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130969928};
        STYLEABLE_137 = new int[]{16842960, 2130968656, 2130968910, 2130968911, 2130969024, 2130969257, 2130969496, 2130969547,
                2130969714, 2130969929, 2130969931};
        STYLEABLE_138 = new int[]{2130968914, 2130969599, 2130969600, 2130969601, 2130969602};
        STYLEABLE_139 = new int[]{16842752, 16842970, 2130969532, 2130969535, 2130969858};
        STYLEABLE_140 = new int[]{16842964, 2130968668, 2130968669};
        // STYLEABLE_141 holds only 16842948, which is also position 0 of STYLEABLE_38,
        // STYLEABLE_39, STYLEABLE_41, STYLEABLE_66 and STYLEABLE_110, and position 1 of
        // STYLEABLE_67.
        STYLEABLE_141 = new int[]{16842948};
        // STYLEABLE_142 is the last field assigned. Once this line completes, class initialization
        // ends, and all fields keep these values for the life of the class.
        STYLEABLE_142 = new int[]{16842960, 16842994, 16842995};
    }
}
