package com.obraren.sceneadsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import com.obraren.sceneadsdk.encode.RSAUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Collections;

import javax.crypto.Cipher;

import stubserver.StubServer;
import unnamed.SceneSharedPreference;

/** App key getters, the stored key pairs and their RSA decryption. */
@RunWith(RobolectricTestRunner.class)
public class SceneAdParamsTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SceneAdParams init(SceneAdParams params) {
        SceneAdSdk.init(app, params);
        return params;
    }

    /** Without an explicit key, the mobvista key is index APP_KEY of its list, the id index APP_ID. */
    @Test
    public void mobvistaKeyComesFromIndexOneOfItsList() {
        SceneAdParams params = init(SceneAdParams.builder().build());
        params.setAppKeysByAdSource("mobvista", "mid", "mkey");

        assertEquals("mkey", params.getMobvistaAppKey());
        assertEquals("mid", params.getMobvistaAppId());
    }

    /** An explicit key wins; null or "" reads the list at the index; a short or absent list gives the explicit value. */
    @Test
    public void explicitKeyWinsElseTheListAtTheIndex() {
        SceneAdParams params = init(SceneAdParams.builder().sigmobAppKey("explicit").wangMaiApptoken("").build());
        params.setAppKeysByAdSource("Sigmob", "sid", "skey");
        params.setAppKeysByAdSource("WangMai", "wkey", "wtoken");
        params.setAppKeysByAdSource("TopOn", "only-id");

        assertEquals("explicit", params.getSigmobAppKey());
        assertEquals("sid", params.getSigmobAppId());
        assertEquals("wtoken", params.getWangMaiApptoken());
        assertEquals("only-id", params.getTopOnAppId());
        assertNull(params.getTopOnAppKey());
        assertNull(params.getKuaiShouAppId());
    }

    /** RSA decryption works block by block for a real key pair and gives null for any wrong key or data. */
    @Test
    public void rsaDecryptsBlockwiseAndGivesNullOnFailure() throws Exception {
        KeyPair pair = newKeyPair();
        KeyPair other = newKeyPair();
        String text = "{\"appId\":\"广告应用-1\",\"appKey\":\"" + String.join("", Collections.nCopies(200, "k")) + "\",\"appSecret\":\"s\"}";
        String cipherText = encrypt(pair, text);
        String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);

        assertEquals(text, RSAUtils.decryptByPrivate(cipherText, privateKey));
        assertNull(RSAUtils.decryptByPrivate(cipherText,
                Base64.encodeToString(other.getPrivate().getEncoded(), Base64.NO_WRAP)));
        assertNull(RSAUtils.decryptByPrivate(cipherText, "YOUR_RSA_PRIVATE_KEY"));
        assertNull(RSAUtils.decryptByPrivate("not base64 !", privateKey));
        assertNull(RSAUtils.decryptByPrivate(null, privateKey));
    }

    /** With the placeholder key, stored pairs (valid or malformed) load nothing and nothing throws. */
    @Test
    public void storedPairsLoadNothingWithThePlaceholderKey() throws Exception {
        String pairs = new JSONObject().put("GDT", encrypt(newKeyPair(), "{\"appId\":\"gdt\"}")).put("CSJ", "").toString();
        SceneSharedPreference.getInstance(app).setAppKeyPairs(pairs);

        SceneAdParams params = init(SceneAdParams.builder().build());
        assertNull(params.getKeysByAdSource("GDT"));
        assertNull(params.getKeysByAdSource("CSJ"));
        assertNull(params.getGdtAppId());

        SceneSharedPreference.getInstance(app).setAppKeyPairs("{not json");
        params.loadPairsFromSP();
        assertEquals(0, params.getMAppKeys().size());
    }

    /** A decrypted pair fills all three indexes; a source with local keys keeps them (local wins). */
    @Test
    public void decryptedPairLoadsUnlessTheSourceHasLocalKeys() throws Exception {
        SceneAdParams params = init(SceneAdParams.builder().build());
        params.setAppKeysByAdSource("CSJ", "local-id");
        Method load = SceneAdParams.class.getDeclaredMethod("loadDynamicIdFromJson", String.class, String.class);
        load.setAccessible(true);

        load.invoke(params, "GDT", "{\"appId\":\"gdt-id\",\"appKey\":\"gdt-key\"}");
        load.invoke(params, "CSJ", "{\"appId\":\"remote-id\"}");
        load.invoke(params, "Plb", "broken");

        assertEquals(Arrays.asList("gdt-id", "gdt-key", ""), params.getKeysByAdSource("GDT"));
        assertEquals("gdt-id", params.getGdtAppId());
        assertEquals("local-id", params.getCsjAppId());
        assertNull(params.getKeysByAdSource("Plb"));
    }

    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    /** Encrypts in 117-byte blocks (1024-bit key, PKCS#1 v1.5), as the server side would. */
    private static String encrypt(KeyPair pair, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < plain.length; offset += 117) {
            out.write(cipher.doFinal(plain, offset, Math.min(117, plain.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
