/*
 * Keeps Android resource ids as compile-time int constants, sorted into one nested holder per
 * resource type, plus attribute arrays with index constants for reading styled attributes. Each
 * suffix spells the value in hexadecimal, so 2131558571 is 0x7f0d00ab. All values in a holder
 * share their second byte, for example 0x07 in DimenIds and 0x08 in DrawableIds. Being static
 * final ints with literal values, they are copied into calling code at compile time, so a changed
 * value reaches callers only when they are recompiled.
 */
package secondary;

/**
 * Resource ids, each named by its type and hexadecimal value.
 */
public final class ResourceIds {
    /**
     * Private constructor: the holder exists only for static access and is never created.
     */
    private ResourceIds() {
    }

    /**
     * Every attribute id here begins with 0x7f04; attr7f0401f1 is 0x7f040000 (2130968576) plus
     * 0x1f1 (497), giving 2130969073.
     */
    public static final class AttrIds {
        public static final int attr7f04002f = 2130968623;
        public static final int attr7f0401f1 = 2130969073;
        public static final int attr7f0401f4 = 2130969076;
        public static final int attr7f0401f5 = 2130969077;
        public static final int attr7f0401f6 = 2130969078;
        public static final int attr7f0401f7 = 2130969079;
        public static final int attr7f0401f8 = 2130969080;
        public static final int attr7f0401f9 = 2130969081;
        public static final int attr7f0401fb = 2130969083;
        public static final int attr7f0401fc = 2130969084;
        public static final int attr7f0401fd = 2130969085;
        /**
         * 0x7f0401fa and 0x7f04026b are used in StyleableIds arrays without a matching constant in
         * this holder.
         */
        public static final int attr7f0404f4 = 2130969844;

        private AttrIds() {
        }
    }

    /**
     * Color ids share byte 0x06; 2131100914 is 0x7f060000 (2131099648) plus 0x4f2 (1266).
     */
    public static final class ColorIds {
        public static final int color7f060351 = 2131100497;
        public static final int color7f060352 = 2131100498;
        public static final int color7f0604f2 = 2131100914;
        public static final int color7f0604f6 = 2131100918;

        private ColorIds() {
        }
    }

    /**
     * Dimension ids share byte 0x07 in two runs with no gaps: 0x67 to 0x6d (2131165287 to
     * 2131165293) and 0x2bc to 0x2ca (2131165884 to 2131165898).
     */
    public static final class DimenIds {
        public static final int dimen7f070067 = 2131165287;
        public static final int dimen7f070068 = 2131165288;
        public static final int dimen7f070069 = 2131165289;
        public static final int dimen7f07006a = 2131165290;
        public static final int dimen7f07006b = 2131165291;
        public static final int dimen7f07006c = 2131165292;
        public static final int dimen7f07006d = 2131165293;
        public static final int dimen7f0702bc = 2131165884;
        public static final int dimen7f0702bd = 2131165885;
        public static final int dimen7f0702be = 2131165886;
        public static final int dimen7f0702bf = 2131165887;
        public static final int dimen7f0702c0 = 2131165888;
        public static final int dimen7f0702c1 = 2131165889;
        public static final int dimen7f0702c2 = 2131165890;
        public static final int dimen7f0702c3 = 2131165891;
        public static final int dimen7f0702c4 = 2131165892;
        public static final int dimen7f0702c5 = 2131165893;
        public static final int dimen7f0702c6 = 2131165894;
        public static final int dimen7f0702c7 = 2131165895;
        public static final int dimen7f0702c8 = 2131165896;
        public static final int dimen7f0702c9 = 2131165897;
        public static final int dimen7f0702ca = 2131165898;

        private DimenIds() {
        }
    }

