package alsavia.huiswerk.lib;

public final class WidgetState4x2 {

	public boolean showDates, showCheckmarks;
	public int textColor, backgroundColor, fontSize;
	public String titleText, footerText;

	public boolean visible, pendingUpdate;
	public int selectedItem;
	public long lastUpdate;
	public boolean configured;

	/**
	 * A new state starts visible and unconfigured, with no pending update, lastUpdate 0 and
	 * selectedItem -1. Only titleText and footerText are taken from the arguments.
	 */
	WidgetState4x2(HuisWerkWidget4x2 instance, boolean showDates, boolean showCheckmarks, int textColor, int backgroundColor, int fontSize, String titleText, String footerText, boolean visible, boolean pendingUpdate, int selectedItem, long lastUpdate, boolean configured) {
		this.showDates = false;
		this.showCheckmarks = false;
		this.textColor = 0;
		this.backgroundColor = 0;
		this.fontSize = 0;
		this.visible = true;
		this.pendingUpdate = false;
		this.selectedItem = -1;
		this.lastUpdate = 0;
		this.configured = false;
		this.titleText = titleText;
		this.footerText = footerText;
	}
}
