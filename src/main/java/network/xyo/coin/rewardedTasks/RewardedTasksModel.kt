package network.xyo.coin.rewardedTasks

class RewardedTasksModel {
    /**
     * Set true while the rewarded tasks screen is paused and false again on resume.
     */
    var paused = false
}
