/*
 * Defers one of five plugin callback bodies behind the Action interface, choosing by the stage set
 * at construction. The payload is an untyped Object, so its real type must match the stage: an
 * AndroidOtaSession for stages 0 to 3, and a String for any other stage.
 */
package com.zendetix.chiplet_ring_flutter;

import callback.Action;

public final class OtaSessionStep implements Action {
  public final int stage;

  public final ChipletRingFlutterPlugin plugin;

  public final Object payload;

  public OtaSessionStep(ChipletRingFlutterPlugin plugin, Object payload, int stage) {
    this.stage = stage;
    this.plugin = plugin;
    this.payload = payload;
  }

  // Runs the callback body selected by stage; the last one takes a String payload.
  @Override
  public final Object execute() {
    switch(stage) {
      case 0:
      return ChipletRingFlutterPlugin$prepareCustomFirmware$1.errorAction(plugin, ((AndroidOtaSession)payload));
      case 1:
      return ChipletRingFlutterPlugin$startOtaUpgrade$1.completeAction(plugin, ((AndroidOtaSession)payload));
      case 2:
      return ChipletRingFlutterPlugin$startOtaUpgrade$1.latestVersionAction(plugin, ((AndroidOtaSession)payload));
      case 3:
      return ChipletRingFlutterPlugin$startPhyRecoveryUpgrade$1.completeAction(plugin, ((AndroidOtaSession)payload));
    }
    // Stages outside 0 to 3 land here; a payload that is not a String then fails the cast with
    // ClassCastException, just as a non-session payload does for stages 0 to 3.
    return ChipletRingFlutterPlugin.emitBoundConnectStartTimeout(plugin, ((String)payload));
  }
}
