/*
 * Groups integer resource identifiers into nested holder classes by kind: attributes, attribute
 * sets, layouts, drawables, booleans, integers, strings, menus, colors and view ids. Every member
 * is a public static final constant, so callers read the values directly and never create an
 * instance. StyleableIds links two levels: each int[] lists attribute values, and each companion
 * int gives one value's position in that array, so code pairs an array with one of its index
 * constants to select an entry. Because the int fields are compile-time constants, their values
 * are copied into calling code when it is compiled, and changing one requires recompiling those
 * callers.
 */
package res;

public final class ResourceIds
{
    /**
     * The private constructor stops instantiation, so the class acts only as a namespace; each
     * nested holder repeats the same pattern.
     */
    private ResourceIds()
    {
    }

    /**
     * Attribute identifiers; many reappear as entries of the StyleableIds arrays.
     */
    public static final class AttrIds
    {
        private AttrIds()
        {
        }

        /**
         * This value, 2130968623, is entry 3 of ATTR_SET_5, the position that ATTR_SET_5_7F04002F
         * gives.
         */
        public static final int ID_7F04002F = 2130968623;
        /**
         * 2130969073 is entry 5 of ATTR_SET_10, the position that ATTR_SET_10_7F0401F1 gives.
         */
        public static final int ID_7F0401F1 = 2130969073;
        /**
         * ID_7F0401F4 through ID_7F0401F9 hold 2130969076 to 2130969081, which are the first six
         * entries of ATTR_SET_7 in order.
         */
        public static final int ID_7F0401F4 = 2130969076;
        public static final int ID_7F0401F5 = 2130969077;
        public static final int ID_7F0401F6 = 2130969078;
        public static final int ID_7F0401F7 = 2130969079;
        public static final int ID_7F0401F8 = 2130969080;
        public static final int ID_7F0401F9 = 2130969081;
        /**
         * ID_7F0401FB to ID_7F0401FD occupy entries 6 to 8 of ATTR_SET_10.
         */
        public static final int ID_7F0401FB = 2130969083;
        public static final int ID_7F0401FC = 2130969084;
        public static final int ID_7F0401FD = 2130969085;
        /**
         * 2130969844 is the last entry of ATTR_SET_10, at index 9.
         */
        public static final int ID_7F0404F4 = 2130969844;
    }

    // Attribute sets and the index of each attribute within its set.
    public static final class StyleableIds
    {
        private StyleableIds()
        {
        }

