/*
 * Remote interface for an ads service: playback state and controls, listener registration for
 * several event kinds, ad display and signal registration.
 */
package ads;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.Kl;
import com.google.android.gms.internal.ads.un;

import java.util.List;

public interface IMobileAdsService extends IInterface {
    float getCurrentTime();

    boolean isMuted();

    List getAvailableItems();

    void setUserId(String userId);

    String getVersion();

    void pause();

    void setListener(ListenerCallback ls);

    void setContentUrl(String cUrl);

    void showAd(IObjectWrapper obj, String name);

    void setMuted(boolean isMuted);

    void setAutoPlay(boolean isAutoPlay);

    void stop();

    void setRewardedListener(un ls);

    void setVolume(float volume);

    void setNativeListener(Kl ls);

    void registerSignal(String signal, IObjectWrapper obj);

    void setVideoListener(VideoListener ls);

    void setPlacement(String p);
}
