/*
 * Adds a nullable timestamp to the id and columns inherited from Query.
 */
package app.query;

/**
 * Filter of a sample query.
 */
public class BlobQuery extends Query {

    public Long timestamp;
}
