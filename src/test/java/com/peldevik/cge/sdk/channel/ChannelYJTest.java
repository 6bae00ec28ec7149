/*
 * Checks ChannelYJ on its own: parsing rejects an incomplete parameter object, and a paid purchase
 * reports success with the channel's order number through the callback.
 */
package com.peldevik.cge.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.peldevik.cge.sdk.api.CgeSdkCallback;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelYJTest {

    @After
    public void unpaid() {
        SFOnlineHelper.setPaidForTest(false);
    }

    @Test
    public void aMissingParameterFailsParsing() throws Exception {
        JSONObject params = new JSONObject("{\"gameId\":1,\"cpId\":2,\"isSupportSwitchAccount\":true,"
                + "\"isSupportRechargeHistory\":true,\"debugMode\":false}");

        // All of these keys are present, so the throw comes from a required key that the object
        // lacks.
        assertThrows(JSONException.class, () -> new ChannelYJ().onParseChannelParameters(params));
    }

    @Test
    public void aPaidPurchaseReportsTheChannelsOrderNumber() {
        List<Object[]> results = new ArrayList<>();
        ChannelYJ channel = new ChannelYJ();
        // A dynamic proxy records each callback's arguments; every interface method is void, so
        // the boolean returned by add is discarded.
        channel.setCallback((CgeSdkCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CgeSdkCallback.class}, (proxy, method, args) -> results.add(args)));
        Map<String, String> order = new HashMap<>();
        order.put("price", "600");
        order.put("custom", "custom-1");
        // Makes the channel's billing succeed; unpaid resets it after the test.
        SFOnlineHelper.setPaidForTest(true);

        // A null activity is enough for this channel's purchase path.
        channel.purchase(null, order);

        assertEquals(1, results.size());
        assertEquals("SUCCEED", results.get(0)[0].toString());
        String orderId = (String) results.get(0)[1];
        assertTrue(orderId, orderId.startsWith("yj") && orderId.length() > 2);
    }
}
