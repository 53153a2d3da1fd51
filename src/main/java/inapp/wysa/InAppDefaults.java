/*
 * Shared constants: a zero starting index and a default limit of 45.
 */
package inapp.wysa;

public abstract class InAppDefaults {
  public static final int INITIAL_INDEX = 0;
  public static final int DEFAULT_LIMIT = 45;
}
