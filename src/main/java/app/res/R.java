package app.res;

/**
 * Another name for the resource holders, used by the password and sync dialogs: id are the view
 * ids of DimenIds, layout the layouts of IdIds, and the rest the holders of the same name. Static
 * fields are inherited, so R.id.title_text reads DimenIds.title_text.
 */
public final class R { 
    public static abstract class id extends DimenIds {}

    public static abstract class layout extends IdIds {}

    public static abstract class StringIds2 extends app.res.StringIds2 {}

    public static abstract class StringIds extends app.res.StringIds {}

    public static abstract class AttrIds extends app.res.AttrIds {}
}
