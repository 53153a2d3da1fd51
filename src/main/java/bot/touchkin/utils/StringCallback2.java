/*
 * Adds a String result to ObjectCallback, so implementers must handle both onStringResult and
 * onObjectResult.
 */
package bot.touchkin.utils;

public interface StringCallback2 extends ObjectCallback {
    void onStringResult(String value);
}
