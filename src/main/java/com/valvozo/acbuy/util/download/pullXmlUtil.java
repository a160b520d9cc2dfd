/*
 * Pulls version, url and description out of an update XML string into an updateMsg by walking
 * parser events. These tag names match at any depth, and other tags are ignored.
 */
package com.valvozo.acbuy.util.download;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 解析更新 xml:
 * &lt;update&gt;&lt;version&gt;1.0&lt;/version&gt;&lt;url&gt;apk 地址&lt;/url&gt;&lt;description&gt;说明&lt;/description&gt;&lt;/update&gt;
 */
public class pullXmlUtil {

    public pullXmlUtil(Context context) {
    }

    public updateMsg readXML(String xml) throws Exception {
        updateMsg msg = new updateMsg();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("version".equals(name)) {
                    // nextText returns the element's text and leaves the parser on its end tag, so
                    // the following next() moves past it. A repeated tag overwrites the earlier
                    // value.
                    msg.setVersion(parser.nextText().trim());
                } else if ("url".equals(name)) {
                    msg.setUrl(parser.nextText().trim());
                } else if ("description".equals(name)) {
                    msg.setDescription(parser.nextText().trim());
                }
            }
            event = parser.next();
        }
        // Tags that never appear leave their fields null; malformed XML throws instead of
        // returning.
        return msg;
    }
}
