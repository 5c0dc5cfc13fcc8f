package com.obrolor.mediaoptimizer.data.local.database.dao;

import L1.q_2;

import P1.d_2;

import com.obrolor.mediaoptimizer.data.local.database.entity.MediaFileEntity;

import java.util.List;

import l2.i_2;

/**
 * Data access contract for media file rows. Writes and one-shot reads take a completion parameter
 * and return Object.
 */
public interface MediaFileDao {

    i_2 getAllMediaFiles();

    Object getAllMediaFilesUnfiltered(d_2<? super List<MediaFileEntity>> $completion);


    i_2 getMediaFilesByType(String type);

    i_2 getMediaFilesByFolderId(String folderId);

    Object getMediaFileById(String id, d_2<? super MediaFileEntity> $completion);

    Object getMediaFileByPath(String path, d_2<? super MediaFileEntity> $completion);

    Object insertMediaFiles(List<MediaFileEntity> files, d_2<? super q_2> $completion);

    Object insertMediaFile(MediaFileEntity file, d_2<? super q_2> $completion);

    Object updateMediaFile(MediaFileEntity file, d_2<? super q_2> $completion);

    Object deleteMediaFile(MediaFileEntity file, d_2<? super q_2> $completion);

    /**
     * This overload takes a bare id, where the one above takes a whole entity. Both are named
     * deleteMediaFile.
     */
    Object deleteMediaFile(String id, d_2<? super q_2> $completion);

    Object deleteMediaFiles(List<MediaFileEntity> files, d_2<? super q_2> $completion);

    /**
     * deleteMediaFilesByIds reports an Integer, unlike the other delete methods.
     */
    Object deleteMediaFilesByIds(List<String> ids, 
                                 d_2<? super Integer> $completion);

    /**
     * updateFileSize also reports an Integer and changes only the size of the file with this id.
     */
    Object updateFileSize(String id, long size,
                          d_2<? super Integer> $completion);

    Object getMediaFilesByIds(List<String> ids,
                              d_2<? super List<MediaFileEntity>> $completion);

    Object getMediaFilesByFolderIdList(String folderId,
                                      d_2<? super List<MediaFileEntity>> $completion);

    Object getMediaFileCount(d_2<? super Integer> $completion);

    Object getTotalMediaSize(d_2<? super Long> $completion);

    Object getAllMediaFilesList(d_2<? super List<MediaFileEntity>> $completion);

    Object getAllMediaIds(d_2<? super List<String>> $completion);

    Object getLatestThumbnailsForFolder(String folderId, d_2<? super List<String>> $completion);

    i_2 getMediaFilesByMonth(String month);
}
