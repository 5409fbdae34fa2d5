/*
 * Stand-in for the app's backend, which can't be had here: one small HTTP (port 80) and HTTPS
 * (port 443) server on 127.0.0.1 for the hosts portal.example, exam-server.example,
 * exam-portal.example, app-backend.example and app-server.example (mapped by the hosts file beside
 * it). It answers every .php call the app makes from state kept in memory (users, OTPs, answers,
 * time used, submitted exams, payments, receipts, queries) and the seed data in seed/seed.json,
 * and serves the files under seed/files (the web pages and the gallery's photos).
 * Tests and the start run it in their own JVM through start().
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer implements HttpHandler {

    static final File SEED = new File("stubs/backend/seed");
    static final char[] STORE_PASSWORD = "changeit".toCharArray();

    final JSONObject seed;
    final Map<String, JSONObject> usersByMobile = new HashMap<>();
    final Map<String, String> otps = new HashMap<>();
    final Map<String, String> answers = new HashMap<>();
    final Map<String, Integer> secondsUsed = new HashMap<>();
    final Set<String> submittedExams = new HashSet<>();
    final List<JSONObject> payments = new ArrayList<>();
    final Map<String, byte[]> receipts = new HashMap<>();
    final List<JSONObject> queries = new ArrayList<>();
    final SecureRandom random = new SecureRandom();

    BackendServer() throws IOException, JSONException {
        seed = new JSONObject(new String(Files.readAllBytes(new File(SEED, "seed.json").toPath()), StandardCharsets.UTF_8));
    }

    /** Starts the server once per JVM; each Robolectric sandbox loads its own copy of this class. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("backend.started") != null) {
            return;
        }
        BackendServer handler = new BackendServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore"))) {
            keyStore.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keys.getKeyManagers(), null, null);
        // SunJSSE builds its static tables once per JVM and fails to while Robolectric's Conscrypt
        // leads the providers: build them with Conscrypt set aside for a moment.
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null) {
            int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
            Security.removeProvider("Conscrypt");
            try {
                ssl.createSSLEngine();
            } finally {
                Security.insertProviderAt(conscrypt, position);
            }
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        http.start();
        https.start();
        System.setProperty("backend.started", "true");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        int code = 200;
        String type = "application/json";
        byte[] body;
        try {
            File file = new File(new File(SEED, "files"), path);
            if (name.endsWith(".php")) {
                Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
                params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                JSONObject answer;
                synchronized (this) {
                    answer = answer(name, params);
                }
                if (answer == null) {
                    code = 404;
                    answer = fail("404", "Unknown call " + name);
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else if (file.isFile() && !path.contains("..")) {
                body = Files.readAllBytes(file.toPath());
                type = name.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
            } else {
                code = 404;
                body = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            }
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JSONObject answer(String name, Map<String, String> p) throws JSONException {
        JSONObject user;
        switch (name) {
            case "registration.php":
                String mobile = p.get("mobile");
                if (usersByMobile.containsKey(mobile)) {
                    return fail("409", "Mobile number already registered.");
                }
                if (mobile == null || p.get("name") == null || p.get("password") == null) {
                    return fail("400", "Name, mobile and password are required.");
                }
                user = new JSONObject().put("userId", String.valueOf(usersByMobile.size() + 1))
                        .put("name", p.get("name")).put("email", p.get("email")).put("mobile", mobile)
                        .put("password", p.get("password")).put("year", "0").put("sem", "1");
                usersByMobile.put(mobile, user);
                return ok().put("otp", newOtp(mobile));
            case "login.php":
                user = usersByMobile.get(p.get("mobile"));
                if (user == null || !user.getString("password").equals(p.get("password"))) {
                    return fail("401", "Invalid mobile number or password.");
                }
                JSONObject data = new JSONObject(user.toString());
                data.remove("password");
                return ok().put("data", data);
            case "sendOtp.php":
                if (!usersByMobile.containsKey(p.get("mobile"))) {
                    return fail("404", "Mobile number is not registered.");
                }
                // the OTP goes by SMS alone, not in the answer: the stand-in's SMS is a system property
                System.setProperty("backend.sms." + p.get("mobile"), newOtp(p.get("mobile")));
                return ok().put("message", "OTP sent by SMS.");
            case "setPassword.php":
                user = usersByMobile.get(p.get("mobile"));
                if (user == null || p.get("otp") == null || !p.get("otp").equals(otps.get(p.get("mobile")))) {
                    return fail("403", "Please enter the OTP sent to your mobile.");
                }
                otps.remove(p.get("mobile"));
                user.put("password", p.get("password"));
                return ok();
            case "changePassword.php":
                user = usersByMobile.get(p.get("mobile"));
                if (user == null || !user.getString("password").equals(p.get("current_password"))) {
                    return fail("401", "Current password is wrong.");
                }
                user.put("password", p.get("password"));
                return ok();
            case "getQuestion.php":
                return questions(p.get("userid"), p.get("year"), p.get("semester"));
            case "submitAnswer.php":
                return submitAnswer(p);
            case "getPreviousAns.php":
                String letter = answers.get(examKey(p.get("userId"), p.get("year"), p.get("semester")) + "|" + p.get("qid"));
                return letter == null ? fail("404", "No answer for this question.") : ok().put("answer_id", letter);
            case "getResult.php":
                return result(userById(p.get("userid")));
            case "getNotification.php":
                return ok().put("data", seed.getJSONArray("notifications"));
            case "getNotifiaction_yrsem.php":
                user = userById(p.get("userid"));
                JSONArray mine = new JSONArray();
                JSONArray all = seed.getJSONArray("yearNotifications");
                for (int i = 0; user != null && i < all.length(); i++) {
                    JSONObject n = all.getJSONObject(i);
                    if (n.getString("year").equals(user.getString("year")) && n.getString("sem").equals(user.getString("sem"))) {
                        mine.put(n);
                    }
                }
                return ok().put("yrsemwise", mine);
            case "getFAQ.php":
                return ok().put("data", seed.getJSONArray("faqs"));
            case "esandesh1.php":
                return ok().put("data", seed.getJSONArray("esandesh"));
            case "putQuery.php":
                if (isEmpty(p.get("Name")) || isEmpty(p.get("Enquiry"))) {
                    return fail("400", "Name and enquiry are required.");
                }
                queries.add(new JSONObject(p));
                return ok().put("message", "Enquiry received.");
            case "payment.php":
                if (userById(p.get("userId")) == null || !p.getOrDefault("amount", "").matches("[1-9][0-9]*")) {
                    return fail("400", "Payment not recorded.").put("status_message", "Payment not recorded.");
                }
                payments.add(new JSONObject(p));
                return ok().put("status_message", "Payment of Rs. " + p.get("amount") + " recorded.");
            case "receiptPayment.php":
                byte[] photo;
                try {
                    photo = Base64.getMimeDecoder().decode(p.getOrDefault("photo", ""));
                } catch (IllegalArgumentException e) {
                    photo = new byte[0];
                }
                if (userById(p.get("user_id")) == null || photo.length == 0) {
                    return fail("400", "Receipt not received.");
                }
                receipts.put(p.get("user_id"), photo);
                return ok().put("message", "Receipt received.");
            case "gallery.php":
                JSONObject gallery = seed.getJSONObject("gallery");
                return ok().put("photos", gallery.getJSONArray("photos")).put("events", gallery.getJSONArray("events"))
                        .put("videos", gallery.getJSONArray("videos"));
        }
        return null;
    }

    JSONObject questions(String userId, String year, String sem) throws JSONException {
        JSONObject exam = exam(year, sem);
        String key = examKey(userId, year, sem);
        if (userById(userId) == null || exam == null) {
            return fail("404", "No exam for this semester.");
        }
        if (submittedExams.contains(key)) {
            return fail("400", "You have already submitted this exam.");
        }
        JSONArray list = new JSONArray();
        JSONArray all = exam.getJSONArray("questions");
        for (int i = 0; i < all.length(); i++) {
            JSONObject q = new JSONObject(all.getJSONObject(i).toString());
            q.remove("answer");
            q.remove("marks");
            list.put(q);
        }
        int used = secondsUsed.containsKey(key) ? secondsUsed.get(key) : 0;
        return ok().put("Time_Used", used / 60 + ":" + used % 60).put("GetQuestion", list);
    }

    JSONObject submitAnswer(Map<String, String> p) throws JSONException {
        String key = examKey(p.get("userId"), p.get("year"), p.get("semester"));
        JSONObject exam = exam(p.get("year"), p.get("semester"));
        if (exam == null || question(exam, p.get("qid")) == null) {
            return fail("404", "No such question.");
        }
        if (submittedExams.contains(key)) {
            return fail("400", "You have already submitted this exam.");
        }
        String letter = p.getOrDefault("answer_id", "").toLowerCase();
        if (letter.matches("[a-d]")) {
            answers.put(key + "|" + p.get("qid"), letter);
        }
        String[] time = p.getOrDefault("used_min", "").split(":");
        if (time.length == 2 && time[0].matches("-?[0-9]+") && time[1].matches("-?[0-9]+")) {
            secondsUsed.put(key, Math.max(0, Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1])));
        }
        if ("2".equals(p.get("exam_start_status"))) {
            submittedExams.add(key);
            return ok().put("message", "Exam submitted.");
        }
        return ok().put("message", "Answer saved.");
    }

    JSONObject result(JSONObject user) throws JSONException {
        if (user == null) {
            return fail("404", "No such user.");
        }
        String year = user.getString("year");
        String sem = user.getString("sem");
        JSONObject exam = exam(year, sem);
        if (exam == null) {
            return fail("404", "No exam for this semester.");
        }
        String key = examKey(user.getString("userId"), year, sem);
        JSONArray all = exam.getJSONArray("questions");
        int submitted = 0, correct = 0, mark = 0, totalMark = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject q = all.getJSONObject(i);
            String given = answers.get(key + "|" + q.getString("qid"));
            totalMark += q.getInt("marks");
            if (given != null) {
                submitted++;
                if (given.equals(q.getString("answer"))) {
                    correct++;
                    mark += q.getInt("marks");
                }
            }
        }
        JSONObject row = new JSONObject().put("semName", exam.getString("semName")).put("totalQue", all.length())
                .put("submittedQue", submitted).put("correctAns", correct).put("wrongAns", submitted - correct)
                .put("mark", mark).put("totalMark", totalMark);
        return ok().put("data", new JSONArray().put(row));
    }

    JSONObject exam(String year, String sem) throws JSONException {
        JSONArray exams = seed.getJSONArray("exams");
        for (int i = 0; i < exams.length(); i++) {
            JSONObject exam = exams.getJSONObject(i);
            if (exam.getString("year").equals(year) && exam.getString("sem").equals(sem)) {
                return exam;
            }
        }
        return null;
    }

    static JSONObject question(JSONObject exam, String qid) throws JSONException {
        JSONArray all = exam.getJSONArray("questions");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("qid").equals(qid)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject userById(String userId) throws JSONException {
        for (JSONObject user : usersByMobile.values()) {
            if (user.getString("userId").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    String newOtp(String mobile) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(mobile, otp);
        return otp;
    }

    static String examKey(String userId, String year, String sem) {
        return userId + "|" + year + "|" + sem;
    }

    static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "200");
    }

    static JSONObject fail(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message).put("status_message", message);
    }

    static Map<String, String> params(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
