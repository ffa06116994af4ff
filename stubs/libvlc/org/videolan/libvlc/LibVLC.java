// Plain stand-in for the LibVLC player: it shows no picture.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

/** Holds nothing: the options only matter to the real player. */
public class LibVLC {

    public LibVLC(Context context, ArrayList<String> options) {
    }

    /**
     * Empty here; the real LibVLC releases its native instance.
     */
    public void release() {
    }
}
