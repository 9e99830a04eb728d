// Stand-in for EMI's dev.emi.emi.runtime.EmiReloadManager (reloads EMI's recipe index).
package dev.emi.emi.runtime;

public class EmiReloadManager {
    private static volatile int loadedRecipes;
    private static volatile boolean cleared;

    public static void clear() {
        loadedRecipes = 0;
        cleared = true;
    }

    /**
     * Only counts calls here, unlike EMI's, which rebuilds recipes.
     */
    public static void reload() {
        cleared = false;
        loadedRecipes++;
    }

    public static int loadedRecipes() {
        return loadedRecipes;
    }

    public static boolean cleared() {
        return cleared;
    }
}
