/*
 * Forwards key and provisioning requests to a handler swapped in through setCallbackHandler, so
 * the callback given to the DRM stack can stay fixed while its backend changes.
 */
package com.valsafen.android.internal.drm.callback;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.UUID;

public class DelegatingDrmCallback implements MediaDrmCallback {

  /**
   * Null until set, so any request before that throws NullPointerException.
   */
  private MediaDrmCallback handler;

  @Override
  public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception {
    return handler.executeKeyRequest(uuid, request);
  }

  @Override
  public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception {
    return handler.executeProvisionRequest(uuid, request);
  }

  public void setCallbackHandler(MediaDrmCallback handler) {
    this.handler = handler;
  }
}
