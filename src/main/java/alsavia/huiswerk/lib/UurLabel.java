/*
 * Spinner entry that shows only its label; the long argument is discarded.
 */
package alsavia.huiswerk.lib;

final class UurLabel {

	private String label;
	UurLabel(EditRoosterUur editroosteruur, long l, String s)
    {
        label = s;
    }

	@Override
	public final String toString()
    {
        return label;
    }
}
