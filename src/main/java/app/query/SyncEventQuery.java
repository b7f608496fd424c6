package app.query;

/**
 * Filter of a sync event query.
 */
public class SyncEventQuery extends Query {
}
