/*
 * Holds a user's personal profile as a Jackson bean: identity and contact strings, three social
 * account ids, picture references and a list of SpecialNeed entries. Every value is kept as
 * received, including the date strings, with no parsing or checks. Null fields are left out on
 * output, and unknown input keys are skipped. The gender key is bound through its field annotation
 * alone.
 */
package com.telbevel.consumer.beangetuserdetail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * gender is not in this list, so Jackson writes it after all the listed keys. Adding a key here
 * changes only output order, not what is read.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "userId",
    "name",
    "mobileNumber",
    "dateOfbirth",
    "anniversaryDate",
    "specialNeeds",
    "profilePicture",
    "socialProfilePicture",
    "ageGroup",
    "email",
    "fbUID",
    "ttUID",
    "gpUID"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonalDetail {

	@JsonProperty("gpUID")
	private String gpUID;
	@JsonProperty("fbUID")
	private String fbUID;
	@JsonProperty("ttUID")
	private String ttUID;
	@JsonProperty("ageGroup")
	private String ageGroup;
	@JsonProperty("socialProfilePicture")
	private String socialProfilePicture;
	@JsonProperty("userId")
	private String userId;
	@JsonProperty("name")
	private String name;
	@JsonProperty("mobileNumber")
	private String mobileNumber;
	// Dates are kept as raw strings in whatever format the sender used. The key spells
	// "dateOfbirth" with a lower-case b, and JSON input must match it exactly to be bound.
	@JsonProperty("dateOfbirth")
	private String dateOfbirth;
	@JsonProperty("anniversaryDate")
	private String anniversaryDate;
	// Starts as an empty list, so a fresh object returns an empty list rather than null. NON_NULL
	// does not drop empty lists, so it is written as []. If the JSON sends null, or the setter is
	// given null, the field becomes null and the key is omitted.
	@JsonProperty("specialNeeds")
	private List<SpecialNeed> specialNeeds = new ArrayList<SpecialNeed>();
	@JsonProperty("profilePicture")
	private String profilePicture;
	@JsonProperty("email")
	private String email;
	// Only the field is annotated. The unannotated getter and setter still map to the key "gender"
	// by default bean naming, so all three merge into one property.
	@JsonProperty("gender")
	private String gender;
	
	@JsonProperty("ageGroup")
	public String getAgeGroup() {
	return ageGroup;
	}

	@JsonProperty("ageGroup")
	public void setAgeGroup(String ageGroup) {
	this.ageGroup = ageGroup;
	}
	
	@JsonProperty("fbUID")
	public String getFbUID() {
	return fbUID;
	}

	@JsonProperty("fbUID")
	public void setFbUID(String fbUID) {
		this.fbUID = fbUID;
	}
	@JsonProperty("ttUID")
	public String getTtUID() {
		return ttUID;
	}

	@JsonProperty("ttUID")
	public void setTtUID(String ttUID) {
		this.ttUID = ttUID;
	}
	@JsonProperty("gpUID")
	public String getGpUID() {
		return gpUID;
	}

	@JsonProperty("gpUID")
	public void setGpUID(String gpUID) {
		this.gpUID = gpUID;
	}
	
	@JsonProperty("socialProfilePicture")
	public String getSocialProfilePicture() {
	return socialProfilePicture;
	}

	@JsonProperty("socialProfilePicture")
	public void setSocialProfilePicture(String socialProfilePicture) {
	this.socialProfilePicture = socialProfilePicture;
	}

	@JsonProperty("userId")
	public String getUserId() {
	return userId;
	}

	@JsonProperty("userId")
	public void setUserId(String userId) {
	this.userId = userId;
	}

	@JsonProperty("name")
	public String getName() {
	return name;
	}

	@JsonProperty("name")
	public void setName(String name) {
	this.name = name;
	}

	@JsonProperty("mobileNumber")
	public String getMobileNumber() {
	return mobileNumber;
	}

	@JsonProperty("mobileNumber")
	public void setMobileNumber(String mobileNumber) {
	this.mobileNumber = mobileNumber;
	}

	@JsonProperty("dateOfbirth")
	public String getDateOfbirth() {
	return dateOfbirth;
	}

	@JsonProperty("dateOfbirth")
	public void setDateOfbirth(String dateOfbirth) {
	this.dateOfbirth = dateOfbirth;
	}

	@JsonProperty("anniversaryDate")
	public String getAnniversaryDate() {
	return anniversaryDate;
	}

	@JsonProperty("anniversaryDate")
	public void setAnniversaryDate(String anniversaryDate) {
	this.anniversaryDate = anniversaryDate;
	}

	// Returns the stored list itself, so a caller that adds or removes entries changes this
	// object's state directly.
	@JsonProperty("specialNeeds")
	public List<SpecialNeed> getSpecialNeeds() {
	return specialNeeds;
	}

	@JsonProperty("specialNeeds")
	public void setSpecialNeeds(List<SpecialNeed> specialNeeds) {
	this.specialNeeds = specialNeeds;
	}

	@JsonProperty("profilePicture")
	public String getProfilePicture() {
	return profilePicture;
	}

	@JsonProperty("profilePicture")
	public void setProfilePicture(String profilePicture) {
	this.profilePicture = profilePicture;
	}

	@JsonProperty("email")
	public String getEmail() {
		return email;
	}

	@JsonProperty("email")
	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
