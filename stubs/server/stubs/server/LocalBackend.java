// Stands in for the app's servers: one local process on 127.0.0.1 with the REST services (user
// center, app store, sysconfig ...) on one HTTP port, the IM message server and the file server
// (imfile v5) on TCP ports.
package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Starts the local backend: {@link RestServer} (REST, every service under one port) and
 * {@link ImServer} (IM frames), both on the data of one {@link Store} loaded from seed.json.
 * Tests call {@code new LocalBackend().start(restPort, imPort, filePort)}; {@code main} takes the
 * ports from the app's settings file (muc_api's port, im_msg_port, im_file_v5_port).
 */
public class LocalBackend {
    public static final String SETTINGS = "src/main/assets/app_config.properties";
    public static final String SEED = "stubs/server/seed.json";

    private Store store;
    private RestServer rest;
    private ImServer im;
    private FileServer files;

    public Store store() {
        return store;
    }

    public RestServer rest() {
        return rest;
    }

    public ImServer im() {
        return im;
    }

    /**
     * Starts the servers on 127.0.0.1; port 0 picks a free port (see restPort()/imPort()/filePort()).
     * Files uploaded over the file server or REST are kept by the Store and served at GET /files/{id}.
     */
    public LocalBackend start(int restPort, int imPort, int filePort) throws Exception {
        Properties settings = settings();
        store = Store.load(file(System.getProperty("backend.seed", SEED)), settings.getProperty("sid_delimiter", "|"));
        rest = new RestServer(store, restPort);
        im = new ImServer(store, imPort);
        files = new FileServer(store, filePort);
        return this;
    }

    public int restPort() {
        return rest.port();
    }

    public int imPort() {
        return im.port();
    }

    public int filePort() {
        return files.port();
    }

    public void stop() {
        if (rest != null) rest.stop();
        if (im != null) im.stop();
        if (files != null) files.stop();
    }

    /** The app's settings file, found from the working directory or a parent of it. */
    public static Properties settings() throws Exception {
        Properties p = new Properties();
        File f = file(SETTINGS);
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    static File file(String path) {
        File f = new File(path);
        if (f.isAbsolute()) return f;
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File c = new File(dir, path);
            if (c.exists()) return c;
        }
        return f;
    }

    public static void main(String[] args) throws Exception {
        Properties s = settings();
        int restPort = URI.create(s.getProperty("muc_api", "http://127.0.0.1:18080/")).getPort();
        int imPort = Integer.parseInt(s.getProperty("im_msg_port", "18081").trim());
        int filePort = Integer.parseInt(s.getProperty("im_file_v5_port", "18082").trim());
        LocalBackend b = new LocalBackend().start(restPort, imPort, filePort);
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        System.out.println("local backend: REST http://127.0.0.1:" + b.restPort() + "/ IM 127.0.0.1:" + b.imPort()
                + " file 127.0.0.1:" + b.filePort());
        Thread.currentThread().join();
    }
}
