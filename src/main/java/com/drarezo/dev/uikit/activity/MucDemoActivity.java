/*
 * Demo screen for MucSdk with three actions: showing the current access token in a toast, fetching
 * the user's details and rendering them as JSON in the text view, and displaying a fixed
 * service-host listing.
 */
package com.drarezo.dev.uikit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.callback.MucUserInfoCallback;
import com.drarezo.muc.api.model.UserDetail;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;

public class MucDemoActivity extends McBaseActivity {
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muc_demo);
        // The text view is the shared output for both getUserInfo and getServiceInfo, so each call
        // replaces what the other wrote.
        text = findViewById(R.id.text);
    }

    public void getToken(View view) {
        // Whatever accessToken() returns is toasted as is, with no check for an empty token.
        ToastUtils.showShort(this, MucSdk.accessToken());
    }

    public void getUserInfo(View view) {
        // The request reports back through the callback: on success the UserDetail is serialised
        // with Gson into the text view, and on error only a toast with the exception message
        // appears, leaving the previous text in place.
        MucSdk.getInstance().getUserInfo(new MucUserInfoCallback() {
            @Override
            public void success(UserDetail userDetail) {
                text.setText(new Gson().toJson(userDetail));
            }

            @Override
            public void error(Throwable throwable) {
                ToastUtils.showShort(MucDemoActivity.this, throwable.getMessage());
            }
        });
    }

    public void getServiceInfo(View view) {
        // The listing is a constant JSON literal rather than anything read from MucSdk, so it
        // never changes with the current configuration.
        text.setText("[\n" +
                "    {\n" +
                "      \"code\": \"imm_api_host\",\n" +
                "      \"value\": {\n" +
                "        \"url\": \"https://chat.example/imm-api\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"code\": \"mam_api_host\",\n" +
                "      \"value\": {\n" +
                "        \"url\": \"https://chat.example/mam-api\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"code\": \"mpm_api_host\",\n" +
                "      \"value\": {\n" +
                "        \"url\": \"https://portal.example/mpm-api\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"code\": \"im_server\",\n" +
                "      \"value\": {\n" +
                "        \"url\": \"chat.example:8152\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"code\": \"vncrepeaters\",\n" +
                "      \"value\": {\n" +
                "        \"url\": \"203.0.113.48:80\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"code\": \"filter_imfile_server\",\n" +
                "      \"value\": [\n" +
                "        {\n" +
                "          \"url\": \"chat.example:6101\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"url\": \"chat.example:6102\"\n" +
                "        }\n" +
                "      ]\n" +
                "    }\n" +
                "  ]");
    }
}
