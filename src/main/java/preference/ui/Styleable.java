/*
 * Everything here is static data with no methods; an index constant takes its meaning only from
 * the array numbered in its name, which is why no array's values may be reordered without
 * renumbering the constants that point into it.
 */
package preference.ui;

// Attribute id arrays; each ATTRS_nn_INDEX_i constant is position i within the array ATTRS_nn.
public abstract class Styleable {
    /**
     * Index constants are declared interleaved across arrays, so look one up by name rather than
     * by its neighbors. Each is a compile-time constant, so its value is copied into code that
     * reads it and changing it means recompiling those readers.
     */
    public static final int ATTRS_42_INDEX_8 = 8;
    public static final int ATTRS_42_INDEX_9 = 9;
    public static final int ATTRS_42_INDEX_10 = 10;
    public static final int ATTRS_42_INDEX_11 = 11;
    /**
     * ATTRS_23 holds 48 values and only positions 0 to 5, 20, 22, 29, 38, 42 and 43 are named; for
     * example ATTRS_23_INDEX_42 selects 2130969547, the first value after the run that ends at
     * 2130968985.
     */
    public static final int ATTRS_23_INDEX_0 = 0;
    public static final int ATTRS_42_INDEX_12 = 12;
    public static final int ATTRS_23_INDEX_1 = 1;
    public static final int ATTRS_42_INDEX_13 = 13;
    /**
     * ATTRS_56_INDEX_0 through ATTRS_56_INDEX_9 name all ten positions of ATTRS_56, so its last
     * value, 2130969811, is at index 9.
     */
    public static final int ATTRS_56_INDEX_0 = 0;
    public static final int ATTRS_23_INDEX_2 = 2;
    public static final int ATTRS_42_INDEX_14 = 14;
    public static final int ATTRS_56_INDEX_1 = 1;
    public static final int ATTRS_23_INDEX_3 = 3;
    public static final int ATTRS_42_INDEX_15 = 15;
    public static final int ATTRS_56_INDEX_2 = 2;
    public static final int ATTRS_23_INDEX_4 = 4;
    public static final int ATTRS_42_INDEX_16 = 16;
    public static final int ATTRS_56_INDEX_3 = 3;
    public static final int ATTRS_23_INDEX_5 = 5;
    public static final int ATTRS_42_INDEX_17 = 17;
    public static final int ATTRS_56_INDEX_4 = 4;
    /**
     * ATTRS_23_INDEX_20 selects 2130968955, because the six leading values fill positions 0 to 5
     * and the run from 2130968940 at position 6 skips 2130968942.
     */
    public static final int ATTRS_23_INDEX_20 = 20;
    public static final int ATTRS_42_INDEX_18 = 18;
    public static final int ATTRS_56_INDEX_5 = 5;
    public static final int ATTRS_23_INDEX_22 = 22;
    public static final int ATTRS_42_INDEX_19 = 19;
    public static final int ATTRS_56_INDEX_6 = 6;
    public static final int ATTRS_23_INDEX_29 = 29;
    public static final int ATTRS_42_INDEX_20 = 20;
    public static final int ATTRS_56_INDEX_7 = 7;
    public static final int ATTRS_23_INDEX_38 = 38;
    public static final int ATTRS_42_INDEX_21 = 21;
    public static final int ATTRS_56_INDEX_8 = 8;
    public static final int ATTRS_23_INDEX_42 = 42;
    public static final int ATTRS_42_INDEX_22 = 22;
    public static final int ATTRS_56_INDEX_9 = 9;
    public static final int ATTRS_23_INDEX_43 = 43;
    public static final int ATTRS_42_INDEX_23 = 23;
    public static final int ATTRS_42_INDEX_24 = 24;
    /**
     * ATTRS_57 repeats ATTRS_56 value for value, so ATTRS_57_INDEX_i and ATTRS_56_INDEX_i select
     * the same number for every i from 0 to 9.
     */
    public static final int ATTRS_57_INDEX_0 = 0;
    public static final int ATTRS_42_INDEX_25 = 25;
    public static final int ATTRS_57_INDEX_1 = 1;
    /**
     * ATTRS_25_INDEX_1 is the last of two positions and selects 2130969998, the same value
     * ATTRS_35 holds at index 4, so one id can sit at different positions in different arrays.
     */
    public static final int ATTRS_25_INDEX_1 = 1;
    public static final int ATTRS_42_INDEX_26 = 26;
    public static final int ATTRS_57_INDEX_2 = 2;
    public static final int ATTRS_42_INDEX_27 = 27;
    public static final int ATTRS_57_INDEX_3 = 3;
    public static final int ATTRS_42_INDEX_28 = 28;
    public static final int ATTRS_57_INDEX_4 = 4;
    public static final int ATTRS_42_INDEX_29 = 29;
    public static final int ATTRS_57_INDEX_5 = 5;
    public static final int ATTRS_42_INDEX_30 = 30;
    public static final int ATTRS_57_INDEX_6 = 6;
    public static final int ATTRS_42_INDEX_31 = 31;
    public static final int ATTRS_57_INDEX_7 = 7;
    public static final int ATTRS_42_INDEX_32 = 32;
    public static final int ATTRS_57_INDEX_8 = 8;
    public static final int ATTRS_42_INDEX_33 = 33;
    public static final int ATTRS_57_INDEX_9 = 9;
    public static final int ATTRS_42_INDEX_34 = 34;
    public static final int ATTRS_42_INDEX_35 = 35;
    public static final int ATTRS_42_INDEX_36 = 36;
    /**
     * ATTRS_35_INDEX_0 to ATTRS_35_INDEX_4 cover all five values of ATTRS_35.
     */
    public static final int ATTRS_35_INDEX_0 = 0;
    public static final int ATTRS_35_INDEX_1 = 1;
    public static final int ATTRS_35_INDEX_2 = 2;
    /**
     * ATTRS_44_INDEX_0 to ATTRS_44_INDEX_3 cover all four values of ATTRS_44; ATTRS_43 holds the
     * same four in the same order but has no index constants of its own here.
     */
    public static final int ATTRS_44_INDEX_0 = 0;
    public static final int ATTRS_35_INDEX_3 = 3;
    public static final int ATTRS_44_INDEX_1 = 1;
    public static final int ATTRS_35_INDEX_4 = 4;
    public static final int ATTRS_44_INDEX_2 = 2;
    public static final int ATTRS_44_INDEX_3 = 3;
    /**
     * ATTRS_45 has three values and only positions 1 and 2 are named, so its first value,
     * 16843239, has no constant.
     */
    public static final int ATTRS_45_INDEX_1 = 1;
    public static final int ATTRS_45_INDEX_2 = 2;
    /**
     * ATTRS_39 equals ATTRS_35 without its final value, so ATTRS_39_INDEX_i and ATTRS_35_INDEX_i
     * select the same number for i from 0 to 3.
     */
    public static final int ATTRS_39_INDEX_0 = 0;
    public static final int ATTRS_39_INDEX_1 = 1;
    /**
     * ATTRS_46_INDEX_2 and ATTRS_46_INDEX_3 name the last two of ATTRS_46's four values,
     * 2130969471 and 2130969476.
     */
    public static final int ATTRS_46_INDEX_2 = 2;
    public static final int ATTRS_39_INDEX_2 = 2;
    public static final int ATTRS_46_INDEX_3 = 3;
    public static final int ATTRS_39_INDEX_3 = 3;
    /**
     * ATTRS_16_INDEX_0 selects 16843534, the first of ATTRS_16's two values; its second,
     * 2130969697, is unnamed.
     */
    public static final int ATTRS_16_INDEX_0 = 0;
    /**
     * ATTRS_18_INDEX_0 to ATTRS_18_INDEX_5 cover all six values. ATTRS_18 is ATTRS_56 without the
     * values at ATTRS_56's positions 3, 4, 8 and 9, so 2130968986 is at index 3 here but at index
     * 5 in ATTRS_56; an index constant must not be used against another array.
     */
    public static final int ATTRS_18_INDEX_0 = 0;
    /**
     * ATTRS_42 holds 37 values and its constants name every position from 0 to 36 except 4, so
     * ATTRS_42_INDEX_36 selects the final value, 2130970020.
     */
    public static final int ATTRS_42_INDEX_0 = 0;
    public static final int ATTRS_18_INDEX_1 = 1;
    public static final int ATTRS_42_INDEX_1 = 1;
    /**
     * ATTRS_51 holds eleven values and names positions 1, 3, 6, 7, 9 and 10; ATTRS_51_INDEX_10 is
     * its last value, 2130969993, and ATTRS_51_INDEX_6 selects 2130969482.
     */
    public static final int ATTRS_51_INDEX_1 = 1;
    public static final int ATTRS_18_INDEX_2 = 2;
    public static final int ATTRS_42_INDEX_2 = 2;
    public static final int ATTRS_51_INDEX_3 = 3;
    public static final int ATTRS_18_INDEX_3 = 3;
    public static final int ATTRS_42_INDEX_3 = 3;
    public static final int ATTRS_51_INDEX_6 = 6;
    public static final int ATTRS_18_INDEX_4 = 4;
    /**
     * Position 4 of ATTRS_42, value 16843041, has no named constant, so the ATTRS_42 sequence
     * steps from index 3 to index 5.
     */
    public static final int ATTRS_42_INDEX_5 = 5;
    public static final int ATTRS_51_INDEX_7 = 7;
    public static final int ATTRS_18_INDEX_5 = 5;
    public static final int ATTRS_42_INDEX_6 = 6;
    public static final int ATTRS_51_INDEX_9 = 9;
    public static final int ATTRS_42_INDEX_7 = 7;
    public static final int ATTRS_51_INDEX_10 = 10;
    /**
     * Each array's meaning is positional: inserting or removing a value moves every later value to
     * a new index, so any index constant for that array past the edit would then select a
     * different id. ATTRS_01 has no index constants here.
     */
    public static final int[] ATTRS_01 = {2130968650, 2130968657, 2130968658, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968921, 2130968988, 2130968989, 2130969023, 2130969160, 2130969170, 2130969176, 2130969177, 2130969181, 2130969201, 2130969226, 2130969355, 2130969544, 2130969599, 2130969623, 2130969624, 2130969792, 2130969796, 2130969933, 2130969947};
    public static final int[] ATTRS_02 = {16842931};
    public static final int[] ATTRS_03 = {16843071};
    /**
     * ATTRS_04 is empty and no index constant in this class carries its number.
     */
    public static final int[] ATTRS_04 = new int[0];
    public static final int[] ATTRS_05 = {2130968650, 2130968657, 2130968809, 2130969160, 2130969796, 2130969947};
    public static final int[] ATTRS_06 = {2130969056, 2130969207};
    public static final int[] ATTRS_07 = {16842994, 2130968714, 2130968717, 2130969343, 2130969344, 2130969540, 2130969731, 2130969740};
    /**
     * ATTRS_08 and ATTRS_53 hold the same six values in the same order.
     */
    public static final int[] ATTRS_08 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_09 = {16842960, 16843161};
    public static final int[] ATTRS_10 = {16843161, 16843849, 16843850, 16843851};
    public static final int[] ATTRS_11 = {16843033, 2130969760, 2130969930, 2130969931};
    public static final int[] ATTRS_12 = {16843074, 2130969926, 2130969927, 2130969928};
    public static final int[] ATTRS_13 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] ATTRS_14 = {16842804, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130969001, 2130969002, 2130969003, 2130969004, 2130969006, 2130969007, 2130969008, 2130969009, 2130969027, 2130969089, 2130969126, 2130969135, 2130969253, 2130969336, 2130969845, 2130969900};
    public static final int[] ATTRS_15 = {16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968615, 2130968618, 2130968619, 2130968620, 2130968621, 2130968642, 2130968687, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968719, 2130968720, 2130968754, 2130968765, 2130968822, 2130968823, 2130968824, 2130968826, 2130968827, 2130968828, 2130968829, 2130968850, 2130968852, 2130968863, 2130968892, 2130968942, 2130968972, 2130968980, 2130968991, 2130968996, 2130969013, 2130969015, 2130969019, 2130969020, 2130969022, 2130969176, 2130969195, 2130969339, 2130969340, 2130969341, 2130969342, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969573, 2130969574, 2130969575, 2130969598, 2130969600, 2130969632, 2130969634, 2130969635, 2130969636, 2130969692, 2130969695, 2130969697, 2130969698, 2130969752, 2130969753, 2130969808, 2130969868, 2130969870, 2130969871, 2130969872, 2130969874, 2130969875, 2130969876, 2130969877, 2130969888, 2130969889, 2130969950, 2130969951, 2130969953, 2130969954, 2130970005, 2130970022, 2130970023, 2130970024, 2130970025, 2130970026, 2130970027, 2130970028, 2130970029, 2130970030, 2130970031};
    public static final int[] ATTRS_16 = {16843534, 2130969697};
    public static final int[] ATTRS_17 = {2130968625};
    public static final int[] ATTRS_18 = {16843247, 16843248, 16843249, 2130968986, 2130969802, 2130969803};
    public static final int[] ATTRS_19 = {16843173, 16843551, 16844359, 2130968626, 2130969249};
    public static final int[] ATTRS_20 = {16843015, 2130968711, 2130968721, 2130968722};
    public static final int[] ATTRS_21 = {2130969248, 2130969780};
    public static final int[] ATTRS_22 = {16842931, 2130969263, 2130969264, 2130969265, 2130969314, 2130969324, 2130969325};
    /**
     * Positions 6 to 41 of ATTRS_23 form a near-consecutive run from 2130968940 to 2130968985, and
     * ATTRS_23_INDEX_20, 22, 29 and 38 all fall inside it.
     */
    public static final int[] ATTRS_23 = {16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968940, 2130968941, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968978, 2130968979, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130969547, 2130969601, 2130969721, 2130969722, 2130969723, 2130969732};
    public static final int[] ATTRS_24 = {2130968638, 2130968639, 2130968667, 2130968821, 2130969005, 2130969142, 2130969751, 2130969911};
    public static final int[] ATTRS_25 = {16843088, 2130969998};
    public static final int[] ATTRS_26 = {2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133};
    public static final int[] ATTRS_27 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969125, 2130969134, 2130969135, 2130969136, 2130969982};
    /**
     * ATTRS_28 and ATTRS_29 differ only by 16842960, so 16842961 is at index 2 in ATTRS_28 but at
     * index 1 in ATTRS_29.
     */
    public static final int[] ATTRS_28 = {16842755, 16842960, 16842961};
    public static final int[] ATTRS_29 = {16842755, 16842961};
    public static final int[] ATTRS_30 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_31 = {16843173, 16844052};
    public static final int[] ATTRS_32 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968989, 2130968994, 2130969477, 2130969724};
    /**
     * 16842931 is the whole of ATTRS_02 and the first value of ATTRS_22 and ATTRS_33, so it sits
     * at index 0 in all three.
     */
    public static final int[] ATTRS_33 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_34 = {16843436, 16843437};
    public static final int[] ATTRS_35 = {16842930, 16843256, 2130969043, 2130969044, 2130969998};
    public static final int[] ATTRS_36 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_37 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968627, 2130968876, 2130969188, 2130969189, 2130969553, 2130969719, 2130969956};
    public static final int[] ATTRS_38 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969615, 2130969786};
    public static final int[] ATTRS_39 = {16842930, 16843256, 2130969043, 2130969044};
    public static final int[] ATTRS_40 = {16843126, 16843465, 2130969563};
    public static final int[] ATTRS_41 = {2130969771};
    /**
     * ATTRS_42 has more named positions than any other array in this class, 36 of its 37.
     */
    public static final int[] ATTRS_42 = {16842754, 16842765, 16842766, 16842994, 16843041, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968622, 2130968624, 2130968935, 2130968938, 2130969029, 2130969031, 2130969140, 2130969181, 2130969186, 2130969215, 2130969245, 2130969259, 2130969561, 2130969589, 2130969696, 2130969716, 2130969742, 2130969801, 2130969933, 2130970020};
    public static final int[] ATTRS_43 = {16842994, 16843049, 16843050, 2130968623};
    public static final int[] ATTRS_44 = {16842994, 16843049, 16843050, 2130968623};
    public static final int[] ATTRS_45 = {16843239, 2130969208, 2130969562};
    public static final int[] ATTRS_46 = {16843039, 16843040, 2130969471, 2130969476};
    public static final int[] ATTRS_47 = {2130968750, 2130968971, 2130969016, 2130969021, 2130969602, 2130969603, 2130969605, 2130969606, 2130969607, 2130969608, 2130969609, 2130969610, 2130969611, 2130969694, 2130969806, 2130969807};
    public static final int[] ATTRS_48 = {2130969565, 2130969571};
    public static final int[] ATTRS_49 = {16842948, 16842987, 16842993, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969262, 2130969677, 2130969750, 2130969761};
    public static final int[] ATTRS_50 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968631, 2130968632, 2130968643, 2130968802, 2130968866, 2130968932, 2130969144, 2130969159, 2130969169, 2130969190, 2130969259, 2130969629, 2130969630, 2130969689, 2130969690, 2130969691, 2130969791, 2130969800, 2130969995, 2130970012};
    public static final int[] ATTRS_51 = {16842994, 16843062, 16843241, 2130968617, 2130968929, 2130969105, 2130969482, 2130969693, 2130969728, 2130969729, 2130969993};
    public static final int[] ATTRS_52 = {16842906, 16842930, 16843088, 16843126, 16843131, 16843362, 16843436, 16843437, 2130969014, 2130969596, 2130969599, 2130969625};
    public static final int[] ATTRS_53 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * ATTRS_54's single value, 16843161, also sits at index 1 of ATTRS_09 and at index 0 of
     * ATTRS_10.
     */
    public static final int[] ATTRS_54 = {16843161};
    public static final int[] ATTRS_55 = {16843044, 16843045, 16843074, 2130969730, 2130969754, 2130969804, 2130969805, 2130969809, 2130969920, 2130969921, 2130969922, 2130969961, 2130969971, 2130969972};
    public static final int[] ATTRS_56 = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968986, 2130969802, 2130969803, 2130969810, 2130969811};
    public static final int[] ATTRS_57 = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968986, 2130969802, 2130969803, 2130969810, 2130969811};
    public static final int[] ATTRS_58 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969126, 2130969135, 2130969845, 2130969900};
    public static final int[] ATTRS_59 = {16842927, 16843072, 2130968712, 2130968810, 2130968811, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130969355, 2130969357, 2130969469, 2130969478, 2130969541, 2130969542, 2130969599, 2130969792, 2130969794, 2130969795, 2130969933, 2130969937, 2130969938, 2130969939, 2130969940, 2130969941, 2130969942, 2130969944, 2130969945};
    public static final int[] ATTRS_60 = {16842752, 16842970, 2130969567, 2130969570, 2130969910};
    public static final int[] ATTRS_61 = {16842964, 2130968659, 2130968660};
    public static final int[] ATTRS_62 = {16842960, 16842994, 16842995};
}
