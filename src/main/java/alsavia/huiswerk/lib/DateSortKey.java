package alsavia.huiswerk.lib;

/**
 * Enumeration to define the possible sort keys.
 */
public enum DateSortKey {
    /**
     * Indicates sorting by date.
     */
    datum;
}
