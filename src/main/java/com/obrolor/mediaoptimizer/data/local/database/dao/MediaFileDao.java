package com.obrolor.mediaoptimizer.data.local.database.dao;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity;

import java.util.List;

import l2.Flow;

/**
 * Data access contract for media file rows. Writes and one-shot reads take a completion parameter
 * and return Object.
 */
public interface MediaFileDao {

    Flow getAllMediaFiles();

    Object getAllMediaFilesUnfiltered(Continuation<? super List<MediaFileEntity>> $completion);


    Flow getMediaFilesByType(String type);

    Flow getMediaFilesByFolderId(String folderId);

    Object getMediaFileById(String id, Continuation<? super MediaFileEntity> $completion);

    Object getMediaFileByPath(String path, Continuation<? super MediaFileEntity> $completion);

    Object insertMediaFiles(List<MediaFileEntity> files, Continuation<? super Unit> $completion);

    Object insertMediaFile(MediaFileEntity file, Continuation<? super Unit> $completion);

    Object updateMediaFile(MediaFileEntity file, Continuation<? super Unit> $completion);

    Object deleteMediaFile(MediaFileEntity file, Continuation<? super Unit> $completion);

    /**
     * This overload takes a bare id, where the one above takes a whole entity. Both are named
     * deleteMediaFile.
     */
    Object deleteMediaFile(String id, Continuation<? super Unit> $completion);

    Object deleteMediaFiles(List<MediaFileEntity> files, Continuation<? super Unit> $completion);

    /**
     * deleteMediaFilesByIds reports an Integer, unlike the other delete methods.
     */
    Object deleteMediaFilesByIds(List<String> ids, 
                                 Continuation<? super Integer> $completion);

    /**
     * updateFileSize also reports an Integer and changes only the size of the file with this id.
     */
    Object updateFileSize(String id, long size,
                          Continuation<? super Integer> $completion);

    Object getMediaFilesByIds(List<String> ids,
                              Continuation<? super List<MediaFileEntity>> $completion);

    Object getMediaFilesByFolderIdList(String folderId,
                                      Continuation<? super List<MediaFileEntity>> $completion);

    Object getMediaFileCount(Continuation<? super Integer> $completion);

    Object getTotalMediaSize(Continuation<? super Long> $completion);

    Object getAllMediaFilesList(Continuation<? super List<MediaFileEntity>> $completion);

    Object getAllMediaIds(Continuation<? super List<String>> $completion);

    Object getLatestThumbnailsForFolder(String folderId, Continuation<? super List<String>> $completion);

    Flow getMediaFilesByMonth(String month);
}
