package com.elmerel.search;

/**
 * Instances of this class are used on per-thread basis to maintain ThreadLocal variables.
 */
public class ThreadInfo {

    /* Thread-specific user IP address */
    protected static final ThreadLocal _userIP = new ThreadLocal();

    /**
     * Sets thread-specific user IP address
     */
    public static void setUserIP(String ip) {
        // The value stays with the current thread until it is overwritten. A reused thread keeps
        // the previous request's IP unless it is set again.
        _userIP.set(ip);
    }

    /**
     * Returns thread-specific user IP address
     */
    public static String getUserIP() {
        // Returns null if this thread never set a value.
        return (String) _userIP.get();
    }

}
