/*
 * Handles changes to a preference by parsing the new value to an int and storing it under
 * HW_PREF_STARTSCHERM_4X1 in the default shared preferences. It then updates the shown summary
 * using the widgets_StartInfo string.
 */
package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

final class StartScreen4x1Listener implements Preference.OnPreferenceChangeListener {
    private InstellingenWidgets widgets;

    StartScreen4x1Listener(InstellingenWidgets widgets) {
        this.widgets = widgets;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Parsing happens before anything is written, so a non-numeric value throws
        // NumberFormatException and leaves the stored setting unchanged.
        int value = Integer.parseInt(newValue.toString());

        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(widgets.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("HW_PREF_STARTSCHERM_4X1", value);
        editor.commit();

        widgets.setStartScreenSummary(preference,
                widgets.getString(R.string.widgets_StartInfo), value);

        // true tells the framework to accept the change.
        return true;
    }
}
