/*
 * Adds entry filters and sort flags to Query. Boxed fields such as enabled and parentId can be
 * null, which the primitive flags cannot. The collections are raw, so their element types are not
 * checked.
 */
package app.query;

import java.util.Collection;

/**
 * Filter and order of an entry query. parentId -700000 selects entries outside any folder.
 */
public class EntryQuery extends Query {

    public Boolean enabled;
    public boolean primaryStartTimeSort;
    public boolean secondaryStartTimeSort;
    public boolean sortByPriority;
    public boolean sortByLevel;
    public Long parentId;
    public Collection parentIds;
    public Collection ids;
    public String searchText;
    public boolean hasDateCreated;
}
