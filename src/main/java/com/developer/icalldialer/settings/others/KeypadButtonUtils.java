/*
 * Static lookup tables for keypad appearance: a palette of color strings, 31 background style
 * arrays of 12 drawable resource IDs each, and 31 call-button drawables. keypadButtonStyleList
 * gathers the style arrays in numeric order, so style N sits at index N-1 and slot k of that style
 * is read as list.get(N-1)[k]. Some styles give each slot its own drawable (suffixes _1 to _12).
 * Styles 1, 6, 11, 12, 14, 16, 18, 20, 21 and 25 repeat one drawable in all twelve slots.
 * button_call_style also has 31 entries, so one 0-based style index can address both tables.
 */
package com.developer.icalldialer.settings.others;

import com.developer.icalldialer.R;

import java.util.ArrayList;

/**
 * Holds only static members; nothing here needs an instance.
 */
public class KeypadButtonUtils {
    /**
     * Same string as buttonColors[0], so index 0 of the palette is the default.
     */
    public static String defaultButtonColor = "#4DB9B9B9";
    /**
     * 37 entries, index 0 to 36; a stored index must stay below 37, and adding colors only at the
     * end keeps existing indices valid.
     */
    public static String buttonColors[] = {"#4DB9B9B9", "#000000", "#5F5F5F", "#9A9A9A", "#CBCBCB", "#E1E1E1", "#FFFFFF",
            "#F1453D", "#E62465", "#9B2FAE",
            "#4054B2", "#2B98F0", "#1DAAF1",
            "#1EBCD2", "#159588", "#50AE54",
            "#8CC152", "#CDDA49", "#FEE94E",
            "#E9967A", "#F08080",
            "#FFC0CB", "#FF69B4",
            "#FF1493", "#FF6347",
            "#FFD700", "#FFFACD",
            "#FFEFD5", "#FFE4B5",
            "#BDB76B", "#EE82EE",
            "#BA55D3", "#4B0082",
            "#d2691e", "#6A5ACD",
            "#800000", "#008080" };

    //Button Background Style 1 - 12
    public static int button_style1[] = {R.drawable.button_style1, R.drawable.button_style1, R.drawable.button_style1, R.drawable.button_style1,
            R.drawable.button_style1, R.drawable.button_style1, R.drawable.button_style1, R.drawable.button_style1,
            R.drawable.button_style1, R.drawable.button_style1, R.drawable.button_style1, R.drawable.button_style1,
    };

    /**
     * Twelve distinct drawables, button_style2_1 to _12, one per slot index 0 to 11; list index 1.
     */
    public static int button_style2[] = {R.drawable.button_style2_1, R.drawable.button_style2_2, R.drawable.button_style2_3, R.drawable.button_style2_4,
            R.drawable.button_style2_5, R.drawable.button_style2_6, R.drawable.button_style2_7, R.drawable.button_style2_8,
            R.drawable.button_style2_9, R.drawable.button_style2_10, R.drawable.button_style2_11, R.drawable.button_style2_12,
    };

    /**
     * Twelve per-slot drawables, button_style3_1 to _12; keypadButtonStyleList puts this array at
     * index 2.
     */
    public static int button_style3[] = {R.drawable.button_style3_1, R.drawable.button_style3_2, R.drawable.button_style3_3, R.drawable.button_style3_4,
            R.drawable.button_style3_5, R.drawable.button_style3_6, R.drawable.button_style3_7, R.drawable.button_style3_8,
            R.drawable.button_style3_9, R.drawable.button_style3_10, R.drawable.button_style3_11, R.drawable.button_style3_12,
    };

    /**
     * Per-slot drawables button_style4_1 to _12, read by slot index 0 to 11; list index 3.
     */
    public static int button_style4[] = {R.drawable.button_style4_1, R.drawable.button_style4_2, R.drawable.button_style4_3, R.drawable.button_style4_4,
            R.drawable.button_style4_5, R.drawable.button_style4_6, R.drawable.button_style4_7, R.drawable.button_style4_8,
            R.drawable.button_style4_9, R.drawable.button_style4_10, R.drawable.button_style4_11, R.drawable.button_style4_12,
    };

