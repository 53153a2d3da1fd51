package callbacks;

import g6.c_2;

/**
 * Three-argument callback whose arguments and result are untyped Objects.
 */
public interface Callback3 extends c_2 {
    Object invoke(Object obj, Object obj2, Object obj3);
}
