package app.compression.core;

import l2.Flow;

public interface StorageStatsSource {
    /**
     * Returns l2.Flow directly, without a continuation.
     */
    Flow getStorageStats();
}
