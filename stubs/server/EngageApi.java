// Part of the server stand-in (see SalonServer).
public class EngageApi {
    static void register() {
    }
}
