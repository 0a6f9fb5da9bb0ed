/*
 * Exercises UploadApi's activity upload against a local HTTP server. setUp starts the server, puts
 * its base URL in the stravazpot.baseUrl property, writes a small GPX document to a temp file and
 * builds the API with an access token. tearDown stops the server and clears the property. The
 * tests check the request path, the authorization header, the multipart parts and their order, and
 * that a failed connection surfaces as a RuntimeException with a cause.
 */
package com.teldarix.stravazpot.upload.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.teldarix.stravazpot.authenticaton.model.AccessToken;
import com.teldarix.stravazpot.json.api.ClientConfig;
import com.teldarix.stravazpot.upload.model.ActivityKind;
import com.teldarix.stravazpot.upload.model.UploadDataType;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import localserver.ActivityUploadServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadApiTest {

    private final ActivityUploadServer server = new ActivityUploadServer();
    private final byte[] gpx = "<gpx><trk><name>run</name></trk></gpx>".getBytes(StandardCharsets.UTF_8);
    private File file;
    private UploadApi api;

    @Before
    public void setUp() throws IOException {
        // The property is set before the UploadApi is built below.
        System.setProperty("stravazpot.baseUrl", server.start());
        file = File.createTempFile("activity", ".gpx");
        // deleteOnExit removes the file only when the JVM ends, not after each test.
        file.deleteOnExit();
        Files.write(file.toPath(), gpx);
        // This token must come back as "Bearer token-1" in the upload's authorization.
        api = new UploadApi(new ClientConfig(new AccessToken("token-1")));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("stravazpot.baseUrl");
    }

    @Test
    public void uploadsTheActivityFileWithEveryPart() {
        assertNotNull(api.createUpload(file).setActivityType(ActivityKind.RUN).setDataType(UploadDataType.GPX)
                .setName("Morning run").setDescription("Easy pace").setPrivateActivity(true).setTrainer(false)
                .setCommute(true).setExternalId("run-1").execute());

        ActivityUploadServer.Upload upload = server.uploads().get(0);
        assertEquals("/api/v3/uploads", upload.path);
        assertEquals("Bearer token-1", upload.authorization);
        Map<String, ActivityUploadServer.Part> parts = upload.parts;
        // The parts must arrive in exactly this order, with the file last; the boolean settings
        // are sent as "1" or "0".
        assertEquals(Arrays.asList("activity_type", "name", "description", "private", "trainer", "commute", "data_type", "external_id", "file"),
                Arrays.asList(parts.keySet().toArray()));
        assertEquals("run", parts.get("activity_type").text());
        assertEquals("Morning run", parts.get("name").text());
        assertEquals("Easy pace", parts.get("description").text());
        assertEquals("1", parts.get("private").text());
        assertEquals("0", parts.get("trainer").text());
        assertEquals("1", parts.get("commute").text());
        assertEquals("gpx", parts.get("data_type").text());
        assertEquals("run-1", parts.get("external_id").text());
        assertEquals(file.getName(), parts.get("file").fileName);
        assertArrayEquals(gpx, parts.get("file").data);
    }

    @Test
    public void unsetOptionalTextFieldsSendNoPart() {
        api.createUpload(file).setActivityType(ActivityKind.RUN).setDataType(UploadDataType.GPX).execute();

        // Without a name, description or external id those parts are left out, while private,
        // trainer and commute are still sent even though never set.
        assertEquals(Arrays.asList("activity_type", "private", "trainer", "commute", "data_type", "file"),
                Arrays.asList(server.uploads().get(0).parts.keySet().toArray()));
    }

    @Test
    public void failedConnectionThrows() {
        // With the server stopped nothing is listening at the base URL, so execute must fail.
        server.stop();
        try {
            api.createUpload(file).setActivityType(ActivityKind.RIDE).setDataType(UploadDataType.GPX).execute();
            fail("an upload to a stopped server must throw");
        } catch (RuntimeException expected) {
            // The thrown RuntimeException must carry the underlying failure as its cause.
            assertNotNull(expected.getCause());
        }
    }
}
