// Stand-in for selvirel.thread.ThreadPriority, the priority levels of the maker's thread SDK.
package selvirel.thread;

public enum ThreadPriority {
    /** Runs at once on a free or new worker thread, never queued behind other work. */
    IMMEDIATE
}
