// Stands in for the video platform's PTZ service (YsyLiveActivity.controlByService under the "host"
// extra): moves a project's stored camera by one step per command.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.Store.str;

/**
 * Seed "ivsProjects": [{projectId, members (uids), devices [{deviceId, deviceName, deviceSerial,
 * channelNo, sourceType, controllable, pan, tilt, zoom}]}]. POST /ivs/api/ptz/projects/{projectId}/devices/{deviceId}
 * with "Authorization: Bearer {user center token}" and {sourceType, cmd, speed}; answers
 * {returnCode (0 done), errorString}.
 */
public class IvsApi {
    private final Store store;

    IvsApi(Store store) {
        this.store = store;
    }

    void register(RestServer r) {
        r.route("/ivs/api/ptz/projects/*", req -> {
            String[] p = req.path.split("/"); // "", ivs, api, ptz, projects, {projectId}, devices, {deviceId}
            String auth = req.header("Authorization");
            Store.Login l = store.loginOf(auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null);
            if (l == null) return answer(401, "token is not valid");
            if (p.length != 8 || !"devices".equals(p[6])) return answer(404, "no such endpoint: " + req.path);
            JsonObject project = null;
            for (JsonElement e : store.list("ivsProjects")) {
                if (p[5].equals(str(e.getAsJsonObject(), "projectId"))) project = e.getAsJsonObject();
            }
            if (project == null) return answer(404, "no such project: " + p[5]);
            if (!project.getAsJsonArray("members").toString().contains("\"" + l.uid + "\"")) return answer(403, "not a member of " + p[5]);
            JsonObject body = req.json() != null && req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
            String cmd = String.valueOf(str(body, "cmd"));
            synchronized (store) {
                for (JsonElement e : project.getAsJsonArray("devices")) {
                    JsonObject d = e.getAsJsonObject();
                    if (!p[7].equals(str(d, "deviceId"))) continue;
                    if (!d.get("controllable").getAsBoolean()) return answer(403, "device cannot be controlled");
                    String axis = cmd.startsWith("ZOOM_") ? "zoom" : cmd.equals("UP") || cmd.equals("DOWN") ? "tilt" : cmd.equals("LEFT") || cmd.equals("RIGHT") ? "pan" : null;
                    if (axis == null) return answer(400, "unknown cmd: " + cmd);
                    int step = cmd.equals("DOWN") || cmd.equals("LEFT") || cmd.equals("ZOOM_OUT") ? -1 : 1;
                    d.addProperty(axis, d.get(axis).getAsInt() + step);
                    return answer(0, "");
                }
            }
            return answer(404, "no such device: " + p[7]);
        });
    }

    private static JsonObject answer(int code, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("returnCode", code);
        o.addProperty("errorString", error);
        return o;
    }
}
