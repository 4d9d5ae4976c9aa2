/*
 * Tab screen that HuisWerkMain adds only in the free version: a buy button handled by
 * ProButtonClickListener, and the back key handed to the hosting tab activity.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;

public class HuisWerkPro extends Activity
{
	private ImageButton proButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.huiswerkpro);

		proButton = (ImageButton)findViewById(R.id.btnBuyPro);
		proButton.setOnClickListener(new ProButtonClickListener(this));
	}
	
	// Handle back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed and passed to the host, which shows the first tab with the old menu or
		// finishes otherwise; the cast requires this activity to run as a HuisWerkMain tab.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			((HuisWerkMain)this.getParent()).handleBack();
			return true;
		}
		
	    return super.onKeyDown(keyCode, event);
	}
}
