/*
 * Builds the guide's channel-to-events map from the channel lists held statically by
 * LoadingScreenActivity, so those lists must be filled before getMockData runs.
 * LiveChannelsActivity.category_name picks every channel or one category.
 * MainActivityNew.channelswithepg decides whether channels without programmes are dropped. Each
 * kept channel is linked to its neighbours and handed to createEvents. createEvents turns the
 * channel's programme list into linked events, adding them both to the channel and to the returned
 * list.
 */
package app.dravevel.epg.misc;

import app.dravevel.Activity.LiveChannelsActivity;
import app.dravevel.Activity.LoadingScreenActivity;
import app.dravevel.Extra.MainActivityNew;
import app.dravevel.Setget.Parentsetget;
import app.dravevel.Utils.Constant;
import app.dravevel.epg.domain.EPGChannel;
import app.dravevel.epg.domain.EPGEvent;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MockDataService {
    public static Map<EPGChannel, List<EPGEvent>> getMockData() {
        // A linked map keeps channels in insertion order, which follows the source list order, so
        // iterating the result gives the same sequence as the channel links.
        Map<EPGChannel, List<EPGEvent>> result = Maps.newLinkedHashMap();
        // This timestamp anchors the two-day window used by createEvents for every channel in this
        // call.
        long now = Constant.setTimeEpg(MainActivityNew.hour, MainActivityNew.type);
        // Holds the last channel added so that each new channel can be linked both ways to it; the
        // first channel gets no previous link.
        EPGChannel prevChannel = null;
        int counter = 0;

        // The "ALL" match ignores case; any other value walks only the categories whose name
        // matches it, also ignoring case.
        if(LiveChannelsActivity.category_name.equalsIgnoreCase("ALL"))
        {
            counter=0;
            for (int i = 0; i < LoadingScreenActivity.allchannelsList.size(); i++) {

                    // With this flag set, channels whose programme list is empty are skipped, and
                    // counter only advances for kept channels. For example, with source entries 0,
                    // 1 and 2 where entry 1 is empty, the kept channels get positions 0 and 1 and
                    // names "Channel 1" and "Channel 2", while createEvents still receives the
                    // source index 2 for the second one.
                    if (MainActivityNew.channelswithepg) {
                        if(LoadingScreenActivity.allchannelsList.get(i).getChildlist().size()>0) {
                        // Arguments are, in order, the stream icon, a generated name from counter,
                        // the position counter, the numeric id as a string, the EPG channel id and
                        // the channel name.
                        EPGChannel epgChannel = new EPGChannel(LoadingScreenActivity.allchannelsList.get(i).getStream_icon(), "Channel " + (counter + 1), counter, String.valueOf(LoadingScreenActivity.allchannelsList.get(i).getId()), LoadingScreenActivity.allchannelsList.get(i).getEpg_channel_id(), LoadingScreenActivity.allchannelsList.get(i).getName());

                        if (prevChannel != null) {

                            prevChannel.setNextChannel(epgChannel);
                            epgChannel.setPreviousChannel(prevChannel);
                        }


                        // The source index i is passed rather than counter because createEvents
                        // reads the programmes straight from list.get(pos).
                        result.put(epgChannel, createEvents(epgChannel, now, i,LoadingScreenActivity.allchannelsList));

                        prevChannel = epgChannel;

                        counter++;
                    }
                    } else {
                        // Without the filter every channel is kept; those with no programmes
                        // receive hourly "No Information" placeholders from createEvents.
                        EPGChannel epgChannel = new EPGChannel(LoadingScreenActivity.allchannelsList.get(i).getStream_icon(), "Channel " + (counter + 1), counter, String.valueOf(LoadingScreenActivity.allchannelsList.get(i).getId()), LoadingScreenActivity.allchannelsList.get(i).getEpg_channel_id(), LoadingScreenActivity.allchannelsList.get(i).getName());

                        if (prevChannel != null) {
                            prevChannel.setNextChannel(epgChannel);
                            epgChannel.setPreviousChannel(prevChannel);
                        }

                        result.put(epgChannel, createEvents(epgChannel, now, i,LoadingScreenActivity.allchannelsList));

                        prevChannel = epgChannel;
                        counter++;
                    }
            }
        }
        else{
            // If no category name matches, nothing is added and an empty map is returned.
            for (int i = 0; i < LoadingScreenActivity.categoryList.size(); i++) {
                if (LiveChannelsActivity.category_name.equalsIgnoreCase(LoadingScreenActivity.categoryList.get(i).getCategory_name())) {
                    counter=0;
                    for (int j = 0; j < LoadingScreenActivity.categoryList.get(i).getChannels().size(); j++) {

                        if (MainActivityNew.channelswithepg) {
                            if(LoadingScreenActivity.categoryList.get(i).getChannels().get(j).getChildlist().size()>0) {
                            EPGChannel epgChannel = new EPGChannel(LoadingScreenActivity.categoryList.get(i).getChannels().get(j).getStream_icon(), "Channel " + (counter + 1), counter, String.valueOf(LoadingScreenActivity.categoryList.get(i).getChannels().get(j).getId()), LoadingScreenActivity.categoryList.get(i).getChannels().get(j).getEpg_channel_id(), LoadingScreenActivity.categoryList.get(i).getChannels().get(j).getName());

                            if (prevChannel != null) {
                                prevChannel.setNextChannel(epgChannel);
                                epgChannel.setPreviousChannel(prevChannel);
                            }
                            // Here the index j and the matched category's own channel list are
                            // passed, so createEvents reads programmes from that category.
                            result.put(epgChannel, createEvents(epgChannel, now, j, LoadingScreenActivity.categoryList.get(i).getChannels()));


                            prevChannel = epgChannel;

                            counter++;
                        }
                        } else {
                            EPGChannel epgChannel = new EPGChannel(LoadingScreenActivity.categoryList.get(i).getChannels().get(j).getStream_icon(), "Channel " + (counter + 1), counter, String.valueOf(LoadingScreenActivity.categoryList.get(i).getChannels().get(j).getId()), LoadingScreenActivity.categoryList.get(i).getChannels().get(j).getEpg_channel_id(), LoadingScreenActivity.categoryList.get(i).getChannels().get(j).getName());

                            if (prevChannel != null) {
                                prevChannel.setNextChannel(epgChannel);
                                epgChannel.setPreviousChannel(prevChannel);
                            }

                            result.put(epgChannel, createEvents(epgChannel, now, j, LoadingScreenActivity.categoryList.get(i).getChannels()));


                            prevChannel = epgChannel;
                            counter++;
                        }
                    }
                }

            }
        }


        return result;
    }

    // Builds the channel's events over a window of one day before and after "now",
    // filling gaps between programmes with "No Information" placeholders.
    private static List<EPGEvent> createEvents(EPGChannel epgChannel, long now, int pos, ArrayList<Parentsetget> list) {
        // Events are collected in the order they are created, which is also the order of the
        // prev/next links and of addEvent calls.
        List<EPGEvent> result = Lists.newArrayList();
        EPGEvent prevEvent = null;
        // 24 * 60 * 60 * 1000 is 86,400,000 ms (one day), small enough for int arithmetic before
        // it is widened to long.
        long currentTime_temp = now - (24 * 60 * 60 * 1000), epgEnd_temp = now + (24 * 60 * 60 * 1000), epgStart_temp;
        // With no programmes the whole window is filled with one-hour placeholders. Because the
        // loop test is <=, slots start at now-24h, now-23h, up to now+24h, giving 49 events with
        // the last one ending at now+25h.
        if (list.get(pos).getChildlist().size() == 0) {
            while (currentTime_temp <= epgEnd_temp) {
                long eventEnd = getEventEndnew(currentTime_temp);
                EPGEvent epgEvent = new EPGEvent(epgChannel, currentTime_temp, eventEnd, "No Information", null);
                if (prevEvent != null) {
                    prevEvent.setNextEvent(epgEvent);
                    epgEvent.setPreviousEvent(prevEvent);
                }
                prevEvent = epgEvent;
                result.add(epgEvent);
                currentTime_temp = eventEnd;
                epgChannel.addEvent(epgEvent);
            }
        } else {
            // Programmes are processed in list order with no sorting, so each gap check compares
            // an entry only with the one before it in that order.
            long starttime = 0, endtime = 0, endtime_prev = 0;
            String title = "";
            for (int i = 0; i < list.get(pos).getChildlist().size(); i++) {
                starttime = Constant.getDateTimeInMiliSec(list.get(pos).getChildlist().get(i).getStart());
                endtime = Constant.getDateTimeInMiliSec(list.get(pos).getChildlist().get(i).getEnd());
                // The previous programme's end is parsed again from its string instead of reusing
                // the last endtime.
                if (i != 0)
                    endtime_prev = Constant.getDateTimeInMiliSec(list.get(pos).getChildlist().get(i - 1).getEnd());
                title = list.get(pos).getChildlist().get(i).getTitle();
                // For the first programme, a leading placeholder spans from the window start to
                // its start only when it begins later than the window start; a programme that
                // starts earlier is kept whole, not clipped.
                if (i == 0) {
                    epgStart_temp = currentTime_temp;
                    if (starttime > epgStart_temp) {
                        EPGEvent epgEventStart = new EPGEvent(epgChannel, epgStart_temp, starttime, "No Information", null);
                        if (prevEvent != null) {
                            prevEvent.setNextEvent(epgEventStart);
                            epgEventStart.setPreviousEvent(prevEvent);
                        }
                        prevEvent = epgEventStart;
                        result.add(epgEventStart);
                        epgChannel.addEvent(epgEventStart);
                    }
                } else {
                    epgStart_temp = currentTime_temp;
                    // Placeholders are only inserted where a gap lies between consecutive
                    // programmes.
                    if (endtime_prev < starttime) {
                        // Example: a programme ending at 10:00 followed by one starting at 10:30
                        // gives a placeholder from 10:00 to 10:30; back-to-back or overlapping
                        // entries get none.
                        EPGEvent epgEvent = new EPGEvent(epgChannel, endtime_prev, starttime, "No Information", null);
                        if (prevEvent != null) {
                            prevEvent.setNextEvent(epgEvent);
                            epgEvent.setPreviousEvent(prevEvent);
                        }
                        prevEvent = epgEvent;
                        result.add(epgEvent);
                        epgChannel.addEvent(epgEvent);
                    }
                }

                // The programme event is built from its parsed times regardless of the window, so
                // programmes lying outside the two days are still included.
                EPGEvent epgEvent = new EPGEvent(epgChannel, starttime, endtime, title, null);

                if (prevEvent != null) {
                    prevEvent.setNextEvent(epgEvent);
                    epgEvent.setPreviousEvent(prevEvent);
                }
                prevEvent = epgEvent;
                result.add(epgEvent);
                epgChannel.addEvent(epgEvent);

                // After the last programme, a trailing placeholder runs from its end to now + 24h
                // when it ends before that bound.
                if (i == list.get(pos).getChildlist().size() - 1) {
                    long lastendtime = Constant.getDateTimeInMiliSec(list.get(pos).getChildlist().get(i).getEnd());
                    epgEnd_temp = now + (24 * 60 * 60 * 1000);
                    if (epgEnd_temp > lastendtime) {
                        EPGEvent epgEventlast = new EPGEvent(epgChannel, lastendtime, epgEnd_temp, "No Information", null);
                        // prevEvent cannot be null here because the programme event was just
                        // stored in it.
                        prevEvent.setNextEvent(epgEventlast);
                        epgEventlast.setPreviousEvent(prevEvent);
                        prevEvent = epgEventlast;
                        result.add(epgEventlast);
                        epgChannel.addEvent(epgEventlast);
                    }
                }
                currentTime_temp = epgStart_temp;
            }
        }
        return result;
    }


    private static long getEventEnd(long now, long duration) {
        return (now + duration);
    }
    /**
     * Adds one hour, 60 * 60 * 1000 = 3,600,000 ms, giving the fixed length of each placeholder
     * slot when a channel has no programmes.
     */
    private static long getEventEndnew(long now) {
        return (now + 60 * 60 * 1000);
    }
}
