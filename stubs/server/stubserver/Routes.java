/*
 * The calls the stub server (StubServer, a stand-in for the app's servers) answers: one route per
 * host and path the app calls, each doing its work on the server's in-memory data.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

final class Routes {

    private Routes() {
    }

    static void register(StubServer server) {
        server.route("news-api.example", "/api/users/login", Routes::login);
        server.route("news-api.example", "/api/users/update", Routes::updateUser);

        server.route("www.portal-site.example", "/api/articles/info", Routes::articleInfo);
        server.route("api.example", "/api/contents/info", Routes::articleInfo);
        server.route("www.portal-site.example", "/h5/article", Routes::articlePage);
        server.route("news-api.example", "/api/comments/list", Routes::comments);
        server.route("news-api.example", "/api/comments/create",
                (p, s) -> addComment(p.get("content_id"), p, s));
        server.route("www.portal-site.example", "/api/comments/create", (p, s) -> addComment(p.get("id"), p, s));
        server.route("api.example", "/api/comments/create", (p, s) -> addComment(p.get("id"), p, s));
        server.route("www.portal-site.example", "/api/comments/likes/create", Routes::likeComment);
        server.route("www.newsportal.example", "/api/comments/likes/create", Routes::likeComment);
        server.route("news-api.example", "/api/favorites/create", (p, s) -> favorite(true, p, s));
        server.route("news-api.example", "/api/favorites/delete", (p, s) -> favorite(false, p, s));

        server.route("*", "/api/articles", Routes::articles);
        server.route("*", "/api/categories", Routes::categories);
        server.route("*", "/api/videos", Routes::videos);
        server.route("*", "/api/categories/info", Routes::categoryInfo);
        server.route("www.district-portal.example", "/api/consults/search", Routes::searchConsults);
        server.route("portal.example", "/api/consults/create", Routes::addConsult);

        server.route("www.portal.example", "/api/links", Routes::links);
        server.route("www.portal.example", "/h5/page", Routes::servicePage);
        server.route("www.media-portal.example", "/h5/live", Routes::livePage);

        server.route("portal.example", "/api/videos/info", (p, s) -> {
            JsonObject live = find(s.table("lives"), "id", p.getOrDefault("id", ""));
            return live == null ? StubServer.reply(404, "直播不存在", null) : StubServer.ok(live);
        });
        server.route("tvapp.example", "/api/tt_live.php", (p, s) -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "1");
            reply.add("result", s.table("nntv"));
            return reply;
        });
        server.route("cms.example", "/api/favorites/exist", Routes::favoriteExists);
        server.route("cms.example", "/api/favorites/create", (p, s) -> favorite(true, p, s));
        server.route("cms.example", "/api/favorites/delete", (p, s) -> favorite(false, p, s));
        server.route("portal.example", "/api/likes/create", Routes::like);
        server.route("cms.example", "/api/comments/list",
                (p, s) -> StubServer.ok(page(chat(p.get("content_id"), 0, s), p, 10)));
        server.route("cms.example", "/api/comments/owns", Routes::newChat);
        server.route("comments.example", "/api/comments/owns", Routes::newChat);
        server.route("portal.example", "/api/comments/create", (p, s) -> addComment(p.get("id"), p, s));
        server.route("cms.example", "/api/comments/create", (p, s) -> addComment(p.get("content_id"), p, s));
        server.route("cms.example", "/api/files/upload", Routes::upload);
        server.route("media.example", "/epg/*", Routes::programmeGuide);
        server.route("mediaapi.example", "/apiv3.2.3/m3u8.php", Routes::stream);
        server.route("media-api.example", "/apiv3.2.3/m3u8.php", Routes::stream);
        server.route("api-server.example", "/api/programs/list", Routes::bookings);
        server.route("api-server.example", "/api/programs/commit", (p, s) -> book(true, p, s));
        server.route("api-server.example", "/api/programs/delete", (p, s) -> book(false, p, s));
        server.route("www.media-portal.example", "/h5/topic", (p, s) -> {
            JsonObject live = find(s.table("lives"), "id", p.getOrDefault("id", ""));
            return new StubServer.Page("<html><head><meta charset='utf-8'></head><body>" + (live == null ? "话题不存在"
                    : "<h2>" + live.get("title").getAsString() + "</h2><p>" + live.get("topic").getAsString() + "</p>")
                    + "</body></html>");
        });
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

    /** An article, with its comment count as it stands. */
    static JsonObject article(String id, StubServer server) {
        JsonObject article = find(server.table("articles"), "id", id);
        if (article == null) {
            return null;
        }
        JsonObject copy = article.deepCopy();
        copy.addProperty("comments_count", commentsOf(id, server).size());
        return copy;
    }

    private static Object articleInfo(Map<String, String> params, StubServer server) {
        JsonObject article = article(params.get("id"), server);
        return article == null ? StubServer.reply(404, "内容不存在", null) : StubServer.ok(article);
    }

    /** An article's page: its title, column, time, text and pictures, and the calls its script makes. */
    private static Object articlePage(Map<String, String> params, StubServer server) {
        JsonObject article = article(params.get("article"), server);
        if (article == null) {
            return new StubServer.Page("<html><body>内容不存在</body></html>");
        }
        StringBuilder pictures = new StringBuilder();
        JsonArray urls = new JsonArray();
        for (JsonElement image : article.has("images") ? article.getAsJsonArray("images") : new JsonArray()) {
            pictures.append("<img width='100%' src='").append(image.getAsJsonObject().get("url").getAsString())
                    .append("' onclick='JSInterface.businessJudgment(\"slide\", pictures, \"").append(urls.size())
                    .append("\")'>");
            urls.add(image.getAsJsonObject().get("url"));
        }
        JsonObject share = new JsonObject();
        share.add("title", article.get("title"));
        share.add("content", article.get("brief"));
        share.add("logo_url", article.get("image_url"));
        share.add("url", article.getAsJsonObject("content_urls").get("share"));
        StringBuilder comments = new StringBuilder();
        for (JsonElement row : commentsOf(params.get("article"), server)) {
            JsonObject comment = row.getAsJsonObject();
            int id = comment.get("id").getAsInt();
            comments.append("<p>").append(comment.get("nick_name").getAsString()).append("：")
                    .append(comment.get("content").getAsString()).append(" <a id='like-").append(id)
                    .append("' href='goto://like/").append(id).append("'>赞 ")
                    .append(comment.get("likes").getAsInt()).append("</a></p>");
        }
        StringBuilder related = new StringBuilder();
        for (JsonElement row : server.table("articles")) {
            JsonObject other = row.getAsJsonObject();
            if (other.get("category_id").equals(article.get("category_id")) && !other.get("id").equals(article.get("id"))) {
                related.append("<p><a href='goto://content/").append(other.get("id").getAsInt()).append("'>")
                        .append(other.get("title").getAsString()).append("</a></p>");
            }
        }
        return new StubServer.Page("<html><head><meta charset='utf-8'><script>"
                + "var pictures = " + urls + ";"
                + "function get_share_info() { return JSON.stringify(" + share + "); }"
                + "function getQrCode(text) { document.getElementById('qr').innerText = text; }"
                + "function set_like(id, flag) { var link = document.getElementById('like-' + id);"
                + " if (flag) { link.innerText = '已赞 ' + (parseInt(link.innerText.substring(2)) + 1); } }"
                + "</script></head><body><h2>" + article.get("title").getAsString() + "</h2>"
                + "<p>" + article.get("source").getAsString() + " " + article.get("planned_publish_time").getAsString()
                + " 评论 " + article.get("comments_count").getAsInt() + "</p>"
                + "<div>" + article.get("content").getAsString() + "</div>" + pictures
                + "<p><a href='javascript:JSInterface.businessJudgment(\"1\")'>扫一扫</a> <span id='qr'></span></p>"
                + "<h3>评论</h3>" + comments + "<h3>相关新闻</h3>" + related
                + "</body></html>");
    }

    /** The comments of a content, newest first. */
    private static JsonArray commentsOf(String contentId, StubServer server) {
        JsonArray found = new JsonArray();
        for (JsonElement comment : server.table("comments")) {
            if (comment.getAsJsonObject().get("content_id").getAsString().equals(contentId)) {
                found.add(comment);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = found.size() - 1; i >= 0; i--) {
            newestFirst.add(found.get(i));
        }
        return newestFirst;
    }

    /** A page (from 1) of the rows, as the call's page and page_size (or else this many) ask. */
    static JsonArray page(JsonArray rows, Map<String, String> params, int defaultSize) {
        int pageSize = Integer.parseInt(params.getOrDefault("page_size", String.valueOf(defaultSize)));
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(rows.size(), page * pageSize); i++) {
            slice.add(rows.get(i));
        }
        return slice;
    }

    /** A content's comments, newest first; host=1 only the host's posts, host=0 only the audience's. */
    private static Object comments(Map<String, String> params, StubServer server) {
        String host = params.get("host");
        return StubServer.ok(page(host == null ? commentsOf(params.get("id"), server)
                : chat(params.get("id"), Integer.parseInt(host), server), params, 10));
    }

    /** The host's (1) or the audience's (0) comments on a content, newest first. */
    private static JsonArray chat(String contentId, int host, StubServer server) {
        JsonArray found = new JsonArray();
        for (JsonElement comment : commentsOf(contentId, server)) {
            JsonElement by = comment.getAsJsonObject().get("host");
            if ((by == null ? 0 : by.getAsInt()) == host) {
                found.add(comment);
            }
        }
        return found;
    }

    /** The audience's comments on a content newer than last_id, newest first. */
    private static Object newChat(Map<String, String> params, StubServer server) {
        int lastId = Integer.parseInt(params.getOrDefault("last_id", "0"));
        JsonArray found = new JsonArray();
        for (JsonElement comment : chat(params.get("content_id"), 0, server)) {
            if (comment.getAsJsonObject().get("id").getAsInt() > lastId) {
                found.add(comment);
            }
        }
        return StubServer.ok(found);
    }

    private static Object addComment(String contentId, Map<String, String> params, StubServer server) {
        JsonObject user = signedIn(params, server);
        if (user == null) {
            return StubServer.reply(401, "请先登录", null);
        }
        String content = params.getOrDefault("content", "").trim();
        String picture = "";
        if (params.getOrDefault("_body", "").startsWith("{")) {
            JsonArray items = JsonParser.parseString(params.get("_body")).getAsJsonObject().getAsJsonArray("items");
            picture = items.size() == 0 ? "" : items.get(0).getAsJsonObject().get("url").getAsString();
        }
        if (contentId == null || (content.isEmpty() && picture.isEmpty())) {
            return StubServer.reply(422, "评论内容不能为空", null);
        }
        JsonArray comments = server.table("comments");
        JsonObject comment = new JsonObject();
        comment.addProperty("id", comments.size() + 1);
        comment.addProperty("content_id", contentId);
        comment.addProperty("content", content);
        comment.add("nick_name", user.get("nick_name"));
        comment.add("avatar_url", user.get("avatar_url"));
        comment.addProperty("image_url", picture);
        comment.addProperty("host", 0);
        comment.addProperty("likes", 0);
        comment.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        comments.add(comment);
        return StubServer.ok(null);
    }

    private static Object likeComment(Map<String, String> params, StubServer server) {
        if (signedIn(params, server) == null) {
            return StubServer.reply(401, "请先登录", null);
        }
        JsonObject comment = find(server.table("comments"), "id", params.getOrDefault("id", ""));
        if (comment == null) {
            return StubServer.reply(404, "评论不存在", null);
        }
        comment.addProperty("likes", comment.get("likes").getAsInt() + 1);
        return StubServer.ok(null);
    }

    private static Object favorite(boolean add, Map<String, String> params, StubServer server) {
        JsonObject user = signedIn(params, server);
        if (user == null) {
            return StubServer.reply(401, "请先登录", null);
        }
        String contentId = params.getOrDefault("content_id", "");
        JsonArray favorites = server.table("favorites");
        int kept = favoriteOf(user, contentId, favorites);
        if (kept >= 0) {
            if (!add) {
                favorites.remove(kept);
            }
            return StubServer.ok(null);
        }
        if (!add) {
            return StubServer.reply(404, "未收藏", null);
        }
        JsonObject favorite = new JsonObject();
        favorite.add("user_id", user.get("id"));
        favorite.addProperty("content_id", contentId);
        favorites.add(favorite);
        return StubServer.ok(null);
    }

    /**
     * A column's articles (category_id), or those whose title or summary holds a word (keyword),
     * page by page (page, page_size); the first page of a column also gives its banner slides.
     * An article marked slide_only is a slide and no row.
     */
    private static Object articles(Map<String, String> params, StubServer server) {
        String category = params.get("category_id");
        String keyword = params.getOrDefault("keyword", "");
        JsonArray found = new JsonArray();
        JsonArray slides = new JsonArray();
        for (JsonElement row : server.table("articles")) {
            JsonObject article = article(row.getAsJsonObject().get("id").getAsString(), server);
            boolean inColumn = category != null && article.get("category_id").getAsString().equals(category);
            if (inColumn && article.has("slide")) {
                slides.add(article);
            }
            if (article.has("slide_only")) {
                continue;
            }
            if (category != null ? inColumn : !keyword.isEmpty() && (article.get("title").getAsString().contains(keyword)
                    || article.get("brief").getAsString().contains(keyword))) {
                found.add(article);
            }
        }
        JsonObject reply = StubServer.ok(page(found, params, 10));
        if ("1".equals(params.getOrDefault("page", "1"))) {
            reply.add("slide", slides);
        }
        return reply;
    }

    /**
     * A video category's items, page by page: the live events (category 59) or TV channels (60),
     * with their counts as they stand, or else the category's videos.
     */
    private static Object videos(Map<String, String> params, StubServer server) {
        String category = params.getOrDefault("category_id", "");
        String liveType = "59".equals(category) ? "live" : "60".equals(category) ? "tv" : null;
        if (liveType == null) {
            return articles(params, server);
        }
        JsonArray found = new JsonArray();
        for (JsonElement row : server.table("lives")) {
            JsonObject live = row.getAsJsonObject().deepCopy();
            if (live.get("type").getAsString().equals(liveType)) {
                String id = live.get("id").getAsString();
                live.addProperty("comments_count", commentsOf(id, server).size());
                live.addProperty("clicks_count", live.get("clicks").getAsInt());
                live.add("start_time", live.get("time"));
                live.add("poster_url", live.get("image_url"));
                found.add(live);
            }
        }
        return StubServer.ok(page(found, params, 10));
    }

    /** A category's details: its name (also as title), summary and picture. */
    private static Object categoryInfo(Map<String, String> params, StubServer server) {
        JsonObject category = find(server.table("categories"), "id", params.getOrDefault("id", ""));
        if (category == null) {
            return StubServer.reply(404, "栏目不存在", null);
        }
        JsonObject info = category.deepCopy();
        info.add("title", category.get("name"));
        return StubServer.ok(info);
    }

    /** The categories under a parent (parent_id), in the data file's order. */
    private static Object categories(Map<String, String> params, StubServer server) {
        String parent = params.getOrDefault("parent_id", "0");
        JsonArray found = new JsonArray();
        for (JsonElement category : server.table("categories")) {
            if (category.getAsJsonObject().get("parent_id").getAsString().equals(parent)) {
                found.add(category);
            }
        }
        return StubServer.ok(page(found, params, 50));
    }

    /** A category's links (category_id), those with a tag (tag) only when one is asked for. */
    private static Object links(Map<String, String> params, StubServer server) {
        String category = params.getOrDefault("category_id", "");
        String tag = params.getOrDefault("tag", "");
        JsonArray found = new JsonArray();
        for (JsonElement link : server.table("links")) {
            JsonObject row = link.getAsJsonObject();
            if (row.get("category_id").getAsString().equals(category)
                    && (tag.isEmpty() || row.getAsJsonArray("tags").contains(new JsonPrimitive(tag)))) {
                found.add(row);
            }
        }
        return StubServer.ok(page(found, params, 20));
    }

    /** The page of a service entry or link (id), with a button that shares it through the app. */
    private static Object servicePage(Map<String, String> params, StubServer server) {
        String id = params.getOrDefault("id", "");
        JsonObject entry = find(server.table("links"), "id", id);
        if (entry == null) {
            entry = find(server.table("articles"), "id", id);
        }
        if (entry == null) {
            return new StubServer.Page("<html><body>页面不存在</body></html>");
        }
        String title = entry.get("title").getAsString();
        return new StubServer.Page("<html><head><meta charset='utf-8'></head><body><h2>" + title + "</h2>"
                + "<p><a href='javascript:JSInterface.share(\"" + title + "\", \"" + title
                + "\", location.href)'>分享</a></p></body></html>");
    }

    /** The live tab's page: the live channels, and the calls its script makes to the app. */
    private static Object livePage(Map<String, String> params, StubServer server) {
        StringBuilder channels = new StringBuilder();
        for (JsonElement channel : server.table("lives")) {
            JsonObject live = channel.getAsJsonObject();
            channels.append("<li>").append(live.get("title").getAsString()).append(" <a href='javascript:JSInterface.share(\"")
                    .append(live.getAsJsonObject("content_urls").get("share").getAsString()).append("\", \"").append(live.get("title").getAsString())
                    .append("\", \"").append(live.get("image_url").getAsString()).append("\")'>分享</a></li>");
        }
        return new StubServer.Page("<html><head><meta charset='utf-8'><script>"
                + "function getQrCode(text) { document.getElementById('qr').innerText = text; }"
                + "</script></head><body><h2>直播</h2><ul>" + channels + "</ul>"
                + "<p><a href='javascript:JSInterface.businessJudgment(\"1\")'>扫一扫</a> <span id='qr'></span></p>"
                + "<p><a href='javascript:JSInterface.businessJudgment(\"2\")'>登录</a></p></body></html>");
    }

    /** A consultation as the app reads it: whether it is answered is told by its reply. */
    private static JsonObject consult(JsonObject stored) {
        JsonObject consult = stored.deepCopy();
        boolean answered = !consult.get("reply").getAsString().isEmpty();
        consult.addProperty("state", answered ? "已回复" : "未回复");
        return consult;
    }

    /** The consultations whose title or content holds the word (data), newest first. */
    private static Object searchConsults(Map<String, String> params, StubServer server) {
        String word = params.getOrDefault("data", "").trim();
        JsonArray consults = server.table("consults");
        JsonArray found = new JsonArray();
        for (int i = consults.size() - 1; i >= 0; i--) {
            JsonObject consult = consults.get(i).getAsJsonObject();
            if (consult.get("title").getAsString().contains(word) || consult.get("content").getAsString().contains(word)) {
                found.add(consult(consult));
            }
        }
        return StubServer.ok(found);
    }

    /** Keeps a consultation and gives it a case number. */
    private static Object addConsult(Map<String, String> params, StubServer server) {
        if (signedIn(params, server) == null) {
            return StubServer.reply(401, "请先登录", null);
        }
        JsonArray consults = server.table("consults");
        JsonObject consult = new JsonObject();
        for (String field : new String[]{"title", "name", "mobile", "email", "content"}) {
            String value = params.getOrDefault(field, "").trim();
            if (value.isEmpty()) {
                return StubServer.reply(422, "请填写" + field, null);
            }
            consult.addProperty(field, value);
        }
        String number = String.format("ZX%s%04d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), consults.size() + 1);
        consult.addProperty("number", number);
        consult.addProperty("reply", "");
        consult.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        consult.addProperty("published_at", "");
        consults.add(consult);
        JsonObject data = new JsonObject();
        data.addProperty("number", number);
        return StubServer.ok(data);
    }

    /** Where the user's favourite of the content stands in the favourites, or -1. */
    private static int favoriteOf(JsonObject user, String contentId, JsonArray favorites) {
        for (int i = 0; i < favorites.size(); i++) {
            JsonObject favorite = favorites.get(i).getAsJsonObject();
            if (favorite.get("user_id").equals(user.get("id")) && favorite.get("content_id").getAsString().equals(contentId)) {
                return i;
            }
        }
        return -1;
    }

    private static Object favoriteExists(Map<String, String> params, StubServer server) {
        JsonObject user = signedIn(params, server);
        if (user == null) {
            return StubServer.reply(401, "请先登录", null);
        }
        if (favoriteOf(user, params.getOrDefault("content_id", ""), server.table("favorites")) >= 0) {
            return StubServer.ok(null);
        }
        return StubServer.reply(404, "未收藏", null);
    }

    /** Likes a content (flag 1) or takes the like back (flag 0). */
    private static Object like(Map<String, String> params, StubServer server) {
        JsonObject user = signedIn(params, server);
        if (user == null) {
            return StubServer.reply(401, "登录超时,请重新登录", null);
        }
        String key = user.get("id").getAsString() + ":" + params.get("id");
        JsonArray likes = server.table("likes");
        likes.remove(new JsonPrimitive(key));
        if ("1".equals(params.get("flag"))) {
            likes.add(key);
        }
        return StubServer.ok(null);
    }

    /** Keeps an uploaded picture (part image_file) and gives the path it is served at. */
    private static Object upload(Map<String, String> params, StubServer server) {
        if (signedIn(params, server) == null) {
            return StubServer.reply(401, "请先登录", null);
        }
        if (!"image_file".equals(params.get("_file_name"))) {
            return StubServer.reply(422, "没有图片", null);
        }
        String path = "/uploads/" + (server.uploads.size() + 1) + ".jpg";
        server.uploads.put(path, params.get("_file").getBytes(StandardCharsets.ISO_8859_1));
        return StubServer.reply(200, "ok", new JsonPrimitive(path));
    }

    /**
     * A channel's programme guide (epg/<channel>.json) as the JSONP the app reads: the channel's
     * day of programmes, every day from a week back to a week ahead.
     */
    private static Object programmeGuide(Map<String, String> params, StubServer server) {
        String path = params.get("_path");
        String channel = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
        JsonObject guide = find(server.table("playbills"), "liveid", channel);
        JsonArray programmes = new JsonArray();
        for (int day = -7; guide != null && day <= 7; day++) {
            String date = LocalDate.now().plusDays(day).toString();
            for (JsonElement slot : guide.getAsJsonArray("day")) {
                JsonArray times = slot.getAsJsonArray();
                JsonObject programme = new JsonObject();
                programme.add("name", times.get(2));
                programme.addProperty("start_time", date + " " + times.get(0).getAsString() + ":00");
                programme.addProperty("end_time", date + " " + times.get(1).getAsString() + ":00");
                programme.addProperty("liveid", channel);
                programmes.add(programme);
            }
        }
        return new StubServer.Page("jsonp_program(" + programmes + ")");
    }

    /** A channel's stream address for a token that names a channel of the guide (channel:key:time in Base64). */
    private static Object stream(Map<String, String> params, StubServer server) {
        JsonObject reply = new JsonObject();
        String[] token;
        try {
            token = new String(Base64.getDecoder().decode(params.getOrDefault("token", "")), StandardCharsets.UTF_8).split(":");
        } catch (IllegalArgumentException e) {
            token = new String[0];
        }
        if (token.length != 3 || find(server.table("playbills"), "liveid", token[0]) == null) {
            reply.addProperty("status", 0);
            return reply;
        }
        reply.addProperty("status", 1);
        reply.addProperty("address", "http://live-play.example/live/" + token[0] + ".m3u8");
        reply.addProperty("tss", token[0]);
        return reply;
    }

    /** The programmes the user booked on a channel (liveid), by their start time. */
    private static Object bookings(Map<String, String> params, StubServer server) {
        JsonObject user = signedIn(params, server);
        if (user == null) {
            return StubServer.reply(401, "登录超时,请重新登录", null);
        }
        JsonArray found = new JsonArray();
        for (JsonElement booking : server.table("bookings")) {
            JsonObject row = booking.getAsJsonObject();
            if (row.get("user_id").equals(user.get("id")) && row.get("liveid").getAsString().equals(params.get("liveid"))) {
                found.add(row);
            }
        }
        return StubServer.ok(found);
    }

    /** Books a programme (liveid, time, title) or cancels its booking. */
    private static Object book(boolean add, Map<String, String> params, StubServer server) {
        JsonObject user = signedIn(params, server);
        if (user == null) {
            return StubServer.reply(401, "登录超时,请重新登录", null);
        }
        JsonArray bookings = server.table("bookings");
        for (int i = bookings.size() - 1; i >= 0; i--) {
            JsonObject row = bookings.get(i).getAsJsonObject();
            if (row.get("user_id").equals(user.get("id")) && row.get("liveid").getAsString().equals(params.get("liveid"))
                    && row.get("time").getAsString().equals(params.get("time"))) {
                bookings.remove(i);
            }
        }
        if (add) {
            JsonObject booking = new JsonObject();
            booking.add("user_id", user.get("id"));
            booking.addProperty("liveid", params.getOrDefault("liveid", ""));
            booking.addProperty("time", params.getOrDefault("time", ""));
            booking.addProperty("title", params.getOrDefault("title", ""));
            bookings.add(booking);
        }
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
