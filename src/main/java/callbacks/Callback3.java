/*
 * Kotlin function type with three Object arguments that returns Object.
 */
package callbacks;


public interface Callback3 extends kotlin.Function<Object> {
    Object invoke(Object obj, Object obj2, Object obj3);
}
