package com.elvivel.instacleanerpro;

import android.content.Context;

import com.belvavex.instapi.InstaService;
import com.belvavex.instapi.entities.InstaUserInfo;
import com.belvavex.instapi.parameters.UnLikeParameters;
import com.belvavex.instapi.parameters.UnfollowParameters;
import com.belvavex.instapi.signing.RequestSigner;
import com.elvivel.instacleanerpro.util.HmacSigner;
import com.elvivel.instacleanerpro.util.RateManager;
import com.elvivel.instacleanerpro.util.UserInfoStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final InstaUserInfo user = new InstaUserInfo();

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        user.setUserid(1000);
        user.setCookie("sessionid=s1; csrftoken=t1");
        InstaService.getInstance().setUserInfo(user);
    }

    @Test
    public void requestsCarryTheCookiesCsrftoken() {
        assertEquals("t1", new UnfollowParameters(user, "2001").get_csrftoken());
        assertEquals("t1", new UnLikeParameters(user, "3001", "2001").get_csrftoken());
        assertEquals("3001_2001", new UnLikeParameters(user, "3001", "2001").getMedia_id());
        // A cookie with no csrftoken pair gives an empty token, not null, in both parameter types.
        assertEquals("", new UnfollowParameters(user, "2001").getCsrftoken("sessionid=s1"));
        assertEquals("", new UnLikeParameters(user, "3001", "2001").getCsrftoken("sessionid=s1"));
    }

    @Test
    public void userInfoStoreKeepsTheUserUntilItsCookieIsCleared() {
        UserInfoStore store = UserInfoStore.getInstance();
        assertTrue(store.isLoggedOut(context));
        store.saveUserInfo(context);
        // Clearing the in-memory user shows that applyUserInfo restores it from what saveUserInfo
        // stored, not from the singleton.
        InstaService.getInstance().setUserInfo(null);
        assertFalse(store.isLoggedOut(context));
        store.applyUserInfo(context);
        assertEquals(1000, InstaService.getInstance().getUserInfo().getUserid());
        store.clearCookie(context);
        assertTrue(store.isLoggedOut(context));
    }

    @Test
    @Config(instrumentedPackages = "com.elvivel.instacleanerpro.util") // its clock is Robolectric's
    public void rateVersionIsStoredOnlyMoreThanTenSecondsAfterRecordTime() {
        RateManager rate = RateManager.getInstance();
        rate.recordTime();
        // 9 s after recordTime is not more than 10 s, so nothing is stored and the version still
        // reads as changed. Another 2 s makes 11 s, and the store goes through.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
        rate.storeVersionIfElapsed(context);
        assertTrue(rate.hasVersionChanged(context));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        rate.storeVersionIfElapsed(context);
        assertFalse(rate.hasVersionChanged(context));
    }

    @Test
    public void signaturesAreLowercaseHexHmacSha256() throws Exception {
        // Bytes 0, -1 and 10 give 00, ff and 0a, so a negative byte must not be sign-extended and
        // a small one must keep its leading zero.
        assertEquals("00ff0a", HmacSigner.toHex(new byte[]{0, -1, 10}));
        assertEquals("00ff0a", RequestSigner.toHex(new byte[]{0, -1, 10}));
        // 64 hex digits are the 32 bytes of an HMAC-SHA256.
        assertTrue(HmacSigner.signRequest("data").matches("[0-9a-f]{64}"));
        String data = "{\"user_id\":\"2001\"}";
        // A signed body is the hex HMAC, a dot, then the data itself; ApiServer.signedBody splits
        // it at the first dot and checks it.
        assertEquals(RequestSigner.hmacSha256(data) + "." + data, RequestSigner.sign(data));
        assertTrue(RequestSigner.hmacSha256(data).matches("[0-9a-f]{64}"));
    }
}
