/*
 * Array adapter for a spinner or list whose items are colored by their own color value. Each row's
 * TextColorItem view gets the item's color as its background and a contrasting text color.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Every element of the list must be a NamedItem, or the casts in both view methods throw
 * ClassCastException.
 */
public final class ColoredArrayAdapter<T> extends ArrayAdapter<T> {
    public ColoredArrayAdapter(Context ctx, int txtViewResourceId, List<T> objects) {
        super(ctx, txtViewResourceId, objects);

        items = objects;
    }

    private List<T> items = null;

	/**
	 * Calls super.getView, not super.getDropDownView, so drop-down rows use the same resource as
	 * the closed view and get the same coloring.
	 */
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        NamedItem listItem = (NamedItem) items.get(position);
        TextView tv = (TextView)view.findViewById(R.id.TextColorItem);
        // The coloring is skipped when the row resource has no TextColorItem view.
        if(tv != null) {
            tv.setBackgroundColor(listItem.color);
            tv.setTextColor(HomeWorkUtil.contrastingTextColor(listItem.color));
        }
        return view;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        NamedItem listItem = (NamedItem) items.get(position);
        TextView tv = (TextView)view.findViewById(R.id.TextColorItem);
        if(tv != null) {
            tv.setBackgroundColor(listItem.color);
            tv.setTextColor(HomeWorkUtil.contrastingTextColor(listItem.color));
        }

        return view;
    }
}
