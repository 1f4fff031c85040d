package com.priberio.rsmit;

import android.content.Context;

import com.priberio.settings.Static_Var;

import java.util.HashMap;

/**
 * Receives one sound signal through an {@link RSMIT} and turns its text into the map the app
 * reads ("action", "title", "value1").
 *
 * Layout of the received text (as Masaka hands it back; when Static_Var.isEnc it first carries
 * decData's 6-char prefix, 2 checksum + 4 time chars, which is stripped): three fields separated
 * by '|':
 *     action|title|value1
 * action is url, msg, result, app or phone; title holds no '|'; value1 is the rest of the text.
 * E.g. "url|网页|http://host/page", "msg|BD|0123456789abcdef0123".
 * Masaka's error texts ("Error in PackageName", "Data is null / empty.") and texts not in this
 * layout are no signal.
 */
public class RSMIT2 {
    private static final String SEPARATOR = "|";
    private static final String ERROR_PACKAGE_NAME = "Error in PackageName";
    private static final String ERROR_DATA_EMPTY = "Data is null / empty.";
    private static final int ENC_PREFIX_LENGTH = 6;

    private final RSMIT mRsmit;
    // Sticky stop: Masaka.receive() clears its own flag on entry, so a stop that comes before or
    // while receive() starts would be lost without it.
    private volatile boolean mStopped;
    private volatile boolean mReceiving;

    public RSMIT2(Context context) {
        mRsmit = new RSMIT(context);
    }

    /**
     * Listens until a signal comes (Masaka's timeout stays 0: no time limit, so lastJobTime is not
     * needed). Blocks.
     * @return the signal, or null when stopped or refused (package name)
     */
    public HashMap<String, String> receive() {
        mReceiving = true;
        try {
            while (!mStopped) {
                String text = mRsmit.receive();
                if (mStopped || text == null || ERROR_PACKAGE_NAME.equals(text)) {
                    return null;
                }
                HashMap<String, String> result = parse(text);
                if (result != null) {
                    return result;
                }
            }
            return null;
        } finally {
            mReceiving = false;
        }
    }

    /** Stops receive() and waits until it has returned. */
    public void interruptReceive() {
        mStopped = true;
        mRsmit.interruptReceive();
        // A stop that Masaka.receive() cleared on entry is repeated until receive() returns.
        while (mReceiving) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                break;
            }
            mRsmit.interruptReceive();
        }
    }

    private static HashMap<String, String> parse(String text) {
        if (ERROR_DATA_EMPTY.equals(text)) {
            return null;
        }
        if (Static_Var.isEnc && !Static_Var.isSwipyPayment) {
            if (text.length() < ENC_PREFIX_LENGTH) {
                return null;
            }
            text = text.substring(ENC_PREFIX_LENGTH);
        }
        String[] fields = text.split("\\" + SEPARATOR, 3);
        if (fields.length < 3 || fields[0].length() == 0) {
            return null;
        }
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("action", fields[0]);
        result.put("title", fields[1]);
        result.put("value1", fields[2]);
        return result;
    }
}
