package com.obrolor.mediaoptimizer.data.local.database.dao;

import kotlin.Unit;

import continuations.Continuation;

import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity;

import java.util.List;

import flow.Flow;

/**
 * Folder access. Methods taking a Continuation deliver one result through it, while Flow methods
 * return a stream.
 */
public interface FolderDao {
  Flow getAllFolders();

  Object getAllFoldersList(Continuation<? super List<FolderEntity>> $completion);

  Object getFolderById(String id, Continuation<? super FolderEntity> $completion);

  Flow getFoldersByType(String folderType);

  Flow getHiddenFolders();

  Object insertFolder(FolderEntity folder, Continuation<? super Unit> $completion);

  Object insertFolders(List<FolderEntity> folders, Continuation<? super Unit> $completion);

  Object deleteFolder(FolderEntity folder, Continuation<? super Unit> $completion);

  Object deleteFolderById(String id, Continuation<? super Unit> $completion);

  Object updateFolder(FolderEntity folder, Continuation<? super Unit> $completion);

  Object getFolderCount(Continuation<? super Integer> $completion);
}
