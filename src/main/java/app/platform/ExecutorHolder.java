/*
 * Holds one process-wide single-thread executor, so submitted tasks run one at a time in
 * submission order.
 */
package app.platform;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ExecutorHolder {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
