// Part of the server stand-in (see SalonServer).
public class AccountApi {
    static void register() {
    }
}
