package com.privalin.xtreamcodeslib.PrivaLinData;

import android.content.ContentValues;
import android.content.Context;

import com.privalin.xtreamcodeslib.DataBaseHelper.TestAdapter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that writes one epgList row per programme element. All inserts share one
 * transaction, opened in the constructor and committed only at the closing tv element; close()
 * ends it uncommitted when the parse stops before that element.
 */
public class XMLHandler extends DefaultHandler  {

    TestAdapter mDbHelper;

    String elementValue = null;
    String epg_id = "";
    String start = "";
    String stop = "";
    String title = "";
    String desc = "";
    /**
     * This value carries over between programmes, so a start with neither '+' nor '-' reuses the
     * previous offset.
     */
    String timezone_from_api = "GMT+0100";
    boolean closed = false;

    public  XMLHandler(Context context){
        mDbHelper = new TestAdapter(context);
        //Database Helper
        mDbHelper.createDatabase();
        mDbHelper.open();
        // The delete runs inside the transaction, so the old guide stays if parsing never
        // reaches tv.
        mDbHelper.BeginTransaction();
        mDbHelper.deleteData("epgList",null);//reset the global epg means delete epg data
    }


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        elementValue = "";
        if (localName.equals("programme")) {
            epg_id = attributes.getValue("channel");
            start = attributes.getValue("start");
            if(start.contains("+")) {
                //timezone
                timezone_from_api = start.substring(start.indexOf("+"), start.length()).trim();
                // Worked example: the offset "+0100" becomes "+01:00", and then "GMT+01:00".
                timezone_from_api = timezone_from_api.substring(0, 3) + ":" + timezone_from_api.substring(3, timezone_from_api.length());
                timezone_from_api = "GMT" + timezone_from_api;
                //start
                start = start.substring(0, start.indexOf("+")).trim();
                //end
                stop = attributes.getValue("stop");
                stop = stop.substring(0, stop.indexOf("+")).trim();
                // YYYYMMDDhhmmss becomes "YYYY-MM-DD hh:mm:ss". Fewer than 12 characters before
                // the offset throws StringIndexOutOfBoundsException.
                start = start.substring(0, 4) + "-" + start.substring(4, 6) + "-" + start.substring(6, 8) + " " + start.substring(8, 10) + ":" + start.substring(10, 12) + ":" + start.substring(12, start.length());
                stop = stop.substring(0, 4) + "-" + stop.substring(4, 6) + "-" + stop.substring(6, 8) + " " + stop.substring(8, 10) + ":" + stop.substring(10, 12) + ":" + stop.substring(12, stop.length());
            }else if(start.contains("-")) {
                //timezone
                timezone_from_api = start.substring(start.indexOf("-"), start.length()).trim();
                // Uses the first '-' found, so the timestamp part before the offset must contain
                // none.
                timezone_from_api = timezone_from_api.substring(0, 3) + ":" + timezone_from_api.substring(3, timezone_from_api.length());
                timezone_from_api = "GMT" + timezone_from_api;
                //start
                start = start.substring(0, start.indexOf("-")).trim();
                //end
                stop = attributes.getValue("stop");
                stop = stop.substring(0, stop.indexOf("-")).trim();
                start = start.substring(0, 4) + "-" + start.substring(4, 6) + "-" + start.substring(6, 8) + " " + start.substring(8, 10) + ":" + start.substring(10, 12) + ":" + start.substring(12, start.length());
                stop = stop.substring(0, 4) + "-" + stop.substring(4, 6) + "-" + stop.substring(6, 8) + " " + stop.substring(8, 10) + ":" + stop.substring(10, 12) + ":" + stop.substring(12, stop.length());

            }else {
                stop = attributes.getValue("stop");
                start = start.substring(0, 4) + "-" + start.substring(4, 6) + "-" + start.substring(6, 8) + " " + start.substring(8, 10) + ":" + start.substring(10, 12) + ":" + start.substring(12, start.length());
                stop = stop.substring(0, 4) + "-" + stop.substring(4, 6) + "-" + stop.substring(6, 8) + " " + stop.substring(8, 10) + ":" + stop.substring(10, 12) + ":" + stop.substring(12, stop.length());
            }

        }
    }


    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {


        if (localName.equals("title")) {

            // Title and description are appended, and cleared only when a programme ends, so
            // repeated title or desc elements in one programme are joined.
            title = title+elementValue;

        }else if (localName.equals("desc")) {

            desc = desc+elementValue;

        }else if (localName.equals("programme")) {

            //Database
            ContentValues initialValues = new ContentValues();
            initialValues.put("epg_channel_id",epg_id);
            initialValues.put("start",start);
            initialValues.put("stop",stop);
            initialValues.put("title",title);
            initialValues.put("description",desc);
            initialValues.put("server_time_zone",timezone_from_api);
            mDbHelper.insert("epgList", initialValues);
            //Clear data
            title = "";
            desc = "";
        }else if (localName.equals("tv")) {

            //Close the DB
            mDbHelper.TransactionSuccessful();
            mDbHelper.EndTransaction();
            mDbHelper.close();
            closed = true;

        }


    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // The parser may hand one element's text over in several pieces, so they are appended.
        this.elementValue += new String(ch, start, length);

    }

    public void close() {
        if (!closed) {
            mDbHelper.EndTransaction();
            mDbHelper.close();
        }
    }

}
