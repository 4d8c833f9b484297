/*
 * Reports failed star-group requests on the GroupFragment through showTips with the value 3. Coded
 * errors show the server description; other errors first go to the base handler, then show a fixed
 * star-failure message.
 */
package com.drarezo.session.fragment;

import com.drarezo.im.api.exception.ImExceptionConsumer;
import com.drarezo.mobile.sdk.R;

class StarGroupErrorConsumer extends ImExceptionConsumer {
    final GroupFragment fragment;

    StarGroupErrorConsumer(GroupFragment groupFragment) {
        this.fragment = groupFragment;
    }

    @Override
    public void onError(String code, String desc) {
        fragment.showTips(3, desc);
    }

    @Override
    public void onOtherError(Throwable throwable) {
        super.onOtherError(throwable);
        fragment.showTips(3, fragment.getString(R.string.p_session_star_group_failed));;
    }
}
