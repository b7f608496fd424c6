/*
 * Gives the rest of the app one shared data access object for the promoted-app table, built lazily
 * from the session's table and filtered by row id only.
 */
package app.cache;

import java.util.Collection;

import app.db.PromotedAppTable;
import app.query.Query;

/**
 * Data access for the cached promoted apps, shared through the static instance.
 */
public class PromotedAppDao extends BaseDao {

    static PromotedAppDao instance;

    public PromotedAppDao(PromotedAppTable dao) {
        super(dao);
    }

    /**
     * Builds the instance on the first call from session's promoted-app table, so the session must
     * be open before then; later calls return the same object.
     */
    public static PromotedAppDao get() {
        if (instance == null) {
            instance = new PromotedAppDao(session.getPromotedAppTable());
        }
        return instance;
    }

    @Override
    void appendConditions(Query query, Collection where, Collection args, Collection order) {
        appendIdClause(query, where, args);
    }

    /**
     * Same as query.
     */
    public Collection find(Query query) {
        return query(query);
    }
}
