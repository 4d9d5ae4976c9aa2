package alsavia.huiswerk.lib;

/**
 * Receives a picked value, for example from ColorPickerDialog's listener.
 */
public interface PositionCallback {

    void onPicked(int position);
}
