// Part of the server stand-in (see SalonServer): module items, menus, gallery and before-and-after images.
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;

public class ModulesApi {
    static void register() {
        SalonServer.route("/module_items", req -> keyed("module_items", req.arg(0)));
        SalonServer.route("/menu_categories", req -> keyed("menu_categories", req.arg(0)));
        SalonServer.route("/menu_items", req -> keyed("menu_items", req.arg(1)));
        SalonServer.route("/gallery", req -> keyed("galleries", req.arg(0)));
        SalonServer.route("/before_after", req -> keyed("before_after", req.arg(0)));
        SalonServer.route("/images", req -> Files.readAllBytes(Paths.get(SalonServer.dir, "images", req.arg(0))));
    }

    /** The list the seed's map of that name holds under key (a module, category or salon id); none is an empty list. */
    @SuppressWarnings("unchecked")
    static Object keyed(String name, String key) {
        return ((Map<String, Object>) SalonServer.db.get(name)).getOrDefault(key, new ArrayList<>());
    }
}
