/*
 * Input filter that accepts an insertion only if every inserted character is 1 or 2; returning ""
 * drops the whole insertion, while null keeps it.
 */
package alsavia.huiswerk.lib;

import android.text.InputFilter;
import android.text.Spanned;

final class Digits1To2Filter
    implements InputFilter
{

    Digits1To2Filter(EditRooster editrooster)
    {
    }

    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        for(; start < end; start++)
            if(source.charAt(start) != '1' && source.charAt(start) != '2')
                return "";

        return null;
    }
}
