// Plain stand-in for the LibVLC player: it shows no picture.
package org.videolan.libvlc;

import android.net.Uri;

/** The stream address handed to a MediaPlayer. */
public class Media {

    final Uri uri;

    /**
     * The libVLC argument is ignored here; the real Media builds its native media from it.
     */
    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** The player keeps what it was handed, so there is nothing to free here. */
    public void release() {
    }
}
