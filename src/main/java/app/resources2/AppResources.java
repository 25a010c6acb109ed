/*
 * Groups fixed int identifiers by kind into nested holder classes, such as identifiers,
 * dimensions, strings, layouts, drawables and attributes, plus int arrays with small position
 * values in the Styleable holder. Nothing here is computed at run time; callers read the static
 * fields directly. None of the outer or nested classes can be instantiated. Each int field is a
 * compile-time constant, so Java copies its value into any class that reads it, and a changed
 * value takes effect there only after that class is recompiled. The int[] fields are not inlined;
 * they are built when Styleable is first initialized.
 */
package app.resources2;

public final class AppResources
{
    /**
     * The private constructor blocks instances, so the outer class only serves as a namespace for
     * the nested holders.
     */
    private AppResources() {}

    /**
     * Within this holder, every value is distinct, so any two names here can be told apart by
     * value alone.
     */
    public static final class Id
    {

        // id

        public static final int idUpperA            = 2131361879;
        public static final int idUpperB            = 2131361880;
        public static final int idUpperC            = 2131361881;
        public static final int idUpperD            = 2131361882;
        public static final int idUpperE            = 2131361883;
        public static final int idUpperF            = 2131361884;
        public static final int idUpperG            = 2131361885;
        public static final int idUpperH            = 2131361897;
        public static final int idUpperI            = 2131361899;
        public static final int idUpperJ            = 2131361900;
        public static final int idUpperK            = 2131361906;
        public static final int idUpperL            = 2131361907;
        public static final int idUpperM            = 2131361927;
        public static final int idUpperN            = 2131361937;
        public static final int idUpperO            = 2131361959;
        public static final int idUpperP            = 2131362021;
        public static final int idUpperQ            = 2131362698;
        public static final int idUpperR            = 2131362838;
        public static final int idUpperS            = 2131362839;
        public static final int idUpperT            = 2131362848;
        public static final int idUpperU            = 2131362851;
        public static final int idUpperV            = 2131362886;
        public static final int idUpperW            = 2131362887;
        public static final int idUpperX            = 2131363055;
        public static final int idUpperY            = 2131363057;
        public static final int idUpperZ            = 2131363058;
        /**
         * idLowerA through idLowerZ run from 2131361853 to 2131361878 in steps of one. idUpperA
         * follows at 2131361879, so with idUpperA to idUpperG they form one unbroken run of 33
         * values, which ends at 2131361885.
         */
        public static final int idLowerA            = 2131361853;
        /**
         * The names ending in 0 take larger values, from 2131363059 upward, in ascending order but
         * with gaps: 2131363573 is followed by 2131363575. idLowerU through idLowerZ have no such
         * partner.
         */
        public static final int idLowerA0           = 2131363059;
        public static final int idLowerB            = 2131361854;
        public static final int idLowerB0           = 2131363312;
        public static final int idLowerC            = 2131361855;
        public static final int idLowerC0           = 2131363313;
        public static final int idLowerD            = 2131361856;
        public static final int idLowerD0           = 2131363561;
        public static final int idLowerE            = 2131361857;
        public static final int idLowerE0           = 2131363562;
        public static final int idLowerF            = 2131361858;
        public static final int idLowerF0           = 2131363563;
        public static final int idLowerG            = 2131361859;
        public static final int idLowerG0           = 2131363564;
        public static final int idLowerH            = 2131361860;
        public static final int idLowerH0           = 2131363565;
        public static final int idLowerI            = 2131361861;
        public static final int idLowerI0           = 2131363566;
        public static final int idLowerJ            = 2131361862;
        public static final int idLowerJ0           = 2131363567;
        public static final int idLowerK            = 2131361863;
        public static final int idLowerK0           = 2131363568;
        public static final int idLowerL            = 2131361864;
        public static final int idLowerL0           = 2131363569;
        public static final int idLowerM            = 2131361865;
        public static final int idLowerM0           = 2131363570;
        public static final int idLowerN            = 2131361866;
        public static final int idLowerN0           = 2131363571;
        public static final int idLowerO            = 2131361867;
        public static final int idLowerO0           = 2131363572;
        public static final int idLowerP            = 2131361868;
        public static final int idLowerP0           = 2131363573;
        public static final int idLowerQ            = 2131361869;
        public static final int idLowerQ0           = 2131363575;
        public static final int idLowerR            = 2131361870;
        public static final int idLowerR0           = 2131363576;
        public static final int idLowerS            = 2131361871;
        public static final int idLowerS0           = 2131363592;
        public static final int idLowerT            = 2131361872;
        public static final int idLowerT0           = 2131363593;
        public static final int idLowerU            = 2131361873;
        public static final int idLowerV            = 2131361874;
        public static final int idLowerW            = 2131361875;
        public static final int idLowerX            = 2131361876;
        public static final int idLowerY            = 2131361877;
        public static final int idLowerZ            = 2131361878;

