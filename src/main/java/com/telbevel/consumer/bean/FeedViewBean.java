/*
 * Pairs a card view with its backing object, a priority, a card type string and an unread flag for
 * a feed. The view and the object share the type parameter T. compareTo returns 0 for every pair,
 * so a stable sort keeps the input order and priority plays no part in ordering.
 */
package com.telbevel.consumer.bean;

public class FeedViewBean<T> implements Comparable<FeedViewBean> {

    private int priority;

    private String typeOfCard;

    private T cardView;
    private T cardObject;

    private boolean unRead;

    /**
     * Leaves unRead at its default of false.
     */
    public FeedViewBean(int priority, String typeOfCard, T cardView, T cardObject) {
        this.priority = priority;
        this.typeOfCard = typeOfCard;
        this.cardView = cardView;
        this.cardObject = cardObject;
    }

    /**
     * Same as the four-argument form, but it also sets the unread flag.
     */
    public FeedViewBean(boolean isUnRead, int priority, String typeOfCard, T cardView, T cardObject) {
        this.unRead = isUnRead;
        this.priority = priority;
        this.typeOfCard = typeOfCard;
        this.cardView = cardView;
        this.cardObject = cardObject;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTypeOfCard() {
        return typeOfCard;
    }

    public void setTypeOfCard(String typeOfCard) {
        this.typeOfCard = typeOfCard;
    }

    public T getCardView() {
        return cardView;
    }

    public void setCardView(T cardView) {
        this.cardView = cardView;
    }

    public T getCardObject() {
        return cardObject;
    }

    public void setCardObject(T cardObject) {
        this.cardObject = cardObject;
    }

    public boolean isUnRead() {
        return unRead;
    }

    public void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }

    // All beans compare as equal
    @Override
    public int compareTo(FeedViewBean other) {
        return 0;
    }
}
