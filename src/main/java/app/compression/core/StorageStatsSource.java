package app.compression.core;

import l2.i_2;

public interface StorageStatsSource {
    /**
     * Returns l2.i_2 directly, without a continuation.
     */
    i_2 getStorageStats();
}
