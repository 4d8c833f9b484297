// Stands in for the translation service (TranslateRestClient under translate_api): a phrase-book
// translator over the seed's phrases, and the list of target languages.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.server.RestServer.fail;
import static stubs.server.RestServer.ok;
import static stubs.server.Store.str;

/**
 * Seed "translate": "languages" [{type (code), entype (name)}] and "phrases", each one object of
 * language code -> text. A text is translated by replacing each phrase of another language
 * (longest first, ignoring case, latin ones as whole words) with the target's; a text without any
 * known phrase fails.
 */
public class TranslateApi {
    private final Store store;

    TranslateApi(Store store) {
        this.store = store;
    }

    void register(RestServer r) {
        r.route("/getSupportLan", req -> r.withLogin(req, (l, u) -> ok(store.seed.getAsJsonObject("translate").get("languages"))));
        r.route("/getTransRes", req -> r.withLogin(req, (l, u) -> {
            JsonObject q = req.json().getAsJsonObject();
            String text = str(q, "body"), target = str(q, "targetLanguage");
            if (text == null || target == null) return fail(400, "body and targetLanguage are required");
            Map<String, String> book = new TreeMap<>(String.CASE_INSENSITIVE_ORDER); // phrase -> its form in target
            for (JsonElement e : store.seed.getAsJsonObject("translate").getAsJsonArray("phrases")) {
                JsonObject p = e.getAsJsonObject();
                if (p.has(target)) for (Map.Entry<String, JsonElement> f : p.entrySet()) if (!f.getKey().equals(target)) book.put(f.getValue().getAsString(), str(p, target));
            }
            StringBuilder alt = new StringBuilder("(?!)");
            book.keySet().stream().sorted((a, b) -> b.length() - a.length()).forEach(k -> {
                String w = k.matches("[\\w ]+") ? "\\b" : "";
                alt.append('|').append(w).append(Pattern.quote(k)).append(w);
            });
            Matcher m = Pattern.compile(alt.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text);
            StringBuilder out = new StringBuilder();
            boolean found = false;
            while (m.find()) {
                found = true;
                m.appendReplacement(out, Matcher.quoteReplacement(book.getOrDefault(m.group(), m.group())));
            }
            m.appendTail(out);
            if (!found) return fail(404, "no known phrase to translate into " + target);
            return ok(Collections.singletonMap("translated", out.toString()));
        }));
    }
}
