// Part of the server stand-in (see SalonServer): loyalty, referrals, scratch-off draws, messages and feedback.
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class EngageApi {
    static final Random random = new Random();

    static void register() {
        SalonServer.route("/loyalty_register", req -> {
            String id = SalonServer.nextId();
            SalonServer.list("loyalty_users").add(SalonServer.map("user_id", id, "salon_id", req.param("salon_id"),
                    "user_name", req.param("user_name"), "user_email", req.param("user_email"),
                    "user_phone", req.param("user_phone"), "user_zip", req.param("user_zip"),
                    "user_mac", req.param("user_mac"), "points", 0L));
            return SalonServer.map("status", "true", "user_id", id, "msg", "Thank you for joining our loyalty program.");
        });
        SalonServer.route("/loyalty_points", req -> {
            for (Object o : SalonServer.list("loyalty_users")) {
                Map<?, ?> user = (Map<?, ?>) o;
                if (user.get("user_id").equals(req.arg(0)))
                    return SalonServer.map("status", true, "user_name", user.get("user_name"), "points", user.get("points"));
            }
            throw new IllegalArgumentException("unknown user");
        });
        SalonServer.route("/refer", req -> {
            SalonServer.list("referrals").add(SalonServer.map("salon_id", req.arg(0), "client_id", req.param("client_id"),
                    "device_id", req.param("device_id"), "name", req.param("name"), "contact", req.param("contact")));
            return SalonServer.map("status", true, "msg", "Thank you! Your friend has been referred.");
        });
        SalonServer.route("/referrals", req -> {
            List<Object> out = new ArrayList<>();
            for (Object o : SalonServer.list("referrals")) {
                Map<?, ?> r = (Map<?, ?>) o;
                if (r.get("salon_id").equals(req.arg(0)) && r.get("client_id").equals(req.param("client_id"))) out.add(r);
            }
            return SalonServer.map("status", true, "referrals", out);
        });
        SalonServer.route("/scratch_off", req -> {
            String key = req.arg(0) + "/" + req.param("device_id");
            List<Object> plays = SalonServer.list("scratch_plays");
            if (plays.contains(key)) return SalonServer.map("status", false, "msg", "This device has already used its play.");
            plays.add(key);
            List<Object> draws = SalonServer.list("scratch_draws");
            return SalonServer.map("status", true, "msg", draws.get(random.nextInt(draws.size())));
        });
        SalonServer.route("/messages", req -> {
            List<Map<?, ?>> out = new ArrayList<>();
            for (Object o : SalonServer.list("messages")) {
                Map<?, ?> m = (Map<?, ?>) o;
                Object device = m.get("device_id"); // none: for every device
                if (m.get("salon_id").equals(req.arg(0)) && (device == null || device.equals(req.param("device_id")))) out.add(m);
            }
            out.sort(Comparator.comparing((Map<?, ?> m) -> (String) m.get("date")).reversed());
            return out;
        });
        SalonServer.route("/feedback", req -> {
            SalonServer.list("feedback").add(SalonServer.map("salon_id", req.arg(0), "name", req.param("name"),
                    "email", req.param("email"), "comments", req.param("comments")));
            return SalonServer.map("status", true, "msg", "Thank you for your feedback.");
        });
    }
}
