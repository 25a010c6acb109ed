/*
 * Holds resource ids as int constants, one nested holder class per resource kind, plus Styleable
 * int arrays and positions into them. Each constant is static final with a literal value, so Java
 * inlines it into every class that reads it: an edit here reaches those classes only when they are
 * recompiled. The outer and nested classes have private constructors and hold no state, and
 * nothing in this file checks the numbers against anything else.
 */
package app.res2;

/*
 * Resource ids and styleable attribute arrays.
 */
public final class Res {

    /**
     * Private so that no code outside can create an instance; members are reached as
     * Res.Kind.NAME.
     */
    private Res() {
    }

    public static final class Attr {

        private Attr() {
        }

        /**
         * Some of these values reappear as literals inside Styleable arrays, for example ATTR_a in
         * WINDOW_ATTRS and ATTR_c as the only entry of ROOT_ATTRS, so changing one here leaves the
         * array copy unchanged.
         */
        public static final int
                ATTR_a = 2130968623,
                ATTR_b = 2130968966,
                ATTR_c = 2130968976,
                ATTR_d = 2130969073,
                ATTR_e = 2130969076,
                ATTR_f = 2130969077,
                ATTR_g = 2130969078,
                ATTR_h = 2130969079,
                ATTR_i = 2130969080,
                ATTR_j = 2130969081,
                ATTR_k = 2130969083,
                ATTR_l = 2130969084,
                ATTR_m = 2130969085,
                ATTR_n = 2130969844;
    }

    public static final class Bool {

        private Bool() {
        }

        /**
         * As compile-time constants, these can serve as case labels in a switch.
         */
        public static final int
                BOOL_a = 2131099678,
                BOOL_b = 2131099679,
                BOOL_c = 2131100497,
                BOOL_d = 2131100498;
    }

    public static final class Dimen {

        private Dimen() {
        }

        /**
         * The values are not contiguous: DIMEN_g ends a run at 2131165293 and DIMEN_h jumps to
         * 2131165298, so no id should be derived by adding an offset to a neighbor.
         */
        public static final int
                DIMEN_a = 2131165287,
                DIMEN_b = 2131165288,
                DIMEN_c = 2131165289,
                DIMEN_d = 2131165290,
                DIMEN_e = 2131165291,
                DIMEN_f = 2131165292,
                DIMEN_g = 2131165293,
                DIMEN_h = 2131165298,
                DIMEN_i = 2131165884,
                DIMEN_j = 2131165885,
                DIMEN_k = 2131165886,
                DIMEN_l = 2131165887,
                DIMEN_m = 2131165888,
                DIMEN_n = 2131165889,
                DIMEN_o = 2131165890,
                DIMEN_p = 2131165891,
                DIMEN_q = 2131165892,
                DIMEN_r = 2131165893,
                DIMEN_s = 2131165894,
                DIMEN_t = 2131165895,
                DIMEN_u = 2131165896,
                DIMEN_v = 2131165897,
                DIMEN_w = 2131165898;
    }

    public static final class Drawable2 {

        private Drawable2() {
        }

        /**
         * Twelve consecutive values, 2131231469 through 2131231480, though nothing here depends on
         * that spacing.
         */
        public static final int
                DRAWABLE_a = 2131231469,
                DRAWABLE_b = 2131231470,
                DRAWABLE_c = 2131231471,
                DRAWABLE_d = 2131231472,
                DRAWABLE_e = 2131231473,
                DRAWABLE_f = 2131231474,
                DRAWABLE_g = 2131231475,
                DRAWABLE_h = 2131231476,
                DRAWABLE_i = 2131231477,
                DRAWABLE_j = 2131231478,
                DRAWABLE_k = 2131231479,
                DRAWABLE_l = 2131231480;
    }

    public static final class Id {

        private Id() {
        }

