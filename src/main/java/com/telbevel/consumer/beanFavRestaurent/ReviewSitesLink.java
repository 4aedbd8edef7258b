package com.telbevel.consumer.beanFavRestaurent;

/**
 * The Class ReviewSitesLink: the same as the offer responses' {@link com.telbevel.consumer.beanofferResponse.ReviewSitesLink}.
 */
public class ReviewSitesLink extends com.telbevel.consumer.beanofferResponse.ReviewSitesLink {
}
