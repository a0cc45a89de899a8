/* Replacement for MinimizeUtils' TagHandler (stubs/): callbacks for one XML tag, with handlers for its child tags. */
package com.mimminito.minimizeutils.xml;

import org.xml.sax.SAXException;

import java.util.ArrayList;
import java.util.List;

public class TagHandler {
    final String mTag;
    final List<TagHandler> mChildren = new ArrayList<>();

    public TagHandler(String tag) {
        mTag = tag;
    }

    public void addChildTagHandler(TagHandler child) {
        mChildren.add(child);
    }

    TagHandler findChild(String tag) {
        for (TagHandler child : mChildren) {
            if (child.mTag.equals(tag)) {
                return child;
            }
        }
        return null;
    }

    public void handleStartTag() throws SAXException {
    }

    public void handleEndTag() throws SAXException {
    }

    /**
     * Called once per tag, with all of its own text, just before handleEndTag.
     */
    public void handleCharacterData(String data) throws SAXException {
    }
}
