/*
 * JSON name options for font attributes; matching returns index 0–3 in this order.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public class FontAttributes {
    public static final JsonReader.Options FONT_ATTRIBUTE_KEYS = JsonReader.Options.of("fFamily", "fName", "fStyle", "ascent");
}
