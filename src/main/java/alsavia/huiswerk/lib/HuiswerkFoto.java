/*
 * Activity that shows the photo attached to a homework item in a zoomable WebView. The title and
 * photo path come from the intent extras; when a positive _id is given, the database supplies the
 * task name and date for the title and the stored photo path. The path is placed in a small HTML
 * page whose img tag loads the file.
 */
package alsavia.huiswerk.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;

import java.util.Date;

public class HuiswerkFoto extends Activity
{
	private HuiswerkDatabase database;
	private WebView webView;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		HomeWorkUtil.applyTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_hw_foto);
		database = new HuiswerkDatabase(this);

		webView = (WebView) findViewById(R.id.HWfotoWebView);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		// With a wide viewport and the smallest initial scale, the page starts fully zoomed out,
		// and the built-in controls let the user zoom in.
		webView.setInitialScale(1);

		Long id = (long) 0;
		String photoPath = "";
		String titlebarTekst = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			id = Long.valueOf(extras.getLong("_id"));
			photoPath = extras.getString("_foto", "");
			titlebarTekst = extras.getString("_title", "");
		}
		if (id > 0)
		{
			HomeworkEventCursor taak = database.getHuiswerkById(id);
			if (taak.getCount() > 0)
			{
				Integer datum = taak.getDate();
				// Same encoding as the widget: year*10000 + month*100 + day, with month counted
				// from 0 as the deprecated Date constructor expects.
				int jaar = datum / 10000;
				int maand = ((datum % 10000) / 100);
				int dag = (datum % 100);

				String ddag = HomeWorkUtil.formatDate(" EEEE dd MMMM", new Date(jaar - 1900, maand, dag));
				titlebarTekst = taak.getName() + " - " + ddag;
			}
			taak.close();

			PhotoCursor foto = database.getHuiswerkFoto(id);
			if (foto.getCount() > 0)
				photoPath = foto.getPhoto();
			foto.close();
		}
		// The database is only read here, so it is closed at once.
		database.close();
		setTitle(titlebarTekst);
		// With no path, nothing is loaded and only the title is set.
		if (photoPath.length() > 0)
		{
			String baseurl = "file://" + Environment.getExternalStorageDirectory() + "alsavia.huiswerk";
			String mimeType = "text/html";
			String encoding = "utf-8";
			String htmlText = "";
			htmlText = "<html><body><header><h1>Title</h1></header><section><img src=\"file://" + photoPath + "\" align=left>"
					+ "<p>Content</p></section></body></html>";

			webView.loadDataWithBaseURL(baseurl, htmlText, mimeType, encoding, "");
		}
	}
}
