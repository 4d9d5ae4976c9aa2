package alsavia.huiswerk.lib;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

/**
 * Only refreshes the theme summary; the preference framework stores the value itself.
 */
final class WidgetPrefChangeListener implements OnPreferenceChangeListener {
	private InstellingenWidgets widgets;
	
	WidgetPrefChangeListener(InstellingenWidgets w) {
		widgets = w;
	}
	
	public final boolean onPreferenceChange(Preference type, Object name) {
		// update the summary of the preference.
		String n = name.toString();
		widgets.setThemeSummary(type, n);
		// Returning true accepts the change.
		return true;
	}
}
