// Part of the server stand-in (see SalonServer): the location groups and each salon's data.
import java.util.Map;

public class HomeApi {
    static void register() {
        SalonServer.route("/wssaloninfo_states/hello_state_locations", req -> SalonServer.db.get("location_groups"));
        SalonServer.route("/salon_data", req -> {
            Map<String, Object> salon = SalonServer.salon(req.arg(0));
            if (salon == null) throw new IllegalArgumentException("unknown salon");
            return salon;
        });
    }
}
