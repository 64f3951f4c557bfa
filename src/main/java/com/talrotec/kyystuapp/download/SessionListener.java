package com.talrotec.kyystuapp.download;

public interface SessionListener {
    void onReady();

    void onProgress(int phase, int phaseDesc, int overall);

    void onError2(String payload);

    void onCancel2();

    void onComplete();

    void onTimeout();
}
