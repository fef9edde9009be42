// Part of the server stand-in (see SalonServer): the location groups, each salon's data and the devices' push tokens.
import java.util.Map;
import java.util.HashMap;

public class HomeApi {
    static final Map<String, String> tokens = new HashMap<>();

    static void register() {
        SalonServer.route("/wssaloninfo_states/hello_state_locations", req -> SalonServer.db.get("location_groups"));
        SalonServer.route("/salon_data", req -> {
            Map<String, Object> salon = SalonServer.salon(req.arg(0));
            if (salon == null) throw new IllegalArgumentException("unknown salon");
            return salon;
        });
        // push_token/<salon_id>/<token>/2/ with the device id posted as uniqueAddress
        SalonServer.route("/push_token", req -> {
            String device = req.param("uniqueAddress");
            tokens.put(device, req.arg(1));
            return SalonServer.map("status", true, "uniqueAddress", device, "token", tokens.get(device));
        });
    }
}
