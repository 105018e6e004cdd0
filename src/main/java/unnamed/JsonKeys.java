/*
 * Key names for a JsonReader to match by position, 0 for "s" through 5 for "hd".
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public class JsonKeys {

    public static JsonReader.Options keyNames = JsonReader.Options.of("s", "e", "o", "nm", "m", "hd");

}
