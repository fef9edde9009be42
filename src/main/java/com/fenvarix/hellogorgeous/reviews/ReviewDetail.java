package com.fenvarix.hellogorgeous.reviews;

/** The salon's review links, as a review notification opens them. */
public class ReviewDetail extends ReviewsList {
}
