/*
 * Pairs an id with a label; toString returns the label, so a spinner displays it.
 */
package alsavia.huiswerk.lib;

final class IdLabel {
	public long id;
	private String label;
	IdLabel(EditRoosterWijzigingen editroosterwijzigingen, long l, String s)
    {
        id = l;
        label = s;
    }

	@Override
	public final String toString()
    {
        return label;
    }
}
