/*
 * Second half of the background pulse loop. It reverses the transition over 1600 ms and then posts
 * a TransitionRestarter after the same delay.
 */
package app.ads;

import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

class TransitionRunnable implements Runnable {
    final TransitionDrawable drawable;
    final Handler handler;
    final View view;
    /**
     * The stop flag is read only in startTransitionLoop, so a reverse pass already posted still
     * completes before the loop stops.
     */
    final AtomicBoolean stopped;

    TransitionRunnable(TransitionDrawable transitionDrawable, Handler handler, View view, AtomicBoolean atomicBoolean) {
        this.drawable = transitionDrawable;
        this.handler = handler;
        this.view = view;
        this.stopped = atomicBoolean;
    }

    @Override
    public void run() {
        this.drawable.reverseTransition(1600);
        this.handler.postDelayed(new TransitionRestarter(this), 1600L);
    }
}
