/*
 * Reads an XML stream into a list of WebGame objects with a pull parser. Each webgame element
 * starts a new object. Known child tags copy their text into it, and the closing webgame tag
 * appends it to the list created at document start.
 */
package com.lanrenia.sdk.xml;

import android.util.Xml;

import com.lanrenia.hgame.data.model.WebGame;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class WebGameXmlParser {
	
	 /**
	  * analyze xml file.
	  * @param inputStream Input stream.
	  * @return the parsed web games
	  * @throws Exception if the stream cannot be parsed
	  */
	public List<WebGame> parse(InputStream inputStream) throws Exception {
		List<WebGame> webgames = null;
		WebGame webgame = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					webgames = new ArrayList<WebGame>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("webgame")) {
						webgame = new WebGame();
					} else if (parser.getName().equals("appid")) {
						// Steps to the text event so getText returns the element's content.
						eventType = parser.next();
						webgame.setAppId(parser.getText());
					} else if (parser.getName().equals("appkey")) {
						eventType = parser.next();
						webgame.setAppKey(parser.getText());
					} else if (parser.getName().equals("tgkey")) {
						eventType = parser.next();
						webgame.setTgKey(parser.getText());
					} else if (parser.getName().equals("url")) {
						eventType = parser.next();
						webgame.setUrl(parser.getText());
					} else if (parser.getName().equals("umengappkey")) {
						eventType = parser.next();
						webgame.setUmengAppKey(parser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("webgame")) {
						// Only a closed webgame element is added; unknown tags are ignored.
						webgames.add(webgame);
						webgame = null;
					}
					break;
			}
			// Runs after every event, including after the inner next used for a child value, so
			// that text event is passed over instead of reaching the switch.
			eventType = parser.next();
		}	
		return webgames;	
	}
	
}
