/*
 * Holds one shared object of each of four types in a single registry, made eagerly when the class
 * loads, and hands them out through static getters.
 */
package ads;

import com.google.android.gms.internal.ads.Ig;
import com.google.android.gms.internal.ads.Rg;
import com.google.android.gms.internal.ads.Sg;
import com.google.android.gms.internal.ads.Xg;

public final class ServiceRegistry {
    /**
     * Every getter reads this one instance, so all callers share the same four objects.
     */
    private static final ServiceRegistry instance = new ServiceRegistry();
    private final Rg rgService;
    private final Sg sgService;
    private final Xg xgService;
    private final Ig igService;

    protected ServiceRegistry() {
        Rg rg = new Rg();
        Sg sg = new Sg();
        Xg xg = new Xg();
        Ig ig = new Ig();
        this.rgService = rg;
        this.sgService = sg;
        this.xgService = xg;
        this.igService = ig;
    }

    public static Sg getSgService() {
        return instance.sgService;
    }

    public static Rg getRgService() {
        return instance.rgService;
    }

    public static Xg getXgService() {
        return instance.xgService;
    }

    public static Ig getIgService() {
        return instance.igService;
    }
}
