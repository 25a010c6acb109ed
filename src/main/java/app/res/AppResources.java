/*
 * Holds integer resource identifiers as compile-time constants, grouped by kind into nested
 * classes with private constructors so none of them is instantiated, plus attribute id arrays with
 * index constants under Styleable. Because static final int fields with constant initializers are
 * inlined into calling code by the Java compiler, changing a value here takes effect only after
 * the callers are recompiled. The Styleable arrays are ordinary int arrays shared by every caller,
 * so callers must only read them. Each value has to stay equal to the id its field name encodes.
 */
package app.res;

/**
 * Типизированный api для работы с ресурсами приложения.
 *
 * <p>Имена полей содержат шестнадцатеричный id ресурса.</p>
 */
public final class AppResources {

    /**
     * Private so the holder can't be instantiated; only its nested classes and their static
     * members are used.
     */
    private AppResources() {
    }

    /**
     * As in every group, the hex suffix of a field name is its value written in hex:
     * string7f0d0023 is 0x7f0d0023, which is 2131558435. A new constant must keep name and value
     * in step.
     */
    public static final class Str {

        private Str() {
        }

        public static final int string7f0d0023 = 2131558435;
        public static final int string7f0d00ab = 2131558571;
        public static final int string7f0d00ac = 2131558572;
        public static final int string7f0d00b3 = 2131558579;
        public static final int string7f0d00b4 = 2131558580;
        public static final int string7f0d00b8 = 2131558584;
        public static final int string7f0d00b9 = 2131558585;
    }


    /**
     * The values run consecutively from 2131231469 to 2131231480, one per step of the suffix from
     * 7f0802ed to 7f0802f8, so the twelve entries have no gaps.
     */
    public static final class Drawable2 {

        private Drawable2() {
        }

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
    }


    /**
     * This nested class shadows java.lang.Integer inside AppResources: code within the enclosing
     * class that means the boxed type has to write java.lang.Integer in full.
     */
    public static final class Integer {

        private Integer() {
        }

        public static final int integer7f14020e = 2132017678;
        public static final int integer7f14020f = 2132017679;
        public static final int integer7f140211 = 2132017681;
        public static final int integer7f140214 = 2132017684;
        public static final int integer7f140216 = 2132017686;
        public static final int integer7f140374 = 2132018036;
        public static final int integer7f140375 = 2132018037;
    }


    public static final class Id {

        private Id() {
        }

        public static final int id7f0a0057 = 2131361879;
        public static final int id7f0a0058 = 2131361880;
        public static final int id7f0a0059 = 2131361881;
        public static final int id7f0a005a = 2131361882;
        public static final int id7f0a005b = 2131361883;
        public static final int id7f0a005c = 2131361884;
        public static final int id7f0a005d = 2131361885;
        public static final int id7f0a0069 = 2131361897;
        public static final int id7f0a006b = 2131361899;
        public static final int id7f0a006c = 2131361900;
        public static final int id7f0a0072 = 2131361906;
        public static final int id7f0a0073 = 2131361907;
        public static final int id7f0a0087 = 2131361927;
        public static final int id7f0a0091 = 2131361937;
        public static final int id7f0a00a7 = 2131361959;
        public static final int id7f0a00e5 = 2131362021;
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

        /**
         * The first block ascends from 7f0a0057 to 7f0a04f2, while this second block interleaves a
         * low run from 7f0a003d to 7f0a0056, ending just below the first block's start, with a
         * high run from 7f0a04f3 to 7f0a0709. Declaration order says nothing about value, and
         * since every field is a separate constant, reordering or regrouping them changes no
         * value.
         */
        public static final int id7f0a003d = 2131361853;
        public static final int id7f0a04f3 = 2131363059;
        public static final int id7f0a003e = 2131361854;
        public static final int id7f0a05f0 = 2131363312;
        public static final int id7f0a003f = 2131361855;
        public static final int id7f0a05f1 = 2131363313;
        public static final int id7f0a0040 = 2131361856;
        public static final int id7f0a06e9 = 2131363561;
        public static final int id7f0a0041 = 2131361857;
        public static final int id7f0a06ea = 2131363562;
        public static final int id7f0a0042 = 2131361858;
        public static final int id7f0a06eb = 2131363563;
        public static final int id7f0a0043 = 2131361859;
        public static final int id7f0a06ec = 2131363564;
        public static final int id7f0a0044 = 2131361860;
        public static final int id7f0a06f0 = 2131363568;
        public static final int id7f0a0045 = 2131361861;
        public static final int id7f0a06f2 = 2131363570;
        public static final int id7f0a0046 = 2131361862;
        public static final int id7f0a06f3 = 2131363571;
        public static final int id7f0a0047 = 2131361863;
        public static final int id7f0a06f4 = 2131363572;
        public static final int id7f0a0048 = 2131361864;
        public static final int id7f0a06f7 = 2131363575;
        public static final int id7f0a0049 = 2131361865;
        public static final int id7f0a06f8 = 2131363576;
        public static final int id7f0a004a = 2131361866;
        public static final int id7f0a0708 = 2131363592;
        public static final int id7f0a004b = 2131361867;
        public static final int id7f0a0709 = 2131363593;
        public static final int id7f0a004c = 2131361868;
        public static final int id7f0a004d = 2131361869;
        public static final int id7f0a004e = 2131361870;
        public static final int id7f0a004f = 2131361871;
        public static final int id7f0a0050 = 2131361872;
        public static final int id7f0a0051 = 2131361873;
        public static final int id7f0a0052 = 2131361874;
        public static final int id7f0a0053 = 2131361875;
        public static final int id7f0a0054 = 2131361876;
        public static final int id7f0a0055 = 2131361877;
        public static final int id7f0a0056 = 2131361878;
    }


