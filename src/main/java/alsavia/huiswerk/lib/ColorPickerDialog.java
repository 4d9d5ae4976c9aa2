/*
 * Builds an HSV color picker inside an AlertDialog. The hsv array holds the current hue,
 * saturation and value, and the touch listeners on the hue strip and on the saturation/brightness
 * square are given this instance. The OK, cancel-button and dialog-cancel paths are handed to
 * separate listener objects that also receive this instance. Marker placement reads measured view
 * sizes, which are zero until the first layout pass, so the constructor registers a global layout
 * listener on the inflated view. updateHueMarker and updateSvMarker turn the hsv values into
 * margins within the container.
 */
package alsavia.huiswerk.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Color picker dialog
 */
public class ColorPickerDialog {
    final OnColorPickedListener listener;
    final AlertDialog dialog;
    final View hueView;
    final AmbilWarnaKotak svView;
    private ImageView hueMarker;
    private ImageView svMarker;
    private View oldColorView;
    final View newColorView;
    final ViewGroup container;
    final View colorView;
    /**
     * Current color in Color.colorToHSV order: hue in degrees from 0 to 360, then saturation and
     * value from 0 to 1.
     */
    final float[] hsv = new float[3];

    /**
     * @param context
     * Parent context
     * @param color
     * The initial value of the color picker
     * @param listener
     * Receives user actions
     */
    public ColorPickerDialog(Context context, int color, OnColorPickedListener listener) {
        this.listener = listener;

        // Seeds hsv from the initial color, so the markers and the square's hue start from it.
        Color.colorToHSV(color, hsv);

        View v = LayoutInflater.from(context).inflate(R.layout.ambilwarna_dialog, null);
        colorView = v;
        hueView = v.findViewById(R.id.ambilwarna_viewHue);
        svView = (AmbilWarnaKotak) v.findViewById(R.id.ambilwarna_viewSatBri);
        hueMarker = (ImageView) v.findViewById(R.id.ambilwarna_hueMarker);
        oldColorView = v.findViewById(R.id.ambilwarna_oldcolor);
        newColorView = v.findViewById(R.id.ambilwarna_newcolor);
        svMarker = (ImageView) v.findViewById(R.id.ambilwarna_satBriMarker);
        container = (ViewGroup) v.findViewById(R.id.ambilwarna_target);
        View viewContainer = v.findViewById(R.id.ambilwarna_viewContainer);

        // The saturation/brightness square is drawn for the starting hue.
        svView.setHue(hsv[0]);
        // Both swatches start as the initial color, so nothing looks changed before the first
        // touch.
        oldColorView.setBackgroundColor(color);
        newColorView.setBackgroundColor(color);

        hueView.setOnTouchListener(new ColorWheelTouchListener(ColorPickerDialog.this));
        svView.setOnTouchListener(new ColorPickerTouchListener(ColorPickerDialog.this));

        dialog = new AlertDialog.Builder(context)
                .setPositiveButton(android.R.string.ok, new AlertOkListener(this))
                .setNegativeButton(android.R.string.cancel, new CancelButtonListener(this))
                .setOnCancelListener(new DialogCancelListener(this))
                .create();
        // Zero spacing lets the inflated layout reach the dialog's edges.
        dialog.setView(v, 0, 0, 0, 0);

        // The marker updates need measured sizes, and those exist only once this layout listener
        // can observe a finished layout.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(ColorPickerDialog.this, v));
    }

    /**
     * Maps the hue to a height with 0 degrees at the bottom and 360 at the top. For a 200 px
     * strip, hue 90 gives y = 200 - 90*200/360 = 150.
     */
    protected final void updateHueMarker() {
        float y = hueView.getMeasuredHeight() - (hsv[0] * hueView.getMeasuredHeight() / 360.f);
        // Hue 0 would sit on the bottom edge, so it is drawn at the top, where 360 sits; both are
        // the same color.
        if (y == hueView.getMeasuredHeight()) {
            y = 0.f;
        }
        RelativeLayout.LayoutParams hueParams = (RelativeLayout.LayoutParams) hueMarker
                .getLayoutParams();
        // Margins count from the container's padded area, and half the marker size is subtracted
        // to center the marker on the point. A 20 px marker is shifted by 10.
        hueParams.leftMargin = (int) (hueView.getLeft()
                - Math.floor(hueMarker.getMeasuredWidth() / 2) - container.getPaddingLeft());
        hueParams.topMargin = (int) (hueView.getTop() + y
                - Math.floor(hueMarker.getMeasuredHeight() / 2) - container.getPaddingTop());
        hueMarker.setLayoutParams(hueParams);
    }

    /**
     * Saturation runs left to right, and value runs inverted top to bottom, so full brightness is
     * at the top. In a 300 px square, s = 0.5 and v = 0.8 give x = 150 and y = 60.
     */
    protected final void updateSvMarker() {
        RelativeLayout.LayoutParams satParams = (RelativeLayout.LayoutParams) svMarker
                .getLayoutParams();

        float x = hsv[1] * svView.getMeasuredWidth();

        float y = (1.f - hsv[2]) * svView.getMeasuredHeight();

        satParams.leftMargin = (int) (svView.getLeft() + x
                - Math.floor(svMarker.getMeasuredWidth() / 2) - container.getPaddingLeft());
        satParams.topMargin = (int) (svView.getTop() + y
                - Math.floor(svMarker.getMeasuredHeight() / 2) - container.getPaddingTop());

        svMarker.setLayoutParams(satParams);
    }

    /**
     * Only the stored hue changes; no marker, swatch or square is redrawn here.
     */
    final void setHue(float hue) {
        hsv[0] = hue;
    }

    final float getHue() {
        return hsv[0];
    }

    final int getColor() {
        return Color.HSVToColor(hsv);
    }

    /**
     * Static writers into another instance's hsv; like setHue, they redraw nothing.
     */
    static void setSaturation(ColorPickerDialog cp, float saturation) {
        cp.hsv[1] = saturation;
    }

    static void setValue(ColorPickerDialog cp, float value) {
        cp.hsv[2] = value;
    }

    /**
     * Color.HSVToColor turns the current hsv into an opaque ARGB int.
     */
    static int getColor(ColorPickerDialog cp) {
        return cp.getColor();
    }
}
