/*
 * The calls the stub server (StubServer, a stand-in for the app's servers) answers: one route per
 * host and path the app calls, each doing its work on the server's in-memory data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

final class Routes {

    private Routes() {
    }

    static void register(StubServer server) {
        server.route("news-api.example", "/api/users/login", Routes::login);
        server.route("news-api.example", "/api/users/update", Routes::updateUser);
    }

    /** Sign-in stand-in: the first login of a phone number registers it, later ones check the password. */
    private static Object login(Map<String, String> params, StubServer server) {
        String mobile = params.getOrDefault("mobile", "");
        String password = params.getOrDefault("password", "");
        if (mobile.isEmpty() || password.isEmpty()) {
            return StubServer.reply(422, "请输入手机号和密码", null);
        }
        JsonArray users = server.table("users");
        JsonObject user = find(users, "mobile", mobile);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", String.valueOf(users.size() + 1));
            user.addProperty("mobile", mobile);
            user.addProperty("password", password);
            user.addProperty("username", mobile);
            user.addProperty("nick_name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
            user.addProperty("avatar_url", "http://news-api.example/images/avatar.png");
            users.add(user);
        } else if (!user.get("password").getAsString().equals(password)) {
            return StubServer.reply(401, "密码错误", null);
        }
        user.addProperty("token", UUID.randomUUID().toString());
        JsonObject data = user.deepCopy();
        data.remove("password");
        return StubServer.ok(data);
    }

    private static Object updateUser(Map<String, String> params, StubServer server) {
        JsonObject user = signedIn(params, server);
        if (user == null) {
            return StubServer.reply(401, "请先登录", null);
        }
        String nickName = params.getOrDefault("nick_name", "").trim();
        if (nickName.isEmpty()) {
            return StubServer.reply(422, "请输入昵称", null);
        }
        user.addProperty("nick_name", nickName);
        return StubServer.ok(null);
    }

    /** The user whose token the call sends, or null. */
    static JsonObject signedIn(Map<String, String> params, StubServer server) {
        String token = params.get("token");
        return token == null || token.isEmpty() ? null : find(server.table("users"), "token", token);
    }

    /** The first row whose field has this value, or null. */
    static JsonObject find(JsonArray rows, String field, String value) {
        for (JsonElement row : rows) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }
}