    /**
     * Per-slot drawables button_style5_1 to _12; list index 4, the last per-slot style before a
     * repeating one.
     */
    public static int button_style5[] = {R.drawable.button_style5_1, R.drawable.button_style5_2, R.drawable.button_style5_3, R.drawable.button_style5_4,
            R.drawable.button_style5_5, R.drawable.button_style5_6, R.drawable.button_style5_7, R.drawable.button_style5_8,
            R.drawable.button_style5_9, R.drawable.button_style5_10, R.drawable.button_style5_11, R.drawable.button_style5_12,
    };

    /**
     * Repeats button_style6 in all twelve slots, so every slot shows the same background; list
     * index 5.
     */
    public static int button_style6[] = {R.drawable.button_style6, R.drawable.button_style6, R.drawable.button_style6, R.drawable.button_style6,
            R.drawable.button_style6, R.drawable.button_style6, R.drawable.button_style6, R.drawable.button_style6,
            R.drawable.button_style6, R.drawable.button_style6, R.drawable.button_style6, R.drawable.button_style6,
    };

    /**
     * Per-slot drawables button_style7_1 to _12; list index 6.
     */
    public static int button_style7[] = {R.drawable.button_style7_1, R.drawable.button_style7_2, R.drawable.button_style7_3, R.drawable.button_style7_4,
            R.drawable.button_style7_5, R.drawable.button_style7_6, R.drawable.button_style7_7, R.drawable.button_style7_8,
            R.drawable.button_style7_9, R.drawable.button_style7_10, R.drawable.button_style7_11, R.drawable.button_style7_12,
    };

    /**
     * Per-slot drawables button_style8_1 to _12, slot k mapped to suffix k+1; list index 7.
     */
    public static int button_style8[] = {R.drawable.button_style8_1, R.drawable.button_style8_2, R.drawable.button_style8_3, R.drawable.button_style8_4,
            R.drawable.button_style8_5, R.drawable.button_style8_6, R.drawable.button_style8_7, R.drawable.button_style8_8,
            R.drawable.button_style8_9, R.drawable.button_style8_10, R.drawable.button_style8_11, R.drawable.button_style8_12,
    };

    /**
     * Per-slot drawables button_style9_1 to _12; list index 8.
     */
    public static int button_style9[] = {R.drawable.button_style9_1, R.drawable.button_style9_2, R.drawable.button_style9_3, R.drawable.button_style9_4,
            R.drawable.button_style9_5, R.drawable.button_style9_6, R.drawable.button_style9_7, R.drawable.button_style9_8,
            R.drawable.button_style9_9, R.drawable.button_style9_10, R.drawable.button_style9_11, R.drawable.button_style9_12,
    };

    /**
     * Per-slot drawables button_style10_1 to _12; list index 9.
     */
    public static int button_style10[] = {R.drawable.button_style10_1, R.drawable.button_style10_2, R.drawable.button_style10_3, R.drawable.button_style10_4,
            R.drawable.button_style10_5, R.drawable.button_style10_6, R.drawable.button_style10_7, R.drawable.button_style10_8,
            R.drawable.button_style10_9, R.drawable.button_style10_10, R.drawable.button_style10_11, R.drawable.button_style10_12,
    };

    /**
     * Repeats button_style11 in all twelve slots; list index 10.
     */
    public static int button_style11[] = {R.drawable.button_style11, R.drawable.button_style11, R.drawable.button_style11, R.drawable.button_style11,
            R.drawable.button_style11, R.drawable.button_style11, R.drawable.button_style11, R.drawable.button_style11,
            R.drawable.button_style11, R.drawable.button_style11, R.drawable.button_style11, R.drawable.button_style11,
    };

    /**
     * Repeats button_style12 in all twelve slots; list index 11, the last of the first group.
     */
    public static int button_style12[] = {R.drawable.button_style12, R.drawable.button_style12, R.drawable.button_style12, R.drawable.button_style12,
            R.drawable.button_style12, R.drawable.button_style12, R.drawable.button_style12, R.drawable.button_style12,
            R.drawable.button_style12, R.drawable.button_style12, R.drawable.button_style12, R.drawable.button_style12,
    };

