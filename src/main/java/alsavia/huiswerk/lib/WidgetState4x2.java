package alsavia.huiswerk.lib;

public final class WidgetState4x2 {

	public boolean actief, tijden;
	public int lesuurView, begin, einde;
	public String vak, leraar;

	public boolean klaar, toets;
	public int color;
	public long vakId;
	public boolean vervallen;

	/**
	 * A new state starts with actief, tijden, toets and vervallen false, klaar true,
	 * lesuurView, begin, einde and vakId 0, and color -1. Only vak and leraar are taken from
	 * the arguments.
	 */
	WidgetState4x2(HuisWerkWidget4x2 instance, boolean actief, boolean tijden, int lesuurView, int begin, int einde, String vak, String leraar, boolean klaar, boolean toets, int color, long vakId, boolean vervallen) {
		this.actief = false;
		this.tijden = false;
		this.lesuurView = 0;
		this.begin = 0;
		this.einde = 0;
		this.klaar = true;
		this.toets = false;
		this.color = -1;
		this.vakId = 0;
		this.vervallen = false;
		this.vak = vak;
		this.leraar = leraar;
	}
}