        /**
         * Entries ascend, as they do in every array here; inserting a value shifts later
         * positions, so each ATTR_SET_5 index below would have to be renumbered to match.
         */
        public static final int[] ATTR_SET_5 = new int[] { 16843173, 16843551, 16844359, 2130968623, 2130969195 };
        /**
         * The indexes follow array order from 0 to 4, so ATTR_SET_5[ATTR_SET_5_7F04002F] yields
         * 2130968623, the same value as AttrIds.ID_7F04002F.
         */
        public static final int ATTR_SET_5_010101A5 = 0;
        public static final int ATTR_SET_5_0101031F = 1;
        public static final int ATTR_SET_5_01010647 = 2;
        public static final int ATTR_SET_5_7F04002F = 3;
        public static final int ATTR_SET_5_7F04026B = 4;
        /**
         * Seven consecutive values, 2130969076 to 2130969082, matched one-to-one by indexes 0 to 6
         * below.
         */
        public static final int[] ATTR_SET_7 = new int[] { 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082 };
        public static final int ATTR_SET_7_7F0401F4 = 0;
        public static final int ATTR_SET_7_7F0401F5 = 1;
        public static final int ATTR_SET_7_7F0401F6 = 2;
        public static final int ATTR_SET_7_7F0401F7 = 3;
        public static final int ATTR_SET_7_7F0401F8 = 4;
        public static final int ATTR_SET_7_7F0401F9 = 5;
        /**
         * Index 6 selects 2130969082, the last entry.
         */
        public static final int ATTR_SET_7_7F0401FA = 6;
        /**
         * Ten entries: five smaller values come first, then five values equal to AttrIds
         * constants, at indexes 5 to 9.
         */
        public static final int[] ATTR_SET_10 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969073, 2130969083, 2130969084, 2130969085, 2130969844 };
        public static final int ATTR_SET_10_01010532 = 0;
        public static final int ATTR_SET_10_01010533 = 1;
        public static final int ATTR_SET_10_0101053F = 2;
        public static final int ATTR_SET_10_0101056F = 3;
        public static final int ATTR_SET_10_01010570 = 4;
        /**
         * From here on, each index name shares its suffix with the AttrIds constant whose value
         * sits at that position.
         */
        public static final int ATTR_SET_10_7F0401F1 = 5;
        public static final int ATTR_SET_10_7F0401FB = 6;
        public static final int ATTR_SET_10_7F0401FC = 7;
        public static final int ATTR_SET_10_7F0401FD = 8;
        public static final int ATTR_SET_10_7F0404F4 = 9;
        /**
         * Twelve ascending values with indexes 0 to 11; any index outside that range throws
         * ArrayIndexOutOfBoundsException when used.
         */
        public static final int[] ATTR_SET_12 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        public static final int ATTR_SET_12_0101019D = 0;
        public static final int ATTR_SET_12_0101019E = 1;
        public static final int ATTR_SET_12_010101A1 = 2;
        public static final int ATTR_SET_12_010101A2 = 3;
        public static final int ATTR_SET_12_010101A3 = 4;
        public static final int ATTR_SET_12_010101A4 = 5;
        public static final int ATTR_SET_12_01010201 = 6;
        public static final int ATTR_SET_12_0101020B = 7;
        public static final int ATTR_SET_12_01010510 = 8;
        public static final int ATTR_SET_12_01010511 = 9;
        public static final int ATTR_SET_12_01010512 = 10;
        public static final int ATTR_SET_12_01010513 = 11;
        /**
         * 16843173 also opens ATTR_SET_5, so the same value has index 0 in both sets, and each set
         * keeps its own index constant for it.
         */
        public static final int[] ATTR_SET_2 = new int[] { 16843173, 16844052 };
        public static final int ATTR_SET_2_010101A5 = 0;
        public static final int ATTR_SET_2_01010514 = 1;
    }

    /**
     * Layout identifiers, listed in ascending order of value.
     */
    public static final class LayoutIds
    {
        private LayoutIds()
        {
        }

        /**
         * As compile-time constants, these values can serve as case labels in a switch statement.
         */
        public static final int ID_7F0D0023 = 2131558435;
        public static final int ID_7F0D00AB = 2131558571;
        public static final int ID_7F0D00AC = 2131558572;
        public static final int ID_7F0D00B3 = 2131558579;
        public static final int ID_7F0D00B4 = 2131558580;
        public static final int ID_7F0D00B8 = 2131558584;
        public static final int ID_7F0D00B9 = 2131558585;
    }

    /**
     * Drawable identifiers: twelve consecutive values from 2131231469 to 2131231480.
     */
    public static final class DrawableIds
    {
        private DrawableIds()
        {
        }

        public static final int ID_7F0802ED = 2131231469;
        public static final int ID_7F0802EE = 2131231470;
        public static final int ID_7F0802EF = 2131231471;
        public static final int ID_7F0802F0 = 2131231472;
        public static final int ID_7F0802F1 = 2131231473;
        public static final int ID_7F0802F2 = 2131231474;
        public static final int ID_7F0802F3 = 2131231475;
        public static final int ID_7F0802F4 = 2131231476;
        public static final int ID_7F0802F5 = 2131231477;
        public static final int ID_7F0802F6 = 2131231478;
        public static final int ID_7F0802F7 = 2131231479;
        public static final int ID_7F0802F8 = 2131231480;
    }

    /**
     * Boolean resource identifiers in two consecutive pairs, 2131099678 to 2131099679 and
     * 2131100497 to 2131100498.
     */
    public static final class BoolIds
    {
        private BoolIds()
        {
        }

        public static final int ID_7F06001E = 2131099678;
        public static final int ID_7F06001F = 2131099679;
        public static final int ID_7F060351 = 2131100497;
        public static final int ID_7F060352 = 2131100498;
    }

    /**
     * Holder for a single integer resource identifier.
     */
    public static final class IntegerIds
    {
        private IntegerIds()
        {
        }

        public static final int ID_7F0B005B = 2131427419;
    }

    /**
     * Holder for a single string resource identifier.
     */
    public static final class StringIds
    {
        private StringIds()
        {
        }

        public static final int ID_7F130530 = 2131952944;
    }

    /**
     * Menu identifiers, ascending but with gaps between some values.
     */
    public static final class MenuIds
    {
        private MenuIds()
        {
        }

        public static final int ID_7F14020E = 2132017678;
        public static final int ID_7F14020F = 2132017679;
        public static final int ID_7F140211 = 2132017681;
        public static final int ID_7F140214 = 2132017684;
        public static final int ID_7F140216 = 2132017686;
        public static final int ID_7F140374 = 2132018036;
        public static final int ID_7F140375 = 2132018037;
    }

    /**
     * Color identifiers in two consecutive runs: seven values starting at 2131165287 and fifteen
     * starting at 2131165884.
     */
    public static final class ColorIds
    {
        private ColorIds()
        {
        }

        /**
         * The first run ends at ID_7F07006D, which is 2131165293.
         */
        public static final int ID_7F070067 = 2131165287;
        public static final int ID_7F070068 = 2131165288;
        public static final int ID_7F070069 = 2131165289;
        public static final int ID_7F07006A = 2131165290;
        public static final int ID_7F07006B = 2131165291;
        public static final int ID_7F07006C = 2131165292;
        public static final int ID_7F07006D = 2131165293;
        /**
         * The second run continues without gaps through ID_7F0702CA, which is 2131165898.
         */
        public static final int ID_7F0702BC = 2131165884;
        public static final int ID_7F0702BD = 2131165885;
        public static final int ID_7F0702BE = 2131165886;
        public static final int ID_7F0702BF = 2131165887;
        public static final int ID_7F0702C0 = 2131165888;
        public static final int ID_7F0702C1 = 2131165889;
        public static final int ID_7F0702C2 = 2131165890;
        public static final int ID_7F0702C3 = 2131165891;
        public static final int ID_7F0702C4 = 2131165892;
        public static final int ID_7F0702C5 = 2131165893;
        public static final int ID_7F0702C6 = 2131165894;
        public static final int ID_7F0702C7 = 2131165895;
        public static final int ID_7F0702C8 = 2131165896;
        public static final int ID_7F0702C9 = 2131165897;
        public static final int ID_7F0702CA = 2131165898;
    }

    /**
     * View id constants in strictly ascending order, so no two names share a value.
     */
    public static final class IdIds
    {
        private IdIds()
        {
        }

        /**
         * The first 33 constants run without gaps from 2131361853 to 2131361885.
         */
        public static final int ID_7F0A003D = 2131361853;
        public static final int ID_7F0A003E = 2131361854;
        public static final int ID_7F0A003F = 2131361855;
        public static final int ID_7F0A0040 = 2131361856;
        public static final int ID_7F0A0041 = 2131361857;
        public static final int ID_7F0A0042 = 2131361858;
        public static final int ID_7F0A0043 = 2131361859;
        public static final int ID_7F0A0044 = 2131361860;
        public static final int ID_7F0A0045 = 2131361861;
        public static final int ID_7F0A0046 = 2131361862;
        public static final int ID_7F0A0047 = 2131361863;
        public static final int ID_7F0A0048 = 2131361864;
        public static final int ID_7F0A0049 = 2131361865;
        public static final int ID_7F0A004A = 2131361866;
        public static final int ID_7F0A004B = 2131361867;
        public static final int ID_7F0A004C = 2131361868;
        public static final int ID_7F0A004D = 2131361869;
        public static final int ID_7F0A004E = 2131361870;
        public static final int ID_7F0A004F = 2131361871;
        public static final int ID_7F0A0050 = 2131361872;
        public static final int ID_7F0A0051 = 2131361873;
        public static final int ID_7F0A0052 = 2131361874;
        public static final int ID_7F0A0053 = 2131361875;
        public static final int ID_7F0A0054 = 2131361876;
        public static final int ID_7F0A0055 = 2131361877;
        public static final int ID_7F0A0056 = 2131361878;
        public static final int ID_7F0A0057 = 2131361879;
        public static final int ID_7F0A0058 = 2131361880;
        public static final int ID_7F0A0059 = 2131361881;
        public static final int ID_7F0A005A = 2131361882;
        public static final int ID_7F0A005B = 2131361883;
        public static final int ID_7F0A005C = 2131361884;
        public static final int ID_7F0A005D = 2131361885;
        /**
         * From here the values are spaced irregularly, though they still ascend.
         */
        public static final int ID_7F0A0069 = 2131361897;
        public static final int ID_7F0A006B = 2131361899;
        public static final int ID_7F0A006C = 2131361900;
        public static final int ID_7F0A0072 = 2131361906;
        public static final int ID_7F0A0073 = 2131361907;
        public static final int ID_7F0A0087 = 2131361927;
        public static final int ID_7F0A0091 = 2131361937;
        public static final int ID_7F0A00A7 = 2131361959;
        public static final int ID_7F0A00E5 = 2131362021;
        /**
         * A larger jump follows, from 2131362021 to 2131362698.
         */
        public static final int ID_7F0A038A = 2131362698;
        public static final int ID_7F0A0416 = 2131362838;
        public static final int ID_7F0A0417 = 2131362839;
        public static final int ID_7F0A0420 = 2131362848;
        public static final int ID_7F0A0423 = 2131362851;
        public static final int ID_7F0A0446 = 2131362886;
        public static final int ID_7F0A0447 = 2131362887;
        public static final int ID_7F0A04EF = 2131363055;
        public static final int ID_7F0A04F1 = 2131363057;
        public static final int ID_7F0A04F2 = 2131363058;
        public static final int ID_7F0A04F3 = 2131363059;
        public static final int ID_7F0A05F0 = 2131363312;
        public static final int ID_7F0A05F1 = 2131363313;
        public static final int ID_7F0A06E9 = 2131363561;
        public static final int ID_7F0A06EA = 2131363562;
        public static final int ID_7F0A06EB = 2131363563;
        public static final int ID_7F0A06EC = 2131363564;
        public static final int ID_7F0A06F0 = 2131363568;
        public static final int ID_7F0A06F2 = 2131363570;
        public static final int ID_7F0A06F3 = 2131363571;
        public static final int ID_7F0A06F4 = 2131363572;
        public static final int ID_7F0A06F7 = 2131363575;
        public static final int ID_7F0A06F8 = 2131363576;
        public static final int ID_7F0A0708 = 2131363592;
        /**
         * 2131363593 is the highest view id in this holder.
         */
        public static final int ID_7F0A0709 = 2131363593;
    }
}
