/*
 * Input filter for text fields on the settings screen. It accepts an insertion only when every
 * character in it is a digit from 0 to 9; any other insertion is dropped as a whole.
 */
package alsavia.huiswerk.lib;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Filter for text fields that accept digits only.
 */
final class MinutesDigitsFilter implements InputFilter {
    /**
     * Constructor.
     *
     * @param i Activity that edits the settings.
     */
    MinutesDigitsFilter(final InstellingenStil i) {
    }

    /*
     * (non-Javadoc)
     * @see android.text.InputFilter#filter(java.lang.CharSequence, int,
     * int, android.text.Spanned, int, int)
     */
    public final CharSequence filter(final CharSequence source, final int start,
                                     final int end, final Spanned dest, final int dstart, final int dend) {
        // Checks only the inserted range start..end of source. Text already in the field is not
        // examined.
        for (int i = start; i < end; i++) {
            // Each character is compared against the ten ASCII digits only. Other Unicode digits
            // are rejected, and so are signs such as '-', a space or a decimal separator.
            if (source.charAt(i) != '1' && source.charAt(i) != '2'
                    && source.charAt(i) != '3' && source.charAt(i) != '4'
                    && source.charAt(i) != '5' && source.charAt(i) != '6'
                    && source.charAt(i) != '7' && source.charAt(i) != '8'
                    && source.charAt(i) != '9' && source.charAt(i) != '0') {
                // One non-digit rejects the whole insertion, so pasting "12a" inserts nothing.
                // Returning null keeps the input as typed.
                return "";
            }
        }
        // Reached when every inserted character is a digit, or when nothing was inserted, for
        // example on a deletion where start equals end and the loop never runs.
        return null;
    }

} // Class MinutesDigitsFilter...
