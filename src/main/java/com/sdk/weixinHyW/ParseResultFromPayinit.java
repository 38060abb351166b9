/*
 * Walks an XML string with a pull parser and copies the text of each token_id element into a
 * PaymentInfo. The last such element wins, the token stays null if none appears, and parse errors
 * propagate to the caller.
 */
package com.sdk.weixinHyW;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 解析汇付宝下单返回的 XML（&lt;token_id&gt;...&lt;/token_id&gt;）
 */
public class ParseResultFromPayinit {

    public static PaymentInfo parseInitReturnData(String result) throws Exception {
        PaymentInfo info = new PaymentInfo();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(result));
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && "token_id".equals(parser.getName())) {
                info.setTokenID(parser.nextText());
            }
            event = parser.next();
        }
        return info;
    }
}