    /**
     * Drawable ids share byte 0x08; 2131231469 is 0x7f080000 (2131230720) plus 0x2ed (749), and
     * each following value adds one.
     */
    public static final class DrawableIds {
        public static final int drawable7f0802ed = 2131231469;
        public static final int drawable7f0802ee = 2131231470;
        public static final int drawable7f0802ef = 2131231471;
        public static final int drawable7f0802f0 = 2131231472;
        public static final int drawable7f0802f1 = 2131231473;
        public static final int drawable7f0802f2 = 2131231474;
        public static final int drawable7f0802f3 = 2131231475;
        public static final int drawable7f0802f4 = 2131231476;
        public static final int drawable7f0802f5 = 2131231477;
        public static final int drawable7f0802f6 = 2131231478;
        public static final int drawable7f0802f7 = 2131231479;
        public static final int drawable7f0802f8 = 2131231480;

        private DrawableIds() {
        }
    }

    /**
     * View ids share byte 0x0a; the two 0x70x ids are declared ahead of the lower ones, which
     * changes nothing because only the values are read.
     */
    public static final class ViewIds {
        public static final int id7f0a0708 = 2131363592;
        public static final int id7f0a0709 = 2131363593;
        public static final int id7f0a0069 = 2131361897;
        public static final int id7f0a006b = 2131361899;
        public static final int id7f0a006c = 2131361900;
        public static final int id7f0a0072 = 2131361906;
        public static final int id7f0a0073 = 2131361907;
        public static final int id7f0a0087 = 2131361927;
        public static final int id7f0a0091 = 2131361937;
        public static final int id7f0a00a7 = 2131361959;
        public static final int id7f0a038a = 2131362698;
        public static final int id7f0a0416 = 2131362838;
        public static final int id7f0a0417 = 2131362839;
        public static final int id7f0a0420 = 2131362848;
        public static final int id7f0a0423 = 2131362851;
        public static final int id7f0a0446 = 2131362886;
        public static final int id7f0a0447 = 2131362887;
        public static final int id7f0a04ef = 2131363055;
        public static final int id7f0a04f1 = 2131363057;
        public static final int id7f0a04f2 = 2131363058;
        public static final int id7f0a04f3 = 2131363059;
        public static final int id7f0a05f0 = 2131363312;
        public static final int id7f0a05f1 = 2131363313;
        public static final int id7f0a06f2 = 2131363570;
        public static final int id7f0a06f3 = 2131363571;
        public static final int id7f0a06f4 = 2131363572;
        public static final int id7f0a06f7 = 2131363575;
        public static final int id7f0a06f8 = 2131363576;

        private ViewIds() {
        }
    }

    /**
     * Layout ids share byte 0x0d, in three adjacent pairs: 0xab/0xac, 0xb3/0xb4 and 0xb8/0xb9.
     */
    public static final class LayoutIds {
        public static final int layout7f0d00ab = 2131558571;
        public static final int layout7f0d00ac = 2131558572;
        public static final int layout7f0d00b3 = 2131558579;
        public static final int layout7f0d00b4 = 2131558580;
        public static final int layout7f0d00b8 = 2131558584;
        public static final int layout7f0d00b9 = 2131558585;

        private LayoutIds() {
        }
    }

    /**
     * One integer id with byte 0x0b, which places it between the view ids (0x0a) and the layout
     * ids (0x0d) in value.
     */
    public static final class IntegerIds {
        public static final int integer7f0b005b = 2131427419;

        private IntegerIds() {
        }
    }

    /**
     * Style ids share byte 0x14 and are the largest values in the class; 2132017678 is 0x7f14020e.
     */
    public static final class StyleIds {
        public static final int style7f14020e = 2132017678;
        public static final int style7f14020f = 2132017679;
        public static final int style7f140211 = 2132017681;
        public static final int style7f140214 = 2132017684;
        public static final int style7f140216 = 2132017686;
        public static final int style7f140374 = 2132018036;
        public static final int style7f140375 = 2132018037;

        private StyleIds() {
        }
    }

    /**
     * One string id with byte 0x13; 2131952944 is 0x7f130000 (2131951616) plus 0x530 (1328).
     */
    public static final class StringIds {
        public static final int string7f130530 = 2131952944;

        private StringIds() {
        }
    }

