// Stands in for the services the React Native plug-ins call: the track service (track_api), the
// upload service of SelreRoNetworkingManager and the SDK service's app-key check (yxsdk_api).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static stubs.server.RestServer.fail;
import static stubs.server.RestServer.ok;
import static stubs.server.Store.str;

/** Track uploads are kept in "trackLogs" and "anyTracks"; uploaded files in the store's files. */
public class RnServicesApi {
    private final Store store;

    RnServicesApi(Store store) {
        this.store = store;
    }

    void register(RestServer r) {
        r.route("/track/userActiveLog/upload", req -> keep(req, "trackLogs", "userLoginLog"));
        r.route("/track/anyTrack/upload", req -> keep(req, "anyTracks", "logs"));
        // multipart: each file part is stored; the answer is the stored files' addresses
        r.route("/MobileBusiness/FileUploadService/api/upload", req -> {
            JsonArray urls = new JsonArray();
            for (Map.Entry<String, RestServer.Part> p : req.parts().entrySet()) {
                if (p.getValue().filename != null) urls.add(r.fileUrl(store.putFile(p.getValue().filename, p.getValue().bytes)));
            }
            if (urls.size() == 0) req.status = 400;
            return urls;
        });
        // a key is valid when the app store knows an app of that key
        r.route("/yxsdk/app/check", req -> {
            JsonObject data = new JsonObject();
            boolean valid = false;
            synchronized (store) {
                for (JsonElement v : store.list("appVersions")) {
                    valid |= String.valueOf(req.param("appKey")).equals(str(v.getAsJsonObject(), "appKey"));
                }
            }
            data.addProperty("valid", valid);
            return ok(data);
        });
    }

    private Object keep(RestServer.Req req, String list, String required) {
        JsonElement body = req.json();
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has(required)) {
            req.status = 400;
            return fail(400, required + " is required");
        }
        synchronized (store) {
            store.list(list).add(body);
        }
        return ok(null);
    }
}
