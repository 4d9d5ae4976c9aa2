package alsavia.huiswerk.lib;

public final class WidgetState4x1 {

	public boolean a, b;
	public int c, d, e;
	public String f, g;

	public boolean h, i;
	public int j;
	public long k;
	public boolean l;

	/**
	 * A new state starts visible and unconfigured, with no pending update, lastUpdate 0 and
	 * selectedItem -1. Only titleText and footerText are taken from the arguments.
	 */
	WidgetState4x1(HuisWerkWidget4x1 instance, boolean showDates, boolean showCheckmarks, int textColor, int backgroundColor, int fontSize, String titleText, String footerText, boolean visible, boolean pendingUpdate, int selectedItem, long lastUpdate, boolean configured) {
		this.a = false;
		this.b = false;
		this.c = 0;
		this.d = 0;
		this.e = 0;
		this.h = true;
		this.i = false;
		this.j = -1;
		this.k = 0;
		this.l = false;
		this.f = titleText;
		this.g = footerText;
	}
}