        /**
         * The private constructor keeps this a pure holder of constants, and each other holder
         * below follows the same pattern.
         */
        private Id() {}
    }
    /**
     * Two consecutive runs: dimenIdA to dimenIdG cover 2131165287 to 2131165293, and dimenIdH to
     * dimenIdV cover 2131165884 to 2131165898, fifteen values. Adding a name inside a run would
     * need a value outside it or a shift of later values.
     */
    public static final class Dimen
    {

        // dimen


        public static final int dimenIdA            = 2131165287;
        public static final int dimenIdB            = 2131165288;
        public static final int dimenIdC            = 2131165289;
        public static final int dimenIdD            = 2131165290;
        public static final int dimenIdE            = 2131165291;
        public static final int dimenIdF            = 2131165292;
        public static final int dimenIdG            = 2131165293;
        public static final int dimenIdH            = 2131165884;
        public static final int dimenIdI            = 2131165885;
        public static final int dimenIdJ            = 2131165886;
        public static final int dimenIdK            = 2131165887;
        public static final int dimenIdL            = 2131165888;
        public static final int dimenIdM            = 2131165889;
        public static final int dimenIdN            = 2131165890;
        public static final int dimenIdO            = 2131165891;
        public static final int dimenIdP            = 2131165892;
        public static final int dimenIdQ            = 2131165893;
        public static final int dimenIdR            = 2131165894;
        public static final int dimenIdS            = 2131165895;
        public static final int dimenIdT            = 2131165896;
        public static final int dimenIdU            = 2131165897;
        public static final int dimenIdV            = 2131165898;

        private Dimen() {}
    }
    /**
     * Only one value is declared in this holder.
     */
    public static final class Style
    {

        // style


        public static final int styleIdA            = 2131952944;

        private Style() {}
    }
    /**
     * The values are ascending but not consecutive; for example, textIdB is 2132017679 and textIdC
     * is 2132017681. One value therefore cannot be derived from another by adding one.
     */
    public static final class Text
    {

        // string


        public static final int textIdA             = 2132017678;
        public static final int textIdB             = 2132017679;
        public static final int textIdC             = 2132017681;
        public static final int textIdD             = 2132017684;
        public static final int textIdE             = 2132017686;
        public static final int textIdF             = 2132018036;
        public static final int textIdG             = 2132018037;

        private Text() {}
    }
    /**
     * Inside AppResources, the simple name Integer refers to this nested class, not
     * java.lang.Integer, so code added within AppResources that needs the boxed type must write
     * java.lang.Integer in full.
     */
    public static final class Integer
    {

        // integer


        public static final int integerIdA          = 2131427419;

        private Integer() {}
    }
    /**
     * Two pairs of consecutive values: boolIdA and boolIdB at 2131099678 and 2131099679, then
     * boolIdC and boolIdD at 2131100497 and 2131100498.
     */
    public static final class Bool
    {

        // bool


        public static final int boolIdA             = 2131099678;
        public static final int boolIdB             = 2131099679;
        public static final int boolIdC             = 2131100497;
        public static final int boolIdD             = 2131100498;

        private Bool() {}
    }
    /**
     * Seven ascending values; only layoutIdB and layoutIdC, and layoutIdD and layoutIdE, and
     * layoutIdF and layoutIdG are adjacent pairs.
     */
    public static final class Layout2
    {

        // layout


        public static final int layoutIdA           = 2131558435;
        public static final int layoutIdB           = 2131558571;
        public static final int layoutIdC           = 2131558572;
        public static final int layoutIdD           = 2131558579;
        public static final int layoutIdE           = 2131558580;
        public static final int layoutIdF           = 2131558584;
        public static final int layoutIdG           = 2131558585;

        private Layout2() {}
    }
    /**
     * Mixes two kinds of fields: int arrays of large values, and plain ints that are small counts
     * from zero. Every array lists its values in ascending order, so inserting an element in the
     * middle moves the position of every later element. This class does not itself tie any
     * position constant to a particular array, so any such pairing must be checked against that
     * array's length.
     */
    public static final class Styleable
    {

        // styleable


        public static final int[] styleableAttrsA   = {2130969522, 2130969576};
        public static final int   styleableIndexUpperA   = 8;
        public static final int   styleableIndexUpperB   = 9;

        /**
         * Seven elements, equal in order to Attr.attrIdC through Attr.attrIdI, which run from
         * 2130969076 to 2130969082.
         */
        public static final int[] styleableAttrsJ   = {2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082};
        /**
         * These position constants range from 0 to 4, all below the seven elements of the array
         * declared just above.
         */
        public static final int   styleableIndexB   = 0;
        public static final int   styleableIndexC   = 1;
        public static final int   styleableIndexE   = 0;
        public static final int   styleableIndexF   = 1;
        public static final int   styleableIndexG   = 2;
        public static final int   styleableIndexH   = 3;
        public static final int   styleableIndexI   = 4;

