/*
 * Builds the part tables and figure arrays, kept for the whole process by the Application object,
 * and loads the stored settings into BasicData when the app starts. Each part's *_PIC_SHOW and
 * *_PIC_INDEX arrays line up by position, so a grid position picks an element id. The INDEX_*
 * constants address both the per-part resource arrays and the slots of each figure array.
 * itemIndexsNumInit2 and itemIndexsColorInit2 hold the default couples, built from the tables; the
 * colour defaults are filled only in onCreate. The get_*_POS methods go the other way, from an id
 * or colour text back to its grid position.
 */
package com.cyvirel.CartoonImage;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The part tables of the creators and the figures being edited. For each part, *_PIC_SHOW holds
 * the grid images and *_PIC_INDEX the element ids that the page draws, in the same order. Hair
 * and skin colour entries are colour resources, with their texts in *_PIC_SHOW_VALUE.
 */
public class BasicDataApplication extends Application {
	// Tab, page and list index of each part, in the order that the creators add the lists.
	public static final int INDEX_HAIR = 0;
	public static final int INDEX_HAIRCOLOR = 1;
	public static final int INDEX_FACE = 2;
	public static final int INDEX_SKINCOLOR = 3;
	public static final int INDEX_EYEBROWS = 4;
	public static final int INDEX_EYE = 5;
	public static final int INDEX_MOUSE = 6;
	public static final int INDEX_NOSE = 7;
	public static final int INDEX_FEATURE = 8;
	public static final int INDEX_GLASS = 9;
	public static final int INDEX_CLOTHES = 10;
	public static final int INDEX_HAT = 11;
	public static final int INDEX_LIKE = 12;
	public static final int INDEX_BLACKGROUD = 13;
	public static final int INDEX_EXP = 14;
	public static final int INDEX_QIPAO = 15;
	public static final int INDEX_BIANSHEN = 16;
	/**
	 * Every figure array is LAST_INDEX + 1 = 17 slots long, one per part. A part added after
	 * INDEX_BIANSHEN needs LAST_INDEX moved to it, and a matching entry in each ALL_PART_* array.
	 */
	public static final int LAST_INDEX = INDEX_BIANSHEN;

