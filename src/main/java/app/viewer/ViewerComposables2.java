package app.viewer;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/* Composable lambda singletons of the Excel viewer screen, numbered in declaration order. */
public abstract class ViewerComposables2 {
    /**
     * Each key must be unique in this class and equal the key its block passes to traceEventStart.
     * Changing one side alone breaks the match.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1856874297, false, ExcelBackIconComposable.INSTANCE);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(1454849488, false, MoreOptionsIcon.instance);
    /**
     * lambda3 through lambda8 take their blocks from ViewerIconLambdas, so a change there changes
     * these entries.
     */
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-2046279373, false, ExcelViewerComposables.INSTANCE.getFirstSheetActionText());
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(-979461974, false, ExcelViewerComposables.INSTANCE.getSecondSheetActionText());
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(-1890341717, false, ExcelViewerComposables.INSTANCE.getThirdSheetActionText());
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(1493745836, false, ExcelViewerComposables.INSTANCE.getSheetDialogActionText());
    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(-1426476082, false, ExcelViewerComposables.INSTANCE.getUnsavedSheetActionText());
    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(-989447602, false, ExcelViewerComposables.INSTANCE.getDocumentActionText());
    /**
     * 1919360273 must match the trace key in ExcelPrintIcon. The PPT screen registers its own
     * print block under a different key.
     */
    public static final ComposableLambda lambda9 = ComposableLambdaKt.composableLambdaInstance(1919360273, false, ExcelPrintIcon.INSTANCE);
    public static final ComposableLambda lambda10 = ComposableLambdaKt.composableLambdaInstance(399974131, false, ExcelViewerComposables.INSTANCE.getFileActionText());
    public static final ComposableLambda lambda11 = ComposableLambdaKt.composableLambdaInstance(1192036726, false, OpenInNewIconLambda2.INSTANCE);
    public static final ComposableLambda lambda12 = ComposableLambdaKt.composableLambdaInstance(-1615528406, false, ExcelViewerComposables.INSTANCE.getDialogActionText());
    public static final ComposableLambda lambda13 = ComposableLambdaKt.composableLambdaInstance(-652586003, false, InfoIconLambda3.INSTANCE);
    public static final ComposableLambda lambda14 = ComposableLambdaKt.composableLambdaInstance(1276722165, false, ExcelSnackbarLambda.content);
    /**
     * lambda15, lambda16 and lambda19 are three separate sort blocks from ViewerFormatLambdas.
     * Keep each key paired with its own block.
     */
    public static final ComposableLambda lambda15 = ComposableLambdaKt.composableLambdaInstance(-1259662235, false, ViewerFormatLambdas.SORT_ICON_BELOW);
    public static final ComposableLambda lambda16 = ComposableLambdaKt.composableLambdaInstance(1987692760, false, ViewerFormatLambdas.SORT_ICON_ABOVE);
    public static final ComposableLambda lambda17 = ComposableLambdaKt.composableLambdaInstance(-2049198193, false, ViewerFormatLambdas.FORMAT_ICON);
    public static final ComposableLambda lambda18 = ComposableLambdaKt.composableLambdaInstance(-1533038727, false, ViewerIconLambdas.ZIP_ICON);
    public static final ComposableLambda lambda19 = ComposableLambdaKt.composableLambdaInstance(973139150, false, ViewerFormatLambdas.SORT_ICON_NO_CHANGE);
    public static final ComposableLambda lambda20 = ComposableLambdaKt.composableLambdaInstance(-1905923619, false, ViewerFormatLambdas.WORKSPACE_TOOLBAR);
    public static final ComposableLambda lambda21 = ComposableLambdaKt.composableLambdaInstance(251335394, false, ViewerIconLambdas.CODE_ICON);
    public static final ComposableLambda lambda22 = ComposableLambdaKt.composableLambdaInstance(-794848771, false, ViewerIconLambdas.TXT_ICON);
    public static final ComposableLambda lambda23 = ComposableLambdaKt.composableLambdaInstance(2000270410, false, ViewerIconLambdas.WAP_ICON);
    public static final ComposableLambda lambda24 = ComposableLambdaKt.composableLambdaInstance(-1164424119, false, ViewerFormatLambdas.ADD_FORMAT_ICON);
    public static final ComposableLambda lambda25 = ComposableLambdaKt.composableLambdaInstance(485761530, false, ViewerFormatLambdas.DELETE_FORMAT_ICON);
    /**
     * All fields use tracked false and are built once when this class is first loaded, in
     * declaration order. Renaming a field keeps its key, but swapping blocks between fields does
     * not move the keys with them.
     */
    public static final ComposableLambda lambda26 = ComposableLambdaKt.composableLambdaInstance(-2104861239, false, ViewerFormatLambdas.UPDATE_FORMAT);
    public static final ComposableLambda lambda27 = ComposableLambdaKt.composableLambdaInstance(1195900405, false, ViewerIconLambdas.FILE_CELL);
    public static final ComposableLambda lambda28 = ComposableLambdaKt.composableLambdaInstance(-526863277, false, CancelEditIcon.instance);
    public static final ComposableLambda lambda29 = ComposableLambdaKt.composableLambdaInstance(-1461934326, false, ApplyEditIcon.instance);
    public static final ComposableLambda lambda30 = ComposableLambdaKt.composableLambdaInstance(691961950, false, AddSheetIcon.INSTANCE);
    public static final ComposableLambda lambda31 = ComposableLambdaKt.composableLambdaInstance(-652604540, false, (kotlin.jvm.functions.Function3<androidx.compose.foundation.layout.RowScope, androidx.compose.runtime.Composer, Integer, kotlin.Unit>) (scope, composer, changed) -> {
        OpenExternalButtonContentKt.OpenExternalButtonContent(scope, composer, changed & 14);
        return kotlin.Unit.INSTANCE;
    });
    /** The names the editor's merged button lambdas read: the back icon, and the labels of lines 935 and 943. */
    public static final ComposableLambda singleton01 = lambda1;
    public static final ComposableLambda singleton25 = lambda25;
    public static final ComposableLambda singleton26 = lambda26;
    public static final ComposableLambda lambda32 = ComposableLambdaKt.composableLambdaInstance(344770877, false, ViewerFormatLambdas.NO_CONVERTER_SHEET_MESSAGE);
}
