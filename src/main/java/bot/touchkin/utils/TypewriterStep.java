/*
 * A Runnable that carries one value, its index and a last-step flag, all fixed at construction. It
 * passes them to the subclass's onStep each time it runs, with the flag arriving as lastDone.
 */
package bot.touchkin.utils;

/**
 * One step of a typewriter effect, posted to run later: when it runs it hands its text, whether
 * it is the last step, and its index to onStep.
 */
public abstract class TypewriterStep<T> implements Runnable {

    private final T data;
    private final boolean last;
    private final int index;

    public TypewriterStep(T data, boolean last, int index) {
        this.data = data;
        this.last = last;
        this.index = index;
    }

    public abstract void onStep(T data, boolean lastDone, int index);

    @Override
    public void run() {
        onStep(data, last, index);
    }
}
