/*
 * Abstract base for the widget list service, adding nothing to RemoteViewsService.
 */
package app.pick;

import android.widget.RemoteViewsService;

abstract class BaseRemoteViewsService extends RemoteViewsService {}
