/*
 * Window animation style that InAppDialog applies to its dialog.
 */
package inapp.wysa;

import bot.touchkin.R;

public abstract class InAppStyles {


    public static final int dialogAnimationStyle = R.style.dialog_animation;
}
