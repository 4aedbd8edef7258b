package com.telbevel.consumer.beanreservecoupan;

/**
 * The Class MessagingAppsLinks: the same links as the offer responses carry.
 */
public class MessagingAppsLinks extends com.telbevel.consumer.beanofferResponse.MessagingAppsLinks {
}
