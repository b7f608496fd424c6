package app.query;

/**
 * Filter of a settings row query.
 */
public class SettingsFilter extends Query {
}
