/*
 * Callback interface that delivers one untyped result, which the receiver must cast.
 */
package bot.touchkin.utils;

public interface ObjectCallback {
    void onObjectResult(Object value);
}
