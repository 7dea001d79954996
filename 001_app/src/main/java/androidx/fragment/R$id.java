/*
 * Holds three integer id resource values as public static fields, none declared final.
 */
package androidx.fragment;

public final class R$id {

    public static int fragment_container_view_tag = 0x7f0a0194;

    public static int special_effects_controller_view_tag = 0x7f0a03e1;

    public static int visible_removing_fragment_view_tag = 0x7f0a0497;
}
