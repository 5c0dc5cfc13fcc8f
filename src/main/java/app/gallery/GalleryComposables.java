/*
 * Holds the gallery screen's fixed composable bodies as static ComposableLambda objects. They are
 * created once, when the class loads, so every composition reuses the same instances. Most fields
 * wrap a Function2 singleton with composableLambdaInstance under a numeric key. The bodies shown
 * trace with that same key, so each slot and its trace events line up. A few fields instead take
 * an object from GallerySlotContents directly, by cast.
 */
package app.gallery;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Abstract and holding only static members, so it serves as a holder and is never instantiated.
 */
public abstract class GalleryComposables {
    /**
     * The second argument is the tracked flag; false suits these bodies because each is a fixed
     * singleton that never changes between recompositions.
     */
    public static final ComposableLambda slot01 = ComposableLambdaKt.composableLambdaInstance(-1448902478, false, SearchHintContent.instance);
    public static final ComposableLambda slot02 = ComposableLambdaKt.composableLambdaInstance(-325026488, false, ClearSelectionIcon.INSTANCE);
    public static final ComposableLambda slot03 = ComposableLambdaKt.composableLambdaInstance(-584820781, false, SelectAllChipContent.INSTANCE);
    /**
     * Key -1208708111 equals the trace key inside AddIconLambda; changing one without the other
     * leaves the traces and the slot key out of step.
     */
    public static final ComposableLambda addIconSlot = ComposableLambdaKt.composableLambdaInstance(-1208708111, false, AddIconLambda.INSTANCE);
    /**
     * Same pairing as above: -1457801293 is also the trace key of DeleteSweepIconLambda.
     */
    public static final ComposableLambda deleteSweepIconSlot = ComposableLambdaKt.composableLambdaInstance(-1457801293, false, DeleteSweepIconLambda.INSTANCE);
    public static final ComposableLambda slot06 = ComposableLambdaKt.composableLambdaInstance(542423068, false, PlayVideoIconContent.instance);
    public static final ComposableLambda slot07 = ComposableLambdaKt.composableLambdaInstance(291335957, false, Slot07Content.INSTANCE);
    public static final ComposableLambda slot08 = ComposableLambdaKt.composableLambdaInstance(1267896716, false, SnackbarContent.INSTANCE);
    public static final ComposableLambda slot09 = ComposableLambdaKt.composableLambdaInstance(-1305965429, false, Slot09Content.INSTANCE);
    public static final ComposableLambda slot10 = ComposableLambdaKt.composableLambdaInstance(1054310576, false, Slot10Content.INSTANCE);
    public static final ComposableLambda slot11 = ComposableLambdaKt.composableLambdaInstance(883482544, false, Slot11Content.INSTANCE);
    /**
     * Taken from GallerySlotContents as it is, with no key or wrapping here; the double cast means
     * the type is checked only at runtime, during class initialization.
     */
    public static final ComposableLambda slot12 = (ComposableLambda) (Object) GallerySlotContents.SLOT_12;
    public static final ComposableLambda slot13 = (ComposableLambda) (Object) GallerySlotContents.SLOT_13;
    public static final ComposableLambda slot14 = ComposableLambdaKt.composableLambdaInstance(929283296, false, Slot14Content.INSTANCE);
    /**
     * GallerySlotLambdas supplies the bodies for several slots, each passed as the block under its
     * own key.
     */
    public static final ComposableLambda slot15 = ComposableLambdaKt.composableLambdaInstance(-1009256001, false, GallerySlotLambdas.SLOT_15);
    public static final ComposableLambda slot16 = ComposableLambdaKt.composableLambdaInstance(-1775875383, false, GallerySlotLambdas.SLOT_16);
    public static final ComposableLambda slot17 = (ComposableLambda) (Object) GallerySlotContents.SLOT_17;
    public static final ComposableLambda slot18 = ComposableLambdaKt.composableLambdaInstance(2012792389, false, SavePdfLabel.INSTANCE);
    public static final ComposableLambda slot19 = (ComposableLambda) (Object) GallerySlotContents.SLOT_19;
    public static final ComposableLambda slot20 = ComposableLambdaKt.composableLambdaInstance(1180658783, false, EncryptedFolderLabel.INSTANCE);
    public static final ComposableLambda slot21 = ComposableLambdaKt.composableLambdaInstance(930734064, false, GallerySlotLambdas.SLOT_21);
    public static final ComposableLambda slot22 = ComposableLambdaKt.composableLambdaInstance(853230535, false, DismissIcon.INSTANCE);
    public static final ComposableLambda slot23 = ComposableLambdaKt.composableLambdaInstance(796958424, false, GallerySlotLambdas.SLOT_23);
    public static final ComposableLambda slot24 = ComposableLambdaKt.composableLambdaInstance(1247382453, false, DescriptionIcon.INSTANCE);
    public static final ComposableLambda slot25 = ComposableLambdaKt.composableLambdaInstance(1936839041, false, GallerySlotLambdas.SLOT_25);
    public static final ComposableLambda slot26 = ComposableLambdaKt.composableLambdaInstance(1002634014, false, ComposableSingletons.INSTANCE);
    public static final ComposableLambda slot27 = ComposableLambdaKt.composableLambdaInstance(-1454912416, false, GallerySlotLambdas.SLOT_27);
    /**
     * Key 1905849853 matches the trace key inside InfoIconLambda.
     */
    public static final ComposableLambda infoIconSlot = ComposableLambdaKt.composableLambdaInstance(1905849853, false, InfoIconLambda.INSTANCE);
    public static final ComposableLambda slot29 = ComposableLambdaKt.composableLambdaInstance(-1158319296, false, GallerySlotLambdas.SLOT_29);
    /**
     * slot30 wraps GallerySlotContents.SLOT_30 under key -1454123999, unlike the neighbouring
     * slots, which cast their GallerySlotContents member directly.
     */
    public static final ComposableLambda slot30 = ComposableLambdaKt.composableLambdaInstance(-1454123999, false, GallerySlotContents.SLOT_30);
    public static final ComposableLambda slot31 = ComposableLambdaKt.composableLambdaInstance(-1573697023, false, GallerySlotLambdas.SLOT_31);
    public static final ComposableLambda slot32 = (ComposableLambda) (Object) GallerySlotContents.SLOT_32;
    public static final ComposableLambda slot33 = ComposableLambdaKt.composableLambdaInstance(-1741579124, false, GallerySlotLambdas.SLOT_33);
    public static final ComposableLambda slot34 = ComposableLambdaKt.composableLambdaInstance(1096975117, false, GallerySlotLambdas.SLOT_34);
    public static final ComposableLambda slot35 = (ComposableLambda) (Object) GallerySlotContents.SLOT_35;
    public static final ComposableLambda slot36 = ComposableLambdaKt.composableLambdaInstance(-1416720768, false, GallerySlotLambdas.SLOT_36);
    /**
     * Last slot. Adding a slot means a new static field here and, for a traced body, a trace key
     * that matches the key given.
     */
    public static final ComposableLambda slot37 = ComposableLambdaKt.composableLambdaInstance(260302559, false, GallerySlotLambdas.SLOT_37);
}
