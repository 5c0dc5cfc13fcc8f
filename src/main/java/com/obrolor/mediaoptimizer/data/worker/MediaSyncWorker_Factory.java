/*
 * Builds MediaSyncWorker objects, taking context and worker parameters from the caller at build
 * time and only the sync manager from a provider.
 */
package com.obrolor.mediaoptimizer.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.formula.MediaSyncManager;

import javax.inject.Provider;

public final class MediaSyncWorker_Factory {

  private final Provider<MediaSyncManager> syncMediaUseCaseProvider;

  public MediaSyncWorker_Factory(Provider<MediaSyncManager> syncMediaUseCaseProvider) {
    this.syncMediaUseCaseProvider = syncMediaUseCaseProvider;
  }

  /**
   * The provider is read on every call, so whether workers share one sync manager depends on the
   * provider passed to create.
   */
  public MediaSyncWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(context, workerParams, syncMediaUseCaseProvider.get());
  }

  public static MediaSyncWorker_Factory create(
      Provider<MediaSyncManager> syncMediaUseCaseProvider) {
    return new MediaSyncWorker_Factory(syncMediaUseCaseProvider);
  }

  /**
   * Creates the worker directly when the caller already holds all three arguments.
   */
  public static MediaSyncWorker newInstance(Context context, WorkerParameters workerParams,
      MediaSyncManager syncMediaUseCase) {
    return new MediaSyncWorker(context, workerParams, syncMediaUseCase);
  }
}
