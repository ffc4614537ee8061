package network.xyo.coin.referral

class ReferralPresenter(private val model: ReferralModel) {
    /**
     * All view calls do nothing while no view is attached.
     */
    var view: ReferralView? = null

    /**
     * This user's invite link (empty until the link has been made).
     */
    val inviteUrl: String
        get() = model.inviteUrl

    fun attachView(view: ReferralView) {
        this.view = view
    }

    /**
     * Only stores the link. The dialog shows it when its updateLink runs.
     */
    fun updateReferrerLink(link: String) {
        model.inviteUrl = link
    }

    fun showIntro(plan: String) {
        view?.showIntro(plan)
    }

    fun promptToReferSomeone() {
        view?.promptToReferSomeone()
    }

    fun showMainScreen() {
        view?.showMainScreen()
    }
}
