/*
 * Unit of work whose failures reach the runner as any Exception.
 */
package app.callback;

/**
 * A piece of work run by AppUtils.runWithErrorToast or a dialog button; whatever it throws is
 * shown as a toast.
 */
public interface Task2 {

    void run() throws Exception;
}
