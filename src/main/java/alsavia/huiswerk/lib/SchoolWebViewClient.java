package alsavia.huiswerk.lib;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link inside this WebView and hides the progress bar of the SchoolUrl it was created
 * with once loading ends or fails.
 */
final class SchoolWebViewClient extends WebViewClient {
    private SchoolUrl url;

    private SchoolWebViewClient(SchoolUrl _url) {
        url = _url;
    }

    SchoolWebViewClient(SchoolUrl _url, byte marker) {
        this(_url);
    }

    /**
     * Returning true tells WebView the link is handled here, so it loads in this view and not in a
     * separate browser.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, String _url) {
        view.loadUrl(_url);

        return true;
    }

    @Override
    public final void onPageFinished(WebView view, final String url) {
        // An empty URL leaves the progress bar visible.
        if (url.length() > 0) {
            this.url.progressBar.setVisibility(View.INVISIBLE);
        }

        super.onPageFinished(view, url);
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.url.progressBar.setVisibility(View.INVISIBLE);
    }

}
