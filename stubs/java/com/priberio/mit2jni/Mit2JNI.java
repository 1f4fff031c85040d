/*
 * Stand-in for the native sound modem library (com.priberio.mit2jni, a JNI .so that cannot be had).
 * It loads no native code and has no modem. The licence check stays in force: setLicence accepts
 * no key (the keys in Masaka are placeholders and no key is made), so this stand-in stays
 * unlicensed and both conversions answer null, i.e. always. Nothing here lets a key pass.
 */
package com.priberio.mit2jni;

public class Mit2JNI {

    /** @return whether the key was accepted: never, no key is valid for this stand-in */
    public boolean setLicence(String key) {
        return false;
    }

    /** PCM (48 kHz mono) to payload bytes; null = nothing decoded (unlicensed: always). */
    public byte[] MasakaWaveToData(short[] pcm) {
        return null;
    }

    /** Payload bytes to PCM; null = licence error (unlicensed: always). */
    public short[] MasakaDataToWave(byte[] data) {
        return null;
    }
}
