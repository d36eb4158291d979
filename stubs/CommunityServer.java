/*
 * 社区服务器的简单替身: A plain stand-in for the game's community server, for running the
 * community pages locally. It is not the real server. Players, nicknames and scores live in
 * memory only; the games list, the ranking categories and the places that new players take in turn
 * come from community.txt beside this file.
 *
 *   java stubs/CommunityServer.java PORT APPKEY [DATAFILE]
 *
 * Request: POST /ACTION, body UTF-8 lines "name=value" sorted by name then value (appId, gameId,
 * openId once signed in, and the action's own parameters), then "sign=" + hex SHA-1 of those
 * lines followed by APPKEY. A wrong signature is refused (403), bad parameters 400, unknown 404.
 * Answer: 200, UTF-8 lines ending in \n, fields separated by \t. A profile line is
 * openId, nickname, best score, rank, avatar URL, province, city. Lists (page, size) start with
 * "pageCount\tpage".
 *   signin                 -> profile (a new player, or openId signs in again)
 *   profile                -> profile             nickname (nickname) -> profile
 *   score (score, category)-> profile             activities          -> list of texts
 *   categories             -> id, parentId, key, title
 *   ranking [category, key]-> list of profiles (best score per player; key = last N days, 0 all)
 *   games                  -> list of name, thumbnail URL, download link, players
 *   image/NAME.png         -> one blank PNG
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CommunityServer {
    static final class Player { String openId, nickname, province, city; }
    static final class Score { Player player; int score; String category; long time; }
    static final class Refused extends RuntimeException {
        final int status;
        Refused(int status, String message) { super(message); this.status = status; }
    }

    static String appKey;
    static byte[] png;
    static final List<String[]> games = new ArrayList<>(), categories = new ArrayList<>(), places = new ArrayList<>();
    static final Map<String, Player> players = new LinkedHashMap<>();
    static final List<Score> scores = new ArrayList<>();
    static final List<String> activities = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        appKey = args[1];
        Path data = args.length > 2 ? Paths.get(args[2]) : Paths.get(System.getProperty("jdk.launcher.sourcefile")).resolveSibling("community.txt");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            (f[0].equals("game") ? games : f[0].equals("place") ? places : categories).add(Arrays.copyOfRange(f, 1, f.length));
        }
        BufferedImage blank = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 40; y++) for (int x = 0; x < 40; x++) blank.setRGB(x, y, 0xDDDDDD);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(blank, "png", out);
        png = out.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", CommunityServer::handle);
        server.start();
        System.out.println("community stand-in on port " + args[0] + ", " + games.size() + " games, " + categories.size() + " categories");
    }

    static void handle(HttpExchange ex) throws java.io.IOException {
        int status = 200;
        String type = "text/plain; charset=UTF-8";
        byte[] body;
        try {
            Map<String, String> p = verify(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String action = ex.getRequestURI().getPath().substring(1), base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            List<String> out = new ArrayList<>();
            if (action.startsWith("image/")) {
                type = "image/png";
                body = png;
            } else {
                answer(action, p, base, out);
                StringBuilder text = new StringBuilder();
                for (String line : out) text.append(line).append('\n');
                body = text.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refused e) {
            status = e.status;
            body = (e.getMessage() + "\n").getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            body = ("参数错误: " + e + "\n").getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(status + " " + ex.getRequestURI());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    // 参数行按名称、值排序后连同应用密钥做 SHA-1, 须与 sign 相同
    static Map<String, String> verify(String body) throws Refused {
        Map<String, String> p = new HashMap<>();
        List<String> lines = new ArrayList<>();
        String sign = "";
        for (String line : body.split("\n")) {
            int at = line.indexOf('=');
            if (at < 0) continue;
            if (line.startsWith("sign=")) sign = line.substring(5);
            else { p.put(line.substring(0, at), line.substring(at + 1)); lines.add(line); }
        }
        lines.sort((a, b) -> {
            int c = a.substring(0, a.indexOf('=')).compareTo(b.substring(0, b.indexOf('=')));
            return c != 0 ? c : a.substring(a.indexOf('=') + 1).compareTo(b.substring(b.indexOf('=') + 1));
        });
        StringBuilder text = new StringBuilder();
        for (String line : lines) text.append(line).append('\n');
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest((text + appKey).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02x", b));
            if (!hex.toString().equals(sign)) throw new Refused(403, "签名错误");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return p;
    }

    static void answer(String action, Map<String, String> p, String base, List<String> out) {
        Player player = players.get(p.get("openId"));
        switch (action) {
            case "signin":
                if (player == null) {
                    player = new Player();
                    player.openId = "p" + (players.size() + 1);
                    player.nickname = "游客" + (players.size() + 1);
                    String[] place = places.isEmpty() ? new String[]{"", ""} : places.get(players.size() % places.size());
                    player.province = place[0];
                    player.city = place[1];
                    players.put(player.openId, player);
                    activity(player.nickname + " 加入了游戏圈");
                } else {
                    activity(player.nickname + " 上线了");
                }
                out.add(profile(player, base));
                break;
            case "profile":
                out.add(profile(known(player), base));
                break;
            case "nickname": {
                String name = p.get("nickname").trim();
                if (name.isEmpty() || name.length() > 16) throw new Refused(400, "昵称须为 1 到 16 个字");
                activity(known(player).nickname + " 把昵称改为 " + name);
                player.nickname = name;
                out.add(profile(player, base));
                break;
            }
            case "score": {
                Score s = new Score();
                s.player = known(player);
                s.score = Integer.parseInt(p.get("score"));
                s.category = p.get("category");
                s.time = System.currentTimeMillis();
                scores.add(s);
                activity(player.nickname + " 提交了成绩 " + s.score + " 分");
                out.add(profile(player, base));
                break;
            }
            case "activities": {
                List<String> newest = new ArrayList<>(activities);
                Collections.reverse(newest);
                page(newest, p, out);
                break;
            }
            case "categories":
                for (String[] c : categories) out.add(c[0] + "\t" + c[1] + "\t" + c[2] + "\t" + c[3]);
                break;
            case "ranking": {
                List<String> lines = new ArrayList<>();
                int rank = 0;
                for (Map.Entry<Player, Integer> e : ranking(p.get("category"), p.containsKey("key") ? Integer.parseInt(p.get("key")) : 0))
                    lines.add(line(e.getKey(), e.getValue(), ++rank, base));
                page(lines, p, out);
                break;
            }
            case "games": {
                List<String> lines = new ArrayList<>();
                for (String[] g : games) lines.add(g[1] + "\t" + base + "image/game" + g[0] + ".png\t" + g[3] + "\t" + g[2]);
                page(lines, p, out);
                break;
            }
            default:
                throw new Refused(404, "没有这个请求: " + action);
        }
    }

    static Player known(Player player) {
        if (player == null) throw new Refused(400, "没有这个玩家");
        return player;
    }

    static void activity(String text) {
        activities.add(new SimpleDateFormat("MM-dd HH:mm ").format(new Date()) + text);
    }

    // 每个玩家的最高分, 由高到低; category 为空或 "0" 的成绩计入所有分类, days 为 0 时不限时间
    static List<Map.Entry<Player, Integer>> ranking(String category, int days) {
        long since = days == 0 ? 0 : System.currentTimeMillis() - days * 86400000L;
        Map<Player, Integer> best = new LinkedHashMap<>();
        for (Score s : scores)
            if (s.time >= since && (category == null || s.category.equals("0") || s.category.equals(category)))
                best.merge(s.player, s.score, Math::max);
        List<Map.Entry<Player, Integer>> list = new ArrayList<>(best.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        return list;
    }

    static String profile(Player player, String base) {
        int rank = 0, score = 0;
        List<Map.Entry<Player, Integer>> all = ranking(null, 0);
        for (int i = 0; i < all.size(); i++)
            if (all.get(i).getKey() == player) { rank = i + 1; score = all.get(i).getValue(); }
        return line(player, score, rank, base);
    }

    static String line(Player player, int score, int rank, String base) {
        return player.openId + "\t" + player.nickname + "\t" + score + "\t" + rank + "\t" + base + "image/" + player.openId + ".png\t" + player.province + "\t" + player.city;
    }

    static void page(List<String> items, Map<String, String> p, List<String> out) {
        int size = Integer.parseInt(p.get("size"));
        if (size < 1) throw new Refused(400, "size 须大于 0");
        int count = Math.max(1, (items.size() + size - 1) / size);
        int page = Math.min(Math.max(Integer.parseInt(p.get("page")), 1), count);
        out.add(count + "\t" + page);
        out.addAll(items.subList((page - 1) * size, Math.min(items.size(), page * size)));
    }
}
