/*
 * Shows a bundled HTML page in a WebView with a close button; the click and long-click handlers
 * live in separate listener classes that receive this activity. onCreate applies the theme before
 * super.onCreate, inflates the layout, applies any language chosen in preferences and sets an
 * initial zoom scaled to the screen width. The page itself is loaded in onStart.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import java.util.Locale;

public class WhatsNew extends Activity {
    private WebView webView;
    private Button button;
    /**
     * Static reference to the latest created instance, which onConfigurationChanged uses to
     * reapply the language.
     */
    static Context currentContext = null;

    private final View.OnClickListener clickListener = new WhatsNewCloseListener(this);

    private final View.OnLongClickListener longClickListener = new WhatsNewLongClickListener(this);

    private void applyLanguage(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // With no stored language, the current locale is kept.
        String lang = prefs.getString("HW_PREF_LANGUAGE", "");
        Configuration config = ctx.getResources().getConfiguration();
        if (lang.length() > 0) {
            Locale locale = new java.util.Locale(lang);
            // Both the JVM default locale and the resources' configuration switch, so string
            // lookups and locale-aware formatting use the same language.
            Locale.setDefault(locale);
            config.locale = locale;
            ctx.getResources().updateConfiguration(config,
                    ctx.getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // The preferred language is applied again after every configuration change.
        applyLanguage(currentContext);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, which is when it reliably takes effect on the
        // window.
        HomeWorkUtil.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsnew);
        currentContext = this;
        applyLanguage(currentContext);
        setTitle(getString(R.string.whatsnew_button));
        button = (Button) findViewById(R.id.whatsnew_close);
        button.setOnClickListener(clickListener);
        button.setOnLongClickListener(longClickListener);
        webView = (WebView) findViewById(R.id.whatsnew_contents);

        // Adjust the default zoom level

        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        // Treats a 480 px wide screen as 100 percent: 720 px gives 150, and 320 px gives 66 after
        // integer division.
        int defZoom = (100 * width) / 480;
        // Values below 10, meaning widths under 48 px, fall back to 100.
        if (defZoom < 10) defZoom = 100;
        webView.setInitialScale(defZoom);

        webView.getSettings().setBuiltInZoomControls(true);
    }

    @Override
    public void onStart () {
        // Loading in onStart reloads the page each time the activity becomes visible again.
        webView.loadUrl("file:///android_asset/whatsnew.html");
        super.onStart();
    }
}
