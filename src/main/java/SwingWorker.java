/**
 * The program's own worker: construct() runs on a new thread that start() begins.
 */
public abstract class SwingWorker {

    Thread thread;

    public abstract Object construct();

    void start() {
        thread = new Thread() {
            public void run() { construct(); }
        };
        thread.start();
    }

    void interrupt() {
        if (thread != null) thread.interrupt();
    }
}
