// Stand-in for selvirel.thread.QTThreadFactory, the maker's thread-pool SDK. Each priority gets a
// real executor: IMMEDIATE is a cached pool, so a task starts at once on an idle or new thread.
package selvirel.thread;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class QTThreadFactory {

    private static final Map<ThreadPriority, Executor> EXECUTORS = new EnumMap<>(ThreadPriority.class);

    private QTThreadFactory() {
    }

    public static synchronized Executor get(ThreadPriority priority) {
        Executor executor = EXECUTORS.get(priority);
        if (executor == null) {
            String prefix = "QTThread-" + priority.name().toLowerCase() + "-";
            AtomicInteger count = new AtomicInteger();
            executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, prefix + count.incrementAndGet());
                // Workers never keep the process alive on their own.
                thread.setDaemon(true);
                return thread;
            });
            EXECUTORS.put(priority, executor);
        }
        return executor;
    }
}
