package alsavia.huiswerk.lib;

/**
 * Rotating-days spinner entry; its id is copied into EditRooster.rotatingDays on selection.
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
