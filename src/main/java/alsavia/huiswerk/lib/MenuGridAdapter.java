/*
 * Feeds a grid of twelve menu cells. Each cell is inflated from main_grid_item and filled with the
 * title and icon at the same index in HuisWerkMain's static menuTitles and menuIcons arrays. Item
 * ids equal positions, and getItem returns null.
 */
package alsavia.huiswerk.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class MenuGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public MenuGridAdapter(HuisWerkMain c) {
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count is fixed at 12, so both static arrays must hold at least twelve entries or
		// getView throws.
		return 12;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.main_grid_item, null);

		TextView title = (TextView) v.findViewById(R.id.main_grid_title);
		ImageView icon = (ImageView) v.findViewById(R.id.main_grid_icon);

		title.setText(HuisWerkMain.menuTitles[position]);
		icon.setImageResource(HuisWerkMain.menuIcons[position]);
		return v;
	}
}
