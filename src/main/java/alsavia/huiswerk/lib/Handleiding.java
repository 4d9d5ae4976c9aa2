/*
 * Shows the help page: onCreate applies the theme and saved language and scales the WebView to the
 * screen width; each onStart loads the help string as HTML and posts a runnable to run 500 ms
 * later.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.Locale;

public class Handleiding extends Activity{

	WebView webView;
	private Handler handler = new Handler();
	private Runnable scrollToTopRunnable = new HandleidingLoadRunnable(this);

	/**
	 * Holds the most recently created instance, which onConfigurationChanged hands to
	 * applyLanguage.
	 */
	private static Context currentContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and setContentView so the layout is inflated with the chosen
		// theme.
		HomeWorkUtil.applyTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.handleiding);
		currentContext = this;
		applyLanguage(currentContext);
		setTitle(getString(R.string.help_title));

		webView = (WebView)findViewById(R.id.webView);
		Display display =
		    ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();  
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Scale is a percentage relative to a 480-pixel width: 720 pixels gives 150, and anything
		// under 10 falls back to 100.
		int initialScale = (100*dm.widthPixels)/480;
		if (initialScale < 10)
			initialScale = 100;
		webView.setInitialScale(initialScale);
		webView.getSettings().setBuiltInZoomControls(true);
	}
	
    public void onStart() {
        String s="<html><body>" + getString(R.string.help_text) + "</body></html>";
        
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
        // The delay lets loading begin before the runnable acts on the page.
        handler.postDelayed(scrollToTopRunnable, 500);
        super.onStart();
    } 	
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	  applyLanguage(currentContext);
	}
	
	private void applyLanguage(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// An empty value keeps the current locale.
		String lang = prefs.getString("HW_PREF_LANGUAGE", "");
		Configuration config = context.getResources().getConfiguration();
		if (lang.length() > 0) {
			Locale locale = new Locale(lang); 
			Locale.setDefault(locale);
			config.locale = locale;
			context.getResources().updateConfiguration(config, 
			  context.getResources().getDisplayMetrics());		  
		}
	}	
}
