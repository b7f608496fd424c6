/*
 * Base of all query filters. Its public fields stay null until a caller sets them.
 */
package app.query;

import java.util.Collection;

/**
 * Filter of an app DAO query: the row id and the columns to read (null reads the default columns).
 */
public class Query {

    public Long id;

    public Collection columns;
}
