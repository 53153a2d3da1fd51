/*
 * Kotlin function type with four Object arguments that returns Object.
 */
package callbacks;


public interface Callback4 extends kotlin.Function<Object> {
    Object invoke(Object obj, Object obj2, Object obj3, Object obj4);
}
