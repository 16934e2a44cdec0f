/*
 * Declares the six Activity-style lifecycle callbacks, from onCreate to onDestroy, that ad objects
 * receive.
 */
package com.zenvorio.ad.base;

/**
 * The lifecycle calls that AdManager forwards to its clients and showing ads.
 */
public interface ILifeCycle {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
