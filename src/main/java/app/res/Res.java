/*
 * The nested classes add nothing. Static fields are inherited, so Res.DimenIds.x reads
 * app.res.DimenIds.x.
 */
package app.res;

/**
 * Another name for the resource holders, used by the info, retention and export dialogs.
 */
public final class Res { 
    public static abstract class DimenIds extends app.res.DimenIds {}

    public static abstract class IdIds extends app.res.IdIds {}

    public static abstract class StringIds2 extends app.res.StringIds2 {}
}