        /**
         * Declaration order does not follow value order: ID_a to ID_z run consecutively from
         * 2131361853 to 2131361878, ID_A continues at 2131361879, and ID_a0 to ID_o0 hold much
         * larger values, so find a constant by name, not by position.
         */
        public static final int
                ID_A = 2131361879,
                ID_B = 2131361880,
                ID_C = 2131361881,
                ID_D = 2131361882,
                ID_E = 2131361883,
                ID_F = 2131361884,
                ID_G = 2131361885,
                ID_H = 2131361897,
                ID_I = 2131361899,
                ID_J = 2131361900,
                ID_K = 2131361906,
                ID_L = 2131361907,
                ID_M = 2131361927,
                ID_N = 2131361937,
                ID_O = 2131361959,
                ID_P = 2131362021,
                ID_Q = 2131362698,
                ID_R = 2131362838,
                ID_S = 2131362839,
                ID_T = 2131362848,
                ID_U = 2131362851,
                ID_V = 2131362886,
                ID_W = 2131362887,
                ID_X = 2131363055,
                ID_Y = 2131363057,
                ID_Z = 2131363058,
                ID_a = 2131361853,
                ID_a0 = 2131363059,
                ID_b = 2131361854,
                ID_b0 = 2131363312,
                ID_c = 2131361855,
                ID_c0 = 2131363313,
                ID_d = 2131361856,
                ID_d0 = 2131363561,
                ID_e = 2131361857,
                ID_e0 = 2131363562,
                ID_f = 2131361858,
                ID_f0 = 2131363563,
                ID_g = 2131361859,
                ID_g0 = 2131363564,
                ID_h = 2131361860,
                ID_h0 = 2131363568,
                ID_i = 2131361861,
                ID_i0 = 2131363570,
                ID_j = 2131361862,
                ID_j0 = 2131363571,
                ID_k = 2131361863,
                ID_k0 = 2131363572,
                ID_l = 2131361864,
                ID_l0 = 2131363575,
                ID_m = 2131361865,
                ID_m0 = 2131363576,
                ID_n = 2131361866,
                ID_n0 = 2131363592,
                ID_o = 2131361867,
                ID_o0 = 2131363593,
                ID_p = 2131361868,
                ID_q = 2131361869,
                ID_r = 2131361870,
                ID_s = 2131361871,
                ID_t = 2131361872,
                ID_u = 2131361873,
                ID_v = 2131361874,
                ID_w = 2131361875,
                ID_x = 2131361876,
                ID_y = 2131361877,
                ID_z = 2131361878;

    }

    public static final class Layout {

        private Layout() {
        }

        public static final int
                LAYOUT_a = 2131427419;
    }

    public static final class Plurals {

        private Plurals() {
        }

        public static final int
                PLURALS_a = 2131558435,
                PLURALS_b = 2131558571,
                PLURALS_c = 2131558572,
                PLURALS_d = 2131558579,
                PLURALS_e = 2131558580,
                PLURALS_f = 2131558584,
                PLURALS_g = 2131558585;
    }

    public static final class Style {

        private Style() {
        }

        public static final int
                STYLE_a = 2131952944;
    }

    /**
     * A nested class named String would shadow java.lang.String everywhere inside Res; the name
     * StringRes avoids that.
     */
    public static final class StringRes {

        private StringRes() {
        }

        public static final int
                STRING_a = 2132017678,
                STRING_b = 2132017679,
                STRING_c = 2132017681,
                STRING_d = 2132017684,
                STRING_e = 2132017686,
                STRING_f = 2132018036,
                STRING_g = 2132018037;
    }

    // Attribute arrays and the indexes into them
    public static final class Styleable {

        private Styleable() {
        }

        /**
         * Each array lists its ids in ascending order, and an INDEX constant refers to an id's
         * position, not its value, so inserting or removing an entry shifts every later position.
         * Values equal to Attr constants are repeated as literals, for example ITEM_ATTRS holds
         * ATTR_e through ATTR_j followed by 2130969082.
         */
        public static final int[]
                WINDOW_ATTRS = {
                16843173,
                16843551,
                16844359,
                2130968623,
                2130969195
        },
                ROOT_ATTRS = {
                2130968976
        },
                ITEM_ATTRS = {
                2130969076,
                2130969077,
                2130969078,
                2130969079,
                2130969080,
                2130969081,
                2130969082
        },
                VIEW_ATTRS = {
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130969073,
                2130969083,
                2130969084,
                2130969085,
                2130969844
        },
                THEME_ATTRS = {
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        },
                EXTRA_ATTRS = {
                16843173,
                16844052
        };

        /**
         * Indexes restart at 0 in six runs whose lengths match the six arrays: C to N has 12 like
         * THEME_ATTRS, P and Q 2 like EXTRA_ATTRS, b to f 5 like WINDOW_ATTRS, h 1 like
         * ROOT_ATTRS, j to p 7 like ITEM_ATTRS, and r to z plus A 10 like VIEW_ATTRS. An index
         * means something only with its own array; INDEX_A = 9 is past the end of every array
         * except THEME_ATTRS and VIEW_ATTRS.
         */
        public static final int
                INDEX_C = 0,
                INDEX_D = 1,
                INDEX_E = 2,
                INDEX_F = 3,
                INDEX_G = 4,
                INDEX_H = 5,
                INDEX_I = 6,
                INDEX_J = 7,
                INDEX_K = 8,
                INDEX_L = 9,
                INDEX_M = 10,
                INDEX_N = 11,
                INDEX_P = 0,
                INDEX_Q = 1,
                INDEX_b = 0,
                INDEX_c = 1,
                INDEX_d = 2,
                INDEX_e = 3,
                INDEX_f = 4,
                INDEX_h = 0,
                INDEX_j = 0,
                INDEX_k = 1,
                INDEX_l = 2,
                INDEX_m = 3,
                INDEX_n = 4,
                INDEX_o = 5,
                INDEX_p = 6,
                INDEX_r = 0,
                INDEX_s = 1,
                INDEX_t = 2,
                INDEX_u = 3,
                INDEX_v = 4,
                INDEX_w = 5,
                INDEX_x = 6,
                INDEX_y = 7,
                INDEX_z = 8,
                INDEX_A = 9;
    }
}
