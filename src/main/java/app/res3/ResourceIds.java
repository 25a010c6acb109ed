/*
 * Holds integer resource identifiers in nested classes, one class per resource kind, plus
 * StyleableIds arrays of attribute identifiers with small position constants beside them. Nothing
 * is computed, and some values recur across classes, such as AttrIds values inside the
 * StyleableIds arrays.
 */
package app.res3;

/**
 * Resource identifiers grouped by resource type.
 */
public final class ResourceIds {

  /**
   * The private constructor keeps this constants holder from being instantiated; each nested class
   * repeats the same pattern.
   */
  private ResourceIds() {
  }

  /**
   * Several of these values reappear in StyleableIds: attrA equals the fourth entry of
   * styleableAttrs and attrB the sixth entry of styleableGroupO.
   */
  public static final class AttrIds {
    private AttrIds() {
    }

    public static final int attrA = 2130968623;
    public static final int attrB = 2130969073;
    /**
     * attrC through attrH are six consecutive values, 2130969076 to 2130969081, and they fill
     * positions 0 to 5 of styleableGroupG in the same order.
     */
    public static final int attrC = 2130969076;
    public static final int attrD = 2130969077;
    public static final int attrE = 2130969078;
    public static final int attrF = 2130969079;
    public static final int attrG = 2130969080;
    public static final int attrH = 2130969081;
    /**
     * attrI, attrJ, attrK and then attrL occupy positions 6 to 9 of styleableGroupO in declaration
     * order.
     */
    public static final int attrI = 2130969083;
    public static final int attrJ = 2130969084;
    public static final int attrK = 2130969085;
    public static final int attrL = 2130969844;
  }

  public static final class ColorIds {
    private ColorIds() {
    }

    public static final int colorA = 2131100497;
    public static final int colorB = 2131100498;
    public static final int colorC = 2131100914;
    public static final int colorD = 2131100918;
  }

  public static final class DimenIds {
    private DimenIds() {
    }

    /**
     * The values form two consecutive runs: dimenA to dimenG step by one from 2131165287, and
     * dimenH to dimenV step by one from 2131165884.
     */
    public static final int dimenA = 2131165287;
    public static final int dimenB = 2131165288;
    public static final int dimenC = 2131165289;
    public static final int dimenD = 2131165290;
    public static final int dimenE = 2131165291;
    public static final int dimenF = 2131165292;
    public static final int dimenG = 2131165293;
    public static final int dimenH = 2131165884;
    public static final int dimenI = 2131165885;
    public static final int dimenJ = 2131165886;
    public static final int dimenK = 2131165887;
    public static final int dimenL = 2131165888;
    public static final int dimenM = 2131165889;
    public static final int dimenN = 2131165890;
    public static final int dimenO = 2131165891;
    public static final int dimenP = 2131165892;
    public static final int dimenQ = 2131165893;
    public static final int dimenR = 2131165894;
    public static final int dimenS = 2131165895;
    public static final int dimenT = 2131165896;
    public static final int dimenU = 2131165897;
    public static final int dimenV = 2131165898;
  }

  public static final class DrawableIds {
    private DrawableIds() {
    }

    /**
     * The twelve drawable values are consecutive, from 2131231469 for drawableA up to 2131231480
     * for drawableL.
     */
    public static final int drawableA = 2131231469;
    public static final int drawableB = 2131231470;
    public static final int drawableC = 2131231471;
    public static final int drawableD = 2131231472;
    public static final int drawableE = 2131231473;
    public static final int drawableF = 2131231474;
    public static final int drawableG = 2131231475;
    public static final int drawableH = 2131231476;
    public static final int drawableI = 2131231477;
    public static final int drawableJ = 2131231478;
    public static final int drawableK = 2131231479;
    public static final int drawableL = 2131231480;
  }

  public static final class IntegerIds {
    private IntegerIds() {
    }

    public static final int integerA = 2131427419;
  }

  public static final class LayoutIds {
    private LayoutIds() {
    }

    public static final int layoutA = 2131558571;
    public static final int layoutB = 2131558572;
    public static final int layoutC = 2131558579;
    public static final int layoutD = 2131558580;
    public static final int layoutE = 2131558584;
    public static final int layoutF = 2131558585;
  }

  public static final class StringIds {
    private StringIds() {
    }

    public static final int stringA = 2131952944;
  }

  public static final class StyleIds {
    private StyleIds() {
    }

    public static final int styleA = 2132017678;
    public static final int styleB = 2132017679;
    public static final int styleC = 2132017681;
    public static final int styleD = 2132017684;
    public static final int styleE = 2132017686;
    public static final int styleF = 2132018036;
    public static final int styleG = 2132018037;
  }

  public static final class ViewIds {
    private ViewIds() {
    }

