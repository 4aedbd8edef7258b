/*
 * Profile update request: every field is a String, a list or a Boolean, and NON_NULL drops each
 * one left null, so a caller sends only the details it sets. Jackson writes the keys in the listed
 * order from the private fields, as the class has setters only.
 */
package com.telbevel.consumer.beanaddpersonaldetail;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The Class ReqUpdatepersonalDetail.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "userId",
        "name",
        "email",
        "mobileNumber",
        "gender",
        "dateOfbirth",
        "anniversaryDate",
        "specialNeeds",
        "profilePicture",
        "socialProfilePictureUrl",
        "fbUID",
        "gpUID",
        "ttUID",
        "gratificationOptOut"
})
public class ReqUpdatepersonalDetail {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("email")
    private String email;
    @JsonProperty("mobileNumber")
    private String mobileNumber;
    @JsonProperty("gender")
    private String gender;
    // The key is spelled dateOfbirth, with a lower-case b, and the text is sent as given, with no
    // date formatting here.
    @JsonProperty("dateOfbirth")
    private String dateOfbirth;
    @JsonProperty("anniversaryDate")
    private String anniversaryDate;
    // Each SpecialNeed is written as a key with a boolean value; a null list drops the key, while
    // an empty list is still sent as [].
    @JsonProperty("specialNeeds")
    private List<SpecialNeed> specialNeeds;
    // profilePicture and socialProfilePictureUrl are separate keys; setting one does not clear or
    // fill the other.
    @JsonProperty("profilePicture")
    private String profilePicture;
    @JsonProperty("socialProfilePictureUrl")
    private String socialProfilePictureUrl;
    @JsonProperty("fbUID")
    private String fbUID;
    @JsonProperty("gpUID")
    private String gpUID;
    @JsonProperty("ttUID")
    private String ttUID;
    // Boxed Boolean, so the field has three states: null leaves the key out, while false and true
    // are both sent explicitly.
    @JsonProperty("gratificationOptOut")
    private Boolean gratificationOptOut;

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("mobileNumber")
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @JsonProperty("gender")
    public void setGender(String gender) {
        this.gender = gender;
    }

    @JsonProperty("dateOfbirth")
    public void setDateOfbirth(String dateOfbirth) {
        this.dateOfbirth = dateOfbirth;
    }

    @JsonProperty("anniversaryDate")
    public void setAnniversaryDate(String anniversaryDate) {
        this.anniversaryDate = anniversaryDate;
    }

    @JsonProperty("specialNeeds")
    public void setSpecialNeeds(List<SpecialNeed> specialNeeds) {
        this.specialNeeds = specialNeeds;
    }

    @JsonProperty("profilePicture")
    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    @JsonProperty("socialProfilePictureUrl")
    public void setSocialProfilePictureUrl(String socialProfilePictureUrl) {
        this.socialProfilePictureUrl = socialProfilePictureUrl;
    }

    @JsonProperty("fbUID")
    public void setFbUID(String fbUID) {
        this.fbUID = fbUID;
    }

    @JsonProperty("gpUID")
    public void setGpUID(String gpUID) {
        this.gpUID = gpUID;
    }

    @JsonProperty("ttUID")
    public void setTtUID(String ttUID) {
        this.ttUID = ttUID;
    }

    @JsonProperty("gratificationOptOut")
    public void setGratificationOptOut(Boolean gratificationOptOut) {
        this.gratificationOptOut = gratificationOptOut;
    }
}
