/*
 * Groups integer constants into nested holder classes, and int array constants into the styleable
 * holder; nothing here runs any logic. Each holder, like the outer class, has only a private
 * constructor, so none is instantiated and every field is reached statically. Because each int
 * field is static, final and set from a literal, the compiler copies its value into each class
 * that reads it, so a changed value takes effect there only after recompiling. In the styleable
 * holder, runs of small index constants line up in length with the arrays.
 */
package app.resources;

/**
 * The suppressions apply to the outer class and to every nested declaration inside it; they only
 * silence tooling warnings and change no compiled behaviour.
 */
@SuppressWarnings({"unused", "CanBeFinal", "WeakerAccess"})
public final class AppResourceIds {
    private AppResourceIds(){}
    // The 21 values rise with the number in the name but are not contiguous; for example
    // 0x7f0401f9 (attr9) is followed by 0x7f0401fb (attr10), so no value can be computed from a
    // neighbour's.
    public static final class AttrIds {
        /**
         * The same number appears in decimal as 2130968623 inside styleableArray1, and the two are
         * written separately, so changing one leaves the other as it was.
         */
        public static final int attr1 = 0x7f04002f;
        public static final int attr2 = 0x7f04013a;
        public static final int attr3 = 0x7f0401f1;
        public static final int attr4 = 0x7f0401f4;
        public static final int attr5 = 0x7f0401f5;
        public static final int attr6 = 0x7f0401f6;
        public static final int attr7 = 0x7f0401f7;
        public static final int attr8 = 0x7f0401f8;
        public static final int attr9 = 0x7f0401f9;
        public static final int attr10 = 0x7f0401fb;
        public static final int attr11 = 0x7f0401fc;
        public static final int attr12 = 0x7f0401fd;
        public static final int attr13 = 0x7f04026a;
        public static final int attr14 = 0x7f04027a;
        public static final int attr15 = 0x7f04027b;
        public static final int attr16 = 0x7f04027d;
        public static final int attr17 = 0x7f0402b1;
        public static final int attr18 = 0x7f0402bd;
        public static final int attr19 = 0x7f0402be;
        /**
         * Appears in decimal as 2130969636, the second entry of styleableArray2, whose first entry
         * 2130969194 equals attr13.
         */
        public static final int attr20 = 0x7f040424;
        public static final int attr21 = 0x7f0404f4;
        private AttrIds(){}
    }

    // Two of the four values are adjacent, 0x7f060351 and 0x7f060352, and the other two stand
    // apart.
    public static final class ColorIds {
        public static final int color1 = 0x7f060351;
        public static final int color2 = 0x7f060352;
        public static final int color3 = 0x7f0604f2;
        public static final int color4 = 0x7f0604f6;
        private ColorIds(){}
    }

    // The 22 values form two contiguous runs: dimen1 to dimen7 cover 0x7f070067 to 0x7f07006d, and
    // dimen8 to dimen22 cover the fifteen values 0x7f0702bc to 0x7f0702ca.
    public static final class DimenIds {
        public static final int dimen1 = 0x7f070067;
        public static final int dimen2 = 0x7f070068;
        public static final int dimen3 = 0x7f070069;
        public static final int dimen4 = 0x7f07006a;
        public static final int dimen5 = 0x7f07006b;
        public static final int dimen6 = 0x7f07006c;
        public static final int dimen7 = 0x7f07006d;
        public static final int dimen8 = 0x7f0702bc;
        public static final int dimen9 = 0x7f0702bd;
        public static final int dimen10 = 0x7f0702be;
        public static final int dimen11 = 0x7f0702bf;
        public static final int dimen12 = 0x7f0702c0;
        public static final int dimen13 = 0x7f0702c1;
        public static final int dimen14 = 0x7f0702c2;
        public static final int dimen15 = 0x7f0702c3;
        public static final int dimen16 = 0x7f0702c4;
        public static final int dimen17 = 0x7f0702c5;
        public static final int dimen18 = 0x7f0702c6;
        public static final int dimen19 = 0x7f0702c7;
        public static final int dimen20 = 0x7f0702c8;
        public static final int dimen21 = 0x7f0702c9;
        public static final int dimen22 = 0x7f0702ca;
        private DimenIds(){}
    }

    // The twelve values are consecutive, 0x7f0802ed through 0x7f0802f8, one per name in order.
    public static final class DrawableIds {
        public static final int drawable1 = 0x7f0802ed;
        public static final int drawable2 = 0x7f0802ee;
        public static final int drawable3 = 0x7f0802ef;
        public static final int drawable4 = 0x7f0802f0;
        public static final int drawable5 = 0x7f0802f1;
        public static final int drawable6 = 0x7f0802f2;
        public static final int drawable7 = 0x7f0802f3;
        public static final int drawable8 = 0x7f0802f4;
        public static final int drawable9 = 0x7f0802f5;
        public static final int drawable10 = 0x7f0802f6;
        public static final int drawable11 = 0x7f0802f7;
        public static final int drawable12 = 0x7f0802f8;
        private DrawableIds(){}
    }

