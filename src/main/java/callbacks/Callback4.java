package callbacks;

import g6.c_2;

/**
 * Four-argument callback whose arguments and result are untyped Objects.
 */
public interface Callback4 extends c_2 {
    Object invoke(Object obj, Object obj2, Object obj3, Object obj4);
}
