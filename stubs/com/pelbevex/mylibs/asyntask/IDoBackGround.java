package com.pelbevex.mylibs.asyntask;

/** Small stand-in for com.pelbevex.mylibs, written for this build: work run off the main thread, then on it. */
public interface IDoBackGround {
    void onDoBackGround(boolean bResult);

    void onCompleted();
}
