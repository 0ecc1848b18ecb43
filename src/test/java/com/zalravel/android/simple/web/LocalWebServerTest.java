/*
 * Starts LocalWebServer the way the app does and fetches from it over HTTP. It reads a page and a
 * binary file written to the app's files folder, and a JSON answer of saved values. The server is
 * stopped in a finally block so that a later test can start it again.
 */
package com.zalravel.android.simple.web;

import static org.junit.Assert.assertEquals;

import com.zalravel.android.simple.app.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LocalWebServerTest {

    /**
     * Fails unless the status is 200, then reads the body in 1024-byte chunks until read reports
     * no more bytes. The 3000-byte file below takes reads of 1024, 1024 and 952.
     */
    private static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    @Test
    public void servesAPageASavedParameterAndAFileToTheWebView() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        FileOutputStream page = new FileOutputStream(new File(dir, "index.html"));
        page.write("<html><body>trade</body></html>".getBytes("UTF-8"));
        page.close();
        byte[] data = new byte[3000];
        // Each byte is its index cut to eight bits, so the values run 0 to 127, then -128 to -1,
        // and then repeat. Any byte changed or dropped in transfer shows up in the comparison
        // below.
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) i;
        FileOutputStream file = new FileOutputStream(new File(dir, "statement.pdf"));
        file.write(data);
        file.close();

        // The way the app starts it (AppState.startMessageService).
        LocalWebServer server = new LocalWebServer(null, true);
        server.setEnabled(true);
        server.start();
        try {
            String base = LocalWebServer.getBaseUrl();
            assertEquals("<html><body>trade</body></html>", new String(get(base + "/index.html"), "UTF-8"));

            // A value the app saved for the pages comes back under its upper-cased name.
            server.setAjaxParam("tztMobileNo", "13800000000");
            // The names are asked for in lower case with empty values; each comes back under its
            // upper-cased name, and WEBSERVERPORT carries the server's static port.
            JSONObject json = new JSONObject(new String(get(base + "/reqlocal?tztmobileno=&webserverport="), "UTF-8"));
            assertEquals("13800000000", json.getString("TZTMOBILENO"));
            assertEquals(String.valueOf(LocalWebServer.port), json.getString("WEBSERVERPORT"));

            // A file of the app's folder downloads whole.
            assertEquals(data.length, get(base + "/statement.pdf").length);
            // Comparing the printed arrays checks every byte and its order, not only the length
            // checked above.
            assertEquals(java.util.Arrays.toString(data), java.util.Arrays.toString(get(base + "/statement.pdf")));
        } finally {
            server.stop();
        }
    }
}