        /**
         * The three smaller values come first, then Attr.attrIdA (2130968623) and Attr.attrIdM
         * (2130969195), which keeps the array ascending.
         */
        public static final int[] styleableAttrsD   = {16843173, 16843551, 16844359, 2130968623, 2130969195};
        public static final int   styleableIndexUpperD   = 0;
        public static final int   styleableIndexUpperE   = 1;
        public static final int   styleableIndexUpperF   = 2;
        public static final int   styleableIndexUpperG   = 3;

        /**
         * Twelve elements, none of which equals any constant in Attr.
         */
        public static final int[] styleableAttrsUpperC   = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

        /**
         * The first five values are smaller; the last five equal, in order, Attr.attrIdB, attrIdJ,
         * attrIdK, attrIdL and attrIdQ.
         */
        public static final int[] styleableAttrsR   = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969073, 2130969083, 2130969084, 2130969085, 2130969844};
        /**
         * These eight constants run from 4 to 11 in steps of one.
         */
        public static final int   styleableIndexUpperH   = 4;
        public static final int   styleableIndexUpperI   = 5;
        public static final int   styleableIndexUpperJ   = 6;
        public static final int   styleableIndexUpperK   = 7;
        public static final int   styleableIndexUpperL   = 8;
        public static final int   styleableIndexUpperM   = 9;
        public static final int   styleableIndexUpperN   = 10;
        public static final int   styleableIndexUpperO   = 11;
        public static final int   styleableIndexUpperQ = 0;
        public static final int   styleableIndexUpperR = 1;

        /**
         * Its first element, 16843173, is also the first element of styleableAttrsD.
         */
        public static final int[] styleableAttrsUpperP   = {16843173, 16844052};
        /**
         * Two counting runs follow: styleableIndexK to styleableIndexQ cover 0 to 6, and
         * styleableIndexS to styleableIndexZ cover 0 to 7.
         */
        public static final int   styleableIndexK   = 0;
        public static final int   styleableIndexL   = 1;
        public static final int   styleableIndexM   = 2;
        public static final int   styleableIndexN   = 3;
        public static final int   styleableIndexO   = 4;
        public static final int   styleableIndexP   = 5;
        public static final int   styleableIndexQ   = 6;
        public static final int   styleableIndexS   = 0;
        public static final int   styleableIndexT   = 1;
        public static final int   styleableIndexU   = 2;
        public static final int   styleableIndexV   = 3;
        public static final int   styleableIndexW   = 4;
        public static final int   styleableIndexX   = 5;
        public static final int   styleableIndexY   = 6;
        public static final int   styleableIndexZ   = 7;

        private Styleable() {}
    }
    /**
     * Twelve consecutive values, from drawableIdA at 2131231469 to drawableIdL at 2131231480.
     */
    public static final class Drawable2
    {

        // drawable


        public static final int drawableIdA         = 2131231469;
        public static final int drawableIdB         = 2131231470;
        public static final int drawableIdC         = 2131231471;
        public static final int drawableIdD         = 2131231472;
        public static final int drawableIdE         = 2131231473;
        public static final int drawableIdF         = 2131231474;
        public static final int drawableIdG         = 2131231475;
        public static final int drawableIdH         = 2131231476;
        public static final int drawableIdI         = 2131231477;
        public static final int drawableIdJ         = 2131231478;
        public static final int drawableIdK         = 2131231479;
        public static final int drawableIdL         = 2131231480;

        private Drawable2() {}
    }
    /**
     * Listed in ascending order. Every value except attrIdN (2130969459) also appears as an
     * element of some Styleable array, so any change here must be mirrored in those arrays.
     */
    public static final class Attr
    {

        // attr


        public static final int attrIdA             = 2130968623;
        public static final int attrIdB             = 2130969073;
        public static final int attrIdC             = 2130969076;
        public static final int attrIdD             = 2130969077;
        public static final int attrIdE             = 2130969078;
        public static final int attrIdF             = 2130969079;
        public static final int attrIdG             = 2130969080;
        public static final int attrIdH             = 2130969081;
        public static final int attrIdI             = 2130969082;
        public static final int attrIdJ             = 2130969083;
        public static final int attrIdK             = 2130969084;
        public static final int attrIdL             = 2130969085;
        public static final int attrIdM             = 2130969195;
        public static final int attrIdN             = 2130969459;
        public static final int attrIdO             = 2130969522;
        public static final int attrIdP             = 2130969576;
        public static final int attrIdQ             = 2130969844;

        private Attr() {}
    }

}
