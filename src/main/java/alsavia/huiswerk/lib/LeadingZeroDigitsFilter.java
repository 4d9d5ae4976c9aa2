package alsavia.huiswerk.lib;

import android.text.InputFilter;
import android.text.Spanned;

/**
 *  Filter for text fields where leading zero is forbidden.
 */
final class LeadingZeroDigitsFilter implements InputFilter {
    /**
     * Constructor.
     *
     * @param i Activity that edits the settings.
     */
    LeadingZeroDigitsFilter(final InstellingenStil i) {
    }

    /*
* (non-Javadoc)
* @see android.text.InputFilter#filter(java.lang.CharSequence, int,
* int, android.text.Spanned, int, int)
*/
    public final CharSequence filter(final CharSequence source,
                                     final int start, final int end, final Spanned dest, final int dstart,
                                     final int dend) {

        for (int i = start; i < end; i++) {
            // The zero rule applies only when breakEditText is empty and exactly one character is
            // being inserted from the start of source. Pasting "05" into an empty field passes.
            if (InstellingenStil.breakEditText.getText().toString().length() == 0 && start == 0 && end == 1) {
                if (source.charAt(start) == '0') {
                    // Forbid leading zero as first char
                    return "";
                }
            }
            if (source.charAt(i) != '1' && source.charAt(i) != '2'
                    && source.charAt(i) != '3' && source.charAt(i) != '4'
                    && source.charAt(i) != '5' && source.charAt(i) != '6'
                    && source.charAt(i) != '7' && source.charAt(i) != '8'
                    && source.charAt(i) != '9' && source.charAt(i) != '0') {
                // Any non-digit rejects the whole insertion. Returning null accepts it unchanged.
                return "";
            }
        }
        return null;
    }

} // Class LeadingZeroDigitsFilter...
