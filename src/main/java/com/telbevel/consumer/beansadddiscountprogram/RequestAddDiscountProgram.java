/*
 * Carries a userId and a list of integer discount program ids as a Jackson JSON body, with userId
 * written first and a null userId left out of the output.
 */
package com.telbevel.consumer.beansadddiscountprogram;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "discountProgramIds"
})
public class RequestAddDiscountProgram {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("discountProgramIds")
    private List<Integer> discountProgramIds = new ArrayList<Integer>();

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("discountProgramIds")
    public List<Integer> getDiscountProgramIds() {
        return discountProgramIds;
    }

    @JsonProperty("discountProgramIds")
    public void setDiscountProgramIds(List<Integer> discountProgramIds) {
        this.discountProgramIds = discountProgramIds;
    }

}
