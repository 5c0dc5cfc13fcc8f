package com.obrolor.mediaoptimizer.data.local.database.dao;

import core.Unit;

import continuations.Continuation;

import com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity;

import java.util.List;

import flow.Flow;

/**
 * Object results come back through $completion, as in the other DAOs, and Flow methods return
 * streams.
 */
public abstract interface EncryptedMediaDao {
  public abstract Object insertAll(List<EncryptedMediaEntity> entities,
      Continuation<? super Unit> $completion);

  public abstract Flow observeByFolderId(String folderId);

  public abstract Object getByFolderId(String folderId,
      Continuation<? super List<EncryptedMediaEntity>> $completion);

  /**
   * The old folder id comes first, then the new one, so swapping them moves rows the wrong way.
   */
  public abstract Object reassignFolderId(String oldFolderId, String newFolderId,
      Continuation<? super Unit> $completion);

  public abstract Object deleteById(String id, Continuation<? super Unit> $completion);

  public abstract Object deleteByFolderId(String folderId,
      Continuation<? super Unit> $completion);

  public abstract Object sumSizeByFolderId(String folderId,
      Continuation<? super Long> $completion);

  public abstract Object countByFolderId(String folderId,
      Continuation<? super Integer> $completion);

  public abstract Object getFolderIdsWithInventory(
      Continuation<? super List<String>> $completion);
}