    /**
     * Attribute arrays; each index constant is the position of the attribute named in its suffix.
     */
    public static final class StyleableIds {
        /**
         * Ids in each array are kept ascending, and every index constant must match the position
         * of the id named in its suffix. Adding an id in the middle moves all later indices, so
         * both must change together. Here 16843551 is 0x0101031f, hence index 1.
         */
        public static final int[] fiveAttrs = {16843173, 16843551, 16844359, 2130968623, 2130969195};
        public static final int fiveAttrs_010101a5 = 0;
        public static final int fiveAttrs_0101031f = 1;
        public static final int fiveAttrs_01010647 = 2;
        /**
         * Index 3 is 2130968623, equal to AttrIds.attr7f04002f.
         */
        public static final int fiveAttrs_7f04002f = 3;
        /**
         * Index 4 is 2130969195, that is 0x7f04026b, the largest id in the array.
         */
        public static final int fiveAttrs_7f04026b = 4;

        /**
         * The smaller 0x0101 ids fill positions 0 to 4 and the 0x7f04 ids fill 5 to 9, which is
         * what ascending order requires.
         */
        public static final int[] tenAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969073, 2130969083,
                2130969084, 2130969085, 2130969844};
        public static final int tenAttrs_01010532 = 0;
        public static final int tenAttrs_01010533 = 1;
        public static final int tenAttrs_0101053f = 2;
        public static final int tenAttrs_0101056f = 3;
        public static final int tenAttrs_01010570 = 4;
        /**
         * Position 5 is 2130969073, equal to AttrIds.attr7f0401f1; positions 6 to 9 match
         * attr7f0401fb, fc, fd and 0404f4 in turn.
         */
        public static final int tenAttrs_7f0401f1 = 5;
        public static final int tenAttrs_7f0401fb = 6;
        public static final int tenAttrs_7f0401fc = 7;
        public static final int tenAttrs_7f0401fd = 8;
        public static final int tenAttrs_7f0404f4 = 9;

        /**
         * Seven ids in a row from 0x7f0401f4, so the value at index k is 2130969076 + k, and the
         * last is 2130969082.
         */
        public static final int[] sevenAttrs = {2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081,
                2130969082};
        public static final int sevenAttrs_7f0401f4 = 0;
        public static final int sevenAttrs_7f0401f5 = 1;
        public static final int sevenAttrs_7f0401f6 = 2;
        public static final int sevenAttrs_7f0401f7 = 3;
        public static final int sevenAttrs_7f0401f8 = 4;
        public static final int sevenAttrs_7f0401f9 = 5;
        /**
         * Index 6, 0x7f0401fa, is the one id in this array with no AttrIds constant.
         */
        public static final int sevenAttrs_7f0401fa = 6;

        /**
         * Every id here starts with 0x0101; the first, 16843165, is 0x01010000 (16842752) plus
         * 0x19d (413).
         */
        public static final int[] twelveAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int twelveAttrs_0101019d = 0;
        public static final int twelveAttrs_0101019e = 1;
        public static final int twelveAttrs_010101a1 = 2;
        public static final int twelveAttrs_010101a2 = 3;
        public static final int twelveAttrs_010101a3 = 4;
        public static final int twelveAttrs_010101a4 = 5;
        /**
         * Positions count by order, not by suffix: index 5 is 0x1a4 but index 6 is 0x201, which is
         * 16843265.
         */
        public static final int twelveAttrs_01010201 = 6;
        public static final int twelveAttrs_0101020b = 7;
        public static final int twelveAttrs_01010510 = 8;
        public static final int twelveAttrs_01010511 = 9;
        public static final int twelveAttrs_01010512 = 10;
        public static final int twelveAttrs_01010513 = 11;

        /**
         * Holds 16843173 again, as fiveAttrs does; each array has its own index constants, which
         * agree here only because this id is first in both.
         */
        public static final int[] twoAttrs = {16843173, 16844052};
        public static final int twoAttrs_010101a5 = 0;
        public static final int twoAttrs_01010514 = 1;

        /**
         * Private constructor; the arrays and their indices are used statically.
         */
        private StyleableIds() {
        }
    }
}
