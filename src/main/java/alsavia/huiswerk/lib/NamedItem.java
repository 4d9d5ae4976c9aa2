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
     * The colour for this item.
     */
    public int color;


    /**
     * Full constructor.
     *
     * @param iId
     *            The id.
     * @param iName
     *            The label itself.
     * @param iColor
     *            The colour
     */
    NamedItem(final long iId, final String iName, final int iColor) {
        id = iId;
        label = iName;
        color = iColor;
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
