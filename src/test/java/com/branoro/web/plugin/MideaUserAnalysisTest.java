package com.branoro.web.plugin;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.milelix.Wait;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page's analytics report goes through IMop to the operation platform's upload (its own JVM: the upload thread lives once per process). */
@RunWith(RobolectricTestRunner.class)
public class MideaUserAnalysisTest extends PageTest {
    @Test
    public void userAnalysisReachesTheOperationPlatform() throws Exception {
        send("MideaUserAnalysis", "upLoadUserAnalysisData", new JSONObject().put("action_type", "pv").put("identifier", "zqxjkvbw"));
        String sent = "";
        for (long end = Wait.deadline(); !sent.contains("zqxjkvbw") && Wait.before(end); ) {
            Thread.sleep(50);
            sent = backend.store().list("mopMsgs").toString();
            for (JsonElement id : backend.store().list("mopBatches")) { // Snappy files: a lone word stays literal
                sent += new String(backend.store().file(id.getAsString()), "ISO-8859-1");
            }
        }
        assertTrue(sent, sent.contains("zqxjkvbw"));
    }
}
