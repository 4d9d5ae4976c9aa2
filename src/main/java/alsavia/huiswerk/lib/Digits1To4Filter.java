package alsavia.huiswerk.lib;

import android.text.InputFilter;
import android.text.Spanned;

final class Digits1To4Filter
    implements InputFilter
{

    Digits1To4Filter(EditRooster editrooster)
    {
    }

    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        // One bad character among pasted text rejects all of it, because "" replaces the whole
        // range from start to end.
        for(; start < end; start++)
            if(source.charAt(start) != '1' && source.charAt(start) != '2' && source.charAt(start) != '3' && source.charAt(start) != '4')
                return "";

        return null;
    }
}
