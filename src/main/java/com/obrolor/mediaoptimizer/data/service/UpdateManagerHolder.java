package com.obrolor.mediaoptimizer.data.service;

import P0.b_2;

/**
 * Holds one UpdateManager, fixed at construction in a final field.
 */
public final class UpdateManagerHolder implements b_2 {
   public final UpdateManager updateManager;

   public UpdateManagerHolder(UpdateManager updateManager) {
      this.updateManager = updateManager;
   }
}
