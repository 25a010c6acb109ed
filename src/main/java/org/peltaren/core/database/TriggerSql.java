package org.peltaren.core.database;

/**
 * Contains generic triggers sql. The generic trigger code might have placeholders (%s).
 * To apply it to the specific table (or tables) the placeholders should be replaced
 */
public interface TriggerSql {

    /** Usage: String.format(DROP_DEFAULT_VALUES_TRIGGER, tableName) */
    String DROP_DEFAULT_VALUES_TRIGGER =
            "DROP TRIGGER %1$sDefaultValues";

    /**
     * Usage: String.format(CREATE_DEFAULT_VALUES_TRIGGER, tableName, updateDefaultValues)
     */
    String CREATE_DEFAULT_VALUES_TRIGGER =
            "CREATE TRIGGER IF NOT EXISTS %1$sDefaultValues AFTER INSERT ON %1$s BEGIN %2$s END;";
}
