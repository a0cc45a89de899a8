/*
 * Replaces the stored entries with those in a feed body. It clears the table first and then parses
 * the XML with an EntryHandler; any parse error is only printed.
 */
package uk.co.weldevan.ractraffic.utils;

import com.mimminito.minimizeutils.xml.MinimizeXMLParser;

import java.io.StringReader;

import uk.co.weldevan.ractraffic.handlers.EntryHandler;

public class ParseFeedHelper {
	public static void parseFeedResponse(String body) 
	{
		// Clearing happens before parsing, so a body that fails to parse leaves whatever the
		// handler saved before the failure, possibly nothing.
		AAUtils.clearEntries();
		
    	try
    	{
    		final MinimizeXMLParser parser = new MinimizeXMLParser();
    		parser.setElementHandler(new EntryHandler());
    		parser.parse(new StringReader(body));
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
}
