/*
 * Declares named int constants so other code can refer to these identifiers by name instead of raw
 * numbers; the class holds no other state or behaviour.
 */
package app.res;

public final class DrawableResources {
    /**
     * As static final ints with constant initializers, these are inlined into referencing classes,
     * so changed values need those classes recompiled.
     */
    public static final int abc_vector_test = 2131165269;

    /**
     * Values run consecutively here, one higher per name in alphabetical order.
     */
    public static final int notification_action_background = 2131165397;
    public static final int notification_bg = 2131165398;
    public static final int notification_bg_low = 2131165399;
    public static final int notification_bg_low_normal = 2131165400;
    public static final int notification_bg_low_pressed = 2131165401;
    public static final int notification_bg_normal = 2131165402;
    public static final int notification_bg_normal_pressed = 2131165403;
    public static final int notification_icon_background = 2131165404;
    public static final int notification_template_icon_bg = 2131165405;
    public static final int notification_template_icon_low_bg = 2131165406;
    public static final int notification_tile_bg = 2131165407;
    public static final int notify_panel_notification_icon_bg = 2131165408;

}
