package alsavia.huiswerk.lib;

public final class WidgetState4x2 {

	public boolean actief, tijden;
	public int lesuurView, kleur, lesuur;
	public String vak, leraar;

	public boolean zichtbaar, bijgewerkt;
	public int color;
	public long lastUpdate;
	public boolean vervallen;

	/**
	 * A new state starts with actief, tijden, bijgewerkt and vervallen false, zichtbaar true,
	 * lesuurView, kleur, lesuur and lastUpdate 0, and color -1. Only vak and leraar are taken from
	 * the arguments, from titleText and footerText.
	 */
	WidgetState4x2(HuisWerkWidget4x2 instance, boolean showDates, boolean showCheckmarks, int textColor, int backgroundColor, int fontSize, String titleText, String footerText, boolean visible, boolean pendingUpdate, int selectedItem, long lastUpdate, boolean configured) {
		this.actief = false;
		this.tijden = false;
		this.lesuurView = 0;
		this.kleur = 0;
		this.lesuur = 0;
		this.zichtbaar = true;
		this.bijgewerkt = false;
		this.color = -1;
		this.lastUpdate = 0;
		this.vervallen = false;
		this.vak = titleText;
		this.leraar = footerText;
	}
}