    // Unlike the other holders, values here do not rise with the number in the name; see the
    // interleaved pairs that start at view27.
    public static final class ViewIds {
        public static final int view1 = 0x7f0a0057;
        public static final int view2 = 0x7f0a0058;
        public static final int view3 = 0x7f0a0059;
        public static final int view4 = 0x7f0a005a;
        public static final int view5 = 0x7f0a005b;
        public static final int view6 = 0x7f0a005c;
        public static final int view7 = 0x7f0a005d;
        public static final int view8 = 0x7f0a0069;
        public static final int view9 = 0x7f0a006b;
        public static final int view10 = 0x7f0a006c;
        public static final int view11 = 0x7f0a0072;
        public static final int view12 = 0x7f0a0073;
        public static final int view13 = 0x7f0a0087;
        public static final int view14 = 0x7f0a0091;
        public static final int view15 = 0x7f0a0092;
        public static final int view16 = 0x7f0a00a7;
        public static final int view17 = 0x7f0a00e5;
        public static final int view18 = 0x7f0a0100;
        public static final int view19 = 0x7f0a038a;
        public static final int view20 = 0x7f0a0416;
        public static final int view21 = 0x7f0a0417;
        public static final int view22 = 0x7f0a0420;
        public static final int view23 = 0x7f0a0423;
        public static final int view24 = 0x7f0a0430;
        public static final int view25 = 0x7f0a0446;
        public static final int view26 = 0x7f0a0447;
        /**
         * From here the names alternate between a run counting up from 0x7f0a003d and higher
         * scattered values. That run carries on through view71 to view74 at 0x7f0a0053 to
         * 0x7f0a0056 and meets view1 at 0x7f0a0057, so view1 to view7 continue it.
         */
        public static final int view27 = 0x7f0a003d;
        public static final int view28 = 0x7f0a04ee;
        public static final int view29 = 0x7f0a003e;
        public static final int view30 = 0x7f0a04ef;
        public static final int view31 = 0x7f0a003f;
        public static final int view32 = 0x7f0a04f1;
        public static final int view33 = 0x7f0a0040;
        public static final int view34 = 0x7f0a04f2;
        public static final int view35 = 0x7f0a0041;
        public static final int view36 = 0x7f0a04f3;
        public static final int view37 = 0x7f0a0042;
        public static final int view38 = 0x7f0a05ee;
        public static final int view39 = 0x7f0a0043;
        public static final int view40 = 0x7f0a05f0;
        public static final int view41 = 0x7f0a0044;
        public static final int view42 = 0x7f0a05f1;
        public static final int view43 = 0x7f0a0045;
        public static final int view44 = 0x7f0a06db;
        public static final int view45 = 0x7f0a0046;
        public static final int view46 = 0x7f0a06e9;
        public static final int view47 = 0x7f0a0047;
        public static final int view48 = 0x7f0a06ea;
        public static final int view49 = 0x7f0a0048;
        public static final int view50 = 0x7f0a06eb;
        public static final int view51 = 0x7f0a0049;
        public static final int view52 = 0x7f0a06ec;
        public static final int view53 = 0x7f0a004a;
        public static final int view54 = 0x7f0a06f0;
        public static final int view55 = 0x7f0a004b;
        public static final int view56 = 0x7f0a06f2;
        public static final int view57 = 0x7f0a004c;
        public static final int view58 = 0x7f0a06f3;
        public static final int view59 = 0x7f0a004d;
        public static final int view60 = 0x7f0a06f4;
        public static final int view61 = 0x7f0a004e;
        public static final int view62 = 0x7f0a06f7;
        public static final int view63 = 0x7f0a004f;
        public static final int view64 = 0x7f0a06f8;
        public static final int view65 = 0x7f0a0050;
        public static final int view66 = 0x7f0a0708;
        public static final int view67 = 0x7f0a0051;
        public static final int view68 = 0x7f0a0709;
        public static final int view69 = 0x7f0a0052;
        public static final int view70 = 0x7f0a070e;
        public static final int view71 = 0x7f0a0053;
        public static final int view72 = 0x7f0a0054;
        public static final int view73 = 0x7f0a0055;
        public static final int view74 = 0x7f0a0056;
        private ViewIds(){}
    }

