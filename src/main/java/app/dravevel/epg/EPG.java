/*
 * Draws and drives a channel-by-time grid on a plain View. The activity gives it an EPGData, a
 * click listener, two TextViews and the toolbar icons, then calls recalculateAndRedraw to choose a
 * programme and the visible window. The state is the selected event and row, the first visible
 * row, the window start and span in epoch milliseconds, and the logo caches. Keys, taps, drags and
 * size changes update this state and call invalidate. onDraw reads it to paint the time bar, the
 * channel rows, the programme blocks and the now line, turning times into x with pixelsPerMs.
 */
package app.dravevel.epg;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import app.dravevel.Extra.MainActivityNew;
import app.dravevel.Utils.Constant;
import app.dravevel.epg.domain.EPGChannel;
import app.dravevel.epg.domain.EPGEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The programme guide: a row per channel (logo and name) against a time line, each programme a
 * block at its times, a red mark at the guide's now (the clock moved by the time-shift setting).
 * One programme is selected; its title and times go to the two TextViews the activity gives.
 * Keys come from the activity's onKeyUp: the arrows move the selection (and the view with it),
 * centre or enter clicks it, Back leaves the screen, the red key opens the drawer and the green
 * key the option popup. A tap on a programme clicks it; a drag moves the guide.
 */
public class EPG extends View {

    /**
     * Half an hour is 1,800,000 ms; it is also the grid that the window start snaps to.
     */
    private static final long HALF_HOUR = 30 * 60 * 1000L;
    private static final long HOUR = 2 * HALF_HOUR;

    private EPGData epgData;
    private EPGClickListener clickListener;
    private TextView currentEventTextView, currentEventTimeTextView;
    private ImageView menuIcon, optionIcon;
    private DrawerLayout drawer;

    /**
     * Compared by identity in onDraw, so it must be an event object from the current data.
     */
    private EPGEvent selectedEvent;
    /**
     * -1 until something is selected; recalculateAndRedraw clamps it into range before using it.
     */
    private int selectedRow = -1;
    /**
     * Index of the channel drawn at the top of the grid.
     */
    private int firstRow = 0;
    /**
     * Epoch ms at the left edge of the programme area. 0 means not placed yet, in which case
     * recalculateAndRedraw snaps it to now.
     */
    private long windowStart = 0;
    /**
     * The milliseconds the programme area shows: one hour in portrait, two otherwise.
     */
    private long span = 2 * HOUR;
    /**
     * Vertical drag distance not yet turned into whole rows; reset on every touch down.
     */
    private float scrolledY = 0;

    /**
     * Logos by URL, once Glide has delivered them.
     */
    private final Map<String, Bitmap> imageCache = new HashMap<>();
    /**
     * URLs already requested, so each one is asked for only once, even before its bitmap arrives.
     */
    private final Set<String> imagesAsked = new HashSet<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private final int rowHeight, timeBarHeight, gap, maxChannelWidth;
    /**
     * The width of the channel column, capped at a third of the view by onSizeChanged.
     */
    private int channelWidth;
    private final GestureDetector gestures;

    public EPG(Context context) {
        this(context, null);
    }

