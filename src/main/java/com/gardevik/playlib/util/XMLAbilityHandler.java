/* Reads the resolutions out of a device's XML compression ability reply (<Index> and <Resolution> of each entry). */
package com.gardevik.playlib.util;

import com.gardevik.playlib.ResolutionEntry;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class XMLAbilityHandler {
    public static List<ResolutionEntry> getXMltoken(InputStream is) throws Exception {
        List<ResolutionEntry> list = new ArrayList<>();
        XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
        p.setInput(is, "UTF-8");
        ResolutionEntry cur = null;
        for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
            if (ev != XmlPullParser.START_TAG) continue;
            String name = p.getName();
            if ("Index".equals(name)) {
                cur = new ResolutionEntry();
                cur.Index = Integer.parseInt(p.nextText().trim());
            } else if ("Resolution".equals(name) && cur != null) {
                cur.ResolutionResult = Integer.parseInt(p.nextText().trim());
                list.add(cur);
                cur = null;
            }
        }
        return list;
    }
}