    // Holds a single constant; StringIds below has the same shape.
    public static final class IntegerIds {
        public static final int integer1 = 0x7f0b005b;
        private IntegerIds(){}
    }

    // layout1 sits far below the other six, which come in adjacent pairs: 0x7f0d00ab and
    // 0x7f0d00ac, 0x7f0d00b3 and 0x7f0d00b4, 0x7f0d00b8 and 0x7f0d00b9.
    public static final class LayoutIds {
        public static final int layout1 = 0x7f0d0023;
        public static final int layout2 = 0x7f0d00ab;
        public static final int layout3 = 0x7f0d00ac;
        public static final int layout4 = 0x7f0d00b3;
        public static final int layout5 = 0x7f0d00b4;
        public static final int layout6 = 0x7f0d00b8;
        public static final int layout7 = 0x7f0d00b9;
        private LayoutIds(){}
    }

    public static final class StringIds {
        public static final int string1 = 0x7f130530;
        private StringIds(){}
    }

    // The eight values rise with the number in the name, with gaps between them.
    public static final class StyleIds {
        public static final int style1 = 0x7f14020e;
        public static final int style2 = 0x7f14020f;
        public static final int style3 = 0x7f140211;
        public static final int style4 = 0x7f140214;
        public static final int style5 = 0x7f140216;
        public static final int style6 = 0x7f140374;
        public static final int style7 = 0x7f140375;
        public static final int style8 = 0x7f140491;
        private StyleIds(){}
    }

    // Unlike the other holders, the int fields here are small counts that restart at 0. The runs
    // have lengths 10, 12, 2, 5, 2, 7 and 7, which are the same lengths as the seven arrays below,
    // though the arrays are declared in a different order.
    public static final class StyleableIds {
        /**
         * styleable1 to styleable10 count 0 to 9, ten values, matching the ten entries of
         * styleableArray5, the only ten-entry array.
         */
        public static final int styleable1 = 0;
        public static final int styleable2 = 1;
        public static final int styleable3 = 2;
        public static final int styleable4 = 3;
        public static final int styleable5 = 4;
        public static final int styleable6 = 5;
        public static final int styleable7 = 6;
        public static final int styleable8 = 7;
        public static final int styleable9 = 8;
        public static final int styleable10 = 9;
        /**
         * styleable11 to styleable22 count 0 to 11, and styleableArray6 is the only array with
         * twelve entries.
         */
        public static final int styleable11 = 0;
        public static final int styleable12 = 1;
        public static final int styleable13 = 2;
        public static final int styleable14 = 3;
        public static final int styleable15 = 4;
        public static final int styleable16 = 5;
        public static final int styleable17 = 6;
        public static final int styleable18 = 7;
        public static final int styleable19 = 8;
        public static final int styleable20 = 9;
        public static final int styleable21 = 10;
        public static final int styleable22 = 11;
        public static final int styleable23 = 0;
        public static final int styleable24 = 1;
        /**
         * styleable25 to styleable29 count 0 to 4, the only five-long run, and styleableArray1 is
         * the only five-entry array; index 3 there selects 2130968623, the decimal form of attr1.
         */
        public static final int styleable25 = 0;
        public static final int styleable26 = 1;
        public static final int styleable27 = 2;
        public static final int styleable28 = 3;
        public static final int styleable29 = 4;
        public static final int styleable30 = 0;
        public static final int styleable31 = 1;
        public static final int styleable32 = 0;
        public static final int styleable33 = 1;
        public static final int styleable34 = 2;
        public static final int styleable35 = 3;
        public static final int styleable36 = 4;
        public static final int styleable37 = 5;
        public static final int styleable38 = 6;
        public static final int styleable39 = 0;
        public static final int styleable40 = 1;
        public static final int styleable41 = 2;
        public static final int styleable42 = 3;
        public static final int styleable43 = 4;
        public static final int styleable44 = 5;
        public static final int styleable45 = 6;
        /**
         * Each array is in ascending order, so where both kinds occur, its eight-digit entries
         * come before its ten-digit ones; styleableArray1 and styleableArray7 both begin with
         * 16843173.
         */
        public static final int[] styleableArray1 = new int[]{16843173, 16843551, 16844359, 2130968623, 2130969195};
        public static final int[] styleableArray2 = new int[]{2130969194, 2130969636};
        public static final int[] styleableArray3 = new int[]{16842931, 2130969210, 2130969211, 2130969213, 2130969265, 2130969277, 2130969278};
        public static final int[] styleableArray4 = new int[]{2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082};
        public static final int[] styleableArray5 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969073, 2130969083, 2130969084, 2130969085, 2130969844};
        public static final int[] styleableArray6 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] styleableArray7 = new int[]{16843173, 16844052};
        private StyleableIds(){}
    }

}
