package app.compression.core;

import L1.i_2;

import android.app.PendingIntent;
import android.net.Uri;

import app.model.FilterMode;
import app.model.MediaFile;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import java.util.List;

public interface MediaRepository {
    Object completeAddonEncryptAfterDeleteConsent_IoAF18A(Continuation continuation);
    Object completeDeleteCustomFolder_0E7RQCE(String str, List list, Continuation continuation);
    Object completeEncryptAfterDeleteConsent_BWLJW6A(String str, String key, List list, Continuation continuation);
    /**
     * Members returning PendingIntent, String, boolean, List or L1.i_2 take no continuation; every
     * Object-returning member takes one last.
     */
    PendingIntent consumePendingAddonEncryptDeleteIntent();
    String consumePendingVaultGrantAction();
    i_2 consumePendingVaultGrantEncrypt();
    Object copyMediaFiles_BWLJW6A(List list, String str, String targetFolder, Continuation continuation);
    /**
     * The copyMediaFiles overloads differ only by the Function2 argument placed before the continuation.
     */
    Object copyMediaFiles_yxL6bBk(List list, String str, String targetFolder, Function2 function2, Continuation continuation);
    Object decryptFolderMedia_0E7RQCE(String folderId, String key, Continuation continuation);
    Object deleteCustomFolder_0E7RQCE(String str, String str2, Continuation continuation);
    Object deleteMediaFiles_gIAlu_s(List files, Continuation continuation);
    Object encryptFolderMedia_0E7RQCE(String folderId, String key, Continuation continuation);
    Object ensureImportantFolder_IoAF18A(Continuation continuation);
    /**
     * These getters return kotlinx.coroutines.flow.Flow, a different type from the imported L1.i_2.
     */
    kotlinx.coroutines.flow.Flow getAllMediaFiles();
    kotlinx.coroutines.flow.Flow getFoldersByMediaType(FilterMode mediaType);
    kotlinx.coroutines.flow.Flow getHiddenFolders();
    kotlinx.coroutines.flow.Flow getMediaByFolder(String folderId);
    kotlinx.coroutines.flow.Flow getMediaByMonth();
    Object getMediaByMonthKey(String monthKey, Continuation continuation);
    Object getMediaFileById(String fileId, Continuation continuation);
    Object getMediaFileByPath(String filePath, Continuation continuation);
    /**
     * getVaultSessionFiles and isVaultSessionUnlocked share a String argument and return without a
     * continuation.
     */
    List getVaultSessionFiles(String str);
    boolean hasPendingAddonEncrypt();
    Object isFolderEncrypted(String folderId, Continuation continuation);
    boolean isVaultSessionUnlocked(String str);
    Object lockFolderSession_gIAlu_s(String folderId, Continuation continuation);
    Object migrateAndRecoverPersistentVaults_IoAF18A(Continuation continuation);
    boolean needsVaultFolderAccess();
    /**
     * Both tree-Uri members take a continuation, unlike needsVaultFolderAccess.
     */
    Object onVaultFolderAccessGranted_gIAlu_s(Uri treeUri, Continuation continuation);
    Object registerLinkedFolder_gIAlu_s(Uri treeUri, Continuation continuation);
    Object renameFolder_0E7RQCE(String oldFolder, String newFolder, Continuation continuation);
    PendingIntent requestDeletePermission(List files);
    Object rollbackEncrypt_gIAlu_s(String folderId, Continuation continuation);
    Object rollbackPendingAddonEncrypt_IoAF18A(Continuation continuation);
    Object syncMediaFiles_IoAF18A(Continuation continuation);
    Object unlockFolderToCache_0E7RQCE(String folderId, String key, Continuation continuation);
    Object upsertMediaFile_gIAlu_s(MediaFile file, Continuation continuation);
}
