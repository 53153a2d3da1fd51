/*
 * Callback that receives a result object and whether the operation succeeded.
 */
package inapp.wysa;

public interface InAppResultListener {
  void onResult(Object data, boolean success);
}
