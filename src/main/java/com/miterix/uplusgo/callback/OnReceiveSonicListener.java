package com.miterix.uplusgo.callback;

/**
 * 接收声波的回调
 */
public interface OnReceiveSonicListener {
    /** 收到任何声波信号后，在UI线程回调 */
    void onReceiveWhithOnUI();

    /** 收到BD（以'0'开头的20位16进制数），在录音线程回调 */
    void onReceiveBD(String bd);
}
