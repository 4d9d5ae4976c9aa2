package alsavia.huiswerk.lib;

/**
 * Type-spinner entry; id is the type RoosterTypeSelectedListener switches on.
 */
final class RoosterTypeItem {
	public int id;
	private String label;
	RoosterTypeItem(EditRooster editrooster, int i, String s)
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
