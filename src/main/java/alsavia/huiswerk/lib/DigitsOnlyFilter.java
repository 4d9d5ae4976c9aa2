/*
 * Input filter that accepts any of the ten digits 0 to 9 and rejects any insertion containing
 * anything else, such as a sign, space or letter.
 */
package alsavia.huiswerk.lib;

import android.text.InputFilter;
import android.text.Spanned;

final class DigitsOnlyFilter
    implements InputFilter
{

    DigitsOnlyFilter(EditRooster editrooster)
    {
    }

    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        for(; start < end; start++)
            if(source.charAt(start) != '1' && source.charAt(start) != '2' && source.charAt(start) != '3' && source.charAt(start) != '4' && source.charAt(start) != '5' && source.charAt(start) != '6' && source.charAt(start) != '7' && source.charAt(start) != '8' && source.charAt(start) != '9' && source.charAt(start) != '0')
                return "";

        // Null tells the framework to keep the source text as typed.
        return null;
    }
}
