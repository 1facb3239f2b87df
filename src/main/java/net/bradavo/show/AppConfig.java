/*
 * Static settings read across the library, plus thin entry points: showOffers starts
 * MainLoadCavasActivity with the key, and each points method creates a ScoreManager for the call.
 */
package net.bradavo.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The library's entry for the host and the ad network adapter: the key, the back-end settings,
 * the offer wall screen and the points balance.
 */
public final class AppConfig {
    /** The publisher key sent to the list back-ends. */
    public static String key = "";
    /** For back-end 4: {"appId", "udId", "appKey"} of the points-wall account. */
    public static String configJson = "";
    /** The list back-end, 0 to 4 (AdManager.adMode). */
    public static int defaultAdMode = 2;
    /** 4: points and details come from the points wall (back-end 4); 0: points are kept here. */
    public static int mode = 0;
    public static int points = 0;
    public static boolean scoreEnabled = true;

    public static void setKey(String key) {
        AppConfig.key = key;
    }

    public static void showOffers(Context context) {
        Intent intent = new Intent(context, MainLoadCavasActivity.class);
        intent.putExtra("key", key);
        // An Activity can start the screen in its own task; any other Context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static int getPoints(Context context) {
        ScoreManager manager = new ScoreManager(context);
        // Mode 4 asks for a refreshed balance through refreshScore; any other mode returns the
        // stored value from getScore.
        return mode == 4 ? manager.refreshScore() : manager.getScore();
    }

    public static void addPoints(Context context, int points) {
        // The change is made by ScoreManager; AppConfig.points is not touched here.
        new ScoreManager(context).addScore(points);
    }

    public static void spendPoints(Context context, int points) {
        // Same as addPoints but through spendScore; AppConfig.points is left as is.
        new ScoreManager(context).spendScore(points);
    }
}
