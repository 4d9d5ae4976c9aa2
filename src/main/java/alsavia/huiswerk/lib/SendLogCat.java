/*
 * Screen with a send button and a close button, each wired to a listener that receives this
 * activity. The listeners are built with the instance, before onCreate runs, so activityContext is
 * set only once onCreate has run and the buttons from the layout exist.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.widget.Button;

public class SendLogCat extends Activity {
	// the activity context the listeners use
	Context activityContext;

	// Database
	HuiswerkDatabase database;

	// Dialog buttons
	private Button sendButton;
	private Button closeButton;

	private final OnClickListener closeListener = new SendLogCatCloseListener(
			SendLogCat.this);
	private final OnClickListener sendListener = new SendLogCatSendListener(
			SendLogCat.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		HomeWorkUtil.applyTheme(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendlogcat);

		activityContext = this;

		sendButton = (Button) findViewById(R.id.sendlogcatsend);
		sendButton.setOnClickListener(sendListener);

		closeButton = (Button) findViewById(R.id.sendlogcatcancel);
		closeButton.setOnClickListener(closeListener);
	}
}