    /**
     * viewAa and viewBb are declared first but hold the largest values in this class; the
     * remaining constants ascend from viewA to viewZ.
     */
    public static final int viewAa = 2131363592;
    public static final int viewBb = 2131363593;
    public static final int viewA = 2131361897;
    public static final int viewB = 2131361899;
    public static final int viewC = 2131361900;
    public static final int viewD = 2131361906;
    public static final int viewE = 2131361907;
    public static final int viewF = 2131361927;
    public static final int viewG = 2131361937;
    public static final int viewH = 2131361959;
    public static final int viewI = 2131362698;
    public static final int viewJ = 2131362838;
    public static final int viewK = 2131362839;
    public static final int viewL = 2131362848;
    public static final int viewM = 2131362851;
    public static final int viewN = 2131362886;
    public static final int viewO = 2131362887;
    public static final int viewP = 2131363055;
    public static final int viewQ = 2131363057;
    public static final int viewR = 2131363058;
    public static final int viewS = 2131363059;
    public static final int viewT = 2131363312;
    public static final int viewU = 2131363313;
    public static final int viewV = 2131363570;
    public static final int viewW = 2131363571;
    public static final int viewX = 2131363572;
    public static final int viewY = 2131363575;
    public static final int viewZ = 2131363576;
  }

  /**
   * Pairs int arrays of attribute identifiers with plain constants that count up from 0; each run
   * of those constants is exactly as long as one of the arrays.
   */
  public static final class StyleableIds {
    private StyleableIds() {
    }

    /**
     * indexA to indexL take the values 0 to 11, which covers the twelve entries of
     * styleableGroupZ.
     */
    public static final int indexA = 0;
    public static final int indexB = 1;
    public static final int indexC = 2;
    public static final int indexD = 3;
    public static final int indexE = 4;
    public static final int indexF = 5;
    public static final int indexG = 6;
    public static final int indexH = 7;
    public static final int indexI = 8;
    public static final int indexJ = 9;
    public static final int indexK = 10;
    public static final int indexL = 11;
    /**
     * The count restarts at 0, so the same number means a different slot depending on the array it
     * is used with; 0 and 1 fit the two entries of styleableGroupM.
     */
    public static final int indexN = 0;
    public static final int indexO = 1;

    /**
     * Entries ascend in value, and position 3 equals attrA. Reordering or inserting entries shifts
     * every later position, so the fixed position constants would then refer to different
     * identifiers.
     */
    public static final int[] styleableAttrs = {
      16843173,
      16843551,
      16844359,
      2130968623,
      2130969195,
    };

    /**
     * indexLowerB to indexLowerF run 0 to 4, one per entry of the five-entry styleableAttrs.
     */
    public static final int indexLowerB = 0;

    public static final int indexLowerC = 1;

    public static final int indexLowerD = 2;

    public static final int indexLowerE = 3;

    public static final int indexLowerF = 4;

    /**
     * indexLowerH to indexLowerN run 0 to 6, matching the seven entries of styleableGroupG.
     */
    public static final int indexLowerH = 0;

    public static final int indexLowerI = 1;

    public static final int indexLowerJ = 2;

    public static final int indexLowerK = 3;

    public static final int indexLowerL = 4;

    public static final int indexLowerM = 5;

    public static final int indexLowerN = 6;

    /**
     * The first six entries equal attrC to attrH; the seventh, 2130969082, has no constant in
     * AttrIds.
     */
    public static final int[] styleableGroupG = {
      2130969076,
      2130969077,
      2130969078,
      2130969079,
      2130969080,
      2130969081,
      2130969082,
    };

    /**
     * indexLowerP to indexLowerY run 0 to 9, matching the ten entries of styleableGroupO.
     */
    public static final int indexLowerP = 0;

    public static final int indexLowerQ = 1;

    public static final int indexLowerR = 2;

    public static final int indexLowerS = 3;

    public static final int indexLowerT = 4;

    public static final int indexLowerU = 5;

    public static final int indexLowerV = 6;

    public static final int indexLowerW = 7;

    public static final int indexLowerX = 8;

    public static final int indexLowerY = 9;

    /**
     * The five smaller values come first and the AttrIds values follow, so attrB sits at position
     * 5 and attrL at position 9.
     */
    public static final int[] styleableGroupO = {
      16844082,
      16844083,
      16844095,
      16844143,
      16844144,
      2130969073,
      2130969083,
      2130969084,
      2130969085,
      2130969844,
    };

    public static final int[] styleableGroupZ = {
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
      16844051,
    };

    /**
     * Its first entry, 16843173, is also the first entry of styleableAttrs.
     */
    public static final int[] styleableGroupM = {
      16843173,
      16844052,
    };
  }
}
