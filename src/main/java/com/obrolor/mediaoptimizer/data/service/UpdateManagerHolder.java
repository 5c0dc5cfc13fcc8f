/*
 * Receives app install state updates from the Play Core listener and forwards each one unchanged
 * to the UpdateManager given at construction.
 */
package com.obrolor.mediaoptimizer.data.service;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class UpdateManagerHolder implements InstallStateUpdatedListener {
   public final UpdateManager updateManager;

   public UpdateManagerHolder(UpdateManager updateManager) {
      this.updateManager = updateManager;
   }

   /**
    * Does no filtering, so every state, including failures, reaches onInstallStateUpdate.
    */
   @Override
   public final void onStateUpdate(InstallState state) {
      this.updateManager.onInstallStateUpdate(state);
   }
}
