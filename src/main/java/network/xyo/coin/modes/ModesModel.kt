package network.xyo.coin.modes

/**
 * The mode the user geomines in (open exploration until another is chosen).
 */
class ModesModel {
    /**
     * Held in memory only, so a new ModesModel starts in open exploration.
     */
    var currentMode: ModesTypes = ModesTypes.OPEN_EXPLORATION
}
