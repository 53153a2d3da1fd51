/*
 * A Runnable that passes the target, flag and mode fixed at construction to the subclass's
 * onExecute on each run while active is true. value is a separate int that run never reads.
 */
package bot.touchkin.utils;

public abstract class DeferredAction implements Runnable {
    public boolean active = true;
    int value = 0;
    private Object target;
    private boolean flag;
    int mode;

    public DeferredAction(Object target, boolean flag, int mode) {
        this.target = target;
        this.flag = flag;
        this.mode = mode;
    }

    public int getValue() {
        return value;
    }



    // Runs once more, then disables further runs
    public void deactivate() {
        run();
        active = false;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public abstract void onExecute(Object target, boolean flag, int mode);

    @Override
    public void run() {
        if (active) {
            onExecute(target, flag, mode);
        }
    }
}
