package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The checkbox of an item was toggled.
 * 
 */
public final class DoneToggleListener implements OnClickListener {

	private HuiswerkListActivity host;
	private long rowId;

	public DoneToggleListener(HuiswerkListActivity context, long id) {
		this.host = context;
		this.rowId = id;
	}

	@Override
	public void onClick(View v) {

		// Toggle the checked status of this item
		HomeworkEventCursor helper = host.database.getHuiswerkById(rowId);
		// Any nonzero done value counts as done and is reset to 0; 0 becomes 1.
		if (helper.getDone() == 0)
			host.database.setHuiswerkKlaar(rowId, 1);
		else
			host.database.setHuiswerkKlaar(rowId, 0);
		helper.close();

		// Update statistics for completed items
		HuisWerkMain tw = (HuisWerkMain) host.getParent();
		tw.setListCount(host.database.countAllOpenHuiswerk());
		tw.setSecondTabCount(host.database.countAllOpenTests());
		HuisWerkMain.refreshWidgets(host.context);

		// Requery
		host.dateCursor.requery();

	}

}
