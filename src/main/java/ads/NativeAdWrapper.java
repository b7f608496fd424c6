/*
 * Adapts a native ad's content object to the R0.n_2 interface. Each query is read from
 * nativeContent on demand, and mediaContent is returned as given. Every remote call catches
 * RemoteException, passes it to c1.p_2.d, and returns a neutral value instead of throwing: false,
 * null or 0.0F.
 */
package ads;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.Ni;
import com.google.android.gms.internal.ads.jj;

public final class NativeAdWrapper implements R0.n_2 {
    private final VideoController videoController = new VideoController();
    private final Ni nativeContent;
    private final jj mediaContent;

    public NativeAdWrapper(Ni nativeContent, jj mediaContent) {
        this.nativeContent = nativeContent;
        this.mediaContent = mediaContent;
    }

    @Override
    public final boolean L() {
        // Returns nativeContent.C1(), or false when the remote call fails.
        try {
            return this.nativeContent.C1();
        } catch (RemoteException e) {
            c1.p_2.d("", e);
            return false;
        }
    }

    @Override
    public final jj M() {
        return this.mediaContent;
    }

    @Override
    public final boolean a() {
        try {
            // Returns nativeContent.B1(), or false when the remote call fails.
            return this.nativeContent.B1();
        } catch (RemoteException e) {
            c1.p_2.d("", e);
            return false;
        }
    }

    /**
     * The wrapped object is unwrapped and cast to Drawable. The result is null when nativeContent
     * returns no wrapper or the call fails.
     */
    @Override
    public final Drawable b() {
        try {
            IObjectWrapper wrapper = this.nativeContent.c();
            if (wrapper != null) {
                return (Drawable) ObjectWrapper.unwrap(wrapper);
            }
        } catch (RemoteException e) {
            c1.p_2.d("", e);
        }

        return null;
    }

    public final Ni getNativeContent() {
        return this.nativeContent;
    }

    /**
     * Returns nativeContent.a(), or 0.0F when the remote call fails, so a caller that divides by
     * it must check for zero.
     */
    @Override
    public final float getAspectRatio() {
        try {
            return this.nativeContent.a();
        } catch (RemoteException e) {
            c1.p_2.d("", e);
            return 0.0F;
        }
    }
}
