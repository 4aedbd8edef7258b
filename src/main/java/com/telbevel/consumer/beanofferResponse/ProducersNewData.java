/*
 * Carries one producer's detail block, keyed by pId: address, phone numbers, amenities,
 * messaging-app links, review links and menu links, each under a short JSON key. Unlike
 * ProducerNew it uses NON_DEFAULT, so Jackson omits not only nulls but also values equal to a
 * freshly built instance's, such as the empty lists the fields start with. It uses the New
 * variants of the address, amenities and review-link types, while MessagingAppsLinks is shared
 * with ProducerNew.
 */
package com.telbevel.consumer.beanofferResponse;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonPropertyOrder({
        "pId",
        "addr",
        "phNo",
        "pamn",
        "mAL",
        "rvw",
        "menu"
})
public class ProducersNewData implements Serializable {

    @JsonProperty("pId")
    private String producerId;
    @JsonProperty("addr")
    private ProducerAddressNew producerAddress;
    @JsonProperty("phNo")
    private List<String> phoneNo = new ArrayList<String>();
    @JsonProperty("pamn")
    private ProducerAmenitiesNew producerAmenities;
    @JsonProperty("mAL")
    private MessagingAppsLinks messagingAppsLinks;
    // An empty review or menu list matches the default and is left out of output, whereas a list
    // holding one link is written.
    @JsonProperty("rvw")
    private List<ReviewSitesLinkNew> reviewSitesLinks = new ArrayList<>();
    @JsonProperty("menu")
    private List<String> menuLinks = new ArrayList<>();

    /**
     * No args constructor for use in serialization
     */
    public ProducersNewData() {
    }

    // Takes mAL before pamn, unlike the JSON order. phNo and menu are both List<String>, so
    // swapping them would compile and misfile data; arguments are stored without copying.
    public ProducersNewData(String pId, ProducerAddressNew addr, List<String> phNo, MessagingAppsLinks mAL, ProducerAmenitiesNew pamn, List<ReviewSitesLinkNew> rvw, List<String> menu) {
        super();
        this.producerId = pId;
        this.producerAddress = addr;
        this.phoneNo = phNo;
        this.messagingAppsLinks = mAL;
        this.producerAmenities = pamn;
        this.reviewSitesLinks = rvw;
        this.menuLinks = menu;
    }

    // The "menu" accessors come first here, but output order follows @JsonPropertyOrder, which
    // places menu last.
    @JsonProperty("menu")
    public List<String> getMenuLinks() {
        return menuLinks;
    }

    @JsonProperty("menu")
    public void setMenuLinks(List<String> menuLinks) {
        this.menuLinks = menuLinks;
    }

    @JsonProperty("pId")
    public String getProducerId() {
        return producerId;
    }

    @JsonProperty("pId")
    public void setProducerId(String producerId) {
        this.producerId = producerId;
    }

    @JsonProperty("addr")
    public ProducerAddressNew getProducerAddress() {
        return producerAddress;
    }

    @JsonProperty("addr")
    public void setProducerAddress(ProducerAddressNew producerAddress) {
        this.producerAddress = producerAddress;
    }

    @JsonProperty("phNo")
    public List<String> getPhoneNo() {
        return phoneNo;
    }

    @JsonProperty("phNo")
    public void setPhoneNo(List<String> phoneNo) {
        this.phoneNo = phoneNo;
    }

    @JsonProperty("mAL")
    public MessagingAppsLinks getMessagingAppsLinks() {
        return messagingAppsLinks;
    }

    @JsonProperty("mAL")
    public void setMessagingAppsLinks(MessagingAppsLinks messagingAppsLinks) {
        this.messagingAppsLinks = messagingAppsLinks;
    }

    @JsonProperty("pamn")
    public ProducerAmenitiesNew getProducerAmenities() {
        return producerAmenities;
    }

    @JsonProperty("pamn")
    public void setProducerAmenities(ProducerAmenitiesNew producerAmenities) {
        this.producerAmenities = producerAmenities;
    }

    // Returns the stored list itself; a null set here is omitted on output under NON_DEFAULT.
    @JsonProperty("rvw")
    public List<ReviewSitesLinkNew> getReviewSitesLinks() {
        return reviewSitesLinks;
    }

    @JsonProperty("rvw")
    public void setReviewSitesLinks(List<ReviewSitesLinkNew> reviewSitesLinks) {
        this.reviewSitesLinks = reviewSitesLinks;
    }
}
