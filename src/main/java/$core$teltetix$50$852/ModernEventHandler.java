package $core$teltetix$50$852;

/**
 * Event handler for level 2 and up; NetBase dispatches through its own queue there, so this
 * only builds the wake-up events and routes like the legacy handler.
 */
class ModernEventHandler extends LegacyEventHandler {
}
