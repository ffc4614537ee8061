package network.xyo.coin.modes

/**
 * OPEN_EXPLORATION is the mode a new ModesModel starts in.
 */
enum class ModesTypes { OPEN_EXPLORATION, GAMIFIED_TRAVEL, PHYSICAL_EXERCISE, MENTAL_EXERCISE }
