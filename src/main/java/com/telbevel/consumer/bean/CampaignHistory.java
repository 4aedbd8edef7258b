package com.telbevel.consumer.bean;

import java.io.Serializable;

/**
 * Campaign History like how much show and last how much show
 * 
 * 
 */

public class CampaignHistory implements Serializable {

	/**
	 * The last show time is kept as a string, and the show count as a long.
	 */
	private String lastTimeToShow;
	private long howMuchTimeShow;

	public String getLastTimeToShow() {
		return lastTimeToShow;
	}

	public void setLastTimeToShow(String lastTimeToShow) {
		this.lastTimeToShow = lastTimeToShow;
	}

	public long getHowMuchTimeShow() {
		return howMuchTimeShow;
	}

	public void setHowMuchTimeShow(long howMuchTimeShow) {
		this.howMuchTimeShow = howMuchTimeShow;
	}

}
