package contentserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.digitalvideobusinesscardmaker.R;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/**
 * Starts the content server stand-in on the port of the app's server_base_url for each test of a
 * Robolectric test class ({@code @Rule public ServerRule server = new ServerRule();}) and stops it
 * after.
 */
public class ServerRule extends ExternalResource {
    @Override
    protected void before() throws Throwable {
        // The port is taken from the app's own server_base_url, so the app's requests reach this
        // server unchanged.
        ContentServer.start(ApplicationProvider.getApplicationContext().getString(R.string.server_base_url));
    }

    @Override
    protected void after() {
        // ExternalResource calls after() even when the test fails, so the port is always freed for
        // the next test.
        ContentServer.stop();
    }

    /**
     * Runs the main looper until done holds (Volley delivers its answers there from its network
     * threads); fails after ten seconds.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the content server stand-in");
            }
            Thread.sleep(10);
            // idle() runs only callbacks that are already due; it does not move the clock.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
