/*
 * Immutable holder of a ReqSurveyFeedback, an int position and a Survey. All three are set
 * together by the constructor, and there are no setters.
 */
package com.telbevel.consumer.eventBusPostClasses;

import com.telbevel.consumer.beanSurvey.ReqSurveyFeedback;
import com.telbevel.consumer.beanSurvey.Survey;

public class SurveyFeedEventBus {

    private ReqSurveyFeedback reqSurveyFeedback;
    /**
     * Stored as given, with no range check against any list.
     */
    private int position;

    private Survey survey;

    public SurveyFeedEventBus(ReqSurveyFeedback reqSurveyFeedback, int position, Survey survey) {
        this.reqSurveyFeedback = reqSurveyFeedback;
        this.position = position;
        this.survey = survey;
    }

    public ReqSurveyFeedback getReqSurveyFeedback() {
        return reqSurveyFeedback;
    }

    public int getPosition() {
        return position;
    }

    public Survey getSurvey() {
        return survey;
    }
}
