// Part of the server stand-in (see SalonServer): online booking.
import java.util.Map;

public class BookingApi {
    static void register() {
        SalonServer.route("/online_booking_api/cancel", req -> {
            boolean removed = SalonServer.list("appointments")
                    .removeIf(a -> ((Map<?, ?>) a).get("ap_id").equals(req.param("ap_id")));
            return removed ? SalonServer.map("status", 1, "message", "Your appointment has been cancelled.")
                    : SalonServer.map("status", 0, "message", "Appointment not found.");
        });
    }
}
