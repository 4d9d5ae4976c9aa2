package alsavia.huiswerk.lib;

/**
 * Plain holder with public mutable fields; only code in this package can construct one.
 */
public final class NamedItem {
    /**
     * The id for this item.
     */
    public long id;

    /**
     * The label for this item.
     */
    public String label;

    /**
     * The position for this item.
     */
    public int position;


    /**
     * Full constructor.
     *
     * @param iId
     *            The id.
     * @param iName
     *            The label itself.
     * @param iPosition
     *            The position
     */
    NamedItem(final long iId, final String iName, final int iPosition) {
        id = iId;
        label = iName;
        position = iPosition;
    }

    /**
     * @return The label.
     */
    @Override
    public String toString() {
        // Returning the label lets list adapters that call toString() display it directly.
        return label;
    }

}
