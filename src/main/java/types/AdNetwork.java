/*
 * Each network carries a display name, and value() returns that name rather than the constant's
 * name.
 */
package types;

import app.model.ValueEnum;

/**
 * The network an ad came from. value() is kept in the ad stats and is looked for, in lower case,
 * in the network name AppLovin MAX reports.
 */
public enum AdNetwork implements ValueEnum {
    HOUSE("House"),
    ADMOB("AdMob"),
    AD_MANAGER("Google Ad Manager"),
    APPLOVIN("AppLovin"),
    UNITY("Unity"),
    META("Meta"),
    IRONSOURCE("ironSource"),
    MINTEGRAL("Mintegral"),
    INMOBI("InMobi"),
    PANGLE("Pangle"),
    CHARTBOOST("Chartboost"),
    DT_EXCHANGE("DT Exchange"),
    YANDEX("Yandex"),
    LIFTOFF("Liftoff"),
    SMAATO("Smaato"),
    VERVE("Verve");

    /**
     * ADMOB.value() is "AdMob", while ADMOB.name() stays "ADMOB". Changing this text changes what
     * is stored, and "DT Exchange" is looked for as "dt exchange".
     */
    private final String name;

    AdNetwork(String name) {
        this.name = name;
    }

    @Override
    public String value() {
        return name;
    }
}
