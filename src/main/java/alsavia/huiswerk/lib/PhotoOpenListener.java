package alsavia.huiswerk.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The open photo button was pressed.
 * 
 */
public final class PhotoOpenListener implements OnClickListener {

	private HuiswerkListActivity host;
	private long rowId;

	public PhotoOpenListener(HuiswerkListActivity context, long id) {
		this.host = context;
		this.rowId = id;
	}

	@Override
	public void onClick(View v) {

		// Open the view to display the photo
		Intent intent = new Intent(host, HuiswerkFoto.class);
		Bundle b = new Bundle();
		// The photo activity receives the homework row id as a long under the "_id" key.
		b.putLong("_id", rowId);
		intent.putExtras(b);
		host.startActivity(intent);

	}

}
