/*
 * Runs the SDK's role, progress-point and cloud-archive calls in a Robolectric app against the
 * test backend. It checks both what the backend route tables recorded and what the game's
 * listeners were told. setUp launches the app, creates the "hero" account and registers one
 * listener per call kind, and each listener turns a callback into a line in heard. next() hands
 * those lines out in arrival order, so each test step pairs one SDK call with one awaited outcome.
 * Most tests log in first, and login() drops the role report that the login itself causes.
 */
package soldavio.archive;

import com.soldavio.craftherogame.MainActivity;
import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesGetFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkArchivesUploadFileListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkGamePointListener;
import com.soldavio.okjoysdk.api.listener.SoldaVioSdkSubmitRoleListener;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkArchivesCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkGamePointCallBackModel;
import com.soldavio.okjoysdk.api.model.response.SoldaVioSdkSubmitRoleCallBackModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;

import soldavio.TestApp;
import soldavio.ads.AdLogger;
import soldavio.config.ConfigStore;
import soldavio.server.ArchiveRoutes;
import soldavio.server.BackendServer;
import soldavio.server.LoginRoutes;
import soldavio.verify.LoginEvents;
import socket.Session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
    private MainActivity main;
    /**
     * Created fresh in every setUp, so each test starts from one known user named "hero" with
     * password "secret1".
     */
    private LoginRoutes.Account hero;
    /** What the game's listeners heard: "<kind> success|failure <message>". */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Written by the get-file listener and read by the test thread; volatile makes the write
     * visible across threads without a lock.
     */
    private volatile SoldaVioSdkArchivesCallBackModel fetched;

    @Before
    public void setUp() throws Exception {
        main = TestApp.launch();
        hero = LoginRoutes.createAccount("hero", "secret1");
        // Listeners are set on the shared SDK instance for every test, so any callback, even an
        // early refusal before login, ends up as a line in heard.
        OKJOYSDK.getInstance().setSubmitRoleListener(new SoldaVioSdkSubmitRoleListener() {
            @Override
            public void onSuccess(SoldaVioSdkSubmitRoleCallBackModel model) {
                heard.add("role success " + model.getMessage());
            }

            @Override
            public void onFailure(SoldaVioSdkSubmitRoleCallBackModel model) {
                heard.add("role failure " + model.getMessage());
            }
        });
        OKJOYSDK.getInstance().setGameProgressPointListener(new SoldaVioSdkGamePointListener() {
            @Override
            public void onSuccess(SoldaVioSdkGamePointCallBackModel model) {
                heard.add("point success " + model.getMessage());
            }

            @Override
            public void onFailure(SoldaVioSdkGamePointCallBackModel model) {
                heard.add("point failure " + model.getMessage());
            }
        });
        OKJOYSDK.getInstance().setArchivesUploadFileListener(new SoldaVioSdkArchivesUploadFileListener() {
            @Override
            public void onSuccess(SoldaVioSdkArchivesCallBackModel model) {
                heard.add("upload success " + model.getMessage());
            }

            @Override
            public void onFailure(SoldaVioSdkArchivesCallBackModel model) {
                heard.add("upload failure " + model.getMessage());
            }
        });
        OKJOYSDK.getInstance().setArchivesGetFileListener(new SoldaVioSdkArchivesGetFileListener() {
            @Override
            public void onSuccess(SoldaVioSdkArchivesCallBackModel model) {
                // Stored before the line is added. When next() returns "get success ...", fetched
                // already holds the model that belongs to that line.
                fetched = model;
                heard.add("get success " + model.getMessage());
            }

            @Override
            public void onFailure(SoldaVioSdkArchivesCallBackModel model) {
                heard.add("get failure " + model.getMessage());
            }
        });
    }

    /**
     * Stops the heartbeat, the socket session and the app so that no timer or connection from one
     * test fires during the next.
     */
    @After
    public void tearDown() {
        LoginEvents.resetHeartbeat();
        Session.getInstance().disconnect();
        TestApp.stop();
    }

    /** A saved session logs in with its token; the game then reports its role (scene "login"). */
    private void login() {
        TestApp.loginWithSavedToken(main, hero);
        // Logging in makes the game submit its own role with scene "login"; the wait covers both
        // the login flag and that role's success callback.
        assertTrue(TestApp.waitFor(() -> ConfigStore.isLoggedIn && heard.contains("role success Role submitted")));
        // Clears the login's role line so the first next() in a test returns the outcome of the
        // test's own call.
        heard.clear();
    }

    /**
     * Blocks until at least one callback has arrived, then removes the oldest. A test that expects
     * no callback must not call it, or the assertion inside waitFor fails.
     */
    private String next() {
        assertTrue(TestApp.waitFor(() -> !heard.isEmpty()));
        return heard.remove(0);
    }

    /**
     * Only the scene varies between tests; the other fields are fixed so the server-side map can
     * be checked against known values.
     */
    private static SoldaVioSdkRoleModel role(String scene) {
        SoldaVioSdkRoleModel role = new SoldaVioSdkRoleModel();
        role.setScene(scene);
        role.setRoleId("7");
        role.setRoleName("Knight");
        role.setRoleLevel("0");
        role.setServerId("2");
        role.setServerName("North");
        role.setVipLevel("3");
        return role;
    }

    /**
     * Writes the bytes into the app's files directory and returns the file, giving the upload a
     * real path that exists.
     */
    private File file(String name, byte[] bytes) throws Exception {
        File file = new File(main.getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void roleSubmitReachesTheServerAndTheListener() {
        login();
        // Entry 0 is the role the game sent during login, which is why the test's own submit is
        // read from entry 1 below.
        assertEquals("login", ArchiveRoutes.roles.get(0).get("scene"));
        SoldaVioSdkRoleModel role = role("level");
        OKJOYSDK.getInstance().submitRoleInfo(main, hero.userId, role);

        assertEquals("role success Role submitted", next());
        // The submitted model object itself is kept as the current role, not a copy, so assertSame
        // holds.
        assertSame(role, ConfigStore.roleModel);
        Map<String, String> got = ArchiveRoutes.roles.get(1);
        assertEquals("hero", got.get("user"));
        assertEquals("level", got.get("scene"));
        assertEquals("1", got.get("rolelevel"));
        assertEquals("Knight", got.get("rolename"));
    }

    @Test
    public void roleWithAWrongSceneIsRefusedBeforeSending() {
        login();
        OKJOYSDK.getInstance().submitRoleInfo(main, hero.userId, role("Level"));

        // The scene check is case-sensitive: "Level" is refused although "level" is accepted, and
        // the listener hears the failure without any request.
        assertEquals("role failure Role submit failed: scene must be create, login or level", next());
        // Still only the login role on the server, which shows the refusal happened before
        // sending.
        assertEquals(1, ArchiveRoutes.roles.size());
        // A refused role leaves the stored role as it was, here the one from the login scene.
        assertEquals("login", ConfigStore.roleModel.getScene());
    }

    @Test
    public void progressPointCarriesTheStoredRole() {
        login();
        OKJOYSDK.getInstance().submitGameProgressPoint(main, "tutorial", "first step");

        assertEquals("point success Game progress point submitted", next());
        Map<String, String> got = ArchiveRoutes.points.get(0);
        assertEquals("hero", got.get("user"));
        assertEquals("tutorial", got.get("point"));
        assertEquals("first step", got.get("pointdesc"));
        // The point carries the role id stored from the login's role report, not anything passed
        // to submitGameProgressPoint.
        assertEquals("1", got.get("roleid"));
        assertEquals(AdLogger.getToken(main), got.get("token"));
    }

    @Test
    public void emptyPointIsRefusedBeforeSending() {
        // No login here. The empty-point check runs before any login check, because the message
        // names the empty point rather than a missing login.
        OKJOYSDK.getInstance().submitGameProgressPoint(main, "", "");

        assertEquals("point failure Game progress point failed: point cannot be empty", next());
        assertTrue(ArchiveRoutes.points.isEmpty());
    }

    @Test
    public void uploadedArchiveDownloadsWithTheSameBytes() throws Exception {
        login();
        byte[] bytes = new byte[600];
        for (int i = 0; i < bytes.length; i++) {
            // The cast wraps, so the data is not a simple count: i = 40 gives 280, which is stored
            // as 24. The round trip must keep every such byte exactly.
            bytes[i] = (byte) (i * 7);
        }
        // An empty name is passed, and the download below still finds the archive for this user.
        OKJOYSDK.getInstance().archivesUpLoadFile(main, file("save.dat", bytes).getPath(), "");
        assertEquals("upload success Archive uploaded", next());

        String target = new File(main.getFilesDir(), "cloud/save.dat").getPath();
        // true asks for the file to be downloaded to target; the "cloud" subfolder does not exist
        // yet, and the final check shows the file is written there.
        OKJOYSDK.getInstance().archivesGetFile(main, true, target);

        assertEquals("get success Archive downloaded", next());
        assertEquals(target, fetched.getFilePath());
        // The address points at the test backend, so the download goes through the same server
        // that stored the upload.
        assertTrue(fetched.getAddress().startsWith(TestApp.server.baseUrl()));
        assertArrayEquals(bytes, Files.readAllBytes(new File(target).toPath()));
    }

    @Test
    public void addressOnlyWithoutDownload() throws Exception {
        login();
        OKJOYSDK.getInstance().archivesUpLoadFile(main, file("save.dat", new byte[]{1, 2, 3}).getPath(), "slot1");
        assertEquals("upload success Archive uploaded", next());
        // The given name reaches the saveFile route as its "filename" parameter.
        assertEquals("slot1", TestApp.server.lastParams.get("/Api/Normal/saveFile").get("filename"));

        // false asks only for the address, so the empty target path is never used.
        OKJOYSDK.getInstance().archivesGetFile(main, false, "");

        assertEquals("get success Archive address fetched", next());
        assertTrue(fetched.getAddress().startsWith(TestApp.server.baseUrl() + "/Api/Normal/archive/"));
        // Without a download no file path is reported, only the address under the archive route.
        assertNull(fetched.getFilePath());
    }

    @Test
    public void archivesNeedALogin() throws Exception {
        // Both archive calls fail on the login check before any request.
        OKJOYSDK.getInstance().archivesUpLoadFile(main, file("save.dat", new byte[]{1}).getPath(), "");
        assertEquals("upload failure Archive upload failed: not logged in", next());
        OKJOYSDK.getInstance().archivesGetFile(main, false, "");
        assertEquals("get failure Archive fetch failed: not logged in", next());
        // The server holds no archive, which confirms nothing was sent.
        assertTrue(ArchiveRoutes.archives.isEmpty());
    }

    @Test
    public void missingFileIsRefusedBeforeSending() {
        login();
        OKJOYSDK.getInstance().archivesUpLoadFile(main, new File(main.getFilesDir(), "none.dat").getPath(), "");

        // A path to a file that was never written is refused locally; the server stays empty.
        assertEquals("upload failure Archive upload failed: file does not exist", next());
        assertTrue(ArchiveRoutes.archives.isEmpty());
    }

    @Test
    public void serverRefusalReachesTheListeners() throws Exception {
        login();
        // The account is removed after login, so the client still counts as logged in and only the
        // server can refuse.
        LoginRoutes.accounts.remove("hero");
        OKJOYSDK.getInstance().archivesUpLoadFile(main, file("save.dat", new byte[]{1}).getPath(), "");
        // The server's code and message are put into the failure text as " code = 0 message = no
        // such user"; the expected strings must match this spacing exactly.
        assertEquals("upload failure Archive upload failed:  code = 0 message = no such user", next());
        OKJOYSDK.getInstance().archivesGetFile(main, true, new File(main.getFilesDir(), "got.dat").getPath());
        assertEquals("get failure Archive fetch failed:  code = 0 message = no such user", next());
    }

    @Test
    public void errorPageReplyFailsBothArchiveCalls() throws Exception {
        login();
        // An HTML body instead of the expected reply; both archive routes are pointed at it.
        BackendServer.Route errorPage = (p, r) -> new MockResponse().setBody("<html>Bad Gateway</html>");
        TestApp.server.route("/Api/Normal/saveFile", errorPage);
        TestApp.server.route("/Api/Normal/getFile", errorPage);
        OKJOYSDK.getInstance().archivesUpLoadFile(main, file("save.dat", new byte[]{1}).getPath(), "");
        // Only the prefix is checked: an unreadable reply gives code 100000, and the message after
        // it is not fixed by this test.
        assertTrue(next().startsWith("upload failure Archive upload failed:  code = 100000 message = "));
        OKJOYSDK.getInstance().archivesGetFile(main, false, "");
        assertTrue(next().startsWith("get failure Archive fetch failed:  code = 100000 message = "));
    }

    @Test
    public void userWithoutAnArchiveGetsAnEmptyAddress() {
        login();
        String target = new File(main.getFilesDir(), "got.dat").getPath();
        OKJOYSDK.getInstance().archivesGetFile(main, true, target);

        // This user never uploaded, so the server returns an empty address and the fetch fails
        // before downloading.
        assertEquals("get failure Archive fetch failed: download address is empty", next());
        // The target file must not be created on that failure.
        assertTrue(!new File(target).exists());
    }
}
