package network.xyo.coin.referral

class ReferralModel {
    /**
     * Empty until the link is made. The presenter and dialog read "" as not made yet.
     */
    var inviteUrl = ""
}