    //Button Background Style 13 - 24
    public static int button_style13[] = {R.drawable.button_style13_1, R.drawable.button_style13_2, R.drawable.button_style13_3, R.drawable.button_style13_4,
            R.drawable.button_style13_5, R.drawable.button_style13_6, R.drawable.button_style13_7, R.drawable.button_style13_8,
            R.drawable.button_style13_9, R.drawable.button_style13_10, R.drawable.button_style13_11, R.drawable.button_style13_12,
    };

    /**
     * Repeats button_style14 twelve times, so any slot index 0 to 11 gives the same drawable; list
     * index 13.
     */
    public static int button_style14[] = {R.drawable.button_style14, R.drawable.button_style14, R.drawable.button_style14, R.drawable.button_style14,
            R.drawable.button_style14, R.drawable.button_style14, R.drawable.button_style14, R.drawable.button_style14,
            R.drawable.button_style14, R.drawable.button_style14, R.drawable.button_style14, R.drawable.button_style14,
    };

    /**
     * Per-slot drawables button_style15_1 to _12; list index 14.
     */
    public static int button_style15[] = {R.drawable.button_style15_1, R.drawable.button_style15_2, R.drawable.button_style15_3, R.drawable.button_style15_4,
            R.drawable.button_style15_5, R.drawable.button_style15_6, R.drawable.button_style15_7, R.drawable.button_style15_8,
            R.drawable.button_style15_9, R.drawable.button_style15_10, R.drawable.button_style15_11, R.drawable.button_style15_12,
    };

    /**
     * Repeats button_style16 in all twelve slots; list index 15.
     */
    public static int button_style16[] = {R.drawable.button_style16, R.drawable.button_style16, R.drawable.button_style16, R.drawable.button_style16,
            R.drawable.button_style16, R.drawable.button_style16, R.drawable.button_style16, R.drawable.button_style16,
            R.drawable.button_style16, R.drawable.button_style16, R.drawable.button_style16, R.drawable.button_style16,
    };

    /**
     * Per-slot drawables button_style17_1 to _12; list index 16.
     */
    public static int button_style17[] = {R.drawable.button_style17_1, R.drawable.button_style17_2, R.drawable.button_style17_3, R.drawable.button_style17_4,
            R.drawable.button_style17_5, R.drawable.button_style17_6, R.drawable.button_style17_7, R.drawable.button_style17_8,
            R.drawable.button_style17_9, R.drawable.button_style17_10, R.drawable.button_style17_11, R.drawable.button_style17_12,
    };

    /**
     * Repeats button_style18 in all twelve slots; list index 17.
     */
    public static int button_style18[] = {R.drawable.button_style18, R.drawable.button_style18, R.drawable.button_style18, R.drawable.button_style18,
            R.drawable.button_style18, R.drawable.button_style18, R.drawable.button_style18, R.drawable.button_style18,
            R.drawable.button_style18, R.drawable.button_style18, R.drawable.button_style18, R.drawable.button_style18,
    };

    /**
     * Per-slot drawables button_style19_1 to _12; list index 18.
     */
    public static int button_style19[] = {R.drawable.button_style19_1, R.drawable.button_style19_2, R.drawable.button_style19_3, R.drawable.button_style19_4,
            R.drawable.button_style19_5, R.drawable.button_style19_6, R.drawable.button_style19_7, R.drawable.button_style19_8,
            R.drawable.button_style19_9, R.drawable.button_style19_10, R.drawable.button_style19_11, R.drawable.button_style19_12,
    };

    /**
     * Repeats button_style20 in all twelve slots; list index 19.
     */
    public static int button_style20[] = {R.drawable.button_style20, R.drawable.button_style20, R.drawable.button_style20, R.drawable.button_style20,
            R.drawable.button_style20, R.drawable.button_style20, R.drawable.button_style20, R.drawable.button_style20,
            R.drawable.button_style20, R.drawable.button_style20, R.drawable.button_style20, R.drawable.button_style20,
    };

    /**
     * Repeats button_style21 in all twelve slots; list index 20, the second repeating style in a
     * row.
     */
    public static int button_style21[] = {R.drawable.button_style21, R.drawable.button_style21, R.drawable.button_style21, R.drawable.button_style21,
            R.drawable.button_style21, R.drawable.button_style21, R.drawable.button_style21, R.drawable.button_style21,
            R.drawable.button_style21, R.drawable.button_style21, R.drawable.button_style21, R.drawable.button_style21,
    };

