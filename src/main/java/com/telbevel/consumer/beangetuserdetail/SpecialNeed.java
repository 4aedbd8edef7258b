package com.telbevel.consumer.beangetuserdetail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The Class SpecialNeed: a special need of the user's details, as {@link
 * com.telbevel.consumer.beanaddpersonaldetail.SpecialNeed}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpecialNeed extends com.telbevel.consumer.beanaddpersonaldetail.SpecialNeed {
}
