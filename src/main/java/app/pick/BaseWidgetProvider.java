/*
 * Abstract base for the diary widget provider, adding nothing to AppWidgetProvider.
 */
package app.pick;

import android.appwidget.AppWidgetProvider;

abstract class BaseWidgetProvider extends AppWidgetProvider {}
