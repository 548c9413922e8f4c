/*
 * Defers one of three plugin OTA bodies behind the Action interface. The constructor stores
 * plugin, session, an int value and a stage, and execute passes session and value unchanged to the
 * body the stage picks.
 */
package com.zendetix.chiplet_ring_flutter;

import callback.Action;

public final class OtaIntStep implements Action {
  public final int stage;

  public final ChipletRingFlutterPlugin plugin;

  public final AndroidOtaSession session;

  public final int value;

  public OtaIntStep(ChipletRingFlutterPlugin plugin, AndroidOtaSession session, int value, int stage) {
    this.stage = stage;
    this.plugin = plugin;
    this.session = session;
    this.value = value;
  }

  // Runs the callback body selected by stage.
  @Override
  public final Object execute() {
    switch(stage) {
      case 0:
      return ChipletRingFlutterPlugin$startOtaUpgrade$1.progressAction(plugin, session, value);
      case 1:
      return ChipletRingFlutterPlugin$startPhyRecoveryUpgrade$1.progressAction(plugin, session, value);
    }
    // Every stage other than 0 or 1 runs the device-state body.
    return ChipletRingFlutterPlugin$startPhyRecoveryUpgrade$1.deviceStateAction(plugin, session, value);
  }
}
