package unnamed;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;

import org.json.JSONException;

/**
 * The Gson the premium screen stores purchases and SKU details with: a purchase as the store's
 * original JSON and its signature, SKU details as their original JSON, each rebuilt through the
 * billing library's own constructors when read back.
 */
public final class BillingJson {
    private BillingJson() {
    }

    public static Gson newGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Purchase.class, (JsonSerializer<Purchase>) (purchase, type, context) -> {
                    JsonObject json = new JsonObject();
                    json.addProperty("original_json", purchase.getOriginalJson());
                    json.addProperty("signature", purchase.getSignature());
                    return json;
                })
                .registerTypeAdapter(Purchase.class, (JsonDeserializer<Purchase>) (json, type, context) -> {
                    try {
                        JsonObject stored = json.getAsJsonObject();
                        return new Purchase(stored.get("original_json").getAsString(), stored.get("signature").getAsString());
                    } catch (JSONException | RuntimeException e) {
                        throw new JsonParseException(e);
                    }
                })
                .registerTypeAdapter(SkuDetails.class, (JsonSerializer<SkuDetails>) (details, type, context) -> {
                    JsonObject json = new JsonObject();
                    json.addProperty("original_json", details.getOriginalJson());
                    return json;
                })
                .registerTypeAdapter(SkuDetails.class, (JsonDeserializer<SkuDetails>) (json, type, context) -> {
                    try {
                        return new SkuDetails(json.getAsJsonObject().get("original_json").getAsString());
                    } catch (JSONException | RuntimeException e) {
                        throw new JsonParseException(e);
                    }
                })
                .create();
    }
}
