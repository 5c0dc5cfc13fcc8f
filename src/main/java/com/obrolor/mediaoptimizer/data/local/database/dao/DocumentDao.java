package com.obrolor.mediaoptimizer.data.local.database.dao;

import core.Unit;

import continuations.Continuation;

import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity;

import java.util.List;

import flow.Flow;

/**
 * Object-returning methods follow the Kotlin suspend convention. The value arrives through
 * $completion, or is returned directly when the call does not suspend. Flow methods return streams
 * rather than one-shot results.
 */
public abstract interface DocumentDao {
  public abstract Object insertDocuments(List<DocumentEntity> documents,
      Continuation<? super Unit> $completion);

  public abstract Flow getDocumentsByFolderId(String folderId);

  public abstract Flow getAllDocuments();

  public abstract Object getAllDocumentsByPriority(
      Continuation<? super List<DocumentEntity>> $completion);

  public abstract Object getAllDocumentsList(
      Continuation<? super List<DocumentEntity>> $completion);

  public abstract Object getDocumentById(String documentId,
      Continuation<? super DocumentEntity> $completion);

  public abstract Flow getDocumentCountFlow();

  public abstract Object getDocumentCount(Continuation<? super Integer> $completion);

  /**
   * size is a boxed Long, so callers may pass null.
   */
  public abstract Object updateLocalContent(String documentId, String path, String content,
      Long size, Continuation<? super Integer> $completion);

  public abstract Object deleteDocumentById(String documentId,
      Continuation<? super Unit> $completion);

  public abstract Object deleteDocumentsByIds(List<String> documentIds,
      Continuation<? super Unit> $completion);

  public abstract Object getAllDocumentIds(Continuation<? super List<String>> $completion);
}
