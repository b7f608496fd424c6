package ads;

/**
 * Stand-in for a type of the Google Mobile Ads SDK's service interface; no members are used.
 */
public class ListenerCallback {
}
