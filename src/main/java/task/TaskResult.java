/*
 * A background call's outcome: whether it failed, and the data it produced.
 */
package task;

public final class TaskResult {
    public final boolean failed;
    public final Object data;

    public TaskResult(final boolean failed, final Object data) {
        this.failed = failed;
        this.data = data;
    }
}
