package app.pick;

/**
 * The list service named in bindEntry; all its behaviour comes from its base class.
 */
public abstract class WidgetRemoteViewsService extends BaseRemoteViewsService {

}
