/*
 * Turns a colour state list written in XML into a ColorStateList by passing the resources, the
 * parser and the theme straight to the framework's own parser.
 */
package android.support.v7.content.res;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.Resources.Theme;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Inflates a colour state list from XML; the framework does the work.
 */
final class AppCompatColorStateListInflater {
    public static ColorStateList createFromXml(Resources r, XmlPullParser parser, Theme theme)
            throws XmlPullParserException, IOException {
        return ColorStateList.createFromXml(r, parser, theme);
    }
}
