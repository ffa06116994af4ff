// Plain stand-in for the LibVLC player: it shows no picture.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays nothing. play() asks the media's URL for a description of the stream
 * ({"length": ms or 0 for live, "audio": [{"id", "name"}...], "subtitles": [...]}) and then
 * keeps a position that moves with the uptime clock while playing. Listener events are always
 * delivered on the main thread.
 */
public class MediaPlayer {

    public static class Event {
        public static final int Buffering = 259;
        public static final int Playing = 260;
        public static final int Paused = 261;
        public static final int Stopped = 262;
        public static final int EndReached = 265;
        public static final int EncounteredError = 266;

        public final int type;

        Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            playing = false;
            time = length;
            send(Event.EndReached);
        }
    };

    private EventListener listener;
    private Media media;
    /** Bumped whenever the media or its loading is abandoned, so late answers are dropped. */
    private int generation;
    private boolean loading;
    private boolean loaded;
    private boolean playing;
    /** The position at uptime {@link #since}; it moves on from there only while playing. */
    private long time;
    private long since;
    private long length;
    private TrackDescription[] audioTracks;
    private TrackDescription[] spuTracks;
    private int audioTrack = -1;
    private int spuTrack = -1;
    private int volume = 100;

    /**
     * The libVLC argument is ignored; the real MediaPlayer creates its native player from it.
     */
    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        reset();
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }

    /** Loads the media on first call; afterwards resumes, from the start if it had ended. */
    public void play() {
        if (media == null || loading || playing) {
            return;
        }
        if (loaded) {
            if (length > 0 && time >= length) {
                time = 0;
            }
            start();
            return;
        }
        // No Buffering event is ever sent while the description loads, whereas the real player
        // reports buffering as the stream fills.
        loading = true;
        final int requested = generation;
        final String url = media.uri.toString();
        Thread request = new Thread(new Runnable() {
            @Override
            public void run() {
                final Stream stream = fetch(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requested == generation) {
                            opened(stream);
                        }
                    }
                });
            }
        });
        request.setDaemon(true);
        request.start();
    }

    public void pause() {
        if (!playing) {
            return;
        }
        time = getTime();
        playing = false;
        handler.removeCallbacks(endTask);
        send(Event.Paused);
    }

    public void stop() {
        boolean active = loading || loaded;
        reset();
        if (active) {
            send(Event.Stopped);
        }
    }

    public void release() {
        reset();
        media = null;
        listener = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Seekability here is only a nonzero length; the real player asks the stream itself.
     */
    public boolean isSeekable() {
        return length > 0;
    }

    public long getTime() {
        if (!playing) {
            return time;
        }
        long now = time + SystemClock.uptimeMillis() - since;
        return length > 0 ? Math.min(now, length) : now;
    }

    public void setTime(long time) {
        this.time = Math.max(0, length > 0 ? Math.min(time, length) : time);
        if (playing) {
            since = SystemClock.uptimeMillis();
            scheduleEnd();
        }
    }

    public long getLength() {
        return length;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    /** There is no picture to shape. */
    public void setAspectRatio(String aspect) {
    }

    /** "Disable" (-1) followed by the audio tracks the stream served, or null if none. */
    public TrackDescription[] getAudioTracks() {
        return audioTracks;
    }

    /** "Disable" (-1) followed by the subtitles the stream served, or null if none. */
    public TrackDescription[] getSpuTracks() {
        return spuTracks;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    public boolean setAudioTrack(int id) {
        if (!has(audioTracks, id)) {
            return false;
        }
        audioTrack = id;
        return true;
    }

    public boolean setSpuTrack(int id) {
        if (!has(spuTracks, id)) {
            return false;
        }
        spuTrack = id;
        return true;
    }

    private void reset() {
        generation++;
        handler.removeCallbacks(endTask);
        loading = false;
        loaded = false;
        playing = false;
        time = 0;
        length = 0;
        audioTracks = null;
        spuTracks = null;
        audioTrack = -1;
        spuTrack = -1;
    }

    /** Runs on the main thread with what the URL described, or null if it could not be had. */
    private void opened(Stream stream) {
        if (stream == null) {
            reset();
            send(Event.EncounteredError);
            return;
        }
        loading = false;
        loaded = true;
        length = stream.length;
        audioTracks = stream.audio;
        spuTracks = stream.spu;
        audioTrack = audioTracks != null ? audioTracks[1].id : -1;
        start();
    }

    private void start() {
        playing = true;
        since = SystemClock.uptimeMillis();
        scheduleEnd();
        send(Event.Playing);
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endTask);
        if (length > 0) {
            handler.postDelayed(endTask, length - time);
        }
    }

    private void send(int type) {
        final Event event = new Event(type);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEvent(event);
                }
            }
        });
    }

    /** What a stream URL answered. */
    private static class Stream {
        long length;
        TrackDescription[] audio;
        TrackDescription[] spu;
    }

    /** GETs the URL on the calling thread; null for a non-200 answer, a network error or bad JSON. */
    private static Stream fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            Stream stream = new Stream();
            stream.length = Math.max(0, answer.optLong("length"));
            stream.audio = tracks(answer.optJSONArray("audio"));
            stream.spu = tracks(answer.optJSONArray("subtitles"));
            return stream;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The tracks of a JSON list, with "Disable" (-1) first, as the player lists them; null for none. */
    private static TrackDescription[] tracks(JSONArray list) throws JSONException {
        if (list == null || list.length() == 0) {
            return null;
        }
        List<TrackDescription> tracks = new ArrayList<>();
        tracks.add(new TrackDescription(-1, "Disable"));
        for (int i = 0; i < list.length(); i++) {
            JSONObject track = list.getJSONObject(i);
            tracks.add(new TrackDescription(track.getInt("id"), track.getString("name")));
        }
        return tracks.toArray(new TrackDescription[0]);
    }

    private static boolean has(TrackDescription[] tracks, int id) {
        if (tracks != null) {
            for (TrackDescription track : tracks) {
                if (track.id == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Keeps the view, size and callbacks; attaching and detaching only tell the callbacks. */
    private static class Vout implements IVLCVout {
        private final List<Callback> callbacks = new ArrayList<>();
        private SurfaceView videoView;
        private int width;
        private int height;
        private boolean attached;

        @Override
        public void setVideoView(SurfaceView videoView) {
            this.videoView = videoView;
        }

        @Override
        public void setWindowSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void attachViews() {
            if (attached) {
                return;
            }
            attached = true;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesCreated(this);
            }
        }

        @Override
        public void detachViews() {
            if (!attached) {
                return;
            }
            attached = false;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesDestroyed(this);
            }
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }
    }
}
