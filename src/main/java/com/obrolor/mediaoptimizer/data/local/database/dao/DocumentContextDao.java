package com.obrolor.mediaoptimizer.data.local.database.dao;

import core.Unit;

import continuations.Continuation;

import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentContextEntity;

import java.util.List;

import flow.Flow;

/**
 * Object-returning methods follow the Kotlin suspend convention. The result arrives through
 * $completion, or is returned directly when the call finishes without suspending.
 */
public abstract interface DocumentContextDao {
  /**
   * Resolves to null when no cache row has this documentId.
   */
  public abstract Object getContextByDocumentId(String documentId,
      Continuation<? super DocumentContextEntity> $completion);

  public abstract Object upsertContext(DocumentContextEntity context,
      Continuation<? super Unit> $completion);

  public abstract Flow getCachedCountFlow();

  public abstract Object getCachedCount(Continuation<? super Integer> $completion);

  /**
   * Emits null rather than 0 while the cache table is empty.
   */
  public abstract Flow getTotalCachedCharsFlow();

  public abstract Object getAllCachedMeta(
      Continuation<? super List<CachedDocumentMeta>> $completion);

  /**
   * Removes cache rows whose documentId matches no documents.id.
   */
  public abstract Object deleteOrphanCaches(Continuation<? super Unit> $completion);

  public abstract Object deleteByDocumentIds(List<String> documentIds,
      Continuation<? super Unit> $completion);

  public abstract Object searchDocumentIdsByContent(String query,
      Continuation<? super List<String>> $completion);

  public abstract Object deleteByDocumentId(String documentId,
      Continuation<? super Unit> $completion);

  public abstract Object clearAll(Continuation<? super Unit> $completion);
}