    /**
     * Per-slot drawables button_style22_1 to _12; list index 21.
     */
    public static int button_style22[] = {R.drawable.button_style22_1, R.drawable.button_style22_2, R.drawable.button_style22_3, R.drawable.button_style22_4,
            R.drawable.button_style22_5, R.drawable.button_style22_6, R.drawable.button_style22_7, R.drawable.button_style22_8,
            R.drawable.button_style22_9, R.drawable.button_style22_10, R.drawable.button_style22_11, R.drawable.button_style22_12,
    };

    /**
     * Per-slot drawables button_style23_1 to _12; list index 22.
     */
    public static int button_style23[] = {R.drawable.button_style23_1, R.drawable.button_style23_2, R.drawable.button_style23_3, R.drawable.button_style23_4,
            R.drawable.button_style23_5, R.drawable.button_style23_6, R.drawable.button_style23_7, R.drawable.button_style23_8,
            R.drawable.button_style23_9, R.drawable.button_style23_10, R.drawable.button_style23_11, R.drawable.button_style23_12,
    };

    /**
     * Per-slot drawables button_style24_1 to _12; list index 23, closing the second group.
     */
    public static int button_style24[] = {R.drawable.button_style24_1, R.drawable.button_style24_2, R.drawable.button_style24_3, R.drawable.button_style24_4,
            R.drawable.button_style24_5, R.drawable.button_style24_6, R.drawable.button_style24_7, R.drawable.button_style24_8,
            R.drawable.button_style24_9, R.drawable.button_style24_10, R.drawable.button_style24_11, R.drawable.button_style24_12,
    };

    //Button Background Style 25 - 31
    public static int button_style25[] = {R.drawable.button_style25, R.drawable.button_style25, R.drawable.button_style25, R.drawable.button_style25,
            R.drawable.button_style25, R.drawable.button_style25, R.drawable.button_style25, R.drawable.button_style25,
            R.drawable.button_style25, R.drawable.button_style25, R.drawable.button_style25, R.drawable.button_style25,
    };

    /**
     * Per-slot drawables button_style26_1 to _12; list index 25. From here to style 31 every style
     * is per-slot.
     */
    public static int button_style26[] = {R.drawable.button_style26_1, R.drawable.button_style26_2, R.drawable.button_style26_3, R.drawable.button_style26_4,
            R.drawable.button_style26_5, R.drawable.button_style26_6, R.drawable.button_style26_7, R.drawable.button_style26_8,
            R.drawable.button_style26_9, R.drawable.button_style26_10, R.drawable.button_style26_11, R.drawable.button_style26_12,
    };

    /**
     * Per-slot drawables button_style27_1 to _12; list index 26.
     */
    public static int button_style27[] = {R.drawable.button_style27_1, R.drawable.button_style27_2, R.drawable.button_style27_3, R.drawable.button_style27_4,
            R.drawable.button_style27_5, R.drawable.button_style27_6, R.drawable.button_style27_7, R.drawable.button_style27_8,
            R.drawable.button_style27_9, R.drawable.button_style27_10, R.drawable.button_style27_11, R.drawable.button_style27_12,
    };

    /**
     * Per-slot drawables button_style28_1 to _12; list index 27.
     */
    public static int button_style28[] = {R.drawable.button_style28_1, R.drawable.button_style28_2, R.drawable.button_style28_3, R.drawable.button_style28_4,
            R.drawable.button_style28_5, R.drawable.button_style28_6, R.drawable.button_style28_7, R.drawable.button_style28_8,
            R.drawable.button_style28_9, R.drawable.button_style28_10, R.drawable.button_style28_11, R.drawable.button_style28_12,
    };

    /**
     * Per-slot drawables button_style29_1 to _12; list index 28.
     */
    public static int button_style29[] = {R.drawable.button_style29_1, R.drawable.button_style29_2, R.drawable.button_style29_3, R.drawable.button_style29_4,
            R.drawable.button_style29_5, R.drawable.button_style29_6, R.drawable.button_style29_7, R.drawable.button_style29_8,
            R.drawable.button_style29_9, R.drawable.button_style29_10, R.drawable.button_style29_11, R.drawable.button_style29_12,
    };

