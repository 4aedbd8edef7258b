/*
 * Holds a YottoList and an int position, and either can be replaced through its setter.
 */
package com.telbevel.consumer.eventBusPostClasses;

import com.telbevel.consumer.beanyotto.YottoList;

public class PlayYottoEventBusObj {

    private YottoList yottoList;
    private int position;

    /**
     * Leaves position at the int default 0, so a receiver cannot tell it apart from an explicit
     * position 0.
     */
    public PlayYottoEventBusObj(YottoList yottoList){
        this.yottoList = yottoList;
    }

    public PlayYottoEventBusObj(YottoList yottoList, int position){
        this.yottoList = yottoList;
        this.position = position;
    }

    public YottoList getYottoList() {
        return yottoList;
    }

    public void setYottoList(YottoList yottoList) {
        this.yottoList = yottoList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
