package uk.co.weldevan.ractraffic.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Class for formatting strings with tags like {tag} 
 * <p>
 * Example:
 * <pre>
 * 		TagFormat.from("This is {adjective} string")
 *               .with("adjective", "great")
 *               .format();
 * </pre>
 * The above will return "This is great string".
 *
 */
public class TagFormat {
	private final String mFormat;
	private final Map<String, Object> mTags;
	
	private TagFormat(String format) {
		mTags = new LinkedHashMap<String, Object>();
		mFormat = format;
	}
	
	public static TagFormat from(String format) {
		return new TagFormat(format);
	}
	
	public TagFormat with(String tag, Object value) {
		mTags.put("\\{"+tag+"\\}", value);
		return this;
	}
	
	public String format() {
		String formatted = mFormat;
		for (Map.Entry<String, Object> tag : mTags.entrySet()) {
			formatted = formatted.replaceAll(tag.getKey(), Matcher.quoteReplacement(tag.getValue().toString()));
		}
		return formatted;
	}
}
