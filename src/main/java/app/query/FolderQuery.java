/*
 * Adds filters by owner, title and done state, plus title ordering, to Query.
 */
package app.query;

/**
 * Filter and order of a folder query.
 */
public class FolderQuery extends Query {

    public boolean withoutOwner;
    public Long ownerId;
    public String title;
    public Boolean done;
    public boolean orderByTitle;
}
