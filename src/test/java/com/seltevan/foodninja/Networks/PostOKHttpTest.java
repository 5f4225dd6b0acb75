/*
 * Checks how PostOKHttp picks the HTTP method and the credential header, and what postHttp
 * returns, by pointing it at a local HttpServer. setUp stops the Backend server and binds its own
 * on the port of API_HOST. Its handler writes each request into seen, and each test then compares
 * that to what it expects. Every request answers the same small JSON body, with a 403 status for
 * paths ending in "denied" and 200 otherwise, so the status alone decides what postHttp returns.
 */
package com.seltevan.foodninja.Networks;

import android.content.Context;
import android.net.Uri;

import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PostOKHttpTest {
    /**
     * The application context from Robolectric; every test reads API_HOST and the user preferences
     * through it.
     */
    private Context context;
    /**
     * Made anew in each setUp and stopped in tearDown, so each test gets a fresh server on the
     * same port.
     */
    private HttpServer server;
    // what the server saw: method, header, body
    private String seen;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        UserSharedPreferences.getInstance(context).clearData();
        // the test's own server takes the backend stand-in's place at API_HOST
        backend.Backend.stop();
        Uri host = Uri.parse(context.getString(R.string.API_HOST));
        // A backlog of 0 lets the system pick its default queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", host.getPort()), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // getFirst gives null for an absent header, and string concatenation turns it into the
            // word "null", so a call with no credentials reads "POST null null {...}".
            seen = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Authorization")
                    + " " + exchange.getRequestHeaders().getFirst("X-Authorization-Token") + " " + body;
            byte[] answer = "{\"resultCode\":0}".getBytes(StandardCharsets.UTF_8);
            // Both statuses send the same JSON body, so the denied test shows that postHttp looks
            // at the status and not at the body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("denied") ? 403 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the socket at once, so the next setUp can bind the same port again.
        server.stop(0);
    }

    @Test
    public void methodFollowsBodyAndPutFlag() {
        // postHttp runs the request on the test thread and returns the response body, so seen is
        // already set when the next assertion runs.
        assertEquals("{\"resultCode\":0}", new PostOKHttp(context, "a", "{\"k\":1}", false).postHttp());
        assertEquals("POST null null {\"k\":1}", seen);
        new PostOKHttp(context, "a", "{\"k\":2}", false, true).postHttp();
        assertEquals("PUT null null {\"k\":2}", seen);
        // The three-argument form has no body, so the request is a GET and seen ends with a space
        // followed by an empty body.
        new PostOKHttp(context, "a", false).postHttp();
        assertEquals("GET null null ", seen);
    }

    @Test
    public void tokenGoesUnderTheHeaderOfTheLoginType() {
        UserSharedPreferences preferences = UserSharedPreferences.getInstance(context);
        // The stored token is sent exactly as stored, "Basic " prefix included.
        preferences.saveStringData("NINJA_TOKEN", "Basic abc");
        preferences.saveStringData("LOGIN_TYPE", "PHONE");
        new PostOKHttp(context, "a", true).postHttp();
        assertEquals("GET Basic abc null ", seen);
        preferences.saveStringData("NINJA_TOKEN", "idtoken-x");
        // With ANONYMOUS, the same kind of stored token goes into X-Authorization-Token, and
        // Authorization is left out.
        preferences.saveStringData("LOGIN_TYPE", "ANONYMOUS");
        new PostOKHttp(context, "a", "{}", true).postHttp();
        assertEquals("POST null idtoken-x {}", seen);
    }

    @Test
    public void failedStatusGivesAccessDenied() {
        // The path "denied" makes the handler answer 403, and postHttp returns "ACCESS_DENIED" in
        // place of the body.
        assertEquals("ACCESS_DENIED", new PostOKHttp(context, "denied", false).postHttp());
    }
}
