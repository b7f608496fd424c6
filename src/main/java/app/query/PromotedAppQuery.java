package app.query;

/**
 * Filter of a promoted app query.
 */
public class PromotedAppQuery extends Query {
}
