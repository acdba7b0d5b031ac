/*
 * Single-method callback given to interstitialAdShow; position() carries the follow-up action.
 */
package com.norberia.AdsCalling;

public interface AfterInterstitialCallBack {
    void position();
}