	/**
	 * Position i of a *_SHOW array and position i of its *_INDEX array describe the same entry, so
	 * the two must stay the same length and order. For example, grid position 2 here draws p10003
	 * and sends id 10003.
	 */
	public Integer[] HAIR_MAN_PIC_SHOW = { R.drawable.p10001, R.drawable.p10002, R.drawable.p10003 };
	public Integer[] HAIR_MAN_PIC_INDEX = { 10001, 10002, 10003 };
	public Integer[] HAIR_FEMALE_PIC_SHOW = { R.drawable.p10101, R.drawable.p10102, R.drawable.p10103 };
	public Integer[] HAIR_FEMALE_PIC_INDEX = { 10101, 10102, 10103 };
	public Integer[] HAIRCOLOR_PIC_SHOW = { R.color.hair_black, R.color.hair_brown, R.color.hair_gold,
			R.color.color_select };
	/**
	 * The trailing "select" lines up with R.color.color_select. Its grid position is 3 in both
	 * colour lists; picking it opens the custom colour dialog instead of sending a fixed colour.
	 */
	public String[] HAIRCOLOR_PIC_SHOW_VALUE = { "#2b2b2b", "#8b5a2b", "#e0b040", "select" };
	public Integer[] FACE_PIC_SHOW = { R.drawable.p12001, R.drawable.p12002, R.drawable.p12003 };
	public Integer[] FACE_PIC_INDEX = { 12001, 12002, 12003 };
	public Integer[] SKINCOLOR_PIC_SHOW = { R.color.skin_light, R.color.skin_tan, R.color.skin_brown,
			R.color.color_select };
	public String[] SKINCOLOR_PIC_SHOW_VALUE = { "#f6d7c3", "#d9a066", "#8d5524", "select" };
	public Integer[] EYEBROWS_PIC_SHOW = { R.drawable.p14001, R.drawable.p14002, R.drawable.p14003 };
	public Integer[] EYEBROWS_PIC_INDEX = { 14001, 14002, 14003 };
	public Integer[] EYE_PIC_SHOW = { R.drawable.p15001, R.drawable.p15002, R.drawable.p15003 };
	public Integer[] EYE_PIC_INDEX = { 15001, 15002, 15003 };
	public Integer[] MOUSE_PIC_SHOW = { R.drawable.p16001, R.drawable.p16002, R.drawable.p16003 };
	public Integer[] MOUSE_PIC_INDEX = { 16001, 16002, 16003 };
	public Integer[] NOSE_PIC_SHOW = { R.drawable.p17001, R.drawable.p17002, R.drawable.p17003 };
	public Integer[] NOSE_PIC_INDEX = { 17001, 17002, 17003 };
	// Element 0 is "none" in the lists of optional parts.
	public Integer[] FEATURE_PIC_SHOW = { R.drawable.none, R.drawable.p18001, R.drawable.p18002 };
	/**
	 * Id 0 marks "none", so a figure with 0 in this slot draws no feature; initFigure starts every
	 * optional part on this entry.
	 */
	public Integer[] FEATURE_PIC_INDEX = { 0, 18001, 18002 };
	public Integer[] GLASS_PIC_SHOW = { R.drawable.none, R.drawable.p19001, R.drawable.p19002 };
	public Integer[] GLASS_PIC_INDEX = { 0, 19001, 19002 };
	// The last two clothes, hats, hobbies and backgrounds are the transformation outfits, in the
	// lists of both sexes.
	public Integer[] CLOTHES_MAN_PIC_SHOW = { R.drawable.p20001, R.drawable.p20002, R.drawable.p20003,
			R.drawable.p20901, R.drawable.p20902 };
	public Integer[] CLOTHES_MAN_PIC_INDEX = { 20001, 20002, 20003, 20901, 20902 };
	public Integer[] CLOTHES_FEMALE_PIC_SHOW = { R.drawable.p20101, R.drawable.p20102, R.drawable.p20103,
			R.drawable.p20901, R.drawable.p20902 };
	public Integer[] CLOTHES_FEMALE_PIC_INDEX = { 20101, 20102, 20103, 20901, 20902 };
	public Integer[] HAT_PIC_SHOW = { R.drawable.none, R.drawable.p21001, R.drawable.p21002,
			R.drawable.p21901, R.drawable.p21902 };
	public Integer[] HAT_PIC_INDEX = { 0, 21001, 21002, 21901, 21902 };
	public Integer[] LIKE_PIC_SHOW = { R.drawable.none, R.drawable.p22001, R.drawable.p22002,
			R.drawable.p22901, R.drawable.p22902 };
	public Integer[] LIKE_PIC_INDEX = { 0, 22001, 22002, 22901, 22902 };
	public Integer[] BG_PIC_SHOW = { R.drawable.p23001, R.drawable.p23002, R.drawable.p23003,
			R.drawable.p23901, R.drawable.p23902 };
	public Integer[] BG_PIC_INDEX = { 23001, 23002, 23003, 23901, 23902 };
	// Expression 0 is the plain face that a new eye, eyebrow, mouth or nose goes back to.
	public Integer[] EXP_PIC_SHOW = { R.drawable.none, R.drawable.p24001, R.drawable.p24002 };
	public Integer[] EXP_PIC_INDEX = { 0, 24001, 24002 };
	// Bubble -1 is the text bubble: picking it opens the text box.
	public Integer[] QIPAO_PIC_SHOW2 = { R.drawable.none, R.drawable.p50021, R.drawable.bubble_text,
			R.drawable.p50022 };
	/**
	 * Ids here are not sorted: the text bubble -1 sits at position 2, between the two picture
	 * bubbles.
	 */
	public Integer[] QIPAO_PIC_INDEX2 = { 0, 50021, -1, 50022 };
	// Transformation 0 is "off"; each other one dresses the figure in the outfit of its row in
	// BIANSHEN_PIC_INDEX_MAP: clothes, background, hobby and hat.
	public Integer[] BIANSHEN_PIC_SHOW = { R.drawable.none, R.drawable.p25001, R.drawable.p25002 };
	public Integer[] BIANSHEN_PIC_INDEX = { 0, 25001, 25002 };
	/**
	 * Row r belongs to transformation position r in BIANSHEN_PIC_INDEX. Its columns are clothes,
	 * background, hobby (LIKE) and hat. For example, row 1 gives 20901, 23901, 22901 and 21901,
	 * the fourth entry of each of those lists. Row 0 is all zeros for "off".
	 */
	public int[][] BIANSHEN_PIC_INDEX_MAP = { { 0, 0, 0, 0 }, { 20901, 23901, 22901, 21901 },
			{ 20902, 23902, 22902, 21902 } };
	// The outfit that each person of the couple wore before the transformation.
	public int[][] BIANSHEN_INDEX_TMP2 = new int[2][4];

