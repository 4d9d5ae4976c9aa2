/*
 * Sets the widget theme preference's summary to the string form of the new value and accepts the
 * change, leaving storage to the preference framework.
 */
package alsavia.huiswerk.lib;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

final class WidgetPrefChangeListener implements OnPreferenceChangeListener {
	private InstellingenWidgets widgets;
	
	WidgetPrefChangeListener(InstellingenWidgets w) {
		widgets = w;
	}
	
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// update the summary of the preference.
		widgets.setThemeSummary(preference, newValue.toString());
		return true;
	}
}
