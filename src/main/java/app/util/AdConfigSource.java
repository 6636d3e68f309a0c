/*
 * Pairs a typed JSON message dispatcher with the executor it runs on.
 */
package app.util;

import java.util.concurrent.Executor;

import org.json.JSONObject;

public interface AdConfigSource {
	boolean dispatch(String messageType, JSONObject messageData);

	Executor getExecutor();
}
