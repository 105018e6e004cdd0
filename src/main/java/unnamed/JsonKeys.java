package unnamed;

public class JsonKeys {

    /**
     * The order of these names fixes the index each one gets when matched during reading.
     */
    public static v00.a keyNames = v00.a.a("s", "e", "o", "nm", "m", "hd");

}
