package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.model.MediaFile;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShareFilesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GalleryViewModel owner;

    public ShareFilesTask(GalleryViewModel owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShareFilesTask(owner, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // invoke ignores the result of invokeSuspend and always returns Unit; the work runs
        // without suspending.
        ShareFilesTask task = (ShareFilesTask) create((CoroutineScope) value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        GalleryViewModel owner = this.owner;
        // Copying to a list fixes the selection for this run, and the same list is used for the
        // URIs, the type checks and the chooser title.
        List list = kotlin.collections.CollectionsKt.toList((Iterable) owner.selectedItemsState.getValue());
        if (!list.isEmpty()) {
            ArrayList uris = new ArrayList();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                MediaFile item = (MediaFile) iterator.next();
                File file = new File(item.getPath());
                String contentUri = null;
                // A blank path counts as unshareable even if it would resolve to an existing file.
                boolean canShareFile = !kotlin.text.StringsKt.isBlank(item.getPath()) && file.exists();
                String uriStr = item.getThumbnailPath();
                // The FileProvider authority is the package name plus ".fileprovider"; if
                // getUriForFile throws, for example for a file outside the configured paths, the
                // item falls back to its thumbnail path.
                if (canShareFile) {
                    try {
                        Context context = owner.application;
                        uris.add(FileProvider.getUriForFile(
                                context,
                                context.getPackageName() + ".fileprovider",
                                file
                        ));
                    } catch (Exception e) {
                        if (uriStr != null) {
                            if (kotlin.text.StringsKt.startsWith(uriStr, "content://", false)) {
                                contentUri = uriStr;
                            }
                            if (contentUri != null) {
                                uris.add(Uri.parse(contentUri));
                            }
                        }
                    }
                } else {
                    if (uriStr != null) {
                        if (kotlin.text.StringsKt.startsWith(uriStr, "content://", false)) {
                            contentUri = uriStr;
                        }
                        if (contentUri != null) {
                            uris.add(Uri.parse(contentUri));
                        }
                    }
                }
            }
            // If no item produced a URI, no intent is built.
            if (!uris.isEmpty()) {
                // Each of the three scans stops at its first match; the list is non-empty here, so
                // the isEmpty checks never skip a scan.
                boolean hasVideos = false;
                if (!list.isEmpty()) {
                    Iterator it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        if (((MediaFile) it.next()).isVideo()) {
                            hasVideos = true;
                            break;
                        }
                    }
                }
                boolean hasImages = false;
                if (!list.isEmpty()) {
                    Iterator it2 = list.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        if (((MediaFile) it2.next()).isImage()) {
                            hasImages = true;
                            break;
                        }
                    }
                }
                boolean hasNonVisual = false;
                if (!list.isEmpty()) {
                    Iterator it3 = list.iterator();
                    while (true) {
                        if (!it3.hasNext()) {
                            break;
                        }
                        if (((MediaFile) it3.next()).isPreviewable()) {
                            hasNonVisual = true;
                            break;
                        }
                    }
                }
                Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                String mime = "*/*";
                if (hasNonVisual && !hasImages && !hasVideos) {
                    // Use the shared MIME type when all selected files have the same one
                    ArrayList mimeTypeList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
                    Iterator it4 = list.iterator();
                    while (it4.hasNext()) {
                        mimeTypeList.add(((MediaFile) it4.next()).getMimeType());
                    }
                    List mimeTypes = kotlin.collections.CollectionsKt.distinct(mimeTypeList);
                    if (mimeTypes.size() == 1) {
                        mime = (String) kotlin.collections.CollectionsKt.single(mimeTypes);
                    }
                } else if (hasVideos && !hasImages && !hasNonVisual) {
                    mime = "video/*";
                } else if (hasImages && !hasVideos && !hasNonVisual) {
                    mime = "image/*";
                }
                intent.setType(mime);
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                // Flag 1 grants the receiving app read access to the URIs, and 268435456 starts it
                // as a new task so the intent can be launched from a non-activity context.
                intent.addFlags(1);
                intent.addFlags(268435456);
                // The title counts every selected item, including any that yielded no URI.
                Intent chooser = Intent.createChooser(intent, "Share " + list.size() + " files");
                // Setting the state replaces any chooser already pending.
                owner.pendingActionState.setValue(chooser);
            }
        }
        return Unit.INSTANCE;
    }
}
