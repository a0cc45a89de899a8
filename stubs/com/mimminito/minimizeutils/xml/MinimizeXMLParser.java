/* Replacement for MinimizeUtils' MinimizeXMLParser (stubs/): SAX parsing that calls a tree of TagHandlers. */
package com.mimminito.minimizeutils.xml;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

public class MinimizeXMLParser {
    private TagHandler mRoot;

    public void setElementHandler(TagHandler root) {
        mRoot = root;
    }

    // Elements without a handler are skipped with their whole subtree.
    public void parse(Reader reader) throws ParserConfigurationException, SAXException, IOException {
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(reader), new DefaultHandler() {
            private final Deque<TagHandler> mHandlers = new ArrayDeque<>();
            private final Deque<StringBuilder> mTexts = new ArrayDeque<>();
            private int mSkipDepth;

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes)
                    throws SAXException {
                if (mSkipDepth > 0) {
                    mSkipDepth++;
                    return;
                }
                TagHandler handler;
                if (mHandlers.isEmpty()) {
                    handler = mRoot != null && mRoot.mTag.equals(qName) ? mRoot : null;
                } else {
                    handler = mHandlers.peek().findChild(qName);
                }
                if (handler == null) {
                    mSkipDepth = 1;
                    return;
                }
                mHandlers.push(handler);
                mTexts.push(new StringBuilder());
                handler.handleStartTag();
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                if (mSkipDepth == 0 && !mTexts.isEmpty()) {
                    mTexts.peek().append(ch, start, length);
                }
            }

            @Override
            public void endElement(String uri, String localName, String qName) throws SAXException {
                if (mSkipDepth > 0) {
                    mSkipDepth--;
                    return;
                }
                TagHandler handler = mHandlers.pop();
                handler.handleCharacterData(mTexts.pop().toString());
                handler.handleEndTag();
            }
        });
    }
}
