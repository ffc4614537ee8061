package com.gallevo.sdk;

/**
 * Rating of one kind of driving event.
 */
public enum GallevoStarRating {
    ONE_STAR,
    TWO_STAR,
    THREE_STAR,
    FOUR_STAR,
    FIVE_STAR,
    /**
     * Not a rating: set while a drive is not yet analyzed.
     */
    NOT_AVAILABLE
}
