/*
 * Adds the owning entry id and a distinct flag to Query.
 */
package app.query;

/**
 * Filter of an attachment query: the attachments of one entry, optionally without duplicate rows.
 */
public class MediaQuery extends Query {

    public Long entryId;
    public boolean distinct;
}
