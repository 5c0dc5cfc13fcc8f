/*
 * Dagger factory for MediaFileMapper, which takes no inputs, so one stateless factory is shared.
 * create() returns the holder's single instance, while get() still builds a new mapper on every
 * call.
 */
package com.obrolor.mediaoptimizer.data.mapper;

import dagger.internal.Factory;

public final class MediaFileMapper_Factory implements Factory<MediaFileMapper> {
  @Override
  public MediaFileMapper get() {
    return newInstance();
  }

  public static MediaFileMapper_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static MediaFileMapper newInstance() {
    return new MediaFileMapper();
  }

  public static final class InstanceHolder {
    /**
     * The JVM initializes this the first time InstanceHolder is used, which makes the shared
     * factory lazy without any locking.
     */
    private static final MediaFileMapper_Factory INSTANCE = new MediaFileMapper_Factory();

    private InstanceHolder() {}

    public static MediaFileMapper_Factory getInstance() {
      return INSTANCE;
    }
  }
}
