package alsavia.huiswerk.lib;

/**
 * Enumeration to define the possible sort keys.
 */
public enum NameSortKey {
    /**
     * Indicates sorting by name.
     */
    naam;
}
