/*
 * Parses a feed XML document into EntryModel objects using a tree of TagHandler instances. A root
 * handler for the feed tag owns one entry handler, and that handler owns one handler per field
 * tag. Each entry start tag creates a fresh EntryModel in the shared mEntryModel field. Field
 * handlers copy trimmed character data into that model, and the entry end tag calls save on it.
 */
package uk.co.weldevan.ractraffic.handlers;

import com.mimminito.minimizeutils.xml.TagHandler;

import org.xml.sax.SAXException;

import uk.co.weldevan.ractraffic.models.EntryModel;

/**
 * Handles the feed tag and saves each of its entries as an EntryModel.
 * 
 */
public class EntryHandler extends TagHandler
{
	static final String TAG = "EntryHandler";
	
	/**
	 * Null until the first entry start tag. It is then replaced at every entry start, so after
	 * parsing it still refers to the last entry's model.
	 */
	private EntryModel mEntryModel = null;
	
	public EntryHandler()
	{
		// Registers this handler for the root feed tag; entries are attached below it as children.
		super("feed");
		
		TagHandler mainEntryHandler = getMainEntryHandler();
		
		addChildTagHandler(mainEntryHandler);
		
		// To capture another feed field, add it to EntryModel, write a getter returning a
		// TagHandler for its tag, and register it on the entry handler here.
		mainEntryHandler.addChildTagHandler(getTitleHandler());
		mainEntryHandler.addChildTagHandler(getIDHandler());
		mainEntryHandler.addChildTagHandler(getPriorityHandler());
		mainEntryHandler.addChildTagHandler(getMessageHandler());
		mainEntryHandler.addChildTagHandler(getMessageEnhHandler());
		mainEntryHandler.addChildTagHandler(getReportedOnHandler());
		mainEntryHandler.addChildTagHandler(getUpdatedOnHandler());
		mainEntryHandler.addChildTagHandler(getPrimaryHandler());
		mainEntryHandler.addChildTagHandler(getSecondaryHandler());
		mainEntryHandler.addChildTagHandler(getPrimaryLatLonHandler());
		mainEntryHandler.addChildTagHandler(getSecondaryLatLonHandler());
		mainEntryHandler.addChildTagHandler(getGeoRSSPointHandler());
		mainEntryHandler.addChildTagHandler(getGeoRSSLineHandler());
		mainEntryHandler.addChildTagHandler(getCategoryHandler());
	}
	
	private TagHandler getMainEntryHandler()
	{
		return new TagHandler("entry")
		{
			@Override
			public void handleStartTag() throws SAXException
			{
				// A new object per entry keeps values from the previous entry from leaking into
				// one that lacks some tags; those fields stay at EntryModel's defaults instead.
				mEntryModel = new EntryModel();
			}
			
			@Override
			public void handleEndTag() throws SAXException
			{
				// Make sure the model has been initialized
				if(mEntryModel != null)
				{
					// Runs once per closing entry tag, after the field handlers for that entry
					// have written their values.
					mEntryModel.save();
				}
			}
		};
	}
	
	private TagHandler getTitleHandler()
	{
		return new TagHandler("title")
		{
			@Override
			public void handleCharacterData(String data) throws SAXException
			{
				// Each field handler trims surrounding whitespace and newlines from the tag text
				// and overwrites the matching model field.
				mEntryModel.title = data.trim();
			}
		};
	}
	
	private TagHandler getIDHandler()
	{
		return new TagHandler("id")
		{
			@Override
			public void handleCharacterData(String data) throws SAXException
			{
				mEntryModel.incidentId = data.trim();
			}
		};
	}
	
	private TagHandler getPriorityHandler()
	{
		return new TagHandler("priority")
		{
			@Override
			public void handleCharacterData(String data) throws SAXException
			{
				mEntryModel.priority = data.trim();
			}
		};
	}
	
	private TagHandler getMessageHandler()
	{
		return new TagHandler("message")
		{
			@Override
			public void handleCharacterData(String data) throws SAXException
			{
				mEntryModel.message = data.trim();
			}
		};
	}
	
	private TagHandler getMessageEnhHandler()
	{
		return new TagHandler("messageenh")
		{
			@Override
			public void handleCharacterData(String data) throws SAXException
			{
				mEntryModel.messageEnhanced = data.trim();
			}
		};
	}
	
	private TagHandler getReportedOnHandler()
	{
		return new TagHandler("reportedon")
		{
			@Override
			public void handleCharacterData(String data) throws SAXException
			{
				mEntryModel.reportedOn = data.trim();
			}
		};
	}
	
	private TagHandler getUpdatedOnHandler()
	{
		return new TagHandler("updatedon")
		{
			@Override
			public void handleCharacterData(String data) throws SAXException
			{
				mEntryModel.updatedOn = data.trim();
			}
		};
	}
	
	private TagHandler getPrimaryHandler()
	{
		return new TagHandler("primary")
		{
			@Override
			public void handleCharacterData(String data) throws SAXException
			{
				
			}
		};
	}
	
	private TagHandler getSecondaryHandler()
	{
		return new TagHandler("secondary")
		{
			@Override
			public void handleCharacterData(String data) throws SAXException
			{
				
			}
		};
	}
	
	private TagHandler getPrimaryLatLonHandler()
	{
		return new TagHandler("primarylatlon")
		{
			@Override
			public void handleCharacterData(String data) throws SAXException
			{
				// Stored as the raw trimmed string; no coordinate parsing happens here.
				mEntryModel.primaryLatLon = data.trim();
			}
		};
	}
	
	private TagHandler getSecondaryLatLonHandler()
	{
		return new TagHandler("secondarylatlon")
		{
			@Override
			public void handleCharacterData(String data) throws SAXException
			{
				mEntryModel.secondaryLatLon = data.trim();
			}
		};
	}
	
	private TagHandler getGeoRSSPointHandler()
	{
		return new TagHandler("point")
		{
			@Override
			public void handleCharacterData(String data) throws SAXException
			{
				// In GeoRSS a point holds a single space-separated latitude and longitude pair,
				// kept here as the unparsed string.
				mEntryModel.point = data.trim();
			}
		};
	}
	
	private TagHandler getGeoRSSLineHandler()
	{
		return new TagHandler("line")
		{
			@Override
			public void handleCharacterData(String data) throws SAXException
			{
				// A GeoRSS line holds a space-separated list of latitude and longitude pairs,
				// stored whole without splitting.
				mEntryModel.line = data.trim();
			}
		};
	}
	
	private TagHandler getCategoryHandler()
	{
		return new TagHandler("category")
		{
			@Override
			public void handleCharacterData(String data) throws SAXException
			{
				mEntryModel.category = data.trim();
			}
		};
	}
}
