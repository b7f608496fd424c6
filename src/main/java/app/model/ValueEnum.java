/*
 * Implementations return the stored string. ExportFormat returns its extension, and ThemeMode
 * returns its name.
 */
package app.model;

/**
 * A constant that is stored and looked up by its value string (settings row, preferences, intent
 * extras), never by its name or ordinal.
 */
public interface ValueEnum {

    String value();
}
