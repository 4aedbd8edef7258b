/*
 * Holds a card object of any type T together with an optional win date and yotto id, and every
 * field can be changed through its setter.
 */
package com.telbevel.consumer.beanyottowinners;

public class ThaliWinnerBean<T> {

     private T cardView;
     private String winDate;
     private String yottoId;

     /**
      * Leaves yottoId null.
      */
     public ThaliWinnerBean(T cardView, String winDate) {
          this.cardView = cardView;
          this.winDate = winDate;
     }

     public ThaliWinnerBean(T cardView, String winDate, String yottoId) {
          this.cardView = cardView;
          this.winDate = winDate;
          this.yottoId = yottoId;
     }

     /**
      * Only the card is set, so winDate and yottoId stay null until their setters are called.
      */
     public ThaliWinnerBean(T cardView) {
          this.cardView = cardView;
     }

     public T getCardView() {
          return cardView;
     }

     public void setCardView(T cardView) {
          this.cardView = cardView;
     }

     public String getWinDate() {
          return winDate;
     }

     public void setWinDate(String winDate) {
          this.winDate = winDate;
     }

     public String getYottoId() {
          return yottoId;
     }

     public void setYottoId(String yottoId) {
          this.yottoId = yottoId;
     }
}
