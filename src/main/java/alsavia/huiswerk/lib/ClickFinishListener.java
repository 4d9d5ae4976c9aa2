/*
 * Click handler that calls finish() on the EditCijfer it was built with whenever the view it is
 * attached to is clicked.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.view.View.OnClickListener;

final class ClickFinishListener implements OnClickListener
{
	private EditCijfer editCijfer;

	ClickFinishListener(EditCijfer eDetails)
	{
		editCijfer = eDetails;
	}

	@Override
	public final void onClick(final View v)
	{
		editCijfer.finish();
	}
}
