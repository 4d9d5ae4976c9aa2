/*
 * One-time layout callback that positions the ColorPickerDialog's hue and saturation/value markers
 * once the view has been measured.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    GlobalLayoutListener(ColorPickerDialog _cpd, View _view) {
        owner = _cpd;
        view = _view;
    }

    private final View view;
    private ColorPickerDialog owner;

    public final void onGlobalLayout() {
        owner.updateHueMarker();
        owner.updateSvMarker();
        // Removing itself stops the markers from being recomputed on every later layout pass.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
