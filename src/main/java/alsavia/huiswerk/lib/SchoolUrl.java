/*
 * Shows a school web page in a WebView, loading the address stored under HW_PREF_SCHOOL_URL or a
 * bundled asset page when none is stored. Its single menu item stores the page currently shown as
 * the new address, so browsing elsewhere and saving changes what opens next time. The language
 * preference is applied on creation and again on each configuration change.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.Locale;

public class SchoolUrl extends Activity {
	// make the activity context available as application context
	private static Context appContext;

	private WebView webView;

	ProgressBar progressBar;

	private void applyLanguage(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		String language = prefs.getString("HW_PREF_LANGUAGE", "");
		Configuration config = context.getResources().getConfiguration();

		// An empty preference leaves the system locale alone; otherwise the default locale and the
		// resource configuration both switch to it.
		if (language.length() > 0) {
			Locale locale = new Locale(language);
			Locale.setDefault(locale);
			config.locale = locale;
			context.getResources().updateConfiguration(config,
					context.getResources().getDisplayMetrics());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.
	 * Configuration)
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyLanguage(appContext);
	}

	private class SchoolWebViewClient extends WebViewClient {
		public SchoolWebViewClient() {
			super();
		}

		/**
		 * Hides the progress bar once a page has finished loading.
		 */
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		HomeWorkUtil.applyTheme(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.schoolurl);

		SchoolUrl.appContext = this;

		applyLanguage(appContext);

		setTitle(getString(R.string.oldschoolurl_string));

		this.webView = (WebView) findViewById(R.id.schoolwebview);
		progressBar = (ProgressBar) findViewById(R.id.schoolwebviewprogress);

		this.webView.getSettings().setBuiltInZoomControls(true);
		this.webView.getSettings().setUseWideViewPort(true);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setPluginState(PluginState.ON);
		this.webView.setBackgroundColor(Color.TRANSPARENT);
		// The smallest scale together with a wide viewport starts the page fully zoomed out, and
		// the built-in controls let the user zoom in.
		this.webView.setInitialScale(1);
		this.webView.setWebViewClient(new alsavia.huiswerk.lib.SchoolWebViewClient(this, (byte) 0));

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		String webUrl = prefs.getString("HW_PREF_SCHOOL_URL", "");
		if (webUrl.length() == 0) {
			this.webView.loadUrl("file:///android_asset/defaultschoolurl.html");
		} else {
			if (webUrl.length() > 7) {
				if (webUrl.substring(0, 7).compareToIgnoreCase("http://") == 0
						|| webUrl.substring(0, 8).compareToIgnoreCase(
								"https://") == 0)
					this.webView.loadUrl(webUrl);
				else
					this.webView.loadUrl("http://" + webUrl);
			} else
				this.webView.loadUrl(webUrl);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, getString(R.string.school_save_string));

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			String webUrl = webView.getUrl();
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			Editor ed = prefs.edit();

			// commit writes the preference synchronously before the item reports it was handled.
			ed.putString("HW_PREF_SCHOOL_URL", webUrl);
			ed.commit();
			return true;
		}

		return false;
	}
}
