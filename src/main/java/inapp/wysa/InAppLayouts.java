/*
 * Gathers the layout resource ids the in-app dialog inflates under short names. Every member is a
 * static constant and the class is abstract, so it is never instantiated.
 */
package inapp.wysa;

import bot.touchkin.R;

/**
 * Layouts InAppDialog inflates: the dialog itself (InAppBannerBinding) and its three button
 * styles (filled, outline, text).
 */
public abstract class InAppLayouts {

    public static final int dialog = R.layout.in_app_dialog_fragment;

    public static final int buttonFilled = R.layout.item_button;

    public static final int buttonOutline = R.layout.item_button_boarder;

    public static final int buttonText = R.layout.item_button_plane;
}
