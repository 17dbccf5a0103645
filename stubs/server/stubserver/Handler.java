// Stand-in for the shop server: one endpoint's code, registered by path with StubServer.on.
package stubserver;

import org.json.JSONException;

/** Returns the body to send: usually StubServer.ok(data); a Raw for bytes; any other JSON as is. */
public interface Handler {
    Object handle(Req r) throws Refusal, JSONException;
}
