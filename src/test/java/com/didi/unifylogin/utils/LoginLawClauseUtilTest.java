package com.didi.unifylogin.utils;

import static org.junit.Assert.assertEquals;

import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.api.LoginInitParam;
import com.didi.unifylogin.api.LoginManager;
import com.didi.unifylogin.config.LawClauseData;
import com.didi.unifylogin.store.LoginStore;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The agreements that the login button's clause asks for: by login type and the optional clauses' box. */
@RunWith(RobolectricTestRunner.class)
public class LoginLawClauseUtilTest {

    @Test
    public void scenesFollowLoginTypeAndTheOptionalBox() {
        LoginConfig.getInstance().setTermsLink(0, "https://law.example/terms", "terms")
                .setOneKeyTermsLink(0, "https://law.example/pis", "pis");
        LoginInitParam param = new LoginInitParam(1);
        param.optionalClauseList = Collections.singletonList(
                new LawClauseData("ads", -1, "https://law.example/ads", "opt_ads"));
        LoginManager.init(RuntimeEnvironment.getApplication(), param);
        LoginLawClauseUtil util = LoginLawClauseUtil.INSTANCE;

        LoginStore.getInstance().setOptionalLawChecked(false);
        assertEquals("[\"terms\"]", util.getSceneArray(false, true).toString());
        LoginStore.getInstance().setOptionalLawChecked(true);
        assertEquals("[\"terms\",\"opt_ads\"]", util.getSceneArray(false, true).toString());
        // optional clauses only where the page shows them
        assertEquals("[\"terms\"]", util.getSceneArray(false, false).toString());
        // a one-key login adds the data sharing agreement (no carrier without a prefetched phone)
        assertEquals("[\"terms\",\"pis\"]", util.getSceneArray(true, false).toString());
        LoginStore.getInstance().setOptionalLawChecked(false);
    }
}
