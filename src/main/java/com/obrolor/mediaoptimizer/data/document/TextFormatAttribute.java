package com.obrolor.mediaoptimizer.data.document;

public enum TextFormatAttribute {
   BOLD,
   ITALIC,
   UNDERLINE;

   /**
    * Entries are built once from values() when the enum initializes and are then shared.
    */
   private static final enums.SaveStatus entries = enumutil.ByteFormatter.enumEntries(values());

   public static enums.SaveStatus getEntries() {
      return entries;
   }
}
