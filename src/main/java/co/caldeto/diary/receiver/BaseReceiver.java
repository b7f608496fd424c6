/*
 * Common abstract parent of the app's broadcast receivers; adds no behaviour.
 */
package co.caldeto.diary.receiver;

import android.content.BroadcastReceiver;

abstract class BaseReceiver extends BroadcastReceiver {

}
