// Part of the server stand-in (see SalonServer): client login, forgot password, registration and a client's appointments.
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class AccountApi {
    static void register() {
        SalonServer.route("/client_login", req -> {
            Map<?, ?> c = client("email", req.param("email"));
            if (c == null || !c.get("password").equals(req.param("password")))
                return SalonServer.map("status", false);
            return SalonServer.map("status", true, "clientid", c.get("client_id"), "slc_id", c.get("slc_id"),
                    "appt_type", SalonServer.salon(req.arg(0)).get("appt_type"));
        });
        SalonServer.route("/forgot_password", req -> client("email", req.param("email")) != null
                ? SalonServer.map("status", true)
                : SalonServer.map("status", false, "message", "No account found for this email address"));
        SalonServer.route("/client_register", req -> {
            if (client("email", req.param("email")) != null)
                return SalonServer.map("status", false, "message", "This email address is already registered");
            Map<String, Object> c = SalonServer.map("client_id", SalonServer.nextId(), "slc_id", SalonServer.nextId(),
                    "first_name", req.param("first_name"), "last_name", req.param("last_name"),
                    "email", req.param("email"), "password", req.param("password"), "phone", req.param("phone"));
            SalonServer.list("clients").add(c);
            return SalonServer.map("status", true, "message", "You are registered. Please log in.",
                    "clientid", c.get("client_id"), "slc_id", c.get("slc_id"));
        });
        SalonServer.route("/online_booking_api/client_appointments", req -> {
            Map<?, ?> c = client("slc_id", req.param("slc_id"));
            List<Object> appts = SalonServer.list("appointments").stream()
                    .filter(a -> c != null && ((Map<?, ?>) a).get("client_id").equals(c.get("client_id"))
                            && ((Map<?, ?>) a).get("salon_id").equals(req.param("salon_id")))
                    .collect(Collectors.toList());
            return SalonServer.map("status", c != null, "appt_type", SalonServer.salon(req.param("salon_id")).get("appt_type"),
                    "appointments", appts);
        });
    }

    static Map<?, ?> client(String key, String value) {
        for (Object c : SalonServer.list("clients"))
            if (((Map<?, ?>) c).get(key).equals(value)) return (Map<?, ?>) c;
        return null;
    }
}