    /**
     * Per-slot drawables button_style30_1 to _12; list index 29.
     */
    public static int button_style30[] = {R.drawable.button_style30_1, R.drawable.button_style30_2, R.drawable.button_style30_3, R.drawable.button_style30_4,
            R.drawable.button_style30_5, R.drawable.button_style30_6, R.drawable.button_style30_7, R.drawable.button_style30_8,
            R.drawable.button_style30_9, R.drawable.button_style30_10, R.drawable.button_style30_11, R.drawable.button_style30_12,
    };

    /**
     * Per-slot drawables button_style31_1 to _12; list index 30, the last style.
     */
    public static int button_style31[] = {R.drawable.button_style31_1, R.drawable.button_style31_2, R.drawable.button_style31_3, R.drawable.button_style31_4,
            R.drawable.button_style31_5, R.drawable.button_style31_6, R.drawable.button_style31_7, R.drawable.button_style31_8,
            R.drawable.button_style31_9, R.drawable.button_style31_10, R.drawable.button_style31_11, R.drawable.button_style31_12,
    };

    /**
     * 31 entries, button_call_style1 at index 0 through button_call_style31 at index 30, one per
     * keypad style, so index N-1 here lines up with style N in keypadButtonStyleList.
     */
    public static int button_call_style[] = {R.drawable.button_call_style1, R.drawable.button_call_style2, R.drawable.button_call_style3,
            R.drawable.button_call_style4, R.drawable.button_call_style5, R.drawable.button_call_style6, R.drawable.button_call_style7,
            R.drawable.button_call_style8, R.drawable.button_call_style9, R.drawable.button_call_style10, R.drawable.button_call_style11,
            R.drawable.button_call_style12, R.drawable.button_call_style13, R.drawable.button_call_style14, R.drawable.button_call_style15,
            R.drawable.button_call_style16, R.drawable.button_call_style17, R.drawable.button_call_style18, R.drawable.button_call_style19,
            R.drawable.button_call_style20, R.drawable.button_call_style21, R.drawable.button_call_style22, R.drawable.button_call_style23,
            R.drawable.button_call_style24, R.drawable.button_call_style25, R.drawable.button_call_style26, R.drawable.button_call_style27,
            R.drawable.button_call_style28, R.drawable.button_call_style29, R.drawable.button_call_style30, R.drawable.button_call_style31,
    };


    /**
     * Builds a new ArrayList on every call but adds the static arrays themselves, so writing into
     * an inner array changes the shared table for every other caller.
     */
    public static ArrayList<int[]> keypadButtonStyleList(){
        // The order of the adds below fixes the index mapping; inserting a style in the middle
        // shifts every later index and any stored selection.
        ArrayList<int[]> buttonStyleList = new ArrayList<>();
        // Index 0 holds style 1, which repeats a single drawable.
        buttonStyleList.add(button_style1);
        buttonStyleList.add(button_style2);
        buttonStyleList.add(button_style3);
        buttonStyleList.add(button_style4);
        buttonStyleList.add(button_style5);
        buttonStyleList.add(button_style6);
        buttonStyleList.add(button_style7);
        buttonStyleList.add(button_style8);
        buttonStyleList.add(button_style9);
        buttonStyleList.add(button_style10);
        buttonStyleList.add(button_style11);
        buttonStyleList.add(button_style12);
        // Index 12 starts the second group with style 13.
        buttonStyleList.add(button_style13);
        buttonStyleList.add(button_style14);
        buttonStyleList.add(button_style15);
        buttonStyleList.add(button_style16);
        buttonStyleList.add(button_style17);
        buttonStyleList.add(button_style18);
        buttonStyleList.add(button_style19);
        buttonStyleList.add(button_style20);
        buttonStyleList.add(button_style21);
        buttonStyleList.add(button_style22);
        buttonStyleList.add(button_style23);
        buttonStyleList.add(button_style24);
        // Index 24 starts the last group of seven with style 25.
        buttonStyleList.add(button_style25);
        buttonStyleList.add(button_style26);
        buttonStyleList.add(button_style27);
        buttonStyleList.add(button_style28);
        buttonStyleList.add(button_style29);
        buttonStyleList.add(button_style30);
        // Index 30 is the last, so the returned list always holds 31 arrays.
        buttonStyleList.add(button_style31);

        return buttonStyleList;
    }
}
