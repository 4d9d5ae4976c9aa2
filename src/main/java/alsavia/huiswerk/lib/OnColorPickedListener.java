/*
 * Single-method callback that receives a picked value as an int.
 */
package alsavia.huiswerk.lib;

/**
 * Receives a picked value, for example from ColorPickerDialog's listener.
 */
public interface OnColorPickedListener {

    void onPicked(int color);
}
