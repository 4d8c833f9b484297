// Stands in for the app store's feedback service (MapRestClient.addFeedback under mam_api): keeps the
// signed-in user's text and attached images.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static stubs.server.RestServer.fail;
import static stubs.server.RestServer.ok;
import static stubs.server.Store.str;

/** Each feedback is stored in "feedbacks" as {id, empId, content, images (file ids), createTime}. */
public class FeedbackApi {
    private final Store store;

    FeedbackApi(Store store) {
        this.store = store;
    }

    void register(RestServer r) {
        r.route("/app/feedback/addFeedback", req -> {
            Store.Login l = store.loginOf(req.header("accessToken"));
            JsonObject u = l == null ? null : store.user(l.uid);
            if (u == null) return fail(MucApi.TOKEN_EXPIRED, "access token expired");
            Map<String, RestServer.Part> parts = req.parts();
            RestServer.Part content = parts.get("content");
            if (content == null || content.bytes.length == 0) return fail(400, "content is empty");
            JsonObject f = new JsonObject();
            f.addProperty("id", store.newId("fb"));
            f.addProperty("empId", str(u, "empId"));
            f.addProperty("content", new String(content.bytes, StandardCharsets.UTF_8));
            JsonArray images = new JsonArray();
            for (RestServer.Part p : parts.values()) {
                if (p.filename != null) images.add(store.putFile(p.filename, p.bytes));
            }
            f.add("images", images);
            f.addProperty("createTime", System.currentTimeMillis());
            synchronized (store) {
                store.list("feedbacks").add(f);
            }
            return ok(null);
        });
    }
}
