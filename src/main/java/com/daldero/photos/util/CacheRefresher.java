package com.daldero.photos.util;

/**
 * Refreshes the grid when MainFragment's refresh runnable runs.
 */
public interface CacheRefresher {
    /**
     * Implementations reload the grid's data whenever the refresh runnable runs.
     */
    void refresh();
}
