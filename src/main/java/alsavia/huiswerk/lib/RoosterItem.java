package alsavia.huiswerk.lib;

/**
 * Hour-spinner entry; its id is copied into EditRooster.hour on selection.
 */
final class RoosterItem {

	public int id;
	private String label;
	RoosterItem(EditRooster editrooster, int i, String s)
    {
        id = i;
        label = s;
    }

	@Override
	public final String toString()
    {
        return label;
    }
}
