/*
 * Read access to EPG channels and their events by position, plus methods that look up or add a
 * channel from an id, display name, icon, EPG channel id and channel name.
 */
package app.dravevel.epg;

import app.dravevel.epg.domain.EPGChannel;
import app.dravevel.epg.domain.EPGEvent;

import java.util.List;

public interface EPGData {

	int getChannelCount();

	EPGChannel getChannel(int position);

	EPGEvent getEvent(int channelPosition, int eventPosition);

	List<EPGEvent> getEvents(int channelPosition);

	public boolean hasData();
	
	public EPGChannel getOrCreateChannel(String id, String displayName, String displayIcon,String epgchanneldi_id,String channelName);

    public EPGChannel addNewChannel(String id, String displayName, String displayIcon,String epgchanneldi_id,String channelName);
}
