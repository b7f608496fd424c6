/*
 * Posted by TransitionRunnable after the reverse pass; it calls startTransitionLoop, which checks
 * the stop flag before running another pass.
 */
package app.ads;

class TransitionRestarter implements Runnable {
    final TransitionRunnable owner;

    TransitionRestarter(TransitionRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void run() {
        AdUtils.startTransitionLoop(owner.view, owner.handler, owner.stopped);
    }
}
