package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final byte[] body = new byte[40000];
    private HttpServer server;
    private String base;

    private final List<DownloadError> progress = new ArrayList<>();
    private final boolean[] complete = {false};
    private final DownloadError2[] error = {null};

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/files/clip.mp4", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void download(String url, File dir) throws InterruptedException {
        DownloadTask task = new DownloadTask(new DownloadParams(url, dir.getPath(), "clip.mp4"));
        task.progressListener = new DownloadErrorListener() {
            @Override
            public void onProgress(DownloadError p) {
                progress.add(p);
            }
        };
        int id = task.start(new DownloadListener() {
            @Override
            public void onComplete() {
                complete[0] = true;
            }

            @Override
            public void onError(DownloadError2 e) {
                error[0] = e;
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (!complete[0] && error[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(FileDownloadStatus.UNKNOWN, FileDownloadQueue.getInstance().getStatus(id));
    }

    @Test
    public void fetchesTheFileWithProgressAndCompletion() throws Exception {
        File dir = new File(tmp.getRoot(), "bgVideo");
        download(base + "/files/clip.mp4", dir);

        assertTrue(complete[0]);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "clip.mp4").toPath()));
        DownloadError last = progress.get(progress.size() - 1);
        assertEquals(body.length, last.currentBytes);
        assertEquals(body.length, last.totalBytes);
    }

    @Test
    public void serverErrorIsReportedAndLeavesNoFile() throws Exception {
        File dir = tmp.getRoot();
        download(base + "/files/missing.mp4", dir);

        assertNotNull(error[0]);
        assertFalse(error[0].isNetworkError);
        assertFalse(new File(dir, "clip.mp4").exists());
    }
}
