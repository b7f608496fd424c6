/*
 * AdListener that forwards every ad event to a replaceable delegate. One lock guards both the swap
 * in setDelegate and each forwarded call, so a delegate is never changed while it is handling an
 * event. Events that arrive while the delegate is null are dropped.
 */
package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public abstract class DelegatingAdListener extends AdListener {
    private AdListener delegate;
    /**
     * Each call to the delegate runs while this lock is held, so setDelegate waits for an event in
     * progress to finish.
     */
    private final Object lock = new Object();

    public final void setDelegate(AdListener delegate) {
        synchronized (this.lock) {
            this.delegate = delegate;
        }
    }

    @Override
    public final void onAdClicked() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdClicked();
            }
        }
    }

    @Override
    public final void onAdClosed() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdClosed();
            }
        }
    }

    /**
     * Unlike the other events, this and onAdLoaded are not final, so subclasses may handle them
     * before or instead of forwarding.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdFailedToLoad(adError);
            }
        }
    }

    @Override
    public final void onAdImpression() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdImpression();
            }
        }
    }

    @Override
    public void onAdLoaded() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdLoaded();
            }
        }
    }

    @Override
    public final void onAdOpened() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdOpened();
            }
        }
    }
}
