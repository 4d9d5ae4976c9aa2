package alsavia.huiswerk.lib;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

/**
 * Listens for "Silent during break"
 * selection changes.
 */
final class SilentBreakListener implements OnPreferenceChangeListener {
    // Indicates the parent activity.
    private InstellingenStil settings;

    /**
     * Constructor.
     *
     * @param s Parent activity.
     */
    SilentBreakListener(final InstellingenStil s) {
        settings = s;
    }

    /**
     * Called when preference is changed.
     *
     * @param pref     The preference that was changed.
     * @param newValue The new value of the preference.
     * @return True is succeeded.
     */
    @Override
    public boolean onPreferenceChange(final Preference pref, final Object newValue) {
        int newInt = 0;
        // Empty input is stored as 0 rather than failing to parse. Non-digit text, or a number too
        // large for an int, is refused and the stored value stays.
        if (newValue.toString().length() > 0) {
            try {
                newInt = Integer.parseInt(newValue.toString());
            } catch (NumberFormatException e) {
                return false;
            }
        }
        // The summary shows the parsed number, so "007" appears as "7".
        settings.setSilentBreakSummary(pref, String.format("%d", newInt));

        // Save new preferences
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(settings.getApplicationContext());
        Editor editorpref = sp.edit();
        editorpref.putInt("HW_PREF_SILENTBREAK", newInt);
        editorpref.commit();

        return true;
    }


} // Class SilentBreakListener...
