/*
 * Dagger factory that wires eight dependencies into DocumentRepositoryImpl: the Android Context
 * and ContentResolver, two DAOs, a text extractor and three codecs. The constructor and create()
 * only store providers, so building the factory resolves nothing. get() resolves each provider
 * once per call and forwards the results to newInstance, which calls the repository constructor.
 * Every get() therefore yields a new repository, while whether its dependencies are shared depends
 * on the providers supplied.
 */
package com.obrolor.mediaoptimizer.data.repository;

import dagger.internal.Factory;

import android.content.ContentResolver;
import android.content.Context;

import com.obrolor.mediaoptimizer.data.document.DocumentContentCodec;
import com.obrolor.mediaoptimizer.data.document.DocumentTextExtractor;
import com.obrolor.mediaoptimizer.data.document.PptDeckCodec;
import com.obrolor.mediaoptimizer.data.document.XlsxWorkbookCodec;
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentContextDao;
import com.obrolor.mediaoptimizer.data.local.database.dao.DocumentDao;

import javax.inject.Provider;

public final class DocumentRepositoryImpl_Factory implements Factory<DocumentRepositoryImpl> {
  private final Provider<Context> contextProvider;

  /**
   * Resolved separately from the Context, so the repository receives both objects as given by
   * their own providers.
   */
  private final Provider<ContentResolver> contentResolverProvider;

  private final Provider<DocumentDao> documentDaoProvider;

  private final Provider<DocumentContextDao> documentContextDaoProvider;

  private final Provider<DocumentTextExtractor> textExtractorProvider;

  private final Provider<DocumentContentCodec> contentCodecProvider;

  private final Provider<XlsxWorkbookCodec> xlsxWorkbookCodecProvider;

  private final Provider<PptDeckCodec> pptDeckCodecProvider;

  /**
   * Parameter order must match create() and newInstance(). Because all eight types differ, a
   * swapped argument fails to compile instead of wiring the wrong object.
   */
  public DocumentRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<DocumentDao> documentDaoProvider,
      Provider<DocumentContextDao> documentContextDaoProvider,
      Provider<DocumentTextExtractor> textExtractorProvider,
      Provider<DocumentContentCodec> contentCodecProvider,
      Provider<XlsxWorkbookCodec> xlsxWorkbookCodecProvider,
      Provider<PptDeckCodec> pptDeckCodecProvider) {
    this.contextProvider = contextProvider;
    this.contentResolverProvider = contentResolverProvider;
    this.documentDaoProvider = documentDaoProvider;
    this.documentContextDaoProvider = documentContextDaoProvider;
    this.textExtractorProvider = textExtractorProvider;
    this.contentCodecProvider = contentCodecProvider;
    this.xlsxWorkbookCodecProvider = xlsxWorkbookCodecProvider;
    this.pptDeckCodecProvider = pptDeckCodecProvider;
  }

  @Override
  public DocumentRepositoryImpl get() {
    // Providers are queried in argument order, Context first and PptDeckCodec last. An exception
    // from any of them stops the remaining calls, and no repository is created.
    return newInstance(contextProvider.get(), contentResolverProvider.get(), documentDaoProvider.get(), documentContextDaoProvider.get(), textExtractorProvider.get(), contentCodecProvider.get(), xlsxWorkbookCodecProvider.get(), pptDeckCodecProvider.get());
  }

  public static DocumentRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<ContentResolver> contentResolverProvider,
      Provider<DocumentDao> documentDaoProvider,
      Provider<DocumentContextDao> documentContextDaoProvider,
      Provider<DocumentTextExtractor> textExtractorProvider,
      Provider<DocumentContentCodec> contentCodecProvider,
      Provider<XlsxWorkbookCodec> xlsxWorkbookCodecProvider,
      Provider<PptDeckCodec> pptDeckCodecProvider) {
    return new DocumentRepositoryImpl_Factory(contextProvider, contentResolverProvider, documentDaoProvider, documentContextDaoProvider, textExtractorProvider, contentCodecProvider, xlsxWorkbookCodecProvider, pptDeckCodecProvider);
  }

  /**
   * Bypasses the providers entirely, so a caller holding ready objects, such as a test, can build
   * the repository directly.
   */
  public static DocumentRepositoryImpl newInstance(Context context,
      ContentResolver contentResolver, DocumentDao documentDao, DocumentContextDao documentContextDao,
      DocumentTextExtractor textExtractor, DocumentContentCodec contentCodec,
      XlsxWorkbookCodec xlsxWorkbookCodec, PptDeckCodec pptDeckCodec) {
    return new DocumentRepositoryImpl(context, contentResolver, documentDao, documentContextDao, textExtractor, contentCodec, xlsxWorkbookCodec, pptDeckCodec);
  }
}
