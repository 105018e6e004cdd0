package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The credit a server track asks for: artist, instruments, the site and what it promotes. */
public class CreditNote implements Serializable {
    /**
     * Serializable so a credit can travel in intent or bundle extras.
     */
    @SerializedName("artist")
    private String artist;
    @SerializedName("instruments")
    private String instruments;
    /**
     * Any field missing from the JSON stays null.
     */
    @SerializedName("site_name")
    private String siteName;
    @SerializedName("music_promoted")
    private String musicPromoted;

    public String getArtist() {
        return artist;
    }

    public String getInstruments() {
        return instruments;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getMusicPromoted() {
        return musicPromoted;
    }
}
