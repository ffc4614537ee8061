package network.xyo.coin.account

/**
 * The user's payout and contact details as the getAddressInfo command returns them. Empty strings
 * mean "not set".
 */
class AddressInfo {
    var ethAddress: String = ""
    var coinbaseEmail: String = ""
    var fullName: String = ""
    var streetAddress: String = ""
    var streetAddress2: String = ""
    var city: String = ""
    var state: String = ""
    var zipcode: String = ""
    var country: String = ""
    var phoneNumber: String = ""
    var profileImageUrl: String = ""
    var username: String = ""
    /**
     * Flags default to false and counts to 0, so a field the reply leaves out reads as not set.
     */
    var verifyingAddress: Boolean = false
    var verifyingCoinbase: Boolean = false
    var verifyingEth: Boolean = false
    var daysOld: Long = 0
    var mineCount: Long = 0
}
