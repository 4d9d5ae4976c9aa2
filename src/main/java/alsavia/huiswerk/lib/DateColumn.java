/*
 * Column names read by the date cursor, which uses datum.name() as the lookup key.
 */
package alsavia.huiswerk.lib;

public enum DateColumn {
    datum
}