    public EPG(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Example: density 2 gives 112 px rows, a 64 px time bar, 8 px gaps and a channel column
        // of at most 340 px.
        rowHeight = (int) (56 * density);
        timeBarHeight = (int) (32 * density);
        gap = (int) (4 * density);
        maxChannelWidth = (int) (170 * density);
        channelWidth = maxChannelWidth;
        // scaledDensity follows the user's font scale, so the text grows with the system font
        // size.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setFocusable(true);
        setFocusableInTouchMode(true);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scrolledY = 0;
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which moves the window later.
                // Dividing by pixels per ms turns pixels into ms. With 900 px for two hours that
                // is 0.000125 px per ms, so a 90 px drag moves the window 720,000 ms, or twelve
                // minutes.
                windowStart += (long) (distanceX / pixelsPerMs());
                scrolledY += distanceY;
                // Only whole rows move the grid; the remainder stays in scrolledY. With 112 px
                // rows, 250 px of drag moves two rows and keeps 26 px. The cast truncates toward
                // zero, so upward drags work the same way.
                int rows = (int) (scrolledY / rowHeight);
                if (rows != 0 && epgData != null) {
                    scrolledY -= rows * rowHeight;
                    // Clamped so the last page still fills the screen: 20 channels with 6 visible
                    // rows allow a top row from 0 to 14. With fewer channels than visible rows,
                    // the outer max keeps it at 0.
                    firstRow = Math.max(0, Math.min(firstRow + rows, epgData.getChannelCount() - visibleRows()));
                }
                invalidate();
                return true;
            }
        });
    }

    /**
     * Only stores the data; recalculateAndRedraw must follow to select a programme and draw.
     */
    public void setEPGData(EPGData data) {
        epgData = data;
    }

    public void setEPGClickListener(EPGClickListener listener) {
        clickListener = listener;
    }

    public void setCurrentEventTextView(TextView view) {
        currentEventTextView = view;
    }

    public void setCurrentEventTimeTextView(TextView view) {
        currentEventTimeTextView = view;
    }

    /**
     * The toolbar icons are not focusable, so the keys open the drawer and the popup by clicking
     * them; while the drawer shows, keys are left to it.
     */
    public void initMenuIcons(ImageView menu, ImageView option, DrawerLayout drawerLayout) {
        menuIcon = menu;
        optionIcon = option;
        drawer = drawerLayout;
    }

    /**
     * A portrait screen shows one hour, a landscape one two.
     */
    public void setOrientation(int orientation) {
        span = orientation == Configuration.ORIENTATION_PORTRAIT ? HOUR : 2 * HOUR;
        invalidate();
    }

    /**
     * Selects the given programme or, for null, the one at the same place in the (new) data: the
     * programme at the previous selection's start on the same row, or, first time or when asked
     * to go back to now, the programme at now.
     */
    public void recalculateAndRedraw(EPGEvent selected, boolean scrollToNow) {
        if (epgData == null || !epgData.hasData()) {
            selectedEvent = null;
            selectedRow = -1;
            showSelected();
            invalidate();
            return;
        }
        long now = now();
        // Snapped down to a half-hour boundary of epoch time, which matches local half hours in
        // zones with whole or half-hour offsets. A now of 10:47 gives a window starting at 10:30.
        if (windowStart == 0 || scrollToNow) {
            windowStart = now - now % HALF_HOUR;
        }
        if (selected == null) {
            // The old row is clamped into the new data; -1, meaning no selection, becomes 0.
            int row = Math.max(0, Math.min(selectedRow, epgData.getChannelCount() - 1));
            // With no previous selection, or when asked to go back to now, the time is now.
            // Otherwise it is the old programme's start, so the same slot stays selected after a
            // refresh.
            selected = eventAt(row, selectedEvent == null || scrollToNow ? now : selectedEvent.getStart());
        }
        selectEvent(selected, true);
    }

    public void selectEvent(EPGEvent event, boolean scroll) {
        // A null event leaves the selection and the window unchanged.
        if (event == null || epgData == null) {
            return;
        }
        selectedEvent = event;
        selectedRow = 0;
        // The row is found by identity of the channel object; if nothing matches, row 0 stays.
        // There is no break, so the last match wins.
        for (int i = 0; i < epgData.getChannelCount(); i++) {
            if (epgData.getChannel(i) == event.getChannel()) {
                selectedRow = i;
            }
        }
        // Taps pass false, so a tap never moves the window.
        if (scroll) {
            ensureVisible();
        }
        showSelected();
        invalidate();
    }

    public void redraw() {
        invalidate();
    }

    /**
     * Clears both maps, so every logo is requested again on the next draw.
     */
    public void clearEPGImageCache() {
        imageCache.clear();
        imagesAsked.clear();
    }

    private long now() {
        // Reads the shift hours and direction from MainActivityNew's statics on every call, so a
        // settings change shows on the next draw.
        return Constant.setTimeEpg(MainActivityNew.hour, MainActivityNew.type);
    }

    private SimpleDateFormat timeFormat() {
        // MainActivityNew.hourformat true gives 24-hour times; false gives 12-hour times with
        // AM/PM.
        return new SimpleDateFormat(MainActivityNew.hourformat ? "HH:mm" : "hh:mm a", Locale.getDefault());
    }

    private void showSelected() {
        if (currentEventTextView != null) {
            currentEventTextView.setText(selectedEvent == null ? "" : selectedEvent.getTitle());
        }
        if (currentEventTimeTextView != null) {
            SimpleDateFormat format = timeFormat();
            currentEventTimeTextView.setText(selectedEvent == null ? ""
                    : format.format(new Date(selectedEvent.getStart())) + " - " + format.format(new Date(selectedEvent.getEnd())));
        }
    }

    /**
     * The programme of the row at the given time, else the last one starting before it, else the
     * first.
     */
    private EPGEvent eventAt(int row, long time) {
        List<EPGEvent> events = epgData.getEvents(row);
        EPGEvent before = null;
        for (EPGEvent event : events) {
            if (event.isAt(time)) {
                return event;
            }
            if (event.getStart() <= time) {
                before = event;
            }
        }
        // Example: with programmes 10:00-11:00 and 12:00-13:00, time 11:30 gives the first one,
        // and time 09:00 also gives the first because nothing starts before it. An empty row gives
        // null.
        return before != null || events.isEmpty() ? before : events.get(0);
    }

    private int visibleRows() {
        // At least 1, so the clamps still work before layout, when the height is 0. Example:
        // height 736, with a 64 px bar and 112 px rows, gives 6.
        return Math.max(1, (getHeight() - timeBarHeight) / rowHeight);
    }

    private float pixelsPerMs() {
        // At least one pixel of width keeps the ratio above zero before layout, because callers
        // divide by it.
        return Math.max(1, getWidth() - channelWidth) / (float) span;
    }

    /**
     * Moves the time window and the rows so that the selection shows: a programme longer than the
     * window shows its part nearest to where the window was.
     */
    private void ensureVisible() {
        long start = selectedEvent.getStart(), end = selectedEvent.getEnd();
        if (start < windowStart) {
            // The programme starts before the window: the window moves to its start, or to its
            // last span if it is longer. A 08:00-13:00 programme with a 2 h span and the window at
            // 11:00 gives max(08:00, 11:00) = 11:00.
            windowStart = Math.max(start, end - span);
        } else if (end > windowStart + span) {
            // The programme ends after the window: the window moves to end at its end, or to its
            // start if it is longer than the span.
            windowStart = Math.min(start, end - span);
        }
        if (selectedRow < firstRow) {
            firstRow = selectedRow;
        } else if (selectedRow >= firstRow + visibleRows()) {
            firstRow = selectedRow - visibleRows() + 1;
        }
    }

    private void moveRow(int delta) {
        int row = selectedRow + delta;
        if (row < 0 || row >= epgData.getChannelCount()) {
            return;
        }
        // The middle of the selection's visible part chooses the programme on the next row, so up
        // and down keep the same place on screen. A selection of 10:00-12:00 with the window at
        // 11:00-13:00 gives 11:30. If none of it is visible, its start is used.
        long from = Math.max(selectedEvent.getStart(), windowStart), to = Math.min(selectedEvent.getEnd(), windowStart + span);
        selectEvent(eventAt(row, from < to ? (from + to) / 2 : selectedEvent.getStart()), true);
    }

    private void clickSelected() {
        if (clickListener != null) {
            // The second argument is the event's position in its row's list, found with indexOf.
            clickListener.onEventClicked(selectedRow, epgData.getEvents(selectedRow).indexOf(selectedEvent), selectedEvent, selectedEvent.getChannel());
        }
    }

    private void tap(float x, float y) {
        if (epgData == null || y < timeBarHeight) {
            return;
        }
        // Example: with a 64 px bar and 112 px rows, y 300 is row firstRow + 2.
        int row = firstRow + (int) ((y - timeBarHeight) / rowHeight);
        if (row >= epgData.getChannelCount()) {
            return;
        }
        if (x < channelWidth) {
            if (clickListener != null) {
                clickListener.onChannelClicked(row, epgData.getChannel(row));
            }
            return;
        }
        // x is turned back into a time with the same ratio that onDraw uses.
        long time = windowStart + (long) ((x - channelWidth) / pixelsPerMs());
        // A tap in a gap between programmes does nothing.
        for (EPGEvent event : epgData.getEvents(row)) {
            if (event.isAt(time)) {
                selectEvent(event, false);
                clickSelected();
                return;
            }
        }
    }

    private boolean drawerShown() {
        // isDrawerVisible is true while the drawer is sliding too, not only when it is fully open.
        return drawer != null && drawer.isDrawerVisible(Gravity.LEFT);
    }

    private static boolean isMoveOrClick(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
    }

    /**
     * Key releases are left to the activity, which hands them to onKeyUp after its own work.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // For key releases super is never called, so the View's own handling never sees them.
        return event.getAction() != KeyEvent.ACTION_UP && super.dispatchKeyEvent(event);
    }

    /**
     * Presses of the keys the guide moves with are kept here, so focus does not move away.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys, and every key while the drawer shows, go to the default handling.
        return (isMoveOrClick(keyCode) && !drawerShown()) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the drawer shows, only Back is taken: it closes the drawer and takes focus back.
        // Other keys return false so the drawer can use them.
        if (drawerShown()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                drawer.closeDrawer(Gravity.LEFT);
                requestFocus();
                return true;
            }
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The Activity is found by walking the context chain, so Back works even when the view
            // was inflated with a wrapped context.
            Activity activity = activity();
            if (activity != null) {
                activity.onBackPressed();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_PROG_RED && menuIcon != null) {
            menuIcon.performClick();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_PROG_GREEN && optionIcon != null) {
            optionIcon.performClick();
            return true;
        }
        if (!isMoveOrClick(keyCode)) {
            return false;
        }
        // With nothing selected, the movement keys are still consumed.
        if (selectedEvent != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    selectEvent(selectedEvent.getPreviousEvent(), true);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    selectEvent(selectedEvent.getNextEvent(), true);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    moveRow(-1);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    moveRow(1);
                    break;
                default:
                    clickSelected();
            }
        }
        return true;
    }

    private Activity activity() {
        Context context = getContext();
        // A view inflated with a themed context holds a ContextWrapper, so wrappers are unwrapped
        // until an Activity or a plain context is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs only when the detector declines the event. onDown returns true, so the
        // detector takes the start of every gesture.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 900 px wide view at density 2 gives min(340, 300) = 300 px for the channel
        // column.
        channelWidth = Math.min(maxChannelWidth, w / 3);
        if (selectedEvent != null) {
            // A new size changes the visible rows and the pixels per ms, so the selection is
            // brought into view again.
            ensureVisible();
        }
    }

    /**
     * A logo from the cache; the first time, Glide is asked for it and the guide redraws when it
     * comes.
     */
    private Bitmap logo(final String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        // HashSet.add returns false for a URL already asked for, so Glide is called once per URL
        // until clearEPGImageCache runs.
        if (imagesAsked.add(url)) {
            int size = rowHeight - 2 * gap;
            // The target size matches the logo box drawn in onDraw. Glide delivers the bitmap
            // later on the main thread, which stores it and redraws.
            Glide.with(getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>(size, size) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                    imageCache.put(url, resource);
                    invalidate();
                }
            });
        }
        Bitmap bitmap = imageCache.get(url);
        // A recycled bitmap cannot be drawn, so it counts as missing. Its URL stays in
        // imagesAsked, so it is not requested again.
        return bitmap == null || bitmap.isRecycled() ? null : bitmap;
    }

    /** Draws the text in the box, vertically centred, cut at the box's right edge. */
    private void drawText(Canvas canvas, String text, float left, float top, float right, float bottom, int color) {
        paint.setColor(color);
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        // The height of "Ag" gives one baseline for every text, so rows line up whatever letters
        // they contain.
        paint.getTextBounds("Ag", 0, 2, bounds);
        // The baseline sits at the box middle plus half the text height: a box from 0 to 64 with a
        // 20 px text height gives 42.
        canvas.drawText(text == null ? "" : text, left, (top + bottom + bounds.height()) / 2f, paint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        canvas.drawColor(Color.parseColor("#101820"));
        if (epgData == null || !epgData.hasData()) {
            drawText(canvas, "No channels", gap, 0, width, timeBarHeight, Color.WHITE);
            return;
        }
        long now = now(), windowEnd = windowStart + span;
        float perMs = pixelsPerMs();
        SimpleDateFormat format = timeFormat();

        // Time line: the day at the left, then a mark every half hour (every hour when crowded).
        paint.setColor(Color.parseColor("#0D1B2A"));
        canvas.drawRect(0, 0, width, timeBarHeight, paint);
        drawText(canvas, new SimpleDateFormat("EEE d MMM", Locale.getDefault()).format(new Date(windowStart)), gap, 0, channelWidth, timeBarHeight, Color.WHITE);
        // Half-hour marks are used when a label fits between them, otherwise hourly marks. At
        // 0.000125 px per ms a half hour is 225 px.
        long step = HALF_HOUR * perMs > paint.measureText("00:00 AM") + 2 * gap ? HALF_HOUR : HOUR;
        // The first mark after windowStart on a local step boundary. The zone offset is added
        // before floorMod so marks land on local times, and floorMod keeps the remainder
        // non-negative. A window start of 10:47 local with a 30 min step gives 10:30 + 30 = 11:00.
        // A start exactly on a boundary gets no mark at the left edge.
        long first = windowStart - Math.floorMod(windowStart + TimeZone.getDefault().getOffset(windowStart), step) + step;
        for (long t = first; t < windowEnd; t += step) {
            float x = channelWidth + (t - windowStart) * perMs;
            paint.setColor(Color.parseColor("#9FB3C8"));
            canvas.drawLine(x, timeBarHeight - gap, x, timeBarHeight, paint);
            drawText(canvas, format.format(new Date(t)), x + gap, 0, width, timeBarHeight, Color.WHITE);
        }

        // Rows are drawn from firstRow until one would start below the view.
        for (int row = firstRow; row < epgData.getChannelCount(); row++) {
            // The 1 px taken off the bottom leaves a line between rows.
            float top = timeBarHeight + (row - firstRow) * rowHeight, bottom = top + rowHeight - 1;
            if (top >= height) {
                break;
            }
            EPGChannel channel = epgData.getChannel(row);
            paint.setColor(Color.parseColor(row == selectedRow ? "#2A5580" : "#1B3A5C"));
            canvas.drawRect(0, top, channelWidth - 1, bottom, paint);
            float textLeft = gap;
            Bitmap logo = logo(channel.getImageURL());
            if (logo != null) {
                int size = rowHeight - 2 * gap;
                canvas.drawBitmap(logo, null, new Rect(gap, (int) top + gap, gap + size, (int) top + gap + size), paint);
                textLeft += size + gap;
            }
            drawText(canvas, channel.getChannelNAME(), textLeft, top, channelWidth - gap, bottom, Color.WHITE);

            for (EPGEvent event : epgData.getEvents(row)) {
                // Programmes wholly outside the window are skipped; the rest are clipped to it.
                if (event.getEnd() <= windowStart || event.getStart() >= windowEnd) {
                    continue;
                }
                // Example: a window of 10:30-12:30 at 0.000125 px per ms and a programme of
                // 10:00-11:00 give left = channelWidth and right = channelWidth + 225.
                float left = channelWidth + Math.max(0, event.getStart() - windowStart) * perMs;
                float right = channelWidth + (Math.min(windowEnd, event.getEnd()) - windowStart) * perMs;
                boolean selected = event == selectedEvent;
                // The selection colour wins over the colour of the programme airing now.
                paint.setColor(Color.parseColor(selected ? "#FFC107" : event.isAt(now) ? "#2E4A66" : "#22303C"));
                canvas.drawRect(left + 1, top + 1, right - 1, bottom - 1, paint);
                drawText(canvas, event.getTitle(), left + gap, top, right - gap, bottom, selected ? Color.BLACK : Color.WHITE);
            }
        }

        // The now line is drawn only while now is inside the window, from the time bar down.
        if (now >= windowStart && now < windowEnd) {
            float x = channelWidth + (now - windowStart) * perMs;
            paint.setColor(Color.parseColor("#E53935"));
            paint.setStrokeWidth(gap / 2f);
            canvas.drawLine(x, timeBarHeight, x, height, paint);
            // Stroke width 0 is a hairline, so resetting it keeps the next frame's time marks
            // thin.
            paint.setStrokeWidth(0);
        }
    }
}
