/*
 * Computes vertical nameplate and title offsets from line counts and flags, keeping a title clear
 * of the name and anything drawn below it.
 */
package com.zenvotec.progressivevelocity.client;

public final class TitleNameplateLayout {
    private TitleNameplateLayout() {
    }

    /**
     * At least one line counts, e.g. 2 lines give 2 * 10 + 13 = 33, and a larger original offset
     * is kept.
     */
    public static int offset(int original, int nameplateLines) {
        return Math.max(original, Math.max(1, nameplateLines) * 10 + 9 + 4);
    }

    public static float nativeNameOffset(boolean belowNameScore, boolean raisedName) {
        return (belowNameScore ? 10.349999F : 0.0F) + (raisedName ? 10.0F : 0.0F);
    }

    public static float nativeTitleOffset(boolean belowNameScore, boolean raisedName) {
        return nativeNameOffset(belowNameScore, raisedName) + 9.0F + 4.0F;
    }

    public static double healthBarOffset(double originalTitleTop, double titleTop) {
        return Math.max(0.0, titleTop - originalTitleTop) + 0.1;
    }
}
