/*
 * WebView client for the SchoolUrl activity that keeps link navigation inside the WebView and
 * hides the activity's progress bar once a page finishes or fails.
 */
package alsavia.huiswerk.lib;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SchoolWebViewClient extends WebViewClient {
    private SchoolUrl schoolUrl;

    private SchoolWebViewClient(SchoolUrl activity) {
        schoolUrl = activity;
    }

    /**
     * Package-visible entry point; the marker byte is ignored, and the call delegates to the
     * private constructor.
     */
    SchoolWebViewClient(SchoolUrl activity, byte marker) {
        this(activity);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // Loading the URL here and returning true keeps the link out of an external browser.
        view.loadUrl(url);

        return true;
    }

    @Override
    public final void onPageFinished(WebView view, final String url) {
        // An empty URL leaves the progress bar visible.
        if (url.length() > 0) {
            this.schoolUrl.progressBar.setVisibility(View.INVISIBLE);
        }

        super.onPageFinished(view, url);
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.schoolUrl.progressBar.setVisibility(View.INVISIBLE);
    }

}
