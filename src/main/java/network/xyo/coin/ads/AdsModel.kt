package network.xyo.coin.ads

/**
 * The ads state lives in MainApplication (queue, last amount, viewed/clicked flags); the model
 * holds nothing of its own.
 */
class AdsModel
