package network.xyo.coin.sharing

/**
 * Has no members. No sharing state is kept here.
 */
class SharingModel
