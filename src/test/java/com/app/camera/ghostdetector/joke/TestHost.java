/*
 * Fake Volley Network for the tests, together with helpers. install puts a queue over a new
 * TestHost into AppController, so it must run after the Application exists and before the code
 * under test sends requests. performRequest runs on Volley's network threads, which is why it and
 * the counter accessor are synchronized. sign fakes the package signature, and waitFor polls while
 * idling the main looper so that responses get delivered.
 */
package com.app.camera.ghostdetector.joke;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.app.camera.ghostdetector.joke.model.AppController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

// The host's part in the tests: the installer's signature, and the servers behind the app's
// Volley queue (answers by a part of the request's address; anything else fails as offline).
public class TestHost implements com.android.volley.Network {
	/**
	 * Checked in insertion order, so when several keys occur in one URL, the key put first wins.
	 */
	final Map<String, String> answers = new LinkedHashMap<String, String>();
	int requests;
	Request<?> last;
	final List<String> urls = new ArrayList<String>();

	@Override
	public synchronized NetworkResponse performRequest(Request<?> request) throws VolleyError {
		requests++;
		last = request;
		urls.add(request.getUrl());
		for (Map.Entry<String, String> answer : answers.entrySet()) {
			// String.valueOf turns a null URL into "null", which the key "null" then matches.
			if (String.valueOf(request.getUrl()).contains(answer.getKey())) {
				// The body is the answer text's bytes in the platform charset, returned with
				// Volley's default success status.
				return new NetworkResponse(answer.getValue().getBytes());
			}
		}
		throw new NoConnectionError();
	}

	synchronized int requests() {
		return requests;
	}

	static TestHost install() throws Exception {
		TestHost host = new TestHost();
		RequestQueue queue = new RequestQueue(new NoCache(), host);
		// start launches Volley's dispatcher threads, so responses arrive asynchronously and the
		// tests wait with waitFor.
		queue.start();
		Field field = AppController.class.getDeclaredField("mRequestQueue");
		field.setAccessible(true);
		// This replaces the queue that getRequestQueue would otherwise create lazily; getInstance
		// must already be non-null.
		field.set(AppController.getInstance(), queue);
		return host;
	}

	static byte[] sign() {
		Context app = RuntimeEnvironment.getApplication();
		Signature signature = new Signature("0123456789abcdef");
		// The package's signatures are replaced, so the app reads this one signature when it
		// inspects its own package.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { signature };
		return signature.toByteArray();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls for up to 10 s of real time, idling the main looper between checks; on timeout it
		// returns silently, and the caller's assertions then fail.
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.call() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
