/*
 * Defers one of three static plugin OTA bodies behind the Action interface. The constructor
 * captures plugin, session, a String path and a stage number, and execute later hands those
 * captured values to the body that stage picks.
 */
package com.zendetix.chiplet_ring_flutter;

import callback.Action;

public final class OtaStringStep implements Action {
  public final int stage;

  public final ChipletRingFlutterPlugin plugin;

  public final AndroidOtaSession session;

  public final String path;

  public OtaStringStep(ChipletRingFlutterPlugin plugin, AndroidOtaSession session, String path, int stage) {
    this.stage = stage;
    this.plugin = plugin;
    this.session = session;
    this.path = path;
  }

  // Runs the callback body selected by stage.
  @Override
  public final Object execute() {
    switch(stage) {
      case 0:
      return ChipletRingFlutterPlugin$prepareCustomFirmware$1.successAction(plugin, session, path);
      case 1:
      return ChipletRingFlutterPlugin$prepareSdkFirmware$1.versionAction(plugin, session, path);
    }
    // Any stage other than 0 or 1 runs the error body.
    return ChipletRingFlutterPlugin$startOtaUpgrade$1.errorAction(plugin, session, path);
  }
}
