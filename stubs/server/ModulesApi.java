// Part of the server stand-in (see SalonServer).
public class ModulesApi {
    static void register() {
    }
}