    public static final class Layout2 {

        private Layout2() {
        }

        public static final int layout7f0b005b = 2131427419;
    }


    public static final class Bool {

        private Bool() {
        }

        public static final int bool7f060351 = 2131100497;
        public static final int bool7f060352 = 2131100498;
        public static final int bool7f0604f2 = 2131100914;
        public static final int bool7f0604f6 = 2131100918;
    }


    /**
     * The values form two unbroken runs, 7f070067 to 7f07006d and 7f0702bc to 7f0702ca, so a
     * skipped suffix in either run would show up as a skipped value.
     */
    public static final class Dimen {

        private Dimen() {
        }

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
    }


    /**
     * Several of these values also appear as literals inside the Styleable arrays below, for
     * example attr7f0401f4 through attr7f0401f9 are the first six entries of sevenAttrs; changing
     * a value here does not update those literals, so both places must be edited together.
     */
    public static final class Attr {

        private Attr() {
        }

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
        public static final int attr7f0404f4 = 2130969844;
    }


    /**
     * Unlike the other groups, this one holds int arrays, which are built once when the class
     * initializes and are not compile-time constants, so callers see edits to them without
     * recompiling; every caller shares the same array instances.
     */
    public static final class Styleable {

        private Styleable() {
        }

        // Константы *IndexN — позиции атрибутов в соответствующих массивах.
        public static final int[] fiveAttrs = {16843173, 16843551, 16844359, 2130968623, 2130969195};
        /**
         * Each array is in ascending order, and each index constant equals the position of one
         * entry, so fiveAttrsIndex3 picks 2130968623, the value of attr7f04002f. Inserting an
         * entry shifts every later position, and the index constants after it must be renumbered
         * to match.
         */
        public static final int fiveAttrsIndex0 = 0;
        public static final int fiveAttrsIndex1 = 1;
        public static final int fiveAttrsIndex2 = 2;
        public static final int fiveAttrsIndex3 = 3;
        public static final int fiveAttrsIndex4 = 4;

        /**
         * Six of the seven entries equal attr7f0401f4 to attr7f0401f9 in order; the last,
         * 2130969082, has no matching constant in Attr.
         */
        public static final int[] sevenAttrs = {2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082};
        public static final int sevenAttrsIndex0 = 0;
        public static final int sevenAttrsIndex1 = 1;
        public static final int sevenAttrsIndex2 = 2;
        public static final int sevenAttrsIndex3 = 3;
        public static final int sevenAttrsIndex4 = 4;
        public static final int sevenAttrsIndex5 = 5;
        public static final int sevenAttrsIndex6 = 6;

        /**
         * The last five entries equal attr7f0401f1, attr7f0401fb, attr7f0401fc, attr7f0401fd and
         * attr7f0404f4, in that order, so tenAttrsIndex5 through tenAttrsIndex9 address those
         * values.
         */
        public static final int[] tenAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969073, 2130969083, 2130969084, 2130969085, 2130969844};
        public static final int tenAttrsIndex0 = 0;
        public static final int tenAttrsIndex1 = 1;
        public static final int tenAttrsIndex2 = 2;
        public static final int tenAttrsIndex3 = 3;
        public static final int tenAttrsIndex4 = 4;
        public static final int tenAttrsIndex5 = 5;
        public static final int tenAttrsIndex6 = 6;
        public static final int tenAttrsIndex7 = 7;
        public static final int tenAttrsIndex8 = 8;
        public static final int tenAttrsIndex9 = 9;

        /**
         * No entry here matches a constant in Attr, so edits to Attr never require touching this
         * array.
         */
        public static final int[] twelveAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int twelveAttrsIndex0 = 0;
        public static final int twelveAttrsIndex1 = 1;
        public static final int twelveAttrsIndex2 = 2;
        public static final int twelveAttrsIndex3 = 3;
        public static final int twelveAttrsIndex4 = 4;
        public static final int twelveAttrsIndex5 = 5;
        public static final int twelveAttrsIndex6 = 6;
        public static final int twelveAttrsIndex7 = 7;
        public static final int twelveAttrsIndex8 = 8;
        public static final int twelveAttrsIndex9 = 9;
        public static final int twelveAttrsIndex10 = 10;
        public static final int twelveAttrsIndex11 = 11;

        /**
         * Starts with the same id as fiveAttrs, 16843173, so twoAttrsIndex0 and fiveAttrsIndex0
         * address the same value in their respective arrays.
         */
        public static final int[] twoAttrs = {16843173, 16844052};
        public static final int twoAttrsIndex0 = 0;
        public static final int twoAttrsIndex1 = 1;
    }


    public static final class Style {

        private Style() {
        }

        /**
         * A single constant, inlined at each use like every int constant in the other groups.
         */
        public static final int style7f130530 = 2131952944;
    }
}