	// String ids of the page's function names, one per part.
	public int[] ALL_PART_JSFUN2 = { R.string.js_hair, R.string.js_haircolor, R.string.js_face,
			R.string.js_skincolor, R.string.js_eyebrows, R.string.js_eye, R.string.js_mouse,
			R.string.js_nose, R.string.js_feature, R.string.js_glass, R.string.js_clothes,
			R.string.js_hat, R.string.js_like, R.string.js_background, R.string.js_exp,
			R.string.js_qipao, R.string.js_bianshen };
	/**
	 * Tab images in INDEX_* order, so entry INDEX_HAT is tab_hat. This array,
	 * ALL_PART_TABPIC_DOWN2 and ALL_PART_JSFUN2 must all keep 17 entries in the same order.
	 */
	public int[] ALL_PART_TABPIC2 = { R.drawable.tab_hair, R.drawable.tab_haircolor, R.drawable.tab_face,
			R.drawable.tab_skincolor, R.drawable.tab_eyebrows, R.drawable.tab_eye, R.drawable.tab_mouse,
			R.drawable.tab_nose, R.drawable.tab_feature, R.drawable.tab_glass, R.drawable.tab_clothes,
			R.drawable.tab_hat, R.drawable.tab_like, R.drawable.tab_background, R.drawable.tab_exp,
			R.drawable.tab_qipao, R.drawable.tab_bianshen };
	/**
	 * The pressed image of each tab, at the same position as its normal image in ALL_PART_TABPIC2.
	 */
	public int[] ALL_PART_TABPIC_DOWN2 = { R.drawable.tab_hair_down, R.drawable.tab_haircolor_down,
			R.drawable.tab_face_down, R.drawable.tab_skincolor_down, R.drawable.tab_eyebrows_down,
			R.drawable.tab_eye_down, R.drawable.tab_mouse_down, R.drawable.tab_nose_down,
			R.drawable.tab_feature_down, R.drawable.tab_glass_down, R.drawable.tab_clothes_down,
			R.drawable.tab_hat_down, R.drawable.tab_like_down, R.drawable.tab_background_down,
			R.drawable.tab_exp_down, R.drawable.tab_qipao_down, R.drawable.tab_bianshen_down };

