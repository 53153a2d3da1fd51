// Stand-in for the desugar runtime's ThrowableExtension, which old Android build tools injected and
// which has no Maven artifact: on this JVM Throwable.printStackTrace does the same.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
