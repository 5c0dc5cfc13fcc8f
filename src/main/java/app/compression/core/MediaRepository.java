package app.compression.core;

import L1.i_2;

import android.app.PendingIntent;
import android.net.Uri;

import app.model.FilterMode;
import app.model.MediaFile;

import P1.d_2;

import Z1.e_2;

import java.util.List;

public interface MediaRepository {
    Object completeAddonEncryptAfterDeleteConsent_IoAF18A(d_2 continuation);
    Object completeDeleteCustomFolder_0E7RQCE(String str, List list, d_2 continuation);
    Object completeEncryptAfterDeleteConsent_BWLJW6A(String str, String key, List list, d_2 continuation);
    /**
     * Members returning PendingIntent, String, boolean, List or L1.i_2 take no continuation; every
     * Object-returning member takes one last.
     */
    PendingIntent consumePendingAddonEncryptDeleteIntent();
    String consumePendingVaultGrantAction();
    i_2 consumePendingVaultGrantEncrypt();
    Object copyMediaFiles_BWLJW6A(List list, String str, String targetFolder, d_2 continuation);
    /**
     * The copyMediaFiles overloads differ only by the e_2 argument placed before the continuation.
     */
    Object copyMediaFiles_yxL6bBk(List list, String str, String targetFolder, e_2 function2, d_2 continuation);
    Object decryptFolderMedia_0E7RQCE(String folderId, String key, d_2 continuation);
    Object deleteCustomFolder_0E7RQCE(String str, String str2, d_2 continuation);
    Object deleteMediaFiles_gIAlu_s(List files, d_2 continuation);
    Object encryptFolderMedia_0E7RQCE(String folderId, String key, d_2 continuation);
    Object ensureImportantFolder_IoAF18A(d_2 continuation);
    /**
     * These getters return l2.i_2, a different type from the imported L1.i_2.
     */
    l2.i_2 getAllMediaFiles();
    l2.i_2 getFoldersByMediaType(FilterMode mediaType);
    l2.i_2 getHiddenFolders();
    l2.i_2 getMediaByFolder(String folderId);
    l2.i_2 getMediaByMonth();
    Object getMediaByMonthKey(String monthKey, d_2 continuation);
    Object getMediaFileById(String fileId, d_2 continuation);
    Object getMediaFileByPath(String filePath, d_2 continuation);
    /**
     * getVaultSessionFiles and isVaultSessionUnlocked share a String argument and return without a
     * continuation.
     */
    List getVaultSessionFiles(String str);
    boolean hasPendingAddonEncrypt();
    Object isFolderEncrypted(String folderId, d_2 continuation);
    boolean isVaultSessionUnlocked(String str);
    Object lockFolderSession_gIAlu_s(String folderId, d_2 continuation);
    Object migrateAndRecoverPersistentVaults_IoAF18A(d_2 continuation);
    boolean needsVaultFolderAccess();
    /**
     * Both tree-Uri members take a continuation, unlike needsVaultFolderAccess.
     */
    Object onVaultFolderAccessGranted_gIAlu_s(Uri treeUri, d_2 continuation);
    Object registerLinkedFolder_gIAlu_s(Uri treeUri, d_2 continuation);
    Object renameFolder_0E7RQCE(String oldFolder, String newFolder, d_2 continuation);
    PendingIntent requestDeletePermission(List files);
    Object rollbackEncrypt_gIAlu_s(String folderId, d_2 continuation);
    Object rollbackPendingAddonEncrypt_IoAF18A(d_2 continuation);
    Object syncMediaFiles_IoAF18A(d_2 continuation);
    Object unlockFolderToCache_0E7RQCE(String folderId, String key, d_2 continuation);
    Object upsertMediaFile_gIAlu_s(MediaFile file, d_2 continuation);
}