	// The figures by couple mode (0 boy and girl, 1 two girls, 2 two boys), person and part: the
	// element ids, and the colour texts of hair and skin.
	public int[][][] itemIndexsNum2 = new int[3][2][LAST_INDEX + 1];
	/**
	 * Same shape as itemIndexsNum2; only the INDEX_HAIRCOLOR and INDEX_SKINCOLOR slots carry
	 * colour text, and every slot starts as null.
	 */
	public String[][][] itemIndexsColor2 = new String[3][2][LAST_INDEX + 1];
	/**
	 * Field initialisers run in source order, so the tables above are set before initFigure reads
	 * them; moving this field above them would make initFigure throw NullPointerException. Mode 1
	 * gets girl variants 0 and 1 (hair 10101 and 10102, clothes 20101 and 20102); mode 2 gets the
	 * same two variants for boys.
	 */
	public int[][][] itemIndexsNumInit2 = { { initFigure(true, 0), initFigure(false, 0) },
			{ initFigure(false, 0), initFigure(false, 1) }, { initFigure(true, 0), initFigure(true, 1) } };
	/**
	 * Every slot starts null; onCreate fills only the hair and skin colour slots of each person.
	 */
	public String[][][] itemIndexsColorInit2 = new String[3][2][LAST_INDEX + 1];

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any screen can show an error, since ErrorMsg.getErrorMsg reads this context.
		ErrorMsg.mContext = this;
		// Gives all six default people the first colour of each list: hair "#2b2b2b" and skin
		// "#f6d7c3".
		for (String[][] mode : itemIndexsColorInit2) {
			for (String[] person : mode) {
				person[INDEX_HAIRCOLOR] = HAIRCOLOR_PIC_SHOW_VALUE[0];
				person[INDEX_SKINCOLOR] = SKINCOLOR_PIC_SHOW_VALUE[0];
			}
		}
		// The couple editor stores these two settings; they are read back at each start.
		SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
		// A missing key reads as 1, so sound is on at first launch; any stored value other than 1
		// counts as off.
		BasicData.isSoundOn = config.getInt("SwitchSoundOn", 1) == 1;
		// Also defaults to true when the key has never been written.
		BasicData.isNeverEnterEditorActivity2 = config.getInt("NeverEnteredEditorActivity2", 1) == 1;
	}

	/** A new figure: the first entry of each list, or the second hair and clothes (variant 1). */
	private int[] initFigure(boolean man, int variant) {
		int[] figure = new int[LAST_INDEX + 1];
		// variant is a position in the hair list, so variant 1 gives 10002 for a boy and 10102 for
		// a girl. Only hair and clothes vary; every other part takes entry 0.
		figure[INDEX_HAIR] = (man ? HAIR_MAN_PIC_INDEX : HAIR_FEMALE_PIC_INDEX)[variant];
		figure[INDEX_FACE] = FACE_PIC_INDEX[0];
		figure[INDEX_EYEBROWS] = EYEBROWS_PIC_INDEX[0];
		figure[INDEX_EYE] = EYE_PIC_INDEX[0];
		figure[INDEX_MOUSE] = MOUSE_PIC_INDEX[0];
		figure[INDEX_NOSE] = NOSE_PIC_INDEX[0];
		figure[INDEX_FEATURE] = FEATURE_PIC_INDEX[0];
		figure[INDEX_GLASS] = GLASS_PIC_INDEX[0];
		// Clothes follow the same variant as hair, so a figure's hair and clothes always start
		// from the same position.
		figure[INDEX_CLOTHES] = (man ? CLOTHES_MAN_PIC_INDEX : CLOTHES_FEMALE_PIC_INDEX)[variant];
		figure[INDEX_HAT] = HAT_PIC_INDEX[0];
		figure[INDEX_LIKE] = LIKE_PIC_INDEX[0];
		figure[INDEX_BLACKGROUD] = BG_PIC_INDEX[0];
		figure[INDEX_EXP] = EXP_PIC_INDEX[0];
		// The colour slots INDEX_HAIRCOLOR and INDEX_SKINCOLOR are never set here and stay 0,
		// because colours live in the colour arrays.
		figure[INDEX_QIPAO] = QIPAO_PIC_INDEX2[0];
		figure[INDEX_BIANSHEN] = BIANSHEN_PIC_INDEX[0];
		return figure;
	}

	/** Maps each key to its position in the list. */
	private static <T> Map<T, Integer> getPositions(T[] keys) {
		// Builds a reverse lookup from key to position. With duplicate keys the later position
		// wins, because put overwrites. For example, QIPAO_PIC_INDEX2 gives 0→0, 50021→1, -1→2 and
		// 50022→3.
		Map<T, Integer> positions = new HashMap<T, Integer>();
		for (int i = 0; i < keys.length; ++i) {
			positions.put(keys[i], i);
		}
		return positions;
	}

	/**
	 * Each getter builds a new map on every call. Looking up an id that is not in the list returns
	 * null, not a position.
	 */
	public Map<Integer, Integer> get_HAIR_MAN_PIC_INDEX_POS() {
		return getPositions(HAIR_MAN_PIC_INDEX);
	}

	public Map<Integer, Integer> get_HAIR_FEMALE_PIC_INDEX_POS() {
		return getPositions(HAIR_FEMALE_PIC_INDEX);
	}

	/**
	 * Keyed by colour text, so a custom colour such as "#12ab34" has no grid position.
	 */
	public Map<String, Integer> get_HAIRCOLOR_PIC_SHOW_POS() {
		return getPositions(HAIRCOLOR_PIC_SHOW_VALUE);
	}

	public Map<Integer, Integer> get_FACE_PIC_INDEX_POS() {
		return getPositions(FACE_PIC_INDEX);
	}

	public Map<String, Integer> get_SKINCOLOR_PIC_SHOW_POS() {
		return getPositions(SKINCOLOR_PIC_SHOW_VALUE);
	}

	public Map<Integer, Integer> get_EYEBROWS_PIC_INDEX_POS() {
		return getPositions(EYEBROWS_PIC_INDEX);
	}

	public Map<Integer, Integer> get_EYE_PIC_INDEX_POS() {
		return getPositions(EYE_PIC_INDEX);
	}

	public Map<Integer, Integer> get_MOUSE_PIC_INDEX_POS() {
		return getPositions(MOUSE_PIC_INDEX);
	}

	public Map<Integer, Integer> get_NOSE_PIC_INDEX_POS() {
		return getPositions(NOSE_PIC_INDEX);
	}

	public Map<Integer, Integer> get_FEATURE_PIC_INDEX_POS() {
		return getPositions(FEATURE_PIC_INDEX);
	}

	public Map<Integer, Integer> get_GLASS_PIC_INDEX_POS() {
		return getPositions(GLASS_PIC_INDEX);
	}

	public Map<Integer, Integer> get_CLOTHES_MAN_PIC_INDEX_POS() {
		return getPositions(CLOTHES_MAN_PIC_INDEX);
	}

	public Map<Integer, Integer> get_CLOTHES_FEMALE_PIC_INDEX_POS() {
		return getPositions(CLOTHES_FEMALE_PIC_INDEX);
	}

	public Map<Integer, Integer> get_HAT_PIC_INDEX_POS() {
		return getPositions(HAT_PIC_INDEX);
	}

	public Map<Integer, Integer> get_LIKE_PIC_INDEX_POS() {
		return getPositions(LIKE_PIC_INDEX);
	}

	public Map<Integer, Integer> get_BG_PIC_INDEX_POS() {
		return getPositions(BG_PIC_INDEX);
	}

	public Map<Integer, Integer> get_EXP_PIC_INDEX_POS() {
		return getPositions(EXP_PIC_INDEX);
	}

	public Map<Integer, Integer> get_QIPAO_PIC_INDEX2_POS() {
		return getPositions(QIPAO_PIC_INDEX2);
	}
}
