/*
 * Lists three text formatting flags; entries is built once from values(), so getEntries keeps
 * declaration order.
 */
package com.obrolor.mediaoptimizer.data.document;

public enum TextFormatAttribute {
   BOLD,
   ITALIC,
   UNDERLINE;

   private static final kotlin.enums.EnumEntries<TextFormatAttribute> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

   public static kotlin.enums.EnumEntries<TextFormatAttribute> getEntries() {
      return entries;
   }
}
