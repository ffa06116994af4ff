// Plain stand-in for the LibVLC player: it shows no picture.
package org.videolan.libvlc;

import android.view.SurfaceView;

/** The video output of a MediaPlayer: the view it would draw on and who to tell about it. */
public interface IVLCVout {

    interface Callback {
        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);
    }

    void setVideoView(SurfaceView videoView);

    void setWindowSize(int width, int height);

    /** Tells every callback onSurfacesCreated, unless the views are already attached. */
    void attachViews();

    /** Tells every callback onSurfacesDestroyed, if the views are attached. */
    void detachViews();

    void addCallback(Callback callback);

    void removeCallback(Callback callback);
}
