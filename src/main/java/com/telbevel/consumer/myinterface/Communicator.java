/*
 * Declares callbacks through which a fragment asks its host to act, several of them passing the
 * requesting fragment so the host knows which screen called.
 */
package com.telbevel.consumer.myinterface;

import androidx.fragment.app.Fragment;

public interface Communicator {
    void onClickCrossInSignUpScreen();
    void callBack(int backCount);
    void passwordSentCallBack(Fragment fromFragment,String tag);
    void resetPhoneNumberCallBack(Fragment fromFragment);
    void popTwoFragments();
    void deliveryAddress(Fragment fromFragment, int previousAddress, int SelectedAdressPos);

}
