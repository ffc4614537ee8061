package network.xyo.coin.games

/**
 * Game state kept for GamesPresenter. A lastGameIndex of -1 makes the first startGame pick the
 * first game type.
 */
class GamesModel {
    /**
     * Index into the game list of the game last started; games are played in turn.
     */
    var lastGameIndex = -1
    var currentGameType = ""
    var isMentalExercise = false
    /**
     * True while a checkWheelSpin request is out, so a second call meanwhile does nothing.
     */
    var checkingWheelSpin = false
}
