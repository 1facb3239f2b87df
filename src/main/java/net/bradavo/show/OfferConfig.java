/*
 * Stores and reads settings copied from an AppRecord in a private preferences file under short
 * keys. Missing keys read as an empty string, as 0, or as 1.0 for floats. isInited reports whether
 * saveConfig has run at least once.
 */
package net.bradavo.show;

import android.content.Context;
import android.content.SharedPreferences;

import net.bradavo.show.model.AppRecord;

public final class OfferConfig {
    Context context;
    SharedPreferences preferences;

    public OfferConfig(Context context) {
        super();
        this.context = context;
        this.preferences = context.getSharedPreferences("Mogo_Offer_Config", Context.MODE_PRIVATE);
    }

    public final String getStringValue(String iconfield) {
        return this.preferences.getString(iconfield, "");
    }

    public final void saveConfig(AppRecord record) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("tit", record.title);
        editor.putInt("cs", record.colorScheme);
        editor.putInt("ss", record.showScore);
        editor.putString("sn", record.scoreUnit);
        editor.putFloat("st", record.scoreMultiplier);
        editor.putInt("ps", record.pageSize);
        editor.putString("sd", record.iconUrl);
        editor.putInt("us", record.usePaging);
        // Marks that the settings have been written, which is what isInited checks.
        editor.putBoolean("inited", true);
        editor.commit();
    }

    public final boolean isInited() {
        return this.preferences.getBoolean("inited", false);
    }

    public final int getIntValue(String iconfield) {
        return this.preferences.getInt(iconfield, 0);
    }

    public final float getFloatValue(String iconfield) {
        float value;
        try {
            // The 1.0 default means an unset "st" leaves scores unchanged when
            // ScoreManager.addScore multiplies by it.
            value = this.preferences.getFloat(iconfield, 1.0f);
        } catch (Exception e) {
            // value may have been stored as an int
            value = (float) this.preferences.getInt(iconfield, 1);
        }
        return value;
    }
}
